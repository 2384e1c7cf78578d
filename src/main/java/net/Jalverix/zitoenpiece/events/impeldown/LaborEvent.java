/*
 * Runs the Laboring Hour, a timed window whose state lives in static fields. start holds every
 * cell door open, spawns a senior guard at each corridor waypoint and hands imprisoned players a
 * tagged, unbreakable pickaxe. While active, a break by an imprisoned player of a credit-bearing
 * block in the labor region is intercepted: the block is removed, its state remembered, and served
 * time added up to half the original sentence. A once-per-second Overworld tick warns at 2400
 * ticks left and then calls end, which restores blocks, releases doors, removes guards and tools,
 * stockpiles the count and pays jailers inside. saveNBT and loadNBT carry this state across
 * restarts.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.Anchor;
import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.impeldown.SentenceHelper;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.nbt.StringNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Laboring Hour: a mining window. All cell doors open, prisoners are handed a
 * tagged pickaxe, and mining the quarry reduces remaining sentence.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class LaborEvent {

    /**
     * Added to the game time at start to give endTick.
     */
    private static final int DURATION = 12000;     // 10 minutes
    private static final int WARNING_AT = 2400;    // warn at 2 minutes remaining
    /**
     * NBT boolean key marking the handed-out pickaxe; handout, collection and drop filtering all
     * test it.
     */
    private static final String TOOL_TAG = "JalverixLaborTool";

    /** Mining credit earned is capped at this fraction (1/N) of a prisoner's original sentence. */
    private static final long MAX_CREDIT_FRACTION_DIVISOR = 2;

    /**
     * Maps each mined position to the state it had before its first break, so end can put it back.
     */
    private static final Map<BlockPos, BlockState> minedBlocks = new HashMap<>();
    /**
     * UUIDs of the guards spawned by start, kept so end removes exactly those.
     */
    private static final Set<UUID> surgeGuards = new HashSet<>();
    private static boolean active = false;
    private static long endTick = 0;
    /**
     * Counts every intercepted break, including ones that gave no credit, and feeds the stockpile
     * and jailer payout.
     */
    private static long minedCount = 0;
    /**
     * Ensures the two-minute warning is broadcast only once per window.
     */
    private static boolean warned = false;

    public static boolean isActive() { return active; }

    public static void start(ServerWorld world, ImpelDownConfig config) {
        // A second start while active is ignored, so the timer is not reset.
        if (active) return;
        // Without a labor region nothing changes and active stays false.
        if (!config.hasLaborRegion()) return;
        active = true;
        endTick = world.func_82737_E() + DURATION;
        minedBlocks.clear();
        surgeGuards.clear();
        minedCount = 0;
        warned = false;
        setDoorsHeld(world, config, true);
        spawnSurgeGuards(world, config);
        // hand tools to prisoners already in their cells
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            IPrisonerData d = PrisonerCapability.get(p);
            // givePickaxe skips players who already carry a tagged pickaxe.
            if (d != null && d.isImprisoned()) givePickaxe(p);
        }
        config.func_76185_a();
        PrisonBroadcast.send(world, TextFormatting.GOLD
                + "Laboring Hour has begun! Cell doors are open. Prisoners: work the quarry to reduce your sentence.");
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // Processes only on game times that are multiples of 20, once per second.
        if (world.func_82737_E() % 20 != 0) return;

        long remaining = endTick - world.func_82737_E();
        // Example: starting at 0 gives endTick 12000; at game time 9600, remaining is 2400 and the
        // warning fires.
        if (!warned && remaining <= WARNING_AT) {
            warned = true;
            PrisonBroadcast.send(world, TextFormatting.RED
                    + "Laboring Hour ends in 2 minutes. Prisoners, return to your cells or the guards will treat you as escapees.");
        }
        // remaining can already be negative here, since checks only land on multiples of 20.
        if (remaining <= 0) end(world);
    }

    private static void end(ServerWorld world) {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // 1. Repair the quarry.
        for (java.util.Map.Entry<BlockPos, BlockState> e : minedBlocks.entrySet()) {
            // Each position gets back the state recorded on its first break.
            world.func_180501_a(e.getKey(), e.getValue(), 3);
        }
        minedBlocks.clear();

        // 2. Release the doors.
        setDoorsHeld(world, config, false);

        // 3. Despawn surge guards.
        despawnSurgeGuards(world);

        // 4. Collect the tools from every player.
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            removePickaxe(p);
        }

        // 5. Move the quarried blocks into the World Government stockpile, and reward
        // the Jailers who oversaw the break.
        if (minedCount > 0) {
            config.addToStockpile(minedCount);
            // A quarter of the mined count clamped to 5..50: 12 blocks gives 3, raised to 5; 120
            // gives 30; 400 gives 100, capped at 50.
            int payout = (int) Math.min(50, Math.max(5, minedCount / 4));
            // Only jailers standing in the prison when the window ends are paid.
            for (ServerPlayerEntity j : PrisonDuty.jailersInside(world, config)) {
                JailerDevotion.award(j, payout, "You oversaw a productive Laboring Hour.");
            }
        }

        PrisonBroadcast.send(world, TextFormatting.GOLD
                + "Laboring Hour is over. " + minedCount + " blocks were quarried for the World Government.");

        // The reset comes after the broadcast so the message still shows the final count.
        active = false;
        endTick = 0;
        minedCount = 0;
        warned = false;
        config.func_76185_a();
    }

    // ---- Mining restriction ----

    public static boolean canMine(ServerPlayerEntity player, BlockPos pos) {
        // A break is claimed only if the window is active, the player is imprisoned, the position
        // is in the labor region and the block earns credit; any failure leaves the break to
        // normal handling.
        if (!active) return false;
        IPrisonerData d = PrisonerCapability.get(player);
        if (d == null || !d.isImprisoned()) return false;
        ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
        if (!config.isInLaborRegion(pos)) return false;
        return creditFor(player.field_70170_p.func_180495_p(pos)) > 0;
    }

    /**
     * Credit is in ticks per block, so 300 is 15 seconds; unlisted blocks give 0 and therefore
     * fail canMine.
     */
    private static long creditFor(BlockState state) {
        if (state.func_203425_a(Blocks.field_150366_p)) return 1800;
        if (state.func_203425_a(Blocks.field_150365_q)) return 900;
        if (state.func_203425_a(Blocks.field_150348_b) || state.func_203425_a(Blocks.field_196656_g)
                || state.func_203425_a(Blocks.field_196654_e) || state.func_203425_a(Blocks.field_196650_c)
                || state.func_203425_a(Blocks.field_150347_e)) return 300;
        return 0;
    }

    // Mining handler for the Laboring Hour: cancels the vanilla break, removes the block
    // itself (remembering its state for the repair pass) and grants sentence credit.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLaborMine(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        BlockPos pos = event.getPos();
        // When canMine is false the event is left untouched, so ordinary breaking rules apply.
        if (!canMine(player, pos)) return;

        // HIGHEST priority plus cancellation keeps the normal break from happening; the block is
        // removed directly below instead.
        event.setCanceled(true);
        ServerWorld world = player.func_71121_q();
        BlockState state = world.func_180495_p(pos);
        long credit = creditFor(state);

        // Cap how much time a prisoner can work off via quarrying: counted toward half
        // their ORIGINAL sentence; blocks mined past that yield no credit.
        IPrisonerData d = PrisonerCapability.get(player);
        // d is non-null here because canMine already checked it.
        long sentence = d.getSentenceLengthTicks();
        // Life sentences can't be quarried down: labor grants nothing for them.
        boolean life = SentenceHelper.isLifeSentence(sentence);
        // Example: a 24000-tick sentence allows 12000 credit; with 11700 earned, a 300 block fits
        // exactly since 12000 is not above the cap, but a 900 block would reach 12600 and is
        // refused in full.
        boolean capped = !life
                && d.getLaborCreditTicks() + credit > sentence / MAX_CREDIT_FRACTION_DIVISOR;

        // Only the first break at a position is stored, so a later break there cannot overwrite
        // the original state.
        if (!minedBlocks.containsKey(pos)) {
            // The immutable copy keeps the map key stable even if the event's position object is
            // reused.
            minedBlocks.put(pos.func_185334_h(), state);
        }

        // The block is removed and counted even when the credit is capped or the sentence is life.
        world.func_217377_a(pos, false);
        minedCount++;
        ImpelDownConfig.get(world).func_76185_a();

        if (life) {
            player.func_146105_b(new StringTextComponent(TextFormatting.GRAY
                    + "You quarry the stone. Your sentence is eternal."), true);
        } else if (capped) {
            player.func_146105_b(new StringTextComponent(TextFormatting.YELLOW
                    + "You've worked off all the time labor allows."), true);
        } else {
            // Credit counts both as served time and toward the labor cap.
            d.addServedTime(credit);
            d.addLaborCreditTicks(credit);
            // Shown in seconds: 1800 ticks reads "Sentence -90s".
            player.func_146105_b(new StringTextComponent(TextFormatting.GREEN + "Sentence -" + (credit/20) + "s"), true);
        }
    }

    // The tagged labor pickaxe never drops on death.
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Applies to every dying entity; stacks without a tag are always kept.
        event.getDrops().removeIf(item -> item.func_92059_d().func_77942_o()
                && item.func_92059_d().func_77978_p().func_74767_n(TOOL_TAG));
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        // Tools are taken at logout whether or not the window is active.
        removePickaxe((ServerPlayerEntity) event.getPlayer());
    }

    // ---- Tool handout / collection ----

    public static void givePickaxe(ServerPlayerEntity player) {
        // Returns early if a tagged pickaxe is already present, so repeated calls don't stack
        // tools.
        for (ItemStack s : player.field_71071_by.field_70462_a) {
            if (s.func_77942_o() && s.func_77978_p().func_74767_n(TOOL_TAG)) return;
        }
        ItemStack pick = new ItemStack(Items.field_151035_b);
        CompoundNBT tag = pick.func_196082_o();
        tag.func_74757_a(TOOL_TAG, true);
        // The Unbreakable tag keeps the tool from wearing out during the window.
        tag.func_74768_a("Unbreakable", 1);
        pick.func_200302_a(new StringTextComponent(TextFormatting.GRAY + "Prison Pickaxe"));
        // If the inventory is full, no pickaxe is handed out and the player is told so.
        if (!player.field_71071_by.func_70441_a(pick)) player.func_146105_b(new StringTextComponent(TextFormatting.YELLOW
                + "Your inventory is full, so no pickaxe could be handed to you."), false);
    }

    public static void removePickaxe(ServerPlayerEntity player) {
        // Walks every slot index and clears each tagged stack, so duplicates are removed too.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack s = player.field_71071_by.func_70301_a(i);
            if (s.func_77942_o() && s.func_77978_p().func_74767_n(TOOL_TAG)) {
                player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
            }
        }
    }

    // ---- Door control ----

    private static void setDoorsHeld(ServerWorld world, ImpelDownConfig config, boolean held) {
        // Positions without a cell door block entity are skipped.
        for (BlockPos doorPos : config.getAllDoorPositions()) {
            TileEntity te = world.func_175625_s(doorPos);
            if (te instanceof CellDoorBlockEntity) {
                CellDoorBlockEntity door = (CellDoorBlockEntity) te;
                if (held) door.openHeld(); else door.releaseHold();
            }
        }
    }

    // ---- Surge guards ----

    private static void spawnSurgeGuards(ServerWorld world, ImpelDownConfig config) {
        // One guard per corridor waypoint; with no waypoints, none spawn.
        for (Anchor wp : config.getAnchorsOfType(AnchorType.CORRIDOR_WAYPOINT)) {
            CellblockGuardEntity guard = (CellblockGuardEntity) ModEntities.SENIOR_GUARD.get().func_200721_a(world);
            // A failed creation skips that waypoint.
            if (guard == null) continue;
            BlockPos pos = wp.getPos();
            // The +0.5 offsets centre the guard on the waypoint block.
            guard.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0.0F, 0.0F);
            guard.setGuardPostPos(pos);
            guard.func_213386_a(world, world.func_175649_E(pos), SpawnReason.EVENT, null, null);
            world.func_217376_c(guard);
            // Recorded so despawnSurgeGuards can find the guard by UUID.
            surgeGuards.add(guard.func_110124_au());
        }
    }

    private static void despawnSurgeGuards(ServerWorld world) {
        for (UUID id : surgeGuards) {
            // Guards that cannot be found are skipped, yet the set is still cleared afterwards.
            Entity e = world.func_217461_a(id);
            if (e != null) e.func_70106_y();
        }
        surgeGuards.clear();
    }

    // ---- NBT ----

    public static CompoundNBT saveNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("Active", active);
        nbt.func_74772_a("EndTick", endTick);
        nbt.func_74772_a("Mined", minedCount);
        nbt.func_74757_a("Warned", warned);
        ListNBT guards = new ListNBT();
        // UUIDs are written as strings and parsed back in loadNBT.
        for (UUID u : surgeGuards) guards.add(StringNBT.func_229705_a_(u.toString()));
        nbt.func_218657_a("Guards", guards);
        // Persist the broken blocks so the quarry can still be repaired after a restart.
        ListNBT blocks = new ListNBT();
        for (java.util.Map.Entry<BlockPos, BlockState> e : minedBlocks.entrySet()) {
            CompoundNBT t = new CompoundNBT();
            // The position is packed into a long and unpacked by the matching call in loadNBT.
            t.func_74772_a("Pos", e.getKey().func_218275_a());
            t.func_218657_a("State", NBTUtil.func_190009_a(e.getValue()));
            blocks.add(t);
        }
        nbt.func_218657_a("Blocks", blocks);
        return nbt;
    }

    public static void loadNBT(CompoundNBT nbt) {
        active = nbt.func_74767_n("Active");
        endTick = nbt.func_74763_f("EndTick");
        minedCount = nbt.func_74763_f("Mined");
        warned = nbt.func_74767_n("Warned");
        surgeGuards.clear();
        // A missing key yields an empty list, so the guard set stays empty.
        ListNBT guards = nbt.func_150295_c("Guards", 8);
        for (int i = 0; i < guards.size(); i++) {
            try {
                // Malformed UUID strings are skipped instead of aborting the load.
                surgeGuards.add(UUID.fromString(guards.func_150307_f(i)));
            } catch (Exception ignored) {
            }
        }
        minedBlocks.clear();
        ListNBT blocks = nbt.func_150295_c("Blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundNBT t = blocks.func_150305_b(i);
            // Restored states let a window active at shutdown still repair the quarry when end
            // runs.
            minedBlocks.put(BlockPos.func_218283_e(t.func_74763_f("Pos")), NBTUtil.func_190008_d(t.func_74775_l("State")));
        }
    }
}
