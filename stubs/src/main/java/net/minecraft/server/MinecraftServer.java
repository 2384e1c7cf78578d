// Stand-in for Minecraft 1.16.5: net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.WorldWorkerManager;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * The game server: its worlds (overworld, nether, end), the player list and the command manager. {@link #tick()} runs one
 * game tick (server, world and player tick events around the worlds' ticks), {@link #runCommand} runs a command line.
 */
public class MinecraftServer {
    private static final FolderName LEVEL_DATA = new FolderName("level.dat");
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final PlayerProfileCache profileCache = new PlayerProfileCache();
    private final Deque<TickDelayedTask> pendingTasks = new ArrayDeque<>();
    private final net.minecraft.util.registry.DynamicRegistries registries = new net.minecraft.util.registry.DynamicRegistries.Impl();
    private final net.minecraft.advancements.AdvancementManager advancements = new net.minecraft.advancements.AdvancementManager();
    private final net.minecraft.item.crafting.RecipeManager recipes = new net.minecraft.item.crafting.RecipeManager();
    private final net.minecraft.loot.LootTableManager lootTables = new net.minecraft.loot.LootTableManager();
    private Commands commandManager;
    private final Path worldDirectory;
    private long seed;
    private int tickCounter;
    private boolean running = true;

    public MinecraftServer() {
        this(0L);
    }

    /** A server on a new world, in a new folder under target/. */
    public MinecraftServer(long seed) {
        this(seed, newWorldDirectory());
    }

    /** A server on the world saved in the folder (its game time, players and saved data are read from there). */
    public MinecraftServer(long seed, Path worldDirectory) {
        this.seed = seed;
        this.worldDirectory = worldDirectory;
        this.playerList = new PlayerList(this);
        this.worlds.put(World.field_234918_g_, new ServerWorld(this, World.field_234918_g_));
        this.worlds.put(World.field_234919_h_, new ServerWorld(this, World.field_234919_h_));
        this.worlds.put(World.field_234920_i_, new ServerWorld(this, World.field_234920_i_));
        File level = this.func_240776_a_(LEVEL_DATA).toFile();
        if (level.exists()) {
            CompoundNBT data = DimensionSavedDataManager.read(level).func_74775_l("Data");
            for (ServerWorld world : this.worlds.values()) {
                world.setGameTime(data.func_74763_f("Time"));
                world.func_241114_a_(data.func_74763_f("DayTime"));
            }
        }
        for (ServerWorld world : this.worlds.values()) {
            File blocks = this.blocksFile(world);
            if (blocks.exists()) {
                CompoundNBT saved = DimensionSavedDataManager.read(blocks);
                world.readBlocks(saved.func_150295_c("Blocks", 10));
                world.func_241112_a_().read(saved.func_150295_c("Structures", 10));
            }
        }
    }

    /** Makes the command manager (which fires the command registration event); call once the mods are loaded. */
    public Commands startCommands() {
        this.commandManager = new Commands(Commands.EnvironmentType.DEDICATED);
        return this.commandManager;
    }

    /**
     * Starts the server once the mods are loaded, as the game does: the recipes and loot tables load, the server is
     * about to start (it becomes the current server and the SERVER configs load), its worlds load (the world load
     * event), the commands are set up (the command registration event), then the server starting and started events,
     * and its first tick (a server ticks its worlds before it handles any login). False when a handler of the first two
     * events refused the start.
     */
    public boolean startServer() {
        this.recipes.load();
        this.lootTables.reload();
        if (!ServerHooks.aboutToStart(this)) return false;
        for (ServerWorld world : this.func_212370_w()) ServerHooks.worldLoaded(world);
        this.startCommands();
        if (!ServerHooks.starting(this)) return false;
        this.running = true;
        ServerHooks.started(this);
        this.tick();
        return true;
    }

    /**
     * Stops the server as the game does: the server stopping event, every player logged out (with the logout
     * event) and saved, the worlds saved (their saved data, blocks and the game time), the worlds unloaded (the world unload event), then the
     * server stopped event (the SERVER configs unload and there is no current server any more).
     */
    public void stopServer() {
        ServerHooks.stopping(this);
        for (ServerPlayerEntity player : new ArrayList<>(this.playerList.func_181057_v())) {
            this.playerList.func_72367_e(player);
        }
        this.saveWorlds();
        for (ServerWorld world : this.func_212370_w()) ServerHooks.worldUnloaded(world);
        this.running = false;
        ServerHooks.stopped(this);
    }

    /** Writes every world's saved data, blocks and structure starts, and the level data (the game time) that the next start reads. */
    private void saveWorlds() {
        for (ServerWorld world : this.func_212370_w()) {
            world.func_217481_x().func_212775_b();
            CompoundNBT blocks = new CompoundNBT();
            blocks.func_218657_a("Blocks", world.writeBlocks());
            blocks.func_218657_a("Structures", world.func_241112_a_().write());
            DimensionSavedDataManager.write(blocks, this.blocksFile(world));
        }
        CompoundNBT data = new CompoundNBT();
        data.func_74772_a("Time", this.func_241755_D_().func_82737_E());
        data.func_74772_a("DayTime", this.func_241755_D_().func_72820_D());
        CompoundNBT level = new CompoundNBT();
        level.func_218657_a("Data", data);
        DimensionSavedDataManager.write(level, this.func_240776_a_(LEVEL_DATA).toFile());
    }

    public Commands func_195571_aL() {
        if (this.commandManager == null) this.startCommands();
        return this.commandManager;
    }

    public PlayerList func_184103_al() { return this.playerList; }
    public PlayerProfileCache func_152358_ax() { return this.profileCache; }
    public ServerWorld func_241755_D_() { return this.worlds.get(World.field_234918_g_); }
    public ServerWorld func_71218_a(RegistryKey<World> key) { return this.worlds.get(key); }
    public Iterable<ServerWorld> func_212370_w() { return new ArrayList<>(this.worlds.values()); }
    public int func_71259_af() { return this.tickCounter; }
    public int func_71233_x() { return this.playerList.func_72394_k(); }
    public long getSeed() { return this.seed; }
    public boolean func_71278_l() { return this.running; }
    public void func_71263_m(boolean waitForStop) { this.running = false; }
    public boolean func_71262_S() { return true; }

    public Path func_240776_a_(FolderName folder) {
        return this.worldDirectory.resolve(folder.func_237255_a_()).normalize();
    }

    /** The folder of a world's saved data: "data" in the world's folder (the nether's DIM-1, the end's DIM1). */
    public File savedDataFolder(RegistryKey<World> dimension) {
        Path folder = dimension == World.field_234919_h_ ? this.worldDirectory.resolve("DIM-1")
                : dimension == World.field_234920_i_ ? this.worldDirectory.resolve("DIM1") : this.worldDirectory;
        return folder.resolve("data").toFile();
    }

    /** Where a world's blocks are saved: "blocks.dat" beside its saved data's folder. */
    private File blocksFile(ServerWorld world) {
        return new File(this.savedDataFolder(world.func_234923_W_()).getParentFile(), "blocks.dat");
    }

    private static Path newWorldDirectory() {
        try {
            return Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "world");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void func_212871_a_(TickDelayedTask task) { this.pendingTasks.add(task); }

    /** Runs the task on the server thread: the console drives one thread, so it runs now. */
    public void execute(Runnable task) { task.run(); }

    public net.minecraft.util.registry.DynamicRegistries func_244267_aX() { return this.registries; }
    public net.minecraft.advancements.AdvancementManager func_191949_aK() { return this.advancements; }
    public net.minecraft.item.crafting.RecipeManager func_199529_aN() { return this.recipes; }
    public net.minecraft.loot.LootTableManager func_200249_aQ() { return this.lootTables; }

    /** A player joins (see {@link PlayerList#login}). */
    public ServerPlayerEntity addPlayer(GameProfile profile) { return this.playerList.login(profile); }

    /** A player joins; the connection is set up before the login event (see {@link PlayerList#login(GameProfile, Consumer)}). */
    public ServerPlayerEntity addPlayer(GameProfile profile, Consumer<ServerPlayerEntity> connect) {
        return this.playerList.login(profile, connect);
    }

    /** A player leaves (the logout event, then out of the world and the list). */
    public void removePlayer(ServerPlayerEntity player) { this.playerList.func_72367_e(player); }

    /**
     * A line the player types in chat: a command when it starts with '/', otherwise a chat message that fires the
     * server chat event and, unless a handler cancels it, goes to every player as the event's text.
     */
    public void chat(ServerPlayerEntity player, String line) {
        if (line.startsWith("/")) {
            this.runCommand(player, line);
            return;
        }
        String name = player.func_146103_bH().getName();
        ServerChatEvent event = new ServerChatEvent(player, name, line,
                new StringTextComponent("<" + player.func_145748_c_().getString() + "> " + line));
        if (MinecraftForge.EVENT_BUS.post(event) || event.getComponent() == null) return;
        this.playerList.func_232641_a_(event.getComponent(), ChatType.CHAT, player.func_110124_au());
    }

    /** Runs a command line as the player, as if typed in chat; errors go back to the player. */
    public int runCommand(ServerPlayerEntity player, String line) {
        return this.func_195571_aL().func_197059_a(player.func_195051_bN(), line);
    }

    /** One game tick: server tick start, each world's tick (with its world tick events), the player ticks, server tick end. */
    public void tick() {
        this.tickCounter++;
        WorldWorkerManager.tick(true);
        TickHooks.serverTick(true);
        while (!this.pendingTasks.isEmpty()) TickHooks.run(this.pendingTasks.poll());
        for (ServerWorld world : this.func_212370_w()) {
            TickHooks.worldTick(world, true);
            world.func_72835_b(() -> true);
            TickHooks.worldTick(world, false);
        }
        TickHooks.serverTick(false);
        WorldWorkerManager.tick(false);
    }

    /** The joins to Forge's server lifecycle hooks. */
    private static final class ServerHooks {
        private ServerHooks() {
        }

        static boolean aboutToStart(MinecraftServer server) {
            return ServerLifecycleHooks.handleServerAboutToStart(server);
        }

        static boolean starting(MinecraftServer server) {
            return ServerLifecycleHooks.handleServerStarting(server);
        }

        static void started(MinecraftServer server) {
            ServerLifecycleHooks.handleServerStarted(server);
        }

        static void worldLoaded(ServerWorld world) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        }

        static void worldUnloaded(ServerWorld world) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        }

        static void stopping(MinecraftServer server) {
            ServerLifecycleHooks.handleServerStopping(server);
        }

        static void stopped(MinecraftServer server) {
            ServerLifecycleHooks.handleServerStopped(server);
        }
    }

    private static final class TickHooks {
        private TickHooks() {
        }

        static void serverTick(boolean start) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(start ? TickEvent.Phase.START : TickEvent.Phase.END));
        }

        static void worldTick(ServerWorld world, boolean start) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, start ? TickEvent.Phase.START : TickEvent.Phase.END, world));
        }

        static void run(TickDelayedTask task) {
            task.run();
        }
    }
}
