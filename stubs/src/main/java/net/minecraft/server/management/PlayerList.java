// Stand-in for Minecraft 1.16.5: net.minecraft.server.management.PlayerList.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.FolderName;
import net.minecraft.world.storage.PlayerData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players on the server, by name and UUID; joining, leaving, respawning and broadcasting go through it. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private final Map<UUID, ServerPlayerEntity> uuidToPlayerMap = new HashMap<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final PlayerData playerData;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.playerData = new PlayerData(server.func_240776_a_(new FolderName("playerdata")).toFile());
    }

    public MinecraftServer func_72365_p() { return this.server; }

    public List<ServerPlayerEntity> func_181057_v() { return this.players; }

    public ServerPlayerEntity func_177451_a(UUID uuid) { return this.uuidToPlayerMap.get(uuid); }

    public ServerPlayerEntity func_152612_a(String name) {
        for (ServerPlayerEntity player : this.players) {
            if (player.func_146103_bH().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public int func_72394_k() { return this.players.size(); }

    public String[] func_72369_d() {
        String[] names = new String[this.players.size()];
        for (int i = 0; i < names.length; i++) names[i] = this.players.get(i).func_146103_bH().getName();
        return names;
    }

    public void func_232641_a_(ITextComponent message, ChatType type, UUID sender) {
        for (ServerPlayerEntity player : new ArrayList<>(this.players)) {
            player.func_241151_a_(message, type, sender);
        }
    }

    // ---- operators ----
    public void func_152605_a(GameProfile profile) { this.setOpLevel(profile, 4); }
    public void func_152610_b(GameProfile profile) { this.setOpLevel(profile, 0); }
    public boolean func_152596_g(GameProfile profile) { return this.opLevels.getOrDefault(profile.getId(), 0) > 0; }

    /** Sets a player's operator level (0 to 4) and applies it to the player when online. */
    public void setOpLevel(GameProfile profile, int level) {
        this.opLevels.put(profile.getId(), level);
        ServerPlayerEntity player = this.func_177451_a(profile.getId());
        if (player != null) player.setPermissionLevel(level);
    }

    public int getOpLevel(GameProfile profile) { return this.opLevels.getOrDefault(profile.getId(), 0); }

    // ---- joining and leaving ----
    /**
     * A player joins the game: made in the overworld, its saved file read (a player never saved stands at the
     * world's spawn), put in the list and its world, then the login event.
     */
    public ServerPlayerEntity login(GameProfile profile) {
        return this.login(profile, player -> { });
    }

    /**
     * A player joins the game as above; the connection is set up (for the client of this JVM:
     * {@code NetworkConnections::setClientPlayer}) once the player is made and before the login event, so that what
     * the login handlers send reaches the client.
     */
    public ServerPlayerEntity login(GameProfile profile, Consumer<ServerPlayerEntity> connect) {
        ServerWorld world = this.server.func_241755_D_();
        ServerPlayerEntity player = new ServerPlayerEntity(this.server, world, profile, new PlayerInteractionManager(world));
        this.server.func_152358_ax().func_152649_a(profile);
        player.setPermissionLevel(this.getOpLevel(profile));
        CompoundNBT saved = this.func_72380_a(player);
        if (saved != null) {
            ServerWorld dimension = this.server.func_71218_a(RegistryKey.func_240903_a_(Registry.field_239699_ae_,
                    new ResourceLocation(saved.func_74779_i("Dimension"))));
            if (dimension != null) world = dimension;
            player.field_70170_p = world;
            player.field_71134_c.field_73092_a = world;
        }
        this.players.add(player);
        this.uuidToPlayerMap.put(player.func_110124_au(), player);
        world.addPlayer(player);
        // The player list entry every client gets (the player-list packet of the game).
        net.minecraft.client.Minecraft.func_71410_x().getPlayerList().addPlayer(profile);
        connect.accept(player);
        ServerHooks.loggedIn(player);
        return player;
    }

    /** A player leaves: the logout event, the player saved, then out of the world and the list. */
    public void func_72367_e(ServerPlayerEntity player) {
        ServerHooks.loggedOut(player);
        this.func_72391_b(player);
        player.markDisconnected();
        ServerWorld world = player.func_71121_q();
        if (world != null) world.removePlayer(player);
        this.players.remove(player);
        this.uuidToPlayerMap.remove(player.func_110124_au());
        net.minecraft.client.Minecraft.func_71410_x().getPlayerList().removePlayer(player.func_110124_au());
    }

    /** Writes the player's file. */
    protected void func_72391_b(ServerPlayerEntity player) {
        this.playerData.save(player);
    }

    /** Reads the player's file into the player; the NBT read, or null for a player never saved. */
    @Nullable
    public CompoundNBT func_72380_a(ServerPlayerEntity player) {
        return this.playerData.load(player);
    }

    /** A dead (or returning) player comes back as a new entity that clones the old one. */
    public ServerPlayerEntity func_232644_a_(ServerPlayerEntity player, boolean keepEverything) {
        ServerWorld world = player.func_71121_q();
        if (world != null) world.removePlayer(player);
        this.players.remove(player);
        ServerWorld target = this.server.func_71218_a(player.func_241141_L_());
        if (target == null) target = this.server.func_241755_D_();
        ServerPlayerEntity respawned = new ServerPlayerEntity(this.server, target, player.func_146103_bH(), new PlayerInteractionManager(target));
        respawned.func_184221_a(player.func_110124_au());
        respawned.setPermissionLevel(player.getPermissionLevel());
        respawned.func_242111_a(player.func_241141_L_(), player.func_241140_K_(), 0.0F, player.func_241142_M_(), false);
        respawned.func_71033_a(player.field_71134_c.func_73081_b());
        ServerHooks.cloned(respawned, player, !keepEverything);
        respawned.func_145769_d(player.func_145782_y()); // the game's respawn keeps the entity id
        this.players.add(respawned);
        this.uuidToPlayerMap.put(respawned.func_110124_au(), respawned);
        target.addPlayer(respawned);
        ServerHooks.respawned(respawned, keepEverything);
        return respawned;
    }

    private static final class ServerHooks {
        private ServerHooks() {
        }

        static void loggedIn(ServerPlayerEntity player) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }

        static void loggedOut(ServerPlayerEntity player) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }

        static void cloned(ServerPlayerEntity player, ServerPlayerEntity original, boolean wasDeath) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, wasDeath));
        }

        static void respawned(ServerPlayerEntity player, boolean endConquered) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
        }
    }
}
