// Stand-in for Minecraft 1.16.5: net.minecraft.entity.player.ServerPlayerEntity.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;
import net.minecraft.inventory.container.Container;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    /** Every message the server sends to a player (chat, system text or the action bar) goes to this listener. */
    public static Consumer<SentMessage> messageListener = message -> { };

    public final MinecraftServer field_71133_b;
    public final PlayerInteractionManager field_71134_c;
    public net.minecraft.network.play.ServerPlayNetHandler field_71135_a = new net.minecraft.network.play.ServerPlayNetHandler(this);
    private final List<SentMessage> sentMessages = new ArrayList<>();
    private final net.minecraft.stats.ServerStatisticsManager stats = new net.minecraft.stats.ServerStatisticsManager();
    private final net.minecraft.advancements.PlayerAdvancements advancements = new net.minecraft.advancements.PlayerAdvancements(this);
    private Entity spectatingEntity;
    private RegistryKey<World> respawnDimension = World.field_234918_g_;
    private BlockPos respawnPosition;
    private boolean respawnForced;
    private boolean disconnected;
    private int permissionLevel;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile, PlayerInteractionManager interactionManager) {
        super(world, world.func_241135_u_(), 0.0F, profile);
        this.field_71133_b = server;
        this.field_71134_c = interactionManager;
        interactionManager.field_73090_b = this;
        interactionManager.field_73092_a = world;
        // A new player (joining for the first time, or respawning) stands on the ground at the world's spawn.
        BlockPos spawn = world.func_241135_u_();
        // Stands at the centre of the spawn column on top of the motion-blocking heightmap, facing
        // angle 0, with none of the spread from the spawn-radius rule that Minecraft applies.
        this.func_70012_b(spawn.func_177958_n() + 0.5D, world.func_201676_a(net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING, spawn.func_177958_n(), spawn.func_177952_p()),
                spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        this.stats.func_150871_b(this, net.minecraft.stats.Stats.field_199092_j.func_199076_b(net.minecraft.stats.Stats.field_188097_g), 1);
        this.sendInventoryChanges();
    }

    /** The slots changed since the last tick go to this player's client, as the open container's sync does. */
    private void sendInventoryChanges() {
        // Copies slots straight into the one local client player's inventory object, instead of
        // sending slot packets over a connection.
        if (!net.minecraftforge.fml.network.NetworkConnections.isClientPlayer(this)) return;
        net.minecraft.client.entity.player.ClientPlayerEntity client = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
        if (client == null) return;
        for (int slot = 0; slot < this.field_71071_by.func_70302_i_(); slot++) {
            net.minecraft.item.ItemStack stack = this.field_71071_by.func_70301_a(slot);
            if (!net.minecraft.item.ItemStack.func_77989_b(stack, client.field_71071_by.func_70301_a(slot))) {
                client.field_71071_by.func_70299_a(slot, stack.func_77946_l());
            }
        }
    }

    public ServerWorld func_71121_q() { return (ServerWorld) this.field_70170_p; }

    @Override
    public MinecraftServer func_184102_h() { return this.field_71133_b; }

    // ---- messages ----
    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        // Messages are only kept and handed to the listener, never sent over a connection as
        // Minecraft does.
        this.record(new SentMessage(this, message, false));
    }

    public void func_241151_a_(ITextComponent message, ChatType type, UUID sender) {
        this.record(new SentMessage(this, message, type == ChatType.GAME_INFO));
    }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        this.record(new SentMessage(this, message, actionBar));
    }

    private void record(SentMessage message) {
        this.sentMessages.add(message);
        messageListener.accept(message);
    }

    /** The messages this player has been sent, oldest first. */
    public List<SentMessage> getSentMessages() { return Collections.unmodifiableList(this.sentMessages); }

    // ---- permissions and game mode ----
    @Override
    public boolean func_211513_k(int level) { return this.permissionLevel >= level; }
    public int getPermissionLevel() { return this.permissionLevel; }
    @Override
    protected int func_184840_I() { return this.permissionLevel; }
    @Override
    public boolean func_195039_a() { return true; }
    @Override
    public boolean func_195040_b() { return true; }
    /**
     * The level comes only from this setter and starts at 0, where Minecraft takes it from the
     * server's operator list.
     */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    /**
     * Only switches the interaction manager's mode, without telling the client as Minecraft does.
     */
    public void func_71033_a(GameType type) { this.field_71134_c.func_73076_a(type); }
    @Override
    public boolean func_175149_v() { return this.field_71134_c.func_73081_b() == GameType.SPECTATOR; }
    @Override
    public boolean func_184812_l_() { return this.field_71134_c.func_73081_b() == GameType.CREATIVE; }

    // ---- spectating ----
    public Entity func_175398_C() { return this.spectatingEntity == null ? this : this.spectatingEntity; }
    /**
     * Only stored here, with no spectator-mode check, camera packet or move to the target as in
     * Minecraft.
     */
    public void func_175399_e(Entity entity) { this.spectatingEntity = entity == this ? null : entity; }

    // ---- respawn ----
    public BlockPos func_241140_K_() { return this.respawnPosition; }
    public boolean func_241142_M_() { return this.respawnForced; }
    public RegistryKey<World> func_241141_L_() { return this.respawnDimension; }
    /**
     * The angle and sendMessage arguments are ignored, so no spawn-set message goes out and no
     * angle is kept, unlike Minecraft.
     */
    public void func_242111_a(RegistryKey<World> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
        this.respawnForced = forced;
    }

    /** Saves the world the player is in, its game mode and its respawn point. */
    @Override
    public void func_213281_b(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74778_a("Dimension", this.field_70170_p.func_234923_W_().func_240901_a_().toString());
        nbt.func_74768_a("playerGameType", this.field_71134_c.func_73081_b().func_77148_a());
        nbt.func_74778_a("SpawnDimension", this.respawnDimension.func_240901_a_().toString());
        nbt.func_74757_a("SpawnForced", this.respawnForced);
        if (this.respawnPosition != null) nbt.func_218657_a("SpawnPos", net.minecraft.nbt.NBTUtil.func_186859_a(this.respawnPosition));
    }

    @Override
    public void func_70037_a(net.minecraft.nbt.CompoundNBT nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_150297_b("playerGameType", 99)) this.func_71033_a(GameType.func_77146_a(nbt.func_74762_e("playerGameType")));
        if (nbt.func_150297_b("SpawnDimension", 8)) {
            this.respawnDimension = RegistryKey.func_240903_a_(net.minecraft.util.registry.Registry.field_239699_ae_,
                    new net.minecraft.util.ResourceLocation(nbt.func_74779_i("SpawnDimension")));
        }
        this.respawnForced = nbt.func_74767_n("SpawnForced");
        if (nbt.func_150297_b("SpawnPos", 10)) this.respawnPosition = net.minecraft.nbt.NBTUtil.func_186861_c(nbt.func_74775_l("SpawnPos"));
    }

    public net.minecraft.stats.ServerStatisticsManager func_147099_x() { return this.stats; }
    public net.minecraft.advancements.PlayerAdvancements func_192039_O() { return this.advancements; }

    // ---- connection ----
    public boolean func_193105_t() { return this.disconnected; }
    public void markDisconnected() { this.disconnected = true; }
    public void func_71120_a(Container container) { }

    @Override
    public java.util.OptionalInt func_213829_a(net.minecraft.inventory.container.INamedContainerProvider provider) {
        net.minecraftforge.fml.network.NetworkHooks.openGui(this, provider);
        return this.field_71070_bA == this.field_71069_bz ? java.util.OptionalInt.empty() : java.util.OptionalInt.of(this.field_71070_bA.field_75152_c);
    }

    @Override
    public void func_71053_j() {
        // Goes straight to closing the menu, without the close-window packet that Minecraft sends
        // to the client.
        this.func_71128_l();
    }

    /** The open menu closes (the client closed its screen): it lets go of the player, then Forge's close event. */
    public void func_71128_l() {
        this.field_71070_bA.func_75134_a(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Close(this, this.field_71070_bA));
        this.field_71070_bA = this.field_71069_bz;
    }

    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        ServerWorld from = this.func_71121_q();
        if (world != from) {
            if (from != null) from.removePlayer(this);
            this.field_70170_p = world;
            this.field_71134_c.field_73092_a = world;
        }
        this.func_70012_b(x, y, z, yaw, pitch);
        if (world != from) {
            world.addPlayer(this);
            if (from != null) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(
                    this, from.func_234923_W_(), world.func_234923_W_()));
        }
    }

    /** One message sent to a player: who it went to, its text, and whether it went to the action bar. */
    public static final class SentMessage {
        private final ServerPlayerEntity player;
        private final ITextComponent text;
        private final boolean actionBar;

        public SentMessage(ServerPlayerEntity player, ITextComponent text, boolean actionBar) {
            this.player = player;
            this.text = text;
            this.actionBar = actionBar;
        }

        public ServerPlayerEntity getPlayer() { return this.player; }

        public ITextComponent getText() { return this.text; }

        public boolean isActionBar() { return this.actionBar; }
    }
}
