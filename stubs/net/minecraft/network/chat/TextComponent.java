// Stand-in for Minecraft's TextComponent: m_130940_ is withStyle(ChatFormatting).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class TextComponent implements Component {
    private final String _text;
    private ChatFormatting _style;

    public TextComponent(String text) { _text = text; }

    public TextComponent m_130940_(ChatFormatting style) {
        _style = style;
        return this;
    }

    /**
     * Minecraft's TextComponent.toString prints a different format.
     */
    @Override
    public String toString() { return "[" + _style + "] " + _text; }
}
