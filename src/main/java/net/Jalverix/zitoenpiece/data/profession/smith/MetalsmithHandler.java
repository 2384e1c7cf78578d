/*
 * Awards smith profession XP when a player breaks an ore that was not placed by a player, and from
 * level 3 up it may spawn a second set of that block's drops. The placement handler fills a static
 * set of player-placed ore positions, and the break handler removes entries from it, so mining a
 * re-placed ore earns nothing. The set is emptied when the server stops or when it reaches its
 * size limit. XP goes through ProfessionExpHelper, and a reported level-up leads to chat messages
 * and a call into ProfessionAbilityHelper.
 */
package net.Jalverix.zitoenpiece.data.profession.smith;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.abilities.profession.smith.MetalsmithAbility;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MetalsmithHandler {
    /**
     * Fixed XP amount passed to ProfessionExpHelper.award for each ore break that qualifies.
     */
    public static final double XP_PER_ORE = 3.0;

    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/Metalsmith");
    /**
     * A single shared generator serves the double-drop roll for every player.
     */
    private static final Random random = new Random();

    // Ores placed by players give no XP when broken; the set is cleared once it reaches the limit
    private static final int PLACED_TRACKER_LIMIT = 20000;
    /**
     * Positions are added when a player places an ore and removed on the first break at the same
     * coordinates.
     */
    private static final Set<BlockPos> PLAYER_PLACED_ORES = new HashSet<>();
    /**
     * Explicit ore blocks checked before the name-based fallback in isOre.
     */
    private static final Set<Block> ORE_BLOCKS = new HashSet<>();

    static {
        ORE_BLOCKS.add(Blocks.field_150365_q);
        ORE_BLOCKS.add(Blocks.field_150366_p);
        ORE_BLOCKS.add(Blocks.field_150352_o);
        ORE_BLOCKS.add(Blocks.field_150482_ag);
        ORE_BLOCKS.add(Blocks.field_150412_bA);
        ORE_BLOCKS.add(Blocks.field_150369_x);
        ORE_BLOCKS.add(Blocks.field_150450_ax);
        ORE_BLOCKS.add(Blocks.field_235334_I_);
        ORE_BLOCKS.add(Blocks.field_196766_fg);
        ORE_BLOCKS.add(Blocks.field_235398_nh_);
    }

    /**
     * A block counts as ore if it is in ORE_BLOCKS or if its registry path contains "_ore" or
     * "ore_", so a path like "tin_ore" matches through the name test. A block with no registry
     * name gets an empty string and can match only through the set.
     */
    public static boolean isOre(Block block) {
        if (ORE_BLOCKS.contains(block)) return true;
        String name = block.getRegistryName() != null ? block.getRegistryName().func_110623_a() : "";
        return name.contains("_ore") || name.contains("ore_");
    }

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        // Clears tracked positions so a later server session started in the same process does not
        // inherit them.
        PLAYER_PLACED_ORES.clear();
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Placements by entities other than server-side players are not tracked.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        BlockState state = event.getPlacedBlock();
        if (isOre(state.func_177230_c())) {
            // Clearing everything at the limit caps memory, but every earlier placement is
            // forgotten and those ores pay XP again when broken.
            if (PLAYER_PLACED_ORES.size() >= PLACED_TRACKER_LIMIT) {
                PLAYER_PLACED_ORES.clear();
                LOGGER.warn("Player-placed ore tracker hit its limit and was cleared.");
            }
            PLAYER_PLACED_ORES.add(event.getPos().func_185334_h());
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Breaks by non-players or client-side players never award anything.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        BlockState state = event.getState();
        Block block = state.func_177230_c();
        BlockPos pos = event.getPos();

        if (!isOre(block)) return;

        // The entry is removed before the harvest check below, so a player-placed ore is skipped
        // even when the break itself would give no drops, and its position stops being tracked.
        if (PLAYER_PLACED_ORES.remove(pos)) return;

        // Breaks that yield no normal drops give neither XP nor doubling.
        if (player.func_184812_l_() || !ForgeHooks.canHarvestBlock(state, player, event.getWorld(), pos)) return;

        // Missing capability data or a non-smith profession ends the handler before any XP is
        // given.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isSmith()) return;

        int level = profData.getProfessionLevel();
        // The level is captured before XP is awarded, so the double-drop roll uses the pre-award
        // level. A break that raises a smith from 2 to 3 does not roll yet.
        int oldLevel = level;

        // A true return is treated as a level-up, and the new level is read back from profData
        // afterwards.
        if (ProfessionExpHelper.award(player, profData, XP_PER_ORE)) {
            onSmithLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }

        if (level >= 3) {
            // nextDouble is uniform in [0,1), so a returned chance of 0.05 succeeds on about one
            // break in twenty.
            double doubleChance = MetalsmithAbility.getDoubleOreChance(level);
            if (random.nextDouble() < doubleChance) {
                duplicateDrops(event, player);
            }
        }
    }

    /**
     * Rolls the block's drops again with the breaking player and spawns a copy of each non-empty
     * stack, on top of the drops the break produces itself. Because the drops are rolled again,
     * the extra set can differ from the real drops.
     */
    private static void duplicateDrops(BlockEvent.BreakEvent event, ServerPlayerEntity player) {
        World world = (World) event.getWorld();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        List<ItemStack> drops = Block.func_220077_a(state, world.func_73046_m().func_71218_a(world.func_234923_W_()), pos, null, player, player.func_184614_ca());
        for (ItemStack drop : drops) {
            if (!drop.func_190926_b()) {
                ItemStack duplicate = drop.func_77946_l();
                // The 0.5 offsets place the item at the centre of the broken block, e.g. pos (10,
                // 64, -3) spawns it at (10.5, 64.5, -2.5).
                ItemEntity itemEntity = new ItemEntity(world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, duplicate);
                itemEntity.func_174869_p();
                world.func_217376_c(itemEntity);
            }
        }
        LOGGER.debug("Metalsmith: Doubled ore drops for {} at {}", state.func_177230_c().getRegistryName(), pos);
    }

    /**
     * Sends the generic level-up line for any new level, plus one extra line for levels 3 through
     * 10, then passes both levels to ProfessionAbilityHelper. A jump from 2 to 4 shows only the
     * level-4 line.
     */
    private static void onSmithLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
        String title = data.getFormattedTitle();

        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " +
                        TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"
        ), player.func_110124_au());

        if (newLevel == 3) {
            player.func_145747_a(new StringTextComponent("§fYou have unlocked §eMetalsmith§f passive! 5% chance for double ore drops!"), player.func_110124_au());
        } else if (newLevel == 4) {
            player.func_145747_a(new StringTextComponent("§fYou have unlocked §eAppraise§f! Weapons can now be graded."), player.func_110124_au());
        } else if (newLevel == 5) {
            player.func_145747_a(new StringTextComponent("§fYou can now appraise §earmor§f! Metalsmith upgraded to 10%!"), player.func_110124_au());
        } else if (newLevel == 6) {
            player.func_145747_a(new StringTextComponent("§fMetalsmith upgraded: §e15% double ore chance!§f Forged weapons are now graded automatically."), player.func_110124_au());
        } else if (newLevel == 7) {
            player.func_145747_a(new StringTextComponent("§fMetalsmith upgraded: §e20% double ore chance!"), player.func_110124_au());
        } else if (newLevel == 8) {
            player.func_145747_a(new StringTextComponent("§fMetalsmith upgraded: §e25% double ore chance!§f Your forge may now birth cursed blades..."), player.func_110124_au());
        } else if (newLevel == 9) {
            player.func_145747_a(new StringTextComponent("§fYou have unlocked §eRe-Appraise§f! Retry appraisals once per item!"), player.func_110124_au());
        } else if (newLevel == 10) {
            player.func_145747_a(new StringTextComponent("§6§lYou have mastered smithing!"), player.func_110124_au());
        }

        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
