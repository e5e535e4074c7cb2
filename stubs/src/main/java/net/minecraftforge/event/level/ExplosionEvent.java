// Stand-in for Forge's ExplosionEvent, written for this project.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
}
