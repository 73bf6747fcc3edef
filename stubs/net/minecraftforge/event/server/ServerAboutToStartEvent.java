// Stand-in for Forge's ServerAboutToStartEvent.
package net.minecraftforge.event.server;

public class ServerAboutToStartEvent {}
