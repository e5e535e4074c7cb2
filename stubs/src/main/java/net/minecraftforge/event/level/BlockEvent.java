// Stand-in for Forge's BlockEvent, written for this project.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
}
