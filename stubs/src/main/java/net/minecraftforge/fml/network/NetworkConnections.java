// Stand-in host part of Forge's network: each joined player's client connection and the delivery of encoded messages.
package net.minecraftforge.fml.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Client and server live in one JVM. Every joined player has a client; one of them is at the keyboard (the console's
 * current player). A message is handled after the action that sent it returns, as over a network: it waits in flight
 * until {@link #flush()} (after each console action and in each tick) hands it to the server or to its client. A client
 * that isn't at the keyboard handles what it is sent all the same (the client's world, player, screen and sender are
 * its own meanwhile), and ticks too ({@link #forEachWaitingClient}), but only the one at the keyboard draws. Before a
 * client handles a message, its world takes in what the server's entity tracker sends it.
 */
public final class NetworkConnections {
    private static final Logger LOGGER = LogManager.getLogger();
    /** The connected clients: each player's server entity, by the player's UUID. */
    private static final Map<UUID, ServerPlayerEntity> clients = new LinkedHashMap<>();
    /** The messages in flight, oldest first: each for the server (no client) or for one client. */
    private static final Deque<Delivery> inFlight = new ArrayDeque<>();
    /** The clients whose world took in the server's entities since the server last handled anything. */
    private static final Set<UUID> tracked = new HashSet<>();
    /** The player whose client is at the keyboard, and the one whose client is the client of this JVM now. */
    @Nullable
    private static volatile ServerPlayerEntity keyboard;
    @Nullable
    private static volatile ServerPlayerEntity clientPlayer;
    private static final int VIEW_DISTANCE = 10;
    private static volatile BiConsumer<ServerPlayerEntity, Object> clientboundListener = (player, message) -> { };
    private static boolean delivering;

    private NetworkConnections() {
    }

    /**
     * The player's client connects (a new player), or takes the player's new entity (after a respawn), and comes to
     * the keyboard; null takes every client away (the server stopped).
     */
    public static void setClientPlayer(@Nullable ServerPlayerEntity player) {
        if (player == null) {
            for (ServerPlayerEntity connected : new ArrayList<>(clients.values())) {
                disconnect(connected);
            }
            return;
        }
        ServerPlayerEntity before = clients.put(player.func_110124_au(), player);
        keyboard = player;
        clientPlayer = player;
        Minecraft minecraft = Minecraft.func_71410_x();
        minecraft.switchClient(player.func_146103_bH(), player.field_70170_p.func_234923_W_());
        if (before == null) {
            minecraft.handleJoinGame(player.func_145782_y());
        } else if (before != player) {
            minecraft.handleRespawn(player.func_145782_y());
        }
        tracked.remove(player.func_110124_au());
    }

    /** The player's client disconnects (the player left): what was in flight to it is dropped, its world unloads. */
    public static void disconnect(ServerPlayerEntity player) {
        UUID id = player.func_110124_au();
        if (clients.remove(id) == null) {
            return;
        }
        inFlight.removeIf(delivery -> id.equals(delivery.client));
        if (isClientPlayer(player)) {
            keyboard = null;
            clientPlayer = null;
        }
        Minecraft.func_71410_x().removeClient(player);
    }

    /** The server player of the client at the keyboard (of the client handling a message, while it does). */
    @Nullable
    public static ServerPlayerEntity getClientPlayer() {
        return clientPlayer;
    }

    public static boolean isClientPlayer(ServerPlayerEntity player) {
        ServerPlayerEntity client = clientPlayer;
        return client != null && player != null && (client == player || client.func_110124_au().equals(player.func_110124_au()));
    }

    /** Whether the player has a client (a joined player; a fake player has none). */
    public static boolean hasClient(ServerPlayerEntity player) {
        return player != null && clients.containsKey(player.func_110124_au());
    }

    /** Told of every message the server sends to a player, after it has been delivered. */
    public static void setClientboundListener(BiConsumer<ServerPlayerEntity, Object> listener) {
        clientboundListener = listener == null ? (player, message) -> { } : listener;
    }

    public static void notifyClientbound(ServerPlayerEntity player, Object message) {
        clientboundListener.accept(player, message);
    }

    /** Puts a message for the server in flight. */
    public static void sendToServer(Runnable handling) {
        inFlight.add(new Delivery(null, handling));
    }

    /** Puts a message for the player's client in flight; false when the player has no client. */
    public static boolean sendToClient(ServerPlayerEntity player, Runnable handling) {
        if (!hasClient(player)) {
            return false;
        }
        inFlight.add(new Delivery(player.func_110124_au(), handling));
        return true;
    }

    /**
     * Hands every message in flight to the server or to its client, oldest first, until none is left (what a handler
     * sends is handled in the same flush); then the client at the keyboard takes in the server's entities. A flush
     * asked for while one runs is part of it.
     */
    public static void flush() {
        if (delivering) {
            return;
        }
        delivering = true;
        tracked.clear();
        try {
            while (true) {
                Delivery next = inFlight.poll();
                if (next == null) {
                    ServerPlayerEntity player = keyboard;
                    if (player == null || tracked.contains(player.func_110124_au())) {
                        return;
                    }
                    track(player);
                } else if (next.client == null) {
                    tracked.clear();
                    next.handling.run();
                } else if (keyboard != null && next.client.equals(keyboard.func_110124_au())) {
                    track(keyboard);
                    next.handling.run();
                } else {
                    handleWaiting(clients.get(next.client), next.handling);
                }
            }
        } finally {
            delivering = false;
        }
    }

    /**
     * Each client that isn't at the keyboard runs the action (its tick) in turn, as the client of this JVM meanwhile,
     * its world having taken in every entity's state first; what it sends goes out with its player as the sender.
     */
    public static void forEachWaitingClient(Runnable action) {
        Minecraft minecraft = Minecraft.func_71410_x();
        for (ServerPlayerEntity player : new ArrayList<>(clients.values())) {
            if (keyboard != null && player.func_110124_au().equals(keyboard.func_110124_au())) {
                continue;
            }
            clientPlayer = player;
            minecraft.switchClient(player.func_146103_bH(), player.field_70170_p.func_234923_W_());
            try {
                if (!player.func_193105_t()) {
                    minecraft.receiveWorld(player, true);
                }
                action.run();
            } catch (RuntimeException e) {
                LOGGER.error("{}'s client failed to tick", player.func_146103_bH().getName(), e);
            } finally {
                clientPlayer = keyboard;
                if (keyboard != null) {
                    minecraft.switchClient(keyboard.func_146103_bH(), keyboard.field_70170_p.func_234923_W_());
                }
            }
        }
    }

    /** A client that isn't at the keyboard handles a message: it is the client of this JVM while it does. */
    private static void handleWaiting(ServerPlayerEntity player, Runnable handling) {
        Minecraft minecraft = Minecraft.func_71410_x();
        clientPlayer = player;
        minecraft.switchClient(player.func_146103_bH(), player.field_70170_p.func_234923_W_());
        try {
            track(player);
            handling.run();
        } catch (RuntimeException e) {
            LOGGER.error("{}'s client failed to handle a message", player.func_146103_bH().getName(), e);
        } finally {
            clientPlayer = keyboard;
            if (keyboard != null) {
                minecraft.switchClient(keyboard.func_146103_bH(), keyboard.field_70170_p.func_234923_W_());
            }
        }
    }

    /**
     * The player's client (the one of this JVM now) takes in what the server's entity tracker sends it, once: the
     * client at the keyboard every entity's state, a waiting one only the entities that came and went.
     */
    private static void track(ServerPlayerEntity player) {
        if (tracked.add(player.func_110124_au()) && !player.func_193105_t()) {
            Minecraft.func_71410_x().receiveWorld(player, player == keyboard);
        }
    }

    /**
     * The server's entity tracker: whether the player's client tracks the entity, one of the player's world within the
     * entity's tracking range (its type's, a player's 32 chunks) and the view distance of 10 chunks.
     */
    public static boolean tracks(ServerPlayerEntity player, Entity entity) {
        if (player.field_70170_p != entity.field_70170_p || player == entity) {
            return false;
        }
        int chunks = entity instanceof PlayerEntity ? 32 : entity.func_200600_R() == null ? 5 : entity.func_200600_R().func_233602_m_();
        double range = Math.min(chunks, VIEW_DISTANCE) * 16.0D;
        return Math.abs(entity.func_226277_ct_() - player.func_226277_ct_()) <= range
                && Math.abs(entity.func_226281_cx_() - player.func_226281_cx_()) <= range;
    }

    private static final class Delivery {
        @Nullable
        final UUID client;
        final Runnable handling;

        Delivery(@Nullable UUID client, Runnable handling) {
            this.client = client;
            this.handling = handling;
        }
    }
}
