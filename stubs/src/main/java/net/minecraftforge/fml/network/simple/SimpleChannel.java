// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.simple.SimpleChannel.
package net.minecraftforge.fml.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkConnections;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    private static final Logger LOGGER = LogManager.getLogger();

    private final ResourceLocation name;
    private final String version;
    private final boolean accepted;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        // client and server of this JVM report the same version; each side checks the other's
        this.accepted = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
        // Forge would refuse the connection at login instead; here the channel stays registered,
        // and receive drops every message that arrives on it.
        if (!accepted) {
            LOGGER.error("Channel {} refuses its own version {}: its messages are not delivered", name, version);
        }
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType,
            BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        return registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType,
            BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " of " + messageType + " on channel " + name + " is out of range");
        }
        synchronized (this) {
            if (byIndex.containsKey(index)) {
                throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name + " for " + messageType
                        + ", already used by " + byIndex.get(index).messageType);
            }
            if (byClass.containsKey(messageType)) {
                throw new IllegalArgumentException("Message " + messageType + " registered twice on channel " + name);
            }
            MessageType<MSG> type = new MessageType<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
            byIndex.put(index, type);
            byClass.put(messageType, type);
        }
        return new IndexedMessageCodec.MessageHandler<>(index, messageType);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return MessageBuilder.forType(this, type, id, null);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return MessageBuilder.forType(this, type, id, direction);
    }

    /** Sends from the client at the keyboard to the server, which handles it later with the client's player as sender. */
    public <MSG> void sendToServer(MSG message) {
        PacketBuffer buffer = encode(message);
        ServerPlayerEntity sender = NetworkConnections.getClientPlayer();
        if (sender == null) {
            LOGGER.warn("No client is connected; message {} on channel {} is not sent", message.getClass().getName(), name);
            return;
        }
        NetworkConnections.sendToServer(() -> receive(buffer, NetworkDirection.PLAY_TO_SERVER, sender));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        sendToPlayers(target.getRecipients(), message);
    }

    /**
     * Forge's sendTo takes the player's NetworkManager; this one takes the player, and with
     * PLAY_TO_SERVER it ignores the player and sends to the server.
     */
    public <MSG> void sendTo(MSG message, ServerPlayerEntity player, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
        } else {
            sendToPlayer(player, message);
        }
    }

    /** Answers the sender of the message being handled. */
    public <MSG> void reply(MSG message, NetworkEvent.Context context) {
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToPlayer(context.getSender(), message);
        } else {
            sendToServer(message);
        }
    }

    private <MSG> void sendToPlayer(ServerPlayerEntity player, MSG message) {
        sendToPlayers(java.util.Collections.singletonList(player), message);
    }

    /** The message is encoded once, as the game makes one packet of it for all the players it goes to. */
    private <MSG> void sendToPlayers(List<ServerPlayerEntity> players, MSG message) {
        PacketBuffer encoded = null;
        for (ServerPlayerEntity player : players) {
            if (player == null) {
                continue;
            }
            if (encoded == null) {
                encoded = encode(message);
            }
            PacketBuffer buffer = new PacketBuffer(encoded.duplicate());
            if (!NetworkConnections.sendToClient(player, () -> {
                receive(buffer, NetworkDirection.PLAY_TO_CLIENT, null);
                NetworkConnections.notifyClientbound(player, message);
            })) {
                // a player without a client (a fake player): the message is read as a client would, and not handled
                decode(buffer);
                NetworkConnections.notifyClientbound(player, message);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <MSG> PacketBuffer encode(MSG message) {
        MessageType<MSG> type;
        synchronized (this) {
            type = (MessageType<MSG>) byClass.get(message.getClass());
        }
        if (type == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        buffer.writeByte(type.index & 0xff);
        if (type.encoder != null) {
            type.encoder.accept(message, buffer);
        }
        return buffer;
    }

    private Object decode(PacketBuffer buffer) {
        int index = buffer.readUnsignedByte();
        MessageType<?> type;
        synchronized (this) {
            type = byIndex.get(index);
        }
        if (type == null) {
            throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        }
        return type.decoder != null ? type.decoder.apply(buffer) : null;
    }

    @SuppressWarnings("unchecked")
    private void receive(PacketBuffer buffer, NetworkDirection direction, ServerPlayerEntity sender) {
        if (!accepted) {
            return;
        }
        buffer.markReaderIndex();
        int index = buffer.readUnsignedByte();
        buffer.resetReaderIndex();
        MessageType<Object> type;
        synchronized (this) {
            type = (MessageType<Object>) byIndex.get(index);
        }
        // An unknown discriminator throws here, whereas Forge logs the same message and drops the
        // payload.
        if (type == null) {
            throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        }
        if (type.direction.isPresent() && type.direction.get() != direction) {
            LOGGER.error("Attempted to handle message {} on channel {} travelling {}; it is only accepted {}",
                    type.messageType.getName(), name, direction, type.direction.get());
            return;
        }
        Object message = decode(buffer);
        if (type.consumer == null) {
            return;
        }
        List<Runnable> work = new ArrayList<>();
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, work);
        type.consumer.accept(message, () -> context);
        // The queued tasks run in order as soon as the handler returns, on the thread that called
        // receive, and a throwing task stops the rest; Forge hands each task to the receiving
        // side's work queue instead.
        for (Runnable task : work) {
            task.run();
        }
    }

    private static final class MessageType<MSG> {
        final int index;
        final Class<MSG> messageType;
        final BiConsumer<MSG, PacketBuffer> encoder;
        final Function<PacketBuffer, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;
        final Optional<NetworkDirection> direction;

        MessageType(int index, Class<MSG> messageType, BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
                BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
            this.index = index;
            this.messageType = messageType;
            this.encoder = encoder;
            this.decoder = decoder;
            this.consumer = consumer;
            this.direction = direction;
        }
    }

    public static class MessageBuilder<MSG> {
        private SimpleChannel channel;
        private Class<MSG> type;
        private int id;
        private BiConsumer<MSG, PacketBuffer> encoder;
        private Function<PacketBuffer, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;
        private Optional<NetworkDirection> networkDirection;

        public interface ToBooleanBiFunction<A, B> {
            boolean applyAsBool(A first, B second);
        }

        private static <MSG> MessageBuilder<MSG> forType(SimpleChannel channel, Class<MSG> type, int id, NetworkDirection direction) {
            MessageBuilder<MSG> builder = new MessageBuilder<>();
            builder.channel = channel;
            builder.id = id;
            builder.type = type;
            builder.networkDirection = Optional.ofNullable(direction);
            return builder;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, PacketBuffer> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<PacketBuffer, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<MSG> consumer(BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        /** A handler that answers whether it handled the message, which then counts as handled. */
        public MessageBuilder<MSG> consumer(ToBooleanBiFunction<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                boolean handled = handler.applyAsBool(msg, ctx);
                ctx.get().setPacketHandled(handled);
            };
            return this;
        }

        public void add() {
            channel.registerMessage(id, type, encoder, decoder, consumer, networkDirection);
        }
    }
}
