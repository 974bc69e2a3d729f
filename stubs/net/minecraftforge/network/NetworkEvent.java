// Stand-in for Forge's NetworkEvent (host class): the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Runs the task on the server's next tick. */
        public void enqueueWork(Runnable task) { ((ServerLevel) sender.m_9236_()).queueWork(task); }

        public ServerPlayer getSender() { return sender; }

        /** No packet queue here to mark: the handler has already been called. */
        public void setPacketHandled(boolean handled) {}
    }
}
