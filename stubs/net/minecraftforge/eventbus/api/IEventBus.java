// Stand-in for Forge's IEventBus (host interface, not the real event bus).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Calls every listener whose event type the event is an instance of; true when canceled. */
    boolean post(Event event);
}
