// Stand-in for Forge's ChunkEvent, written for this project.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
}
