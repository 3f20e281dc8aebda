// Stand-in for Forge EventBus net.minecraftforge.eventbus.api.EventPriority: HIGHEST runs first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
