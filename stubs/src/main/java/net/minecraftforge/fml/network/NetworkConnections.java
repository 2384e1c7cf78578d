// Stand-in host part of Forge's network: the one client connection of this JVM and the delivery of encoded messages.
package net.minecraftforge.fml.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Client and server live in one JVM. The client is connected as one of the server's players (the console's
 * current player); messages to that player are handled on the client side, messages to other players are
 * still encoded and decoded but have no client here to handle them. Messages the client sends arrive on the
 * server with that player as their sender.
 */
public final class NetworkConnections {
    @Nullable
    private static volatile ServerPlayerEntity clientPlayer;
    private static volatile BiConsumer<ServerPlayerEntity, Object> clientboundListener = (player, message) -> { };
    private static final Deque<Runnable> pending = new ArrayDeque<>();
    private static boolean delivering;

    private NetworkConnections() {
    }

    /** Connects the client of this JVM as this server player (null disconnects it). */
    public static void setClientPlayer(@Nullable ServerPlayerEntity player) {
        clientPlayer = player;
        if (player != null) {
            net.minecraft.client.Minecraft.func_71410_x().handleJoinGame(player.func_145782_y());
        }
    }

    @Nullable
    public static ServerPlayerEntity getClientPlayer() {
        return clientPlayer;
    }

    public static boolean isClientPlayer(ServerPlayerEntity player) {
        ServerPlayerEntity client = clientPlayer;
        return client != null && player != null && (client == player || client.func_110124_au().equals(player.func_110124_au()));
    }

    /** Told of every message the server sends to a player, after it has been delivered. */
    public static void setClientboundListener(BiConsumer<ServerPlayerEntity, Object> listener) {
        clientboundListener = listener == null ? (player, message) -> { } : listener;
    }

    public static void notifyClientbound(ServerPlayerEntity player, Object message) {
        clientboundListener.accept(player, message);
    }

    /**
     * Runs one delivery. A delivery started while another runs (a handler that sends a message) waits until the
     * running one is done, as a message on a real connection arrives after the current one is handled.
     */
    public static void deliverTo(Runnable delivery) {
        synchronized (pending) {
            pending.addLast(delivery);
            if (delivering) {
                return;
            }
            delivering = true;
        }
        try {
            while (true) {
                Runnable next;
                synchronized (pending) {
                    next = pending.pollFirst();
                    if (next == null) {
                        delivering = false;
                        return;
                    }
                }
                next.run();
            }
        } catch (RuntimeException | Error e) {
            synchronized (pending) {
                pending.clear();
                delivering = false;
            }
            throw e;
        }
    }
}
