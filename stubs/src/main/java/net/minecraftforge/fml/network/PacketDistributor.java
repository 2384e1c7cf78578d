// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.PacketDistributor.
package net.minecraftforge.fml.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Only seven of Forge's targets are here; TRACKING_CHUNK and NMLIST are absent.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>(
            (distributor, player) -> () -> Collections.singletonList(player.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<RegistryKey<World>> DIMENSION = new PacketDistributor<>(
            (distributor, dimension) -> () -> inDimension(dimension.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(
            (distributor, point) -> () -> near(point.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(
            (distributor, unused) -> PacketDistributor::allPlayers, NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(
            (distributor, unused) -> Collections::emptyList, NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            (distributor, entity) -> () -> tracking(entity.get(), false), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            (distributor, entity) -> () -> tracking(entity.get(), true), NetworkDirection.PLAY_TO_CLIENT);

    private final BiFunction<PacketDistributor<T>, Supplier<T>, Supplier<List<ServerPlayerEntity>>> functor;
    private final NetworkDirection direction;

    public PacketDistributor(BiFunction<PacketDistributor<T>, Supplier<T>, Supplier<List<ServerPlayerEntity>>> functor, NetworkDirection direction) {
        this.functor = functor;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(functor.apply(this, input), direction);
    }

    public PacketTarget noArg() {
        return new PacketTarget(functor.apply(this, () -> null), direction);
    }

    private static List<ServerPlayerEntity> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(server.func_184103_al().func_181057_v());
    }

    private static List<ServerPlayerEntity> inDimension(RegistryKey<World> dimension) {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (ServerPlayerEntity player : allPlayers()) {
            if (player.field_70170_p != null && player.field_70170_p.func_234923_W_() == dimension) {
                players.add(player);
            }
        }
        return players;
    }

    private static List<ServerPlayerEntity> near(TargetPoint point) {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (ServerPlayerEntity player : allPlayers()) {
            if (player == point.excluded || player.field_70170_p == null || player.field_70170_p.func_234923_W_() != point.dim) {
                continue;
            }
            // Forge passes r2 to vanilla's sendToAllNearExcept, which squares it before comparing
            // it with the squared distance, so r2 = 16 reaches 16 blocks there; here r2 is
            // compared unsquared with what func_70092_e gives, so with r2 = 16 a player 5 blocks
            // away is left out.
            if (player.func_70092_e(point.x, point.y, point.z) < point.r2) {
                players.add(player);
            }
        }
        return players;
    }

    /** The players whose clients track the entity (see {@link NetworkConnections#tracks}), and the entity itself if asked. */
    private static List<ServerPlayerEntity> tracking(Entity entity, boolean includeSelf) {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (ServerPlayerEntity player : allPlayers()) {
            if (player == entity ? includeSelf : NetworkConnections.tracks(player, entity)) {
                players.add(player);
            }
        }
        return players;
    }

    public static final class TargetPoint {
        private final ServerPlayerEntity excluded;
        private final double x;
        private final double y;
        private final double z;
        private final double r2;
        private final RegistryKey<World> dim;

        public TargetPoint(ServerPlayerEntity excluded, double x, double y, double z, double r2, RegistryKey<World> dim) {
            this.excluded = excluded;
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public TargetPoint(double x, double y, double z, double r2, RegistryKey<World> dim) {
            this(null, x, y, z, r2, dim);
        }

        public static Supplier<TargetPoint> p(double x, double y, double z, double r2, RegistryKey<World> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r2, dim);
            return () -> point;
        }
    }

    /**
     * Holds a recipient list and a direction for SimpleChannel to deliver to; Forge's PacketTarget
     * holds a packet sender that sends the built packet itself.
     */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayerEntity>> recipients;
        private final NetworkDirection direction;

        public PacketTarget(Supplier<List<ServerPlayerEntity>> recipients, NetworkDirection direction) {
            this.recipients = recipients;
            this.direction = direction;
        }

        public List<ServerPlayerEntity> getRecipients() {
            return recipients.get();
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
