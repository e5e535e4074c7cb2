// Stand-in for Forge's PlayerInteractEvent, written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
}
