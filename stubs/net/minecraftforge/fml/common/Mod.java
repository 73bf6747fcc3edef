// Stand-in for Forge's @Mod: marks the class that the server constructs.
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
}
