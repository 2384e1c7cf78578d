// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.world.ClientWorld.
package net.minecraft.client.world;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import io.netty.buffer.Unpooled;

import net.minecraft.block.BlockState;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.network.NetworkConnections;

/**
 * The client's copy of a world: its own entities, which are the client's player and a copy of each entity of the
 * server's world of the same dimension within tracking range, as the server's entity tracker sends them
 * ({@link #track}), and a copy of the server world's blocks and tile entities.
 */
public class ClientWorld extends World {
    private static final Logger LOGGER = LogManager.getLogger();
    /** The server entity each copy stands for, by entity id. */
    private final Map<Integer, Entity> tracked = new HashMap<>();
    /** How many of the server world's block updates this copy has taken in; none before its chunks are sent. */
    private long blockUpdatesSeen = -1L;

    public ClientWorld(RegistryKey<World> dimension) {
        super(dimension, true);
        this.initCapabilities();
    }

    /** The client's player takes the entity id the server gave its player (the join-game packet). */
    public void setPlayerEntityId(Entity player, int id) {
        this.dropEntity(player.func_145782_y());
        player.func_145769_d(id);
        this.putEntity(id, player);
    }

    /** playSound: heard by the client's own player only (the server sends the others theirs). */
    @Override
    public void func_184148_a(PlayerEntity player, double x, double y, double z, net.minecraft.util.SoundEvent sound, net.minecraft.util.SoundCategory category, float volume, float pitch) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.func_71410_x();
        if (player != null && player == minecraft.field_71439_g) {
            minecraft.func_147118_V().func_147682_a(new net.minecraft.client.audio.SimpleSound(sound, category, volume, pitch, x, y, z));
        }
    }

    /** tickEntities: each of the client's entities ticks on the client (the server keeps them and their state). */
    public void func_217419_c() {
        for (Entity entity : this.getAllEntities()) {
            if (entity.func_70089_S() && entity.func_184187_bx() == null) {
                entity.func_70071_h_();
            }
        }
    }

    /** entitiesForRendering */
    public Iterable<Entity> func_217416_b() {
        return this.getAllEntities();
    }

    /**
     * What the server's entity tracker sends this client about the viewer's world, and the client's play handler takes
     * in: the time and weather; a copy of each entity that has appeared (the server entity told it is seen by the
     * viewer, with the server's start-tracking event) and each one gone removed (told it no longer is, with the
     * stop-tracking event); unless only those are asked for, each copy's state brought up to date and the client's own
     * player's state.
     */
    public void track(ServerPlayerEntity viewer, ClientPlayerEntity own, boolean states) {
        ServerWorld server = viewer.func_71121_q();
        this.setGameTime(server.func_82737_E());
        this.func_241114_a_(server.func_72820_D());
        // The weather, as the change-game-state packet brings the server's rain and thunder.
        this.setWeatherFlags(server.func_72896_J(), server.func_72911_I());
        this.receiveBlocks(server);
        Map<Integer, Entity> present = new HashMap<>();
        for (Entity entity : server.getAllEntities()) {
            if (entity.func_110124_au().equals(viewer.func_110124_au()) || !NetworkConnections.tracks(viewer, entity)) {
                continue;
            }
            present.put(entity.func_145782_y(), entity);
            Entity copy = this.tracked.get(entity.func_145782_y()) == entity ? this.entitiesById.get(entity.func_145782_y()) : null;
            if (copy == null) {
                this.untrack(viewer, entity.func_145782_y());
                copy = this.copyOf(entity);
                if (copy == null) {
                    continue;
                }
                copyState(entity, copy);
                this.tracked.put(entity.func_145782_y(), entity);
                this.func_217376_c(copy);
                entity.func_184178_b(viewer);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, entity));
            } else if (states) {
                copyState(entity, copy);
            }
        }
        for (Integer id : new java.util.ArrayList<>(this.tracked.keySet())) {
            if (!present.containsKey(id)) {
                this.untrack(viewer, id);
            }
        }
        if (!states) {
            return;
        }
        copyState(viewer, own);
        own.field_71071_by.field_70461_c = viewer.field_71071_by.field_70461_c;
        for (int slot = 0; slot < viewer.field_71071_by.func_70302_i_(); slot++) {
            own.field_71071_by.func_70299_a(slot, viewer.field_71071_by.func_70301_a(slot).func_77946_l());
        }
        // The open menu's slots and the cursor's stack, as the server's menu sends its changes to that window.
        own.field_71071_by.func_70437_b(viewer.field_71071_by.func_70445_o().func_77946_l());
        if (own.field_71070_bA != own.field_71069_bz && own.field_71070_bA.field_75152_c == viewer.field_71070_bA.field_75152_c) {
            for (int slot = 0; slot < Math.min(own.field_71070_bA.field_75151_b.size(), viewer.field_71070_bA.field_75151_b.size()); slot++) {
                own.field_71070_bA.func_75139_a(slot).func_75215_d(viewer.field_71070_bA.func_75139_a(slot).func_75211_c().func_77946_l());
            }
        }
        own.func_71024_bL().func_75114_a(viewer.func_71024_bL().func_75116_a());
        own.func_71024_bL().func_75119_b(viewer.func_71024_bL().func_75115_e());
        for (Entity copy : this.getAllEntities()) {
            Entity original = copy == own ? viewer : this.tracked.get(copy.func_145782_y());
            Entity vehicle = original == null || original.func_184187_bx() == null ? null
                    : this.entitiesById.get(original.func_184187_bx().func_145782_y());
            if (copy.func_184187_bx() != vehicle) {
                copy.func_184210_p();
                if (vehicle != null) {
                    copy.func_184220_m(vehicle);
                }
            }
        }
    }

    /**
     * The blocks: at first the chunks (every block set in the server's world, each tile entity with its update tag), then
     * each block updated since (with its tile entity's update packet, when it has one).
     */
    private void receiveBlocks(ServerWorld server) {
        if (this.blockUpdatesSeen < 0L) {
            for (BlockPos pos : new java.util.ArrayList<>(server.getBlockStates().keySet())) {
                this.receiveBlock(server, pos, true);
            }
        } else {
            for (BlockPos pos : server.blocksChangedSince(this.blockUpdatesSeen)) {
                this.receiveBlock(server, pos, false);
            }
        }
        this.blockUpdatesSeen = server.blockChangeCount();
    }

    private void receiveBlock(ServerWorld server, BlockPos pos, boolean chunk) {
        BlockState state = server.func_180495_p(pos);
        this.func_180501_a(pos, state, 19);
        TileEntity original = state.hasTileEntity() ? server.func_175625_s(pos) : null;
        TileEntity copy = original == null ? null : this.func_175625_s(pos);
        if (copy == null) {
            return;
        }
        if (chunk) {
            copy.handleUpdateTag(state, original.func_189517_E_());
            return;
        }
        SUpdateTileEntityPacket sent = original.func_189518_D_();
        if (sent != null) {
            PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
            sent.func_148840_b(buffer);
            SUpdateTileEntityPacket received = new SUpdateTileEntityPacket();
            received.func_148837_a(buffer);
            copy.onDataPacket(null, received);
        }
    }

    /** The viewer's client leaves this world (another dimension, or gone): every copy goes, with the stop-tracking event. */
    public void forget(ServerPlayerEntity viewer) {
        for (Integer id : new java.util.ArrayList<>(this.tracked.keySet())) {
            this.untrack(viewer, id);
        }
    }

    private void untrack(ServerPlayerEntity viewer, int id) {
        Entity original = this.tracked.remove(id);
        Entity copy = this.entitiesById.get(id);
        if (copy != null && !(copy instanceof ClientPlayerEntity)) {
            this.removeEntityFromLists(copy);
            copy.remove(false);
        }
        if (original != null) {
            original.func_184203_c(viewer);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(viewer, original));
        }
    }

    /** The spawn packet: a new entity of the same type (a player as the client sees one), with the same id and UUID. */
    private Entity copyOf(Entity entity) {
        Entity copy;
        try {
            if (entity instanceof PlayerEntity) {
                copy = new AbstractClientPlayerEntity(this, ((PlayerEntity) entity).func_146103_bH());
            } else {
                EntityType<?> type = entity.func_200600_R();
                copy = type == null ? null : type.func_200721_a(this);
            }
        } catch (RuntimeException e) {
            LOGGER.warn("The client can't make a copy of {}: {}", entity, e.toString());
            return null;
        }
        if (copy != null) {
            copy.func_145769_d(entity.func_145782_y());
            copy.func_184221_a(entity.func_110124_au());
        }
        return copy;
    }

    /** The state the tracker sends: position and look, motion, flags, name, entity data; for the living, health, attributes, effects and equipment. */
    private static void copyState(Entity from, Entity to) {
        double x = to.func_226277_ct_();
        double y = to.func_226278_cu_();
        double z = to.func_226281_cx_();
        float yaw = to.field_70177_z;
        float pitch = to.field_70125_A;
        to.func_70012_b(from.func_226277_ct_(), from.func_226278_cu_(), from.func_226281_cx_(), from.field_70177_z, from.field_70125_A);
        to.field_70169_q = x;
        to.field_70167_r = y;
        to.field_70166_s = z;
        to.field_70126_B = yaw;
        to.field_70127_C = pitch;
        to.func_213317_d(from.func_213322_ci());
        to.func_230245_c_(from.func_233570_aj_());
        to.func_226284_e_(from.func_225608_bj_());
        to.func_70031_b(from.func_70051_ag());
        to.func_82142_c(from.func_82150_aj());
        to.func_200203_b(from.func_200201_e());
        to.func_174805_g(from.func_174833_aM());
        to.func_184212_Q().assignValues(from.func_184212_Q());
        if (from instanceof LivingEntity && to instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) from;
            LivingEntity copy = (LivingEntity) to;
            copy.field_70759_as = living.field_70759_as;
            copy.field_70761_aq = living.field_70761_aq;
            for (ModifiableAttributeInstance attribute : living.func_233645_dx_().func_233789_b_()) {
                ModifiableAttributeInstance mine = copy.func_110148_a(attribute.func_111123_a());
                if (mine != null) {
                    mine.func_233763_a_(attribute);
                }
            }
            copy.func_70606_j(living.func_110143_aJ());
            copy.func_193076_bZ().clear();
            for (EffectInstance effect : living.func_70651_bq()) {
                copy.func_193076_bZ().put(effect.func_188419_a(), new EffectInstance(effect));
            }
            if (!(to instanceof ClientPlayerEntity)) {
                if (from instanceof PlayerEntity) {
                    ((PlayerEntity) to).field_71071_by.field_70461_c = ((PlayerEntity) from).field_71071_by.field_70461_c;
                }
                for (Hand hand : Hand.values()) {
                    copy.func_184611_a(hand, living.func_184586_b(hand).func_77946_l());
                }
                for (EquipmentSlotType slot : EquipmentSlotType.values()) {
                    if (slot.func_188453_a() == EquipmentSlotType.Group.ARMOR) {
                        copy.func_184201_a(slot, living.func_184582_a(slot).func_77946_l());
                    }
                }
            }
        }
    }
}
