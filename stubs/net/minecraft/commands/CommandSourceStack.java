// Stand-in for Minecraft's CommandSourceStack: m_81373_ is getEntity(), null for the console.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity entity) {
    public Entity m_81373_() { return entity; }
}
