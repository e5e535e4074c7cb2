// Stand-in for Forge's LivingEvent, written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.eventbus.api.Event;

public class LivingEvent extends Event {
}
