// Stand-in for Forge's RenderHandEvent (host event): canceled to hide the first-person hand.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
}
