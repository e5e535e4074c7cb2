// Stand-in for Forge's BonemealEvent, written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraftforge.eventbus.api.Event;

public class BonemealEvent extends Event {
}
