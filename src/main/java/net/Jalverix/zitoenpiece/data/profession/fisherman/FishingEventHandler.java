package net.Jalverix.zitoenpiece.data.profession.fisherman;

import java.util.Random;

import net.Jalverix.zitoenpiece.abilities.profession.fisherman.ChildOfTheSeaAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.items.BaitItem;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Forge {@link ItemFishedEvent} hook for the Fisherman profession.
 *
 * <p><b>Flow per fishing success:</b>
 * <ol>
 *   <li>Check player is Fisherman-profession and has {@code CHILD_OF_THE_SEA} unlocked</li>
 *   <li>If OFF_HAND holds a BaitItem the player's level allows:
 *       consume 1 bait, roll for bonus (chance by Fisherman level)</li>
 *   <li>On bonus proc: weighted roll between the bait's bonus loot and a hostile
 *       mob entrapment (hostile spawned at the bobber or near the player)</li>
 *   <li>Profession XP awarded:
 *       <ul>
 *         <li>Successful catch: {@link #BASE_CATCH_XP}</li>
 *         <li>Hostile entrapment: base + {@link #HOSTILE_CATCH_XP}</li>
 *         <li>Bonus loot: base + {@link #BONUS_LOOT_XP} modulated by the rare XP multiplier of the level</li>
 *       </ul>
 *   </li>
 * </ol>
 * </p>
 *
 * <p><b>Vanilla loot still drops regardless</b> — our handler runs in addition
 * to vanilla behaviour (never cancels the event).</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FishingEventHandler {

    public static final double BASE_CATCH_XP = 8.0;
    public static final double BONUS_LOOT_XP = 15.0;
    public static final double HOSTILE_CATCH_XP = 20.0;

    private static final Logger LOGGER =
            LogManager.getLogger("JalverixPiece");

    private static final Random RANDOM = new Random();

    /**
     * Forge event listener — plugs our bonus / hostile logic into fishing.
     */
    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        // Throwable is caught so a failure here cannot break the fishing event. If the error comes
        // after the bait was shrunk, that bait stays spent.
        try {
            handleItemFished(event);
        } catch (Throwable t) {
            // Log but never propagate — don't break vanilla fishing for the player
            LOGGER.error("[JalverixPiece] Error handling ItemFishedEvent", t);
        }
    }

    private static void handleItemFished(ItemFishedEvent event) {

        // Runs server-side only, so bait is consumed and XP awarded once per catch.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Profession gate (silent return for non-Fishermen)
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isFisherman()) return;

        int level = profData.getProfessionLevel();
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        // Without CHILD_OF_THE_SEA the player gets no profession XP from this handler, not even
        // BASE_CATCH_XP.
        if (!abilityData.hasUnlockedAbility(ModProfessionAbilities.CHILD_OF_THE_SEA.get())) {
            return;
        }

        // OFF_HAND bait
        ItemStack offhand = player.func_184586_b(Hand.OFF_HAND);
        // Only the off hand is checked, so bait held in the main hand counts as no bait.
        if (offhand.func_190926_b() || !(offhand.func_77973_b() instanceof BaitItem)) {
            // No bait — still award base XP (normal fishing)
            awardXP(player, profData, BASE_CATCH_XP);
            return;
        }

        BaitItem bait = (BaitItem) offhand.func_77973_b();
        // If the level is too low, the bait is kept and the catch counts as plain fishing.
        if (level < bait.getRequiredLevel()) {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "You need Fisherman Lv." + bait.getRequiredLevel()
                            + " to use " + offhand.func_200301_q().getString() + "!"),
                    Util.field_240973_b_);
            awardXP(player, profData, BASE_CATCH_XP);
            return;
        }

        // Consume 1 bait per cast
        offhand.func_190918_g(1);

        // Roll bonus chance
        double bonusChance = ChildOfTheSeaAbility.getBonusLootChance(level);
        // nextDouble is in [0, 1), so a chance of 0 never procs and a chance of 1 always does. The
        // bait has already been spent whether or not this procs.
        if (RANDOM.nextDouble() < bonusChance) {
            // Try hostile entrapment first
            ResourceLocation hostileId = BaitRegistry.rollHostileSpawn(bait.getBaitId(), RANDOM);
            // The overall hostile odds are bonusChance times the bait's hostile share, e.g. 0.33 *
            // 5/170, about 1% per worm-bait cast.
            if (hostileId != null) {
                // If the spawn fails (unknown entity type, or the world does not add it), the code
                // falls back to loot so the proc is not wasted.
                boolean spawned = spawnHostileCatch(player, hostileId);
                if (spawned) {
                    player.func_145747_a(
                            new StringTextComponent(TextFormatting.RED + "" + TextFormatting.BOLD
                                    + "Something dangerous took the bait!"),
                            Util.field_240973_b_);
                    awardXP(player, profData, BASE_CATCH_XP + HOSTILE_CATCH_XP);
                } else {
                    // Spawn failed — fallback to bonus loot
                    giveBonusLoot(player, bait, profData, level);
                }
            } else {
                // Bonus loot path
                giveBonusLoot(player, bait, profData, level);
            }
        } else {
            awardXP(player, profData, BASE_CATCH_XP);
        }
    }

    /**
     * Roll a bonus loot item from the bait pool, give to player, award bonus XP.
     */
    private static void giveBonusLoot(ServerPlayerEntity player, BaitItem bait,
                                      IProfessionData profData, int level) {
        // This is a fresh roll over the loot pool, independent of the loot-versus-hostile roll
        // that led here.
        ItemStack bonusLoot = BaitRegistry.rollBonusLoot(bait.getBaitId(), RANDOM);
        // A null or empty stack, e.g. a name-based item missing from the registry, counts as no
        // bonus and pays only BASE_CATCH_XP.
        if (bonusLoot != null && !bonusLoot.func_190926_b()) {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.AQUA + "Bonus catch: "
                            + TextFormatting.WHITE + bonusLoot.func_190916_E() + "x "
                            + bonusLoot.func_200301_q().getString()),
                    Util.field_240973_b_);
            // Give loot (to inventory or drop if full)
            if (!player.field_71071_by.func_70441_a(bonusLoot)) {
                player.func_71019_a(bonusLoot, false);
            }

            // With a multiplier of 3 the award is 8 + 15 * 3 = 53 XP.
            double modulatedBonus = BONUS_LOOT_XP * ChildOfTheSeaAbility.getRareXPMultiplier(level);
            awardXP(player, profData, BASE_CATCH_XP + modulatedBonus);
        } else {
            awardXP(player, profData, BASE_CATCH_XP);
        }
    }

    /**
     * Spawn a hostile mob entity at the player's live fishing bobber if there is
     * one, otherwise around the player.
     *
     * @return true if spawn succeeded
     */
    private static boolean spawnHostileCatch(ServerPlayerEntity player, ResourceLocation entityId) {
        ServerWorld world = player.func_71121_q();

        EntityType<?> entityType =
                ForgeRegistries.ENTITIES.getValue(entityId);
        if (entityType == null) return false;

        // Spawn near player with slight offset
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // Picks a uniform direction and a 3 to 6 block radius around the player, at the player's
        // own Y.
        double distance = 3.0 + RANDOM.nextDouble() * 3.0; // 3–6 blocks away
        double spawnX = player.func_226277_ct_() + Math.cos(angle) * distance;
        double spawnZ = player.func_226281_cx_() + Math.sin(angle) * distance;
        double spawnY = player.func_226278_cu_();

        // If player has an active fishing bobber, prefer spawning near its position
        if (player.field_71104_cf != null && player.field_71104_cf.func_70089_S()) {
            // This replaces the ring position above with the block position of field_71104_cf,
            // centred by +0.5 on X and Z.
            BlockPos bobberPos = player.field_71104_cf.func_233580_cy_();
            spawnX = bobberPos.func_177958_n() + 0.5;
            spawnZ = bobberPos.func_177952_p() + 0.5;
            spawnY = bobberPos.func_177956_o();
        }

        Entity entity = entityType.func_200721_a(world);
        if (entity == null) return false;

        entity.func_70012_b(spawnX, spawnY, spawnZ, RANDOM.nextFloat() * 360f, 0f);

        // Run the mob's spawn initialisation
        if (entity instanceof MobEntity) {
            MobEntity mob = (MobEntity) entity;
            // Spawn initialisation applies only to MobEntity. Difficulty is read at the chosen
            // spawn block.
            mob.func_213386_a(world, world.func_175649_E(new BlockPos(spawnX, spawnY, spawnZ)),
                    SpawnReason.EVENT, null, null);
        }

        // Returning false here makes the caller fall back to bonus loot.
        return world.func_217376_c(entity);
    }

    private static void awardXP(ServerPlayerEntity player, IProfessionData profData, double xp) {
        // Read before awarding so the level-up handler receives the levels from before and after
        // this award.
        int oldLevel = profData.getProfessionLevel();
        boolean leveledUp = ProfessionExpHelper.award(player, profData, xp);
        if (leveledUp) {
            FishermanLevelHandler.onFishermanLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
    }
}
