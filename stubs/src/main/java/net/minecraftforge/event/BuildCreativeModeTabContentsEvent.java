// Stand-in for Forge's BuildCreativeModeTabContentsEvent, written for this project.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
}
