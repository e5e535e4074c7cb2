// Stand-in for Forge's IModBusEvent, written for this project: marks the events posted on a mod's bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
