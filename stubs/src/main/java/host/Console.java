// The stand-in host's console: started through Mixin (host.launch.MixinAgent), loads the base mod's stand-in and the mod,
// starts a server, joins a player, and turns each typed line into one thing a player or operator does in the game.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import host.launch.MixinAgent;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.client.ClientControls;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.network.NetworkConnections;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public final class Console {
    private static final String HELP = String.join("\n",
            "/<command>                 run a chat command as the current player",
            "faction <id>               choose a faction, as the base mod's character creator does (pirate, marine, ...)",
            "say <text>                 chat as the current player",
            "speak                      talk into the voice chat as the current player; prints who the voice is routed to",
            "join <name> [op level]     a player joins (an operator, level 4, unless a level is given), or becomes the current player",
            "leave <name>               a player leaves the game (saved; joining again reads it back)",
            "restart                    stop the server (players and worlds saved) and start it again on the saved world",
            "respawn                    the current player, dead, respawns",
            "move <x> <y> <z> [yaw pitch]  walk the current player there, facing that way",
            "tick [n]                   run n game ticks (server and client)",
            "give <item>[{K:\"v\",...}] [count]  put an item (with string tags, as the game's /give) in the current player's main hand",
            "stash <item> [count]       put an item in the current player's inventory",
            "drop [all]                 toss the held item (one, or the whole stack with 'all'); prints the dropped item's id",
            "tooltip                    show the held item's tooltip lines",
            "travel <dimension>         go to another dimension (overworld, the_nether, the_end), as through its portal",
            "reload                     reread the config files, as Forge does when they change on disk",
            "offhand <item> [count]     put an item in the current player's off hand",
            "swap                       swap the items of the two hands (the swap-hands key)",
            "hotbar <1-9>               select a hotbar slot (its number key)",
            "craft <item|-> ...         craft from a 3x3 grid filled row by row ('-' leaves a slot empty) with items of the inventory",
            "ride <id> | dismount       ride an entity, or get off the one ridden",
            "hold <binding|code> [off]  hold a key down (key.forward fills the movement input) until released with 'off'",
            "inventory                  the hands, hotbar, armour and inventory, each stack with its count and tags",
            "status [id]                health, hunger, effects, attributes, place, the base mod's stats, quests, persistent data, the mods' data set on him; of an entity by id, with its tags, data and abilities cooling down",
            "use [off]                  right-click the air with the held item (of the off hand with 'off')",
            "place <block> <x> <y> <z>  place a block",
            "break <x> <y> <z>          break a block",
            "dig <x> <y> <z>            hold the attack key on a block until it breaks; prints the ticks it took and whether it was harvested",
            "sneak on|off               hold or release the sneak key",
            "click <x> <y> <z>          right-click a block with the held item",
            "spawn <entity> [x y z]     spawn an entity; prints its id",
            "structure <id> <cx> <cz>   place a structure's start in a chunk not loaded yet (minecraft:village, mineminenomi:marine_camp...); prints its box",
            "interact <id>              right-click an entity (a boat is boarded so)",
            "walk <ticks>               hold the forward key for n ticks: walk, or steer the boat ridden",
            "biome <id> <x1> <z1> <x2> <z2>  make the biome of that area this one (e.g. minecraft:beach)",
            "blocks <x1> <y1> <z1> <x2> <y2> <z2>  the blocks of a box by kind, with their count, and where when few",
            "fish                       wait (up to a minute) for a fish to bite the cast hook, then reel in",
            "attack <id>                attack an entity with the held item",
            "look <id>                  an entity's health (alive or dead) and place",
            "kill <id>                  kill an entity",
            "ability <id|slot>          use an ability (unlocked and equipped first when the player lacks it)",
            "altmode <id|slot>          switch an equipped ability to its next alt mode (the base mod's control for it)",
            "belly <n>                  set the current player's Belly (the base mod's operator command)",
            "doriki <n>                 set the current player's Doriki (the base mod's operator command)",
            "bounty <n>                 set the current player's bounty (the base mod's operator command)",
            "screen                     show the open screen, its buttons and text fields (and a menu's slots holding items)",
            "frame                      what the last frame drew: view, fog, weather and camera, entities (textures, layer tints, posed parts), block entities, hands, ability bar, overlay, boss bars",
            "stats                      open the base mod's player stats screen (its key in the game)",
            "creator                    open the base mod's character creator (that key, before a character is made)",
            "clickat <x> <y> [button]   click the open screen at a point (rows of scrolling lists); button 1 is the right one",
            "press <n|label>            click a button of the open screen",
            "type <n> <text>            type into a text field of the open screen",
            "key <binding|key code>     press a key binding, or a key by its code (259 is Backspace; key.togglePerspective: third person)",
            "close                      close the open screen",
            "creative <tab>             the creative inventory's tab of that label (e.g. misc): its name, icon and items",
            "slot <n> [right]           click a slot of the open menu's screen (numbered as 'screen' lists them) with the left or right button",
            "scroll <amount> [x y]      turn the mouse wheel over the open screen (at its middle unless a point is given; up is positive)",
            "near [radius]              the entities within the radius (32 blocks) of the current player: id, type, name, place",
            "abilities                  the base mod's ability list: each category with the current player's abilities in it",
            "help                       this list");

    private final PrintStream out;
    private MinecraftServer server;
    private final Map<String, ServerPlayerEntity> players = new LinkedHashMap<>();
    private ServerPlayerEntity current;

    public Console(PrintStream out) {
        this.out = out;
        ServerPlayerEntity.messageListener = message -> this.out.println("[" + message.getPlayer().func_200200_C_().getString() + "] "
                + (message.isActionBar() ? "(action bar) " : "") + message.getText().getString());
        ServerPlayNetHandler.packetListener = (player, packet) -> {
            if (packet instanceof STitlePacket && ((STitlePacket) packet).func_179805_b() != null) {
                STitlePacket title = (STitlePacket) packet;
                this.out.println("[" + player.func_200200_C_().getString() + "] (" + title.func_179807_a().name().toLowerCase() + ") "
                        + title.func_179805_b().getString());
            }
        };
        net.minecraft.client.audio.SoundHandler.playListener = sound -> {
            ServerPlayerEntity listener = NetworkConnections.getClientPlayer();
            if (listener != null && sound instanceof net.minecraft.client.audio.LocatableSound) {
                this.out.println("[" + listener.func_200200_C_().getString() + "] sound "
                        + ((net.minecraft.client.audio.LocatableSound) sound).getSoundEvent().func_187503_a());
            }
        };
        List<ModContainer> mods = ModLoader.get().loadMods();
        this.server = new MinecraftServer();
        if (!this.server.startServer()) {
            throw new IllegalStateException("The server refused to start");
        }
        MixinAgent.checkApplied();
        this.out.println("Loaded " + mods.size() + " mods; server started. Type 'help' for the list of actions.");
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out);
        console.join(args.length > 0 ? args[0] : "Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                console.run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        console.stop();
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public ServerPlayerEntity getPlayer() {
        return this.current;
    }

    /**
     * A player joins as an operator, with a client of their own, and their client comes to the keyboard; a known name
     * only brings their client to the keyboard (what was sent to it meanwhile is handled then).
     */
    public ServerPlayerEntity join(String name) {
        ServerPlayerEntity player = this.players.get(name);
        if (player == null) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            // Every new name becomes a level 4 operator here, where a server of the game makes no
            // one an operator for joining.
            this.server.func_184103_al().setOpLevel(profile, 4);
            player = this.server.addPlayer(profile, NetworkConnections::setClientPlayer);
            this.players.put(name, player);
            this.out.println(name + " joined the game (entity id " + player.func_145782_y() + ")");
        } else {
            NetworkConnections.setClientPlayer(player);
        }
        this.current = player;
        NetworkConnections.flush();
        return player;
    }

    public void stop() {
        this.server.stopServer();
        NetworkConnections.setClientPlayer(null);
        this.out.println("Server stopped");
    }

    /** One typed line; what it sent is handled once it returns, as over a network. */
    public void run(String line) {
        NetworkConnections.flush();
        try {
            this.act(line);
        } finally {
            NetworkConnections.flush();
        }
    }

    private void act(String line) {
        if (line.trim().isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            this.server.chat(this.current, line);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "help":
                this.out.println(HELP);
                break;
            case "faction": {
                xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats stats =
                        xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(this.current);
                stats.setFaction(new ResourceLocation(a[1].contains(":") ? a[1] : "mineminenomi:" + a[1]));
                xyz.pixelatedw.mineminenomi.wypi.WyNetwork.sendTo(
                        new xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket(this.current.func_145782_y(), stats), this.current);
                MinecraftForge.EVENT_BUS.post(new xyz.pixelatedw.mineminenomi.api.events.SetPlayerDetailsEvent(this.current));
                this.out.println(this.name() + " is now " + a[1]);
                break;
            }
            case "say":
                this.server.chat(this.current, line.substring(4));
                break;
            case "speak": {
                List<de.maxhenkel.voicechat.api.packets.StaticSoundPacket> routed = de.maxhenkel.voicechat.Voicechat.speak(this.current);
                for (de.maxhenkel.voicechat.api.packets.StaticSoundPacket packet : routed) {
                    ServerPlayerEntity speaker = this.server.func_184103_al().func_177451_a(packet.getChannelId());
                    this.out.println("[" + this.server.func_184103_al().func_177451_a(packet.getReceiver()).func_200200_C_().getString() + "] (voice) "
                            + (speaker != null ? speaker.func_200200_C_().getString() : packet.getChannelId()));
                }
                if (routed.isEmpty()) this.out.println("(voice) routed to no one");
                break;
            }
            case "join":
            case "player":
                this.join(a[1]);
                if (a.length > 2) this.server.func_184103_al().setOpLevel(this.current.func_146103_bH(), Integer.parseInt(a[2]));
                break;
            case "leave": {
                ServerPlayerEntity leaving = this.players.remove(a[1]);
                this.server.removePlayer(leaving);
                NetworkConnections.disconnect(leaving);
                this.out.println(a[1] + " left the game");
                if (leaving == this.current && !this.players.isEmpty()) this.join(this.players.keySet().iterator().next());
                break;
            }
            case "restart":
                this.restart();
                break;
            case "respawn":
                this.respawn(false);
                this.out.println(this.name() + " respawned");
                break;
            case "move":
                this.current.func_70012_b(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                        a.length > 4 ? Float.parseFloat(a[4]) : this.current.field_70177_z, a.length > 5 ? Float.parseFloat(a[5]) : this.current.field_70125_A);
                break;
            case "tick":
                this.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                break;
            case "give": {
                String[] idAndTags = a[1].split("\\{", 2);
                ItemStack given = new ItemStack(ForgeRegistries.ITEMS.getValue(id(idAndTags[0])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                if (idAndTags.length > 1) {
                    // Each tag is split at commas and the first colon and stored as a string with
                    // its quotes removed, so give paper{N:5} stores the text 5, where the game's
                    // /give reads full NBT and would store the number 5.
                    for (String tag : idAndTags[1].replace("}", "").split(",")) {
                        String[] keyValue = tag.split(":", 2);
                        given.func_196082_o().func_74778_a(keyValue[0], keyValue[1].replace("\"", ""));
                    }
                }
                this.current.func_184611_a(Hand.MAIN_HAND, given);
                Minecraft.func_71410_x().field_71439_g.func_184611_a(Hand.MAIN_HAND, this.current.func_184614_ca().func_77946_l());
                this.out.println(this.name() + " holds " + this.current.func_184614_ca().func_200301_q().getString());
                break;
            }
            case "stash":
                this.current.field_71071_by.func_70441_a(new ItemStack(ForgeRegistries.ITEMS.getValue(id(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                break;
            case "drop":
                if (this.current.func_225609_n_(a.length > 1 && a[1].equals("all"))) {
                    Entity dropped = null;
                    for (Entity entity : this.current.func_71121_q().getAllEntities()) {
                        if (entity instanceof net.minecraft.entity.item.ItemEntity) dropped = entity;
                    }
                    this.out.println(this.name() + " dropped " + ((net.minecraft.entity.item.ItemEntity) dropped).func_92059_d().func_200301_q().getString()
                            + " (entity id " + dropped.func_145782_y() + ")");
                } else {
                    this.out.println("nothing dropped");
                }
                break;
            case "tooltip": {
                // The client builds the tooltip of its own copy of the held stack.
                ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
                for (net.minecraft.util.text.ITextComponent row : client.func_184614_ca().func_82840_a(client,
                        net.minecraft.client.util.ITooltipFlag.TooltipFlags.NORMAL)) {
                    this.out.println(row.getString());
                }
                break;
            }
            case "travel": {
                ServerWorld to = this.server.func_71218_a(net.minecraft.util.RegistryKey.func_240903_a_(net.minecraft.util.registry.Registry.field_239699_ae_, id(a[1])));
                if (to == null) {
                    this.out.println("No dimension " + a[1]);
                    break;
                }
                if (this.current.func_71121_q().func_234923_W_() == World.field_234920_i_ && to.func_234923_W_() == World.field_234918_g_) {
                    // The End's exit portal: the game respawns the player with everything kept (a clone that was no death).
                    this.respawn(true);
                } else {
                    // Keeps the x, y and z, where a Nether portal in the game divides or
                    // multiplies x and z by 8 and an End portal puts the player on the obsidian
                    // platform.
                    this.current.func_200619_a(to, this.current.func_226277_ct_(), this.current.func_226278_cu_(), this.current.func_226281_cx_(),
                            this.current.field_70177_z, this.current.field_70125_A);
                }
                this.out.println(this.name() + " is now in " + this.current.func_71121_q().func_234923_W_().func_240901_a_());
                break;
            }
            case "reload":
                ModLoader.get().reloadConfigs();
                this.out.println("Reloaded the config files");
                break;
            case "offhand": {
                Item item = ForgeRegistries.ITEMS.getValue(id(a[1]));
                this.current.func_184611_a(Hand.OFF_HAND, new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                this.out.println(this.name() + " holds " + this.current.func_184592_cb().func_200301_q().getString() + " in the off hand");
                break;
            }
            case "swap": {
                // The swap-hands key: the client asks, the server swaps the two hands' stacks.
                ServerPlayerEntity player = this.current;
                NetworkConnections.sendToServer(() -> {
                    ItemStack off = player.func_184592_cb();
                    player.func_184611_a(Hand.OFF_HAND, player.func_184614_ca());
                    player.func_184611_a(Hand.MAIN_HAND, off);
                });
                break;
            }
            case "hotbar": {
                // The number key: the client selects the slot and tells the server.
                int slot = Integer.parseInt(a[1]) - 1;
                if (slot < 0 || slot > 8) {
                    this.out.println("Hotbar slots are 1 to 9");
                    break;
                }
                Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70461_c = slot;
                ServerPlayerEntity player = this.current;
                NetworkConnections.sendToServer(() -> player.field_71071_by.field_70461_c = slot);
                break;
            }
            case "craft":
                this.craft(java.util.Arrays.copyOfRange(a, 1, a.length));
                break;
            case "ride": {
                Entity vehicle = this.entity(a[1]);
                this.out.println(this.current.func_184220_m(vehicle) ? this.name() + " rides " + vehicle.func_145748_c_().getString() : "can't ride that");
                break;
            }
            case "dismount":
                if (this.current.func_184187_bx() == null) {
                    this.out.println(this.name() + " rides nothing");
                } else {
                    this.current.func_184210_p();
                    this.out.println(this.name() + " got off");
                }
                break;
            case "hold": {
                net.minecraft.client.settings.KeyBinding binding = net.minecraft.client.settings.KeyBinding.get(a[1]);
                net.minecraft.client.util.InputMappings.Input key = binding != null ? binding.getKey()
                        : net.minecraft.client.util.InputMappings.Type.KEYSYM.func_197944_a(Integer.parseInt(a[1]));
                net.minecraft.client.settings.KeyBinding.func_197981_a(key, a.length < 3 || !a[2].equals("off"));
                break;
            }
            case "inventory":
                this.inventory();
                break;
            case "status":
                if (a.length > 1) {
                    this.status(this.entity(a[1]));
                } else {
                    this.status();
                }
                break;
            case "use": {
                // As in the game, the client uses the item first (with its own copy), then the server; 'use off' with
                // the off hand's item.
                Hand hand = a.length > 1 && a[1].startsWith("off") ? Hand.OFF_HAND : Hand.MAIN_HAND;
                ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
                ItemStack clientStack = client.func_184586_b(hand);
                if (!clientStack.func_190926_b()) clientStack.func_77973_b().func_77659_a(client.field_70170_p, client, hand);
                this.out.println(this.current.field_71134_c.func_187250_a(this.current, this.current.field_70170_p,
                        this.current.func_184586_b(hand), hand));
                break;
            }
            case "break":
                this.out.println(this.current.field_71134_c.func_180237_b(pos(a, 1)) ? "broken" : "not broken");
                break;
            case "dig": {
                // Digging as the game does it: each tick takes the player's share of the block off (dig speed over
                // hardness, a third as much when it can't be harvested) until the whole is gone, then it breaks.
                BlockPos pos = pos(a, 1);
                ServerWorld world = this.current.func_71121_q();
                float progress = world.func_180495_p(pos).func_185903_a(this.current, world, pos);
                int ticks = 0;
                // Stops after 600 ticks, half a minute at the game's 20 ticks a second, a limit
                // that holding the attack key in the game does not have.
                while (progress > 0.0F && progress < 1.0F && ticks < 600) {
                    this.tick(1);
                    ticks++;
                    progress += world.func_180495_p(pos).func_185903_a(this.current, world, pos);
                }
                boolean harvested = this.current.func_234569_d_(world.func_180495_p(pos));
                this.out.println(progress >= 1.0F && this.current.field_71134_c.func_180237_b(pos)
                        ? "broken after " + ticks + " ticks, " + (harvested ? "harvested" : "not harvested") : "not broken after " + ticks + " ticks");
                break;
            }
            case "sneak":
                this.current.func_226284_e_(a[1].equals("on"));
                Minecraft.func_71410_x().field_71439_g.func_226284_e_(a[1].equals("on"));
                break;
            case "place": {
                Block block = ForgeRegistries.BLOCKS.getValue(id(a[1]));
                BlockPos pos = pos(a, 2);
                ServerWorld world = this.current.func_71121_q();
                net.minecraft.block.BlockState previous = world.func_180495_p(pos);
                // Always the block's default state, where placing a block item in the game asks
                // the block for a state that suits the placement, such as its facing.
                world.func_180501_a(pos, block.func_176223_P(), 3);
                block.func_180633_a(world, pos, block.func_176223_P(), this.current, new ItemStack(block));
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(world, pos, block.func_176223_P(),
                        world.func_180495_p(pos.func_177977_b()), this.current))) {
                    world.func_180501_a(pos, previous, 3);
                    this.out.println("not placed");
                    break;
                }
                this.out.println("placed " + block.getRegistryName() + " at " + pos.func_229422_x_());
                break;
            }
            case "click": {
                BlockPos pos = pos(a, 1);
                BlockRayTraceResult hit = new BlockRayTraceResult(Vector3d.func_237489_a_(pos), Direction.UP, pos, false);
                this.out.println(this.current.field_71134_c.func_219441_a(this.current, this.current.field_70170_p,
                        this.current.func_184614_ca(), Hand.MAIN_HAND, hit));
                break;
            }
            case "spawn": {
                EntityType<?> type = ForgeRegistries.ENTITIES.getValue(id(a[1]));
                if (type == null || !type.getRegistryName().equals(id(a[1]))) {
                    this.out.println("No entity type " + a[1]);
                    break;
                }
                ServerWorld world = this.current.func_71121_q();
                Entity entity = type.func_200721_a(world);
                if (a.length > 4) {
                    entity.func_70107_b(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                } else {
                    entity.func_70107_b(this.current.func_226277_ct_() + 2, this.current.func_226278_cu_(), this.current.func_226281_cx_());
                }
                if (entity instanceof MobEntity) {
                    ((MobEntity) entity).func_213386_a(world, world.func_175649_E(entity.func_233580_cy_()), SpawnReason.COMMAND, null, null);
                }
                world.func_217376_c(entity);
                this.out.println("spawned " + type.getRegistryName() + " with id " + entity.func_145782_y());
                break;
            }
            case "structure": {
                // World generation places a start before its chunk loads: a village's pieces reach two chunks around
                // the start chunk, another structure's one, from 8 blocks below the ground there to 24 above.
                net.minecraft.world.gen.feature.structure.Structure<?> structure = ForgeRegistries.STRUCTURE_FEATURES.getValue(id(a[1]));
                if (structure == null) {
                    this.out.println("No structure " + a[1]);
                    break;
                }
                int chunkX = Integer.parseInt(a[2]);
                int chunkZ = Integer.parseInt(a[3]);
                ServerWorld world = this.current.func_71121_q();
                int reach = structure == net.minecraft.world.gen.feature.structure.Structure.field_236381_q_ ? 2 : 1;
                int ground = world.func_201676_a(net.minecraft.world.gen.Heightmap.Type.WORLD_SURFACE_WG, chunkX * 16 + 8, chunkZ * 16 + 8);
                net.minecraft.util.math.MutableBoundingBox box = new net.minecraft.util.math.MutableBoundingBox((chunkX - reach) * 16, ground - 8,
                        (chunkZ - reach) * 16, (chunkX + reach) * 16 + 15, ground + 24, (chunkZ + reach) * 16 + 15);
                if (!world.func_241112_a_().place(structure, chunkX, chunkZ, box)) {
                    this.out.println("Chunk " + chunkX + " " + chunkZ + " is loaded already or holds a " + structure.getRegistryName() + " start");
                    break;
                }
                this.out.println("placed " + structure.getRegistryName() + " starting in chunk " + chunkX + " " + chunkZ + ", bounding box " + box);
                break;
            }
            case "interact": {
                // As the game's client: a right click at the entity's middle first, then the plain right click.
                Entity target = this.entity(a[1]);
                // Always half the entity's height straight up from its position, where the game's
                // client sends the point the crosshair hit, relative to the entity.
                Vector3d at = new Vector3d(0.0D, target.func_213302_cg() / 2.0D, 0.0D);
                net.minecraft.util.ActionResultType used = MinecraftForge.EVENT_BUS.post(
                        new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteractSpecific(this.current, Hand.MAIN_HAND, target, at))
                        ? net.minecraft.util.ActionResultType.PASS : target.func_184199_a(this.current, at, Hand.MAIN_HAND);
                this.out.println(used.func_226246_a_() ? used : this.current.func_190775_a(target, Hand.MAIN_HAND));
                break;
            }
            case "walk":
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    this.current.field_191988_bg = 1.0F;
                    this.tick(1);
                }
                this.current.field_191988_bg = 0.0F;
                break;
            case "biome": {
                net.minecraft.world.biome.Biome biome = ForgeRegistries.BIOMES.getValue(id(a[1]));
                if (biome == null || !biome.getRegistryName().equals(id(a[1]))) {
                    this.out.println("No biome " + a[1]);
                    break;
                }
                this.current.func_71121_q().func_72863_F().field_186029_c.func_202090_b().setBiome(biome,
                        Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
                this.out.println("biome " + biome.getRegistryName() + " from " + a[2] + " " + a[3]
                        + " to " + a[4] + " " + a[5]);
                break;
            }
            case "blocks": {
                // What the player sees of a box of the world: each kind of block in it, how many, and where when few.
                ServerWorld world = this.current.func_71121_q();
                int x1 = Math.min(Integer.parseInt(a[1]), Integer.parseInt(a[4]));
                int x2 = Math.max(Integer.parseInt(a[1]), Integer.parseInt(a[4]));
                int y1 = Math.min(Integer.parseInt(a[2]), Integer.parseInt(a[5]));
                int y2 = Math.max(Integer.parseInt(a[2]), Integer.parseInt(a[5]));
                int z1 = Math.min(Integer.parseInt(a[3]), Integer.parseInt(a[6]));
                int z2 = Math.max(Integer.parseInt(a[3]), Integer.parseInt(a[6]));
                Map<Block, List<String>> seen = new LinkedHashMap<>();
                for (int y = y2; y >= y1; y--) {
                    for (int x = x1; x <= x2; x++) {
                        for (int z = z1; z <= z2; z++) {
                            seen.computeIfAbsent(world.func_180495_p(new BlockPos(x, y, z)).func_177230_c(), block -> new java.util.ArrayList<>())
                                    .add(x + " " + y + " " + z);
                        }
                    }
                }
                seen.forEach((block, spots) -> this.out.println(block.getRegistryName() + " " + spots.size()
                        + (spots.size() <= 20 ? " at " + String.join(", ", spots) : "")));
                break;
            }
            case "fish": {
                net.minecraft.entity.projectile.FishingBobberEntity hook = this.current.field_71104_cf;
                if (hook == null) {
                    this.out.println("No hook is out; 'use' a fishing rod to cast it");
                    break;
                }
                int waited = 0;
                while (hook.func_70089_S() && !hook.isBiting() && waited++ < 1200) this.tick(1);
                this.out.println(hook.isBiting() ? "A fish bites after " + waited + " ticks" : "Nothing bites");
                this.run("use");
                break;
            }
            case "attack": {
                Entity target = this.entity(a[1]);
                this.current.func_71059_n(target);
                this.describeHealth(target);
                break;
            }
            case "look": {
                Entity target = this.entity(a[1]);
                this.describeHealth(target);
                this.out.println("at " + String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_()));
                break;
            }
            case "kill": {
                Entity target = this.entity(a[1]);
                target.func_174812_G();
                this.describeHealth(target);
                break;
            }
            case "ability":
                this.useAbility(a[1]);
                break;
            case "altmode": {
                IAbilityData data = AbilityHelper.getAbilityData(this.current);
                int slot = a[1].matches("\\d+") ? Integer.parseInt(a[1]) : AbilityCore.get(id(a[1])) == null ? -1 : data.getEquippedAbilitySlot(AbilityCore.get(id(a[1])));
                IAbility ability = slot < 0 ? null : data.getEquippedAbility(slot);
                if (ability == null) {
                    this.out.println("No such equipped ability");
                    break;
                }
                xyz.pixelatedw.mineminenomi.wypi.WyNetwork.sendToServer(new xyz.pixelatedw.mineminenomi.packets.client.ability.CChangeAbilityAltModePacket(slot));
                NetworkConnections.flush(); // the mode shown is the one the server switched to
                this.out.println(ability.getCore().getName() + " mode " + ability.getComponent(xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent.KEY)
                        .map(mode -> mode.getCurrentMode().name()).orElse("(none)"));
                break;
            }
            case "belly":
            case "doriki":
            case "bounty":
                this.server.chat(this.current, "/" + a[0] + " " + a[1]);
                break;
            case "stats":
                Minecraft.func_71410_x().func_147108_a(new xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen());
                break;
            case "creator":
                Minecraft.func_71410_x().func_147108_a(new xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen());
                break;
            case "clickat":
                this.report(ClientControls.clickAt(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0));
                break;
            case "screen":
                for (String row : ClientControls.describe()) this.out.println(row);
                break;
            case "frame":
                for (String row : Minecraft.func_71410_x().describeLastFrame()) this.out.println(row);
                break;
            case "press":
                this.report(a[1].matches("\\d+") ? ClientControls.click(Integer.parseInt(a[1])) : ClientControls.click(line.substring(6).trim()));
                break;
            case "type":
                this.report(ClientControls.type(Integer.parseInt(a[1]), line.replaceFirst("^type\\s+\\d+\\s?", "")));
                break;
            case "key":
                if (a[1].matches("\\d+")) {
                    ClientControls.pressKey(Integer.parseInt(a[1]));
                } else {
                    this.report(ClientControls.pressKey(a[1]));
                }
                Minecraft.func_71410_x().runGameLoop();
                break;
            case "close":
                ClientControls.closeScreen();
                break;
            case "creative": {
                // The creative inventory's tab of that label: its name and icon, then the items its fill lists.
                net.minecraft.item.ItemGroup tab = null;
                for (net.minecraft.item.ItemGroup group : net.minecraft.item.ItemGroup.field_78032_a) {
                    if (group.func_200300_c().equals(a[1])) tab = group;
                }
                if (tab == null) {
                    this.out.println("No creative tab " + a[1]);
                    break;
                }
                net.minecraft.util.NonNullList<ItemStack> items = net.minecraft.util.NonNullList.func_191196_a();
                tab.func_78018_a(items);
                this.out.println("tab \"" + tab.func_242392_c().getString() + "\" icon " + tab.func_151244_d().func_77973_b().getRegistryName());
                for (ItemStack stack : items) this.out.println(stack.func_77973_b().getRegistryName() + " \"" + stack.func_200301_q().getString() + "\"");
                break;
            }
            case "slot": {
                // A click on a slot of the open menu, numbered as 'screen' lists them: the left button, or the right.
                int index = Integer.parseInt(a[1]);
                if (!ClientControls.clickSlot(index, a.length > 2 && a[2].equals("right") ? 1 : 0)) {
                    this.out.println("No slot " + index + " on the open screen");
                    break;
                }
                NetworkConnections.flush(); // what is shown is what the server's menu sent back
                ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
                if (index < client.field_71070_bA.field_75151_b.size()) {
                    this.out.println("slot " + index + ": " + stack(client.field_71070_bA.func_75139_a(index).func_75211_c())
                            + "; cursor: " + stack(client.field_71071_by.func_70445_o()));
                }
                break;
            }
            case "scroll": {
                // The mouse wheel over the open screen, at its middle unless a point is given (a positive amount scrolls up).
                net.minecraft.client.gui.screen.Screen screen = ClientControls.screen();
                if (screen == null) {
                    this.out.println("no screen open");
                    break;
                }
                this.report(ClientControls.scrollAt(a.length > 3 ? Double.parseDouble(a[2]) : screen.field_230708_k_ / 2.0D,
                        a.length > 3 ? Double.parseDouble(a[3]) : screen.field_230709_l_ / 2.0D, Double.parseDouble(a[1])));
                break;
            }
            case "near": {
                // The entities of the current player's world within the radius, nearest first.
                double radius = a.length > 1 ? Double.parseDouble(a[1]) : 32.0D;
                List<Entity> near = new java.util.ArrayList<>();
                for (Entity entity : this.current.func_71121_q().getAllEntities()) {
                    if (entity != this.current && entity.func_70068_e(this.current) <= radius * radius) near.add(entity);
                }
                near.sort(java.util.Comparator.comparingDouble(entity -> entity.func_70068_e(this.current)));
                for (Entity entity : near) {
                    this.out.println(String.format(java.util.Locale.ROOT, "%d %s \"%s\" at %.2f %.2f %.2f, %.1f blocks away", entity.func_145782_y(),
                            entity.func_200600_R() == null ? entity.getClass().getSimpleName() : entity.func_200600_R().getRegistryName(),
                            entity.func_145748_c_().getString(), entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
                            Math.sqrt(entity.func_70068_e(this.current))));
                }
                if (near.isEmpty()) this.out.println("nothing within " + radius + " blocks");
                break;
            }
            case "abilities": {
                // The base mod's ability list: each category with the abilities of the current player's client in it.
                IAbilityData data = AbilityHelper.getAbilityData(Minecraft.func_71410_x().field_71439_g);
                for (xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory category : xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.values()) {
                    if (category == xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.ALL) continue;
                    List<String> names = new java.util.ArrayList<>();
                    for (xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper<?> wrapper : data.getUnlockedAbilities()) {
                        if (category.isCorePartofCategory().test(wrapper.getAbilityCore())) names.add(wrapper.getAbilityCore().getName());
                    }
                    this.out.println(category.name() + ": " + (names.isEmpty() ? "-" : String.join(", ", names)));
                }
                break;
            }
            default:
                this.out.println("Unknown action '" + a[0] + "'; type 'help'");
        }
    }

    /** The current player comes back as a new entity (after death, or keeping everything as when leaving the End). */
    private void respawn(boolean keepEverything) {
        ServerPlayerEntity respawned = this.server.func_184103_al().func_232644_a_(this.current, keepEverything);
        this.players.put(this.name(), respawned);
        this.current = respawned;
        NetworkConnections.setClientPlayer(respawned);
    }

    /** The server stops and starts again on its saved world; the players who were on join again, the current one last. */
    private void restart() {
        Map<GameProfile, Integer> online = new LinkedHashMap<>();
        for (ServerPlayerEntity player : this.players.values()) {
            if (player != this.current) online.put(player.func_146103_bH(), this.server.func_184103_al().getOpLevel(player.func_146103_bH()));
        }
        if (this.current != null) online.put(this.current.func_146103_bH(), this.server.func_184103_al().getOpLevel(this.current.func_146103_bH()));
        this.stop();
        this.players.clear();
        this.server = new MinecraftServer(this.server.getSeed(), this.server.func_240776_a_(FolderName.field_237253_i_));
        if (!this.server.startServer()) {
            throw new IllegalStateException("The server refused to start");
        }
        this.out.println("Server started");
        for (Map.Entry<GameProfile, Integer> player : online.entrySet()) {
            this.join(player.getKey().getName());
            this.server.func_184103_al().setOpLevel(player.getKey(), player.getValue());
        }
    }

    /**
     * n game ticks: the server's tick, then the clients take in what was sent and tick, every joined player's with its
     * own player, the one at the keyboard last (it alone draws a frame).
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            this.server.tick();
            NetworkConnections.flush();
            NetworkConnections.forEachWaitingClient(() -> Minecraft.func_71410_x().runTick(false));
            Minecraft.func_71410_x().runGameLoop();
            NetworkConnections.flush();
        }
    }

    private void useAbility(String which) {
        IAbilityData data = AbilityHelper.getAbilityData(this.current);
        IAbility ability;
        if (which.matches("\\d+")) {
            ability = data.getEquippedAbility(Integer.parseInt(which));
        } else {
            AbilityCore<?> core = AbilityCore.get(id(which));
            if (core == null) {
                this.out.println("No ability " + which);
                return;
            }
            ability = data.getEquippedOrPassiveAbility(core);
            if (ability == null) {
                data.addUnlockedAbility(core, xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                // An unlocked passive runs by itself; an active one goes into the first free slot.
                ability = data.getPassiveAbility(core);
            }
            if (ability == null) {
                int slot = 0;
                while (data.getEquippedAbility(slot) != null) slot++;
                ability = core.createAbility();
                data.setEquippedAbility(slot, ability);
            }
        }
        if (ability == null) {
            this.out.println("No ability in that slot");
            return;
        }
        AbilityUseResult result = AbilityHelper.useAbility(this.current, ability);
        this.out.println(ability.getCore().getName() + (result.isSuccess() ? " used" : " failed"));
    }

    /**
     * Crafting: the grid's items are taken from the inventory, the server's recipe manager finds the crafting recipe
     * they match, and the result (made by its item, with Forge's crafted event) goes into the inventory.
     */
    private void craft(String[] grid) {
        net.minecraft.inventory.CraftingInventory matrix = new net.minecraft.inventory.CraftingInventory(null, 3, 3);
        net.minecraft.entity.player.PlayerInventory inventory = this.current.field_71071_by;
        for (int i = 0; i < grid.length && i < 9; i++) {
            if (grid[i].equals("-")) continue;
            Item item = ForgeRegistries.ITEMS.getValue(id(grid[i]));
            int slot = -1;
            for (int j = 0; j < inventory.func_70302_i_() && slot < 0; j++) {
                if (inventory.func_70301_a(j).func_77973_b() == item && !inventory.func_70301_a(j).func_190926_b()) slot = j;
            }
            if (slot < 0) {
                for (int j = 0; j < i; j++) if (!matrix.func_70301_a(j).func_190926_b()) inventory.func_70441_a(matrix.func_70301_a(j));
                this.out.println(this.name() + " has no " + grid[i]);
                return;
            }
            matrix.func_70299_a(i, inventory.func_70301_a(slot).func_77979_a(1));
        }
        net.minecraft.item.crafting.ICraftingRecipe recipe = this.server.func_199529_aN()
                .func_215371_a(net.minecraft.item.crafting.IRecipeType.field_222149_a, matrix, this.current.field_70170_p).orElse(null);
        if (recipe == null) {
            for (int j = 0; j < 9; j++) if (!matrix.func_70301_a(j).func_190926_b()) inventory.func_70441_a(matrix.func_70301_a(j));
            this.out.println("No recipe matches");
            return;
        }
        // The recipe's remaining items, such as the empty buckets of a cake, are not given back
        // here, where the game's crafting result slot puts them back into the grid.
        ItemStack result = recipe.func_77572_b(matrix);
        result.func_77973_b().func_77622_d(result, this.current.field_70170_p, this.current);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.ItemCraftedEvent(this.current, result, matrix));
        this.out.println(this.name() + " crafted " + result.func_200301_q().getString() + " (" + recipe.func_199560_c() + ")");
        inventory.func_70441_a(result);
    }

    /** The current player's items as the inventory screen shows them. */
    private void inventory() {
        net.minecraft.entity.player.PlayerInventory inventory = this.current.field_71071_by;
        this.out.println("main hand: " + stack(this.current.func_184614_ca()));
        this.out.println("off hand: " + stack(this.current.func_184592_cb()));
        for (int slot = 0; slot < inventory.field_70462_a.size(); slot++) {
            if (slot < 9 || !inventory.field_70462_a.get(slot).func_190926_b()) {
                this.out.println((slot < 9 ? "hotbar " + (slot + 1) + (slot == inventory.field_70461_c ? " (selected)" : "") : "slot " + slot)
                        + ": " + stack(inventory.field_70462_a.get(slot)));
            }
        }
        for (net.minecraft.inventory.EquipmentSlotType slot : net.minecraft.inventory.EquipmentSlotType.values()) {
            if (slot.func_188453_a() == net.minecraft.inventory.EquipmentSlotType.Group.ARMOR) {
                this.out.println(slot.func_188450_d() + ": " + stack(this.current.func_184582_a(slot)));
            }
        }
    }

    private static String stack(ItemStack stack) {
        if (stack.func_190926_b()) return "empty";
        return stack.func_190916_E() + " " + stack.func_200301_q().getString() + " (" + stack.func_77973_b().getRegistryName() + ")"
                + (stack.func_77978_p() == null ? "" : " " + stack.func_77978_p());
    }

    /** The current player's state: what the HUD, the effects list and the base mod's stats screen show. */
    private void status() {
        ServerPlayerEntity player = this.current;
        this.out.println("health " + player.func_110143_aJ() + "/" + player.func_110138_aP() + ", food " + player.func_71024_bL().func_75116_a()
                + ", saturation " + player.func_71024_bL().func_75115_e());
        this.out.println("at " + String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_())
                + " in " + player.field_70170_p.func_234923_W_().func_240901_a_()
                + (player.func_184187_bx() == null ? "" : ", riding " + player.func_184187_bx().func_145748_c_().getString()));
        for (net.minecraft.potion.EffectInstance effect : player.func_70651_bq()) {
            this.out.println("effect " + effect.func_188419_a().getRegistryName() + " level " + (effect.func_76458_c() + 1)
                    + ", " + effect.func_76459_b() + " ticks");
        }
        for (net.minecraft.entity.ai.attributes.ModifiableAttributeInstance attribute : player.func_233645_dx_().func_233789_b_()) {
            this.out.println("attribute " + attribute.func_111123_a().getRegistryName() + " " + attribute.func_111126_e());
        }
        xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats stats =
                xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(player);
        if (stats != null) {
            this.out.println("doriki " + stats.getDoriki() + ", belly " + stats.getBelly() + ", bounty " + stats.getBounty());
            this.out.println("faction " + stats.getFaction() + ", race " + stats.getRace() + ", style " + stats.getFightingStyle()
                    + (stats.hasShadow() ? "" : ", shadow taken"));
        }
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(player);
        if (haki != null) {
            this.out.println("haki exp: busoshoku " + haki.getBusoshokuHakiExp() + ", kenbunshoku " + haki.getKenbunshokuHakiExp()
                    + ", overuse " + haki.getHakiOveruse() + "/" + haki.getMaxOveruse());
        }
        IAbilityData abilities = AbilityHelper.getAbilityData(player);
        if (abilities != null) {
            List<String> unlocked = new java.util.ArrayList<>();
            for (xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper<?> wrapper : abilities.getUnlockedAbilities()) {
                unlocked.add(wrapper.getAbilityCore().getName());
            }
            this.out.println("abilities unlocked: " + String.join(", ", unlocked));
            List<String> equipped = new java.util.ArrayList<>();
            for (int slot = 0; slot < 8; slot++) {
                IAbility ability = abilities.getEquippedAbility(slot);
                if (ability != null) equipped.add(slot + " " + ability.getCore().getName());
            }
            this.out.println("abilities equipped: " + String.join(", ", equipped));
        }
        xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData quests = xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability.get(player);
        if (quests != null) {
            List<String> inProgress = new java.util.ArrayList<>();
            for (xyz.pixelatedw.mineminenomi.api.quests.Quest quest : quests.getInProgressQuests()) {
                List<String> objectives = new java.util.ArrayList<>();
                for (xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective objective : quest.getObjectives()) {
                    objectives.add(objective.getTitle() + " " + (int) objective.getProgress() + "/" + (int) objective.getMaxProgress());
                }
                inProgress.add(quest.getCore().getRegistryName() + " \"" + quest.getCore().getTitle() + "\"" + (objectives.isEmpty() ? "" : " (" + String.join("; ", objectives) + ")"));
            }
            this.out.println("quests in progress: " + String.join(", ", inProgress));
        }
        if (!player.getPersistentData().isEmpty()) this.out.println("persistent data " + player.getPersistentData());
        // The mods' data held on the player, as the game saves it (his capabilities), with what is zero or empty left out
        net.minecraft.nbt.CompoundNBT caps = player.func_189511_e(new net.minecraft.nbt.CompoundNBT()).func_74775_l("ForgeCaps");
        for (String key : new java.util.TreeSet<>(caps.func_150296_c())) {
            net.minecraft.nbt.INBT set = setPart(caps.func_74781_a(key));
            if (set != null) this.out.println("data " + key + " " + set);
        }
    }

    /** What of a saved tag is set: its numbers other than zero, its texts and lists not empty, the compounds holding any. */
    private static net.minecraft.nbt.INBT setPart(net.minecraft.nbt.INBT tag) {
        if (tag instanceof net.minecraft.nbt.CompoundNBT) {
            net.minecraft.nbt.CompoundNBT compound = (net.minecraft.nbt.CompoundNBT) tag, set = new net.minecraft.nbt.CompoundNBT();
            for (String key : compound.func_150296_c()) {
                net.minecraft.nbt.INBT part = setPart(compound.func_74781_a(key));
                if (part != null) set.func_218657_a(key, part);
            }
            return set.isEmpty() ? null : set;
        }
        if (tag instanceof net.minecraft.nbt.NumberNBT) return ((net.minecraft.nbt.NumberNBT) tag).func_150286_g() == 0.0D ? null : tag;
        if (tag instanceof net.minecraft.nbt.ListNBT) return ((net.minecraft.nbt.ListNBT) tag).isEmpty() ? null : tag;
        if (tag instanceof net.minecraft.nbt.LongArrayNBT) return ((net.minecraft.nbt.LongArrayNBT) tag).size() == 0 ? null : tag;
        if (tag instanceof net.minecraft.nbt.IntArrayNBT) return ((net.minecraft.nbt.IntArrayNBT) tag).size() == 0 ? null : tag;
        return tag == null || tag.func_150285_a_().isEmpty() ? null : tag;
    }

    /** Another entity's state: health, place, effects, attributes, tags, persistent data, and the base mod's data on it. */
    private void status(Entity target) {
        this.out.println(target.func_145782_y() + " " + (target.func_200600_R() == null ? target.getClass().getSimpleName() : target.func_200600_R().getRegistryName())
                + " \"" + target.func_145748_c_().getString() + "\"" + (target.func_70089_S() ? "" : " (dead)"));
        if (target instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) target;
            this.out.println("health " + living.func_110143_aJ() + "/" + living.func_110138_aP());
        }
        this.out.println("at " + String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_())
                + " in " + target.field_70170_p.func_234923_W_().func_240901_a_());
        if (target instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) target;
            for (net.minecraft.potion.EffectInstance effect : living.func_70651_bq()) {
                this.out.println("effect " + effect.func_188419_a().getRegistryName() + " level " + (effect.func_76458_c() + 1)
                        + ", " + effect.func_76459_b() + " ticks");
            }
            for (net.minecraft.entity.ai.attributes.ModifiableAttributeInstance attribute : living.func_233645_dx_().func_233789_b_()) {
                this.out.println("attribute " + attribute.func_111123_a().getRegistryName() + " " + attribute.func_111126_e());
            }
            for (net.minecraft.inventory.EquipmentSlotType slot : net.minecraft.inventory.EquipmentSlotType.values()) {
                if (!living.func_184582_a(slot).func_190926_b()) this.out.println(slot.func_188450_d() + ": " + stack(living.func_184582_a(slot)));
            }
        }
        if (!target.func_184216_O().isEmpty()) this.out.println("tags " + String.join(", ", target.func_184216_O()));
        if (!target.getPersistentData().isEmpty()) this.out.println("persistent data " + target.getPersistentData());
        xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats stats = target instanceof LivingEntity
                ? xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get((LivingEntity) target) : null;
        if (stats != null) {
            this.out.println("doriki " + stats.getDoriki() + ", belly " + stats.getBelly() + ", bounty " + stats.getBounty());
            this.out.println("faction " + stats.getFaction() + ", race " + stats.getRace() + ", style " + stats.getFightingStyle());
        }
        IAbilityData abilities = target instanceof LivingEntity ? AbilityHelper.getAbilityData((LivingEntity) target) : null;
        if (abilities != null) {
            List<IAbility> held = new java.util.ArrayList<>(abilities.getEquippedAbilities());
            held.addAll(abilities.getPassiveAbilities());
            List<String> cooling = new java.util.ArrayList<>();
            for (IAbility ability : held) {
                ability.getComponent(xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent.KEY).filter(cooldown -> cooldown.isOnCooldown())
                        .ifPresent(cooldown -> cooling.add(ability.getCore().getName() + " " + (int) cooldown.getCooldown() + "/" + (int) cooldown.getStartCooldown() + " ticks"));
            }
            if (!cooling.isEmpty()) this.out.println("abilities cooling down: " + String.join(", ", cooling));
        }
        xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras extras =
                xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability.get(target);
        if (extras != null) {
            this.out.println("projectile busoshoku imbued " + extras.isProjectileBusoshokuImbued() + ", haoshoku infused "
                    + extras.isProjectileHaoshokuInfused());
        }
    }

    private void describeHealth(Entity target) {
        String state = target instanceof LivingEntity ? " health " + ((LivingEntity) target).func_110143_aJ() : "";
        this.out.println(target.func_200200_C_().getString() + (target.func_70089_S() ? " alive" : " dead") + state);
    }

    private void report(boolean done) {
        if (!done) this.out.println("nothing to do that with");
    }

    private Entity entity(String id) {
        for (ServerWorld world : this.server.func_212370_w()) {
            Entity entity = world.func_73045_a(Integer.parseInt(id));
            if (entity != null) return entity;
        }
        throw new IllegalArgumentException("No entity with id " + id);
    }

    private String name() {
        return this.current.func_200200_C_().getString();
    }

    private static ResourceLocation id(String text) {
        return new ResourceLocation(text.contains(":") ? text : "minecraft:" + text);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
