// Stand-in for Minecraft's Player: m_6352_ is sendMessage(Component, UUID), shown on standard output.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public void m_6352_(Component message, UUID sender) { System.out.println(message); }
}
