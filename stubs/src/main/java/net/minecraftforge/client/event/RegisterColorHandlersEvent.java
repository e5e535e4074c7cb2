// Stand-in for Forge's RegisterColorHandlersEvent, written for this project.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
}
