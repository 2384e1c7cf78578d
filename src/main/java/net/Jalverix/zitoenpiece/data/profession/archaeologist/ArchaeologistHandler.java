package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

/**
 * Forge event subscriber for the Archaeologist profession. Brushing a target
 * block removes it, rolls for loot with a level-scaled chance, may turn up an
 * Ancient Text, and grants Archaeologist XP.
 *
 * <p>Passively, Archaeologists (level 3+) get a Keen Eye roll whenever they
 * break a target block by hand.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class ArchaeologistHandler {
    private static final Random RANDOM = new Random();

    /**
     * Positions of target blocks a player has placed. Keyed by immutable position
     * (no world reference). Cleared when the server stops.
     */
    private static final Set<BlockPos> PLAYER_PLACED = new HashSet<>();

    /**
     * Caps {@link #PLAYER_PLACED}; the set is cleared once it reaches this size so
     * it cannot grow without bound.
     */
    private static final int PLACED_TRACKER_LIMIT = 20000;

    private ArchaeologistHandler() {}

    public static boolean isTargetBlockAt(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        return ArchaeologistLoot.isTargetBlock(state.func_177230_c());
    }

    /** True if a player has placed a target block at this position (not a natural dig site). */
    public static boolean isPlayerPlaced(BlockPos pos) {
        return PLAYER_PLACED.contains(pos);
    }

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        PLAYER_PLACED.clear();
    }

    /**
     * Tracks target blocks placed by players so mining one back is not treated as
     * an unearthed dig site. Placements by non-players are ignored.
     */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only placements by server players are tracked; blocks placed by other entities count as
        // natural.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) {
            return;
        }
        BlockState state = event.getPlacedBlock();
        if (!ArchaeologistLoot.isTargetBlock(state.func_177230_c())) {
            return;
        }
        if (PLAYER_PLACED.size() >= PLACED_TRACKER_LIMIT) {
            // Clearing drops every tracked placement at once, so previously placed target blocks
            // then yield Keen Eye rolls like natural ones.
            PLAYER_PLACED.clear();
        }
        // The event position may be mutable; storing an immutable copy keeps the set's hash keys
        // stable.
        PLAYER_PLACED.add(event.getPos().func_185334_h());
    }

    /**
     * Passive Keen Eye: Archaeologists level 3+ have a level-scaled chance to
     * unearth a relic whenever they hand-break a target block. Pays loot, a small
     * chance of an Ancient Text, and a token slice of XP.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (player.field_70170_p.field_72995_K) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        if (!ArchaeologistLoot.isTargetBlock(state.func_177230_c())) {
            return;
        }

        // Player-placed blocks are not a dig site: they mine like ordinary blocks.
        if (PLAYER_PLACED.remove(pos)) {
            return;
        }

        // The placed-block check above runs before the profession checks, so any player breaking a
        // placed block clears its entry, and the position then counts as natural again.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // Missing capability data means the breaker is treated as a non-Archaeologist.
        if (profData == null || !profData.isArchaeologist()) {
            return;
        }

        int level = profData.getProfessionLevel();

        if (level < 3) {
            return;
        }

        // The profession level drives the chance here and serves as the loot gate below.
        if (RANDOM.nextDouble() >= ArchaeologistTables.getKeenEyeChance(level)) {
            return;
        }

        ItemStack loot = ArchaeologistLoot.roll(ArchaeologistLoot.Table.KEEN_EYE, level, RANDOM);
        if (!loot.func_190926_b()) {
            dropAt(player.field_70170_p, pos, loot);
        }
        // Small flat chance of an Ancient Text on a Keen Eye hit.
        if (RANDOM.nextDouble() < 0.01) {
            // Rolled independently of the loot, so per eligible break the text chance is 0.01
            // times the Keen Eye chance.
            dropAncientText(player, pos);
        }

        awardXp(player, profData, 1.0);
    }

    /**
     * The brush mechanic. Removes the target block, rolls for loot with a
     * level-scaled chance, may drop an Ancient Text, and awards XP.
     *
     * @param player    the brushing player
     * @param profData  the player's profession data
     * @param pos       the clicked position
     */
    public static void performBrush(ServerPlayerEntity player, IProfessionData profData,
                                    BlockPos pos) {
        World world = player.field_70170_p;
        int level = profData.getProfessionLevel();

        world.func_184133_a(null, pos, SoundEvents.field_187581_bW, SoundCategory.BLOCKS,
                0.8f, 0.9f);
        // The block is removed without its own drops and whether or not anything is found; the
        // brush sound plays first.
        world.func_175655_b(pos, false);

        boolean found = RANDOM.nextDouble() < ArchaeologistTables.getBrushChance(level);
        if (found) {
            // A single roll, so a successful brush drops at most one stack.
            List<ItemStack> loot = ArchaeologistLoot.rollMany(
                    ArchaeologistLoot.Table.BRUSH, level, 1, RANDOM);
            for (ItemStack stack : loot) {
                dropAt(world, pos, stack);
            }

            world.func_184133_a(null, pos, SoundEvents.field_187802_ec, SoundCategory.PLAYERS,
                    0.4f, 1.6f);
        }

        // Independent of found: an empty brush can still turn up a text.
        if (RANDOM.nextDouble() < 0.04) {
            dropAncientText(player, pos);
        }

        // XP is paid on every brush, found or not; a Keen Eye hit pays 1.0 against this 4.0.
        awardXp(player, profData, 4.0);
    }

    private static void dropAncientText(ServerPlayerEntity player, BlockPos pos) {
        // With no Ancient Text item, neither the drop nor the message happens.
        if (ModItems.ANCIENT_TEXT == null) {
            return;
        }
        dropAt(player.field_70170_p, pos, new ItemStack(ModItems.ANCIENT_TEXT));
        player.func_146105_b(new StringTextComponent(
                TextFormatting.GOLD + "You uncover a weathered text..."), true);
    }

    private static void dropAt(World world, BlockPos pos, ItemStack stack) {
        if (stack.func_190926_b()) {
            return;
        }
        ItemEntity item = new ItemEntity(
                world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
                pos.func_177952_p() + 0.5, stack);
        // Applies the standard pickup delay so the item is not collected the instant it spawns.
        item.func_174869_p();
        world.func_217376_c(item);
    }

    public static void awardXp(ServerPlayerEntity player, IProfessionData profData, double amount) {
        // Read before awarding, since award may raise the level; the level-up handler needs both
        // values.
        int oldLevel = profData.getProfessionLevel();
        if (ProfessionExpHelper.award(player, profData, amount)) {
            ArchaeologistLevelHandler.onArchaeologistLevelUp(player, profData, oldLevel,
                    profData.getProfessionLevel());
        }
    }
}
