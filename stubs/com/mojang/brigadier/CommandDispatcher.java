// Stand-in for Mojang's Brigadier: registers literal commands and runs a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> _root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) { _root.then(command); }

    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = _root;
        for (String word : input.trim().split(" +")) {
            node = node.children.get(word);
            if (node == null) break;
        }
        // Here unknown or incomplete commands throw IllegalArgumentException; Brigadier throws
        // CommandSyntaxException.
        if (node == null || node.command == null) throw new IllegalArgumentException("Unknown command: " + input);
        return node.command.applyAsInt(new CommandContext<>(source));
    }
}
