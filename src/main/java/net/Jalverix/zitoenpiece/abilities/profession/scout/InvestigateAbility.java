/*
 * Implements a charged scout ability that turns a look at another player into intel items. onUse
 * checks that the user is a Scout. From level 8 it resolves a category, either from the stored
 * choice or by opening a selection GUI and stopping there. It then raycasts for a player in the
 * crosshair and starts a 60-tick charge. When the charge ends, onEndCharging re-validates the
 * target, profession and distance, snapshots the target's data, and draws random fields from a
 * category pool or the full pool. It gives one item per field, possibly alerts the target, awards
 * XP and starts a level-based cooldown. The chargeTarget and selectedCategory fields carry state
 * from onUse into the charge callbacks, and onEndCharging clears them on each exit after its
 * player check.
 */
package net.Jalverix.zitoenpiece.abilities.profession.scout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.BiographyHelper;
import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.data.piratestatus.PirateAchievementData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.scout.ScoutLevelHandler;
import net.Jalverix.zitoenpiece.data.wg.CipherPolIntelPerks;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.items.IntelItem;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.SScoutCategoryGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.ScoutCategoryStorage;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Util;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Scout ability. Finds the player in the crosshair (range scales with level),
 * charges for 3 seconds, then awards 1-3 intel items based on level.
 * From level 8 the player first picks a category (identity, combat, haki, gear)
 * and intel is drawn from that category only.
 */
public class InvestigateAbility extends Ability
{
    /**
     * XP for a finished investigation is XP_BASE plus XP_NEW_INTEL_BONUS per item given, e.g.
     * three items give 10 + 3 * 5 = 25.
     */
    public static final double XP_BASE = 10.0;
    public static final double XP_NEW_INTEL_BONUS = 5.0;
    /**
     * These four keys match the keys of CATEGORY_FIELDS, which getFieldPool uses to look up
     * selectedCategory.
     */
    public static final String[] CATEGORIES = {"identity", "combat", "haki", "gear"};

    /**
     * Shared by every instance, both for shuffling field pools and for the stealth roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Base range before perks: level 1 reaches 10 blocks and level 10 reaches 10 + 9 * 2.2 = 29.8.
     */
    private static final float BASE_RANGE = 10.0f;
    private static final float RANGE_PER_LEVEL = 2.2f;

    /**
     * Cooldown in ticks, indexed by level minus one; at 20 ticks per second, level 1 waits 30
     * minutes and level 10 waits 10 minutes.
     */
    private static final float[] COOLDOWNS = {
            36000f, 33000f, 30000f, 27000f, 24000f,
            21000f, 18000f, 16000f, 14400f, 12000f,
    };

    // 3 seconds = 60 ticks 
    private static final float CHARGE_TIME = 60f;

    /**
     * Maps a category key to its intel fields. It is filled once in the static block below, and
     * getFieldPool falls back to every IntelField for a key missing here.
     */
    private static final Map<String, IntelField[]> CATEGORY_FIELDS = new HashMap<>();
    static
    {
        CATEGORY_FIELDS.put("identity", new IntelField[]{
                IntelField.FULL_NAME, IntelField.RACE, IntelField.AGE,
                IntelField.FACTION, IntelField.FIGHTING_STYLE,
                IntelField.PROFESSION, IntelField.TRAIT,
                IntelField.SUPERNOVA, IntelField.WORST_GENERATION, IntelField.CONQUEROR,
        });
        CATEGORY_FIELDS.put("combat", new IntelField[]{
                IntelField.DORIKI, IntelField.BOUNTY_OR_FAME, IntelField.HONOR,
                IntelField.PLAYER_KILLS, IntelField.DUELS, IntelField.CLASHES,
        });
        CATEGORY_FIELDS.put("haki", new IntelField[]{
                IntelField.HIGHEST_SUBSTAT, IntelField.HAKI_BLOOMS, IntelField.MASTERED_ABILITIES,
        });
        CATEGORY_FIELDS.put("gear", new IntelField[]{
                IntelField.DEVIL_FRUIT, IntelField.BLACK_BLADES,
        });
    }

    /**
     * Its start event only sends the "Investigating" message, while its end event performs the
     * whole reward.
     */
    private final ChargeComponent chargeComponent;

    // Charge-time state
    private ServerPlayerEntity chargeTarget = null;
    /**
     * Set in onUse before charging, then read by onStartCharging for the message and by
     * getFieldPool for the pool.
     */
    private String selectedCategory = null; // null = ALL

    /**
     * The use event only validates and starts charging; the items, XP and cooldown all come from
     * the charge end event registered here.
     */
    public InvestigateAbility(AbilityCore<InvestigateAbility> core)
    {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);

        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    // ======================== PURE UTILITY METHODS =========================
    public static BiographySnapshot buildTargetSnapshot(ServerPlayerEntity target)
    {
        // Collects every value an IntelField may extract, so the fields can later be read from one
        // object. When a capability is null, its values are skipped and stay at the snapshot's
        // defaults, except doriki, clashWins and hakiBlooms, which are set to 0.
        BiographySnapshot snapshot = new BiographySnapshot();

        IEntityStats entityStats = EntityStatsCapability.get(target);

        snapshot.playerName = target.func_200200_C_().getString(); 
        snapshot.fullName = BiographyHelper.getFullName(target);
        snapshot.race = BiographyHelper.getRaceDisplay(target);
        snapshot.age = BiographyHelper.getAge(target);
        snapshot.faction = BiographyHelper.getFactionDisplay(target);
        snapshot.isPirate = entityStats != null && entityStats.isPirate();
        snapshot.fightingStyle = BiographyHelper.getFightingStyleDisplay(target);
        snapshot.profession = BiographyHelper.getProfessionDisplay(target);
        snapshot.trait = BiographyHelper.getTraitDisplay(target);

        // Supernova and Worst Generation flags come from world-level pirate data keyed by the
        // target's UUID, and are looked up only for pirates.
        if (snapshot.isPirate)
        {
            ServerWorld world = target.func_71121_q();
            PirateAchievementData pirateData = PirateAchievementData.get(world);
            snapshot.isSupernova = pirateData.isSupernova(target.func_110124_au());
            snapshot.isWorstGeneration = pirateData.isWorstGeneration(target.func_110124_au());
        }

        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(target);
        snapshot.isConqueror = (awakeningStats != null && awakeningStats.hasConquerorAccess());

        // Doriki is truncated to an int, so a value such as 1234.9 is stored as 1234.
        snapshot.doriki = entityStats != null ? (int) entityStats.getDoriki() : 0;
        snapshot.bountyOrFame = BiographyHelper.getBountyOrFame(target);
        snapshot.honorTitle = BiographyHelper.getHonorTitle(BiographyHelper.getHonor(target));

        IBiographyData bioData = BiographyCapability.get(target);
        if (bioData != null)
        {
            snapshot.playerKills = bioData.getPlayerKills();
            snapshot.duelWins = bioData.getDuelWins();
            snapshot.duelLosses = bioData.getDuelLosses();
            snapshot.blackBladesForged = bioData.getBlackBladesForged();
            snapshot.clashLosses = bioData.getClashLosses();
        }

        // Clash wins come from awakening stats, while clash losses above come from biography data.
        snapshot.clashWins = (awakeningStats != null ? awakeningStats.getHakiClashWins() : 0);

        IHakiSubStats subStats = HakiSubStatsCapability.get(target);
        snapshot.highestSubstat = BiographyHelper.getHighestSubstatName(subStats);

        IHakiMasteryData mastery = HakiMasteryCapability.get(target);
        snapshot.masteredAbilities = BiographyHelper.getMasteredAbilities(mastery);

        snapshot.hakiBlooms = (awakeningStats != null ? awakeningStats.getHakiBloomCount() : 0);
        snapshot.devilFruit = BiographyHelper.getDevilFruitName(target);

        return snapshot;
    }

    public static float getRange(int level)
    {
        // Each level adds 2.2 blocks, e.g. level 5 gives 10 + 4 * 2.2 = 18.8 before the Cipher Pol
        // multiplier.
        return BASE_RANGE + (level - 1) * RANGE_PER_LEVEL;
    }

    public static int getIntelCount(int level)
    {
        // Levels 1–3 give one piece, 4–6 give two and 7 or higher give three; Cipher Pol bonus
        // fields are added on top in onEndCharging.
        if (level >= 7) return 3;
        if (level >= 4) return 2;
        return 1;
    }

    public static float getCooldown(int level)
    {
        // Clamps the level to the table, so level 0 or below uses 36000 and level 15 uses 12000.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    public static boolean canUnlock(LivingEntity entity)
    {
        // Non-players never unlock it, and a player needs profession data marked as Scout.
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isScout();
    }

    // ======================== ABILITY EVENTS ===============================

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Only server-side player instances get past this check, so other calls do nothing.
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isScout())
        {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "You must be a Scout to use this ability!"),
                    Util.field_240973_b_);
            return;
        }

        int level = profData.getProfessionLevel();
        // Cipher Pol perks can scale the intel range.
        float range = getRange(level) * CipherPolIntelPerks.rangeMultiplier(player);

        // From level 8 a category is required. With no stored choice, the GUI packet is sent and
        // the method returns before charging or cooldown, so the player must pick and then use the
        // ability again.
        if (level >= 8)
        {
            String stored = ScoutCategoryStorage.getAndClear(player.func_110124_au());
            if (stored == null)
            {
                ModNetwork.sendToPlayer(new SScoutCategoryGuiPacket(), player);
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.YELLOW
                                + "Select a target category..."),
                        Util.field_240973_b_);
                return;
            }
            this.selectedCategory = stored;
        }
        else
        {
            // Clears any category left from earlier so that levels below 8 always draw from the
            // full pool.
            this.selectedCategory = null;
        }

        // The target is fixed here; after the charge only its liveness and distance are checked
        // again, not the aim.
        ServerPlayerEntity target = getTargetInCrosshair(player, range);
        if (target == null)
        {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "No player in range. Look at your target!"),
                    Util.field_240973_b_);
            return;
        }

        this.chargeTarget = target;

        // Charges for CHARGE_TIME ticks, after which the end event awards the intel.
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    /** Charging actually starts — 3 second delay before intel is awarded. */
    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        String msg = TextFormatting.YELLOW + "Investigating...";
        if (this.selectedCategory != null)
        {
            // Capitalizes the key for display, e.g. "haki" becomes "Haki".
            String catName = this.selectedCategory.substring(0, 1).toUpperCase()
                    + this.selectedCategory.substring(1);
            msg += TextFormatting.GRAY + " (" + catName + ")";
        }
        player.func_145747_a(new StringTextComponent(msg), Util.field_240973_b_);
    }

    /** After the charge, re-checks target and range, builds intel items and awards profession XP. */
    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // Target lost during charge 
        if (this.chargeTarget == null || !this.chargeTarget.func_70089_S())
        {
            // None of the failure exits start the cooldown, so the player can try again at once.
            // Clearing both fields stops a stale target or category from carrying into the next
            // use.
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Target lost!"),
                    Util.field_240973_b_);
            this.chargeTarget = null;
            this.selectedCategory = null;
            return;
        }

        // The profession and level are read again at charge end, so the range, pool, item count
        // and cooldown all use the level at that moment.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isScout())
        {
            this.chargeTarget = null;
            this.selectedCategory = null;
            return;
        }
        int level = profData.getProfessionLevel();
        float range = getRange(level) * CipherPolIntelPerks.rangeMultiplier(player);

        // Check target still in range 
        if (player.func_70032_d(this.chargeTarget) > range)
        {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "Target moved out of range!"),
                    Util.field_240973_b_);
            this.chargeTarget = null;
            this.selectedCategory = null;
            return;
        }

        // Build snapshot and award intel
        BiographySnapshot snapshot = buildTargetSnapshot(this.chargeTarget);
        // Example: at level 9 with the "gear" category, three pieces are requested but that pool
        // holds two fields, so pickRandomFields returns two.
        IntelField[] pool = getFieldPool(player, level);
        int pieceCount = getIntelCount(level) + CipherPolIntelPerks.bonusFields(player);
        List<IntelField> picked = pickRandomFields(pool, pieceCount);

        // Every item in this batch is stamped with the same world game time.
        long tick = player.field_70170_p.func_82737_E();
        Item intelItemType = ModItems.INTEL;
        int count = 0;
        for (IntelField field : picked)
        {
            String value = field.extractFrom(snapshot);
            ItemStack intelStack = IntelItem.createIntel(
                    intelItemType,
                    this.chargeTarget.func_110124_au(),
                    this.chargeTarget.func_200200_C_().getString(),
                    field, value, tick);

            // When the inventory cannot take the stack, it is dropped at the player instead.
            if (!player.field_71071_by.func_70441_a(intelStack))
                player.func_71019_a(intelStack, false);

            // count ends equal to picked.size(), since every picked field produces one item.
            count++;
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GREEN
                            + "  • " + TextFormatting.AQUA + field.getDisplayName()),
                    Util.field_240973_b_);
        }

        player.func_145747_a(
                new StringTextComponent(TextFormatting.YELLOW + "Obtained "
                        + count + " intel piece" + (count > 1 ? "s" : "")
                        + " on " + TextFormatting.WHITE
                        + this.chargeTarget.func_200200_C_().getString()),
                Util.field_240973_b_);

        // Stealth check: with Stealth unlocked, 50% chance the target doesn't notice
        boolean stealthy = false;
        // The 50% roll happens only when Stealth is unlocked; otherwise the target is always
        // warned.
        IAbilityData scoutAbilityData = AbilityDataCapability.get(player);
        if (scoutAbilityData != null && scoutAbilityData.hasUnlockedAbility(ModProfessionAbilities.STEALTH.get()))
            stealthy = RANDOM.nextFloat() < StealthAbility.STEALTH_CHANCE;

        if (!stealthy)
            this.chargeTarget.func_145747_a(
                    new StringTextComponent(TextFormatting.DARK_RED + "You feel watched..."),
                    Util.field_240973_b_);

        // The base XP is awarded even if the pool gave no fields and count is 0.
        double xp = XP_BASE + (count * XP_NEW_INTEL_BONUS);
        awardXP(player, profData, xp);

        // Start cooldown 
        float cooldown = getCooldown(level);
        // The cooldown starts only on this successful path.
        this.cooldownComponent.startCooldown(entity, cooldown);

        this.chargeTarget = null;
        this.selectedCategory = null;
    }

    // ======================== TARGET RAYCASTING ============================

    private ServerPlayerEntity getTargetInCrosshair(ServerPlayerEntity player, float range)
    {
        // Builds a segment from the eyes along the look vector with length equal to the range. The
        // broad search box is the player's bounding box stretched along that vector and grown by 1
        // block on each side.
        Vector3d eyePos = player.func_174824_e(1.0f);
        Vector3d lookVec = player.func_70040_Z();
        Vector3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(range));

        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_216361_a(lookVec.func_186678_a(range))
                .func_186662_g(1.0);

        Entity closest = null;
        // Starting at range squared rejects hits that lie beyond the segment's reach.
        double closestDist = range * range;

        for (Entity entity : player.field_70170_p.func_175674_a(
                player, searchBox,
                e -> e instanceof ServerPlayerEntity && e.func_70089_S() && e != player))
        {
            // Each candidate's box is grown by 0.5 so aim does not need to be exact, and the
            // segment is clipped against it.
            AxisAlignedBB entityBB = entity.func_174813_aQ().func_186662_g(0.5);
            Optional<Vector3d> hit = entityBB.func_216365_b(eyePos, endPos);
            if (hit.isPresent())
            {
                // Squared distance to the hit point is compared with squared values, so no square
                // root is needed; the nearest hit wins.
                double dist = eyePos.func_72436_e(hit.get());
                if (dist < closestDist)
                {
                    closestDist = dist;
                    closest = entity;
                }
            }
        }

        // Returns null when no candidate was hit.
        return (closest instanceof ServerPlayerEntity) ? (ServerPlayerEntity) closest : null;
    }

    // ======================== INTEL SELECTION ===============================

    private IntelField[] getFieldPool(ServerPlayerEntity player, int level)
    {
        IntelField[] base;
        // A chosen category is honored only from level 8, and the Cipher Pol filter below applies
        // to either pool.
        if (level >= 8 && this.selectedCategory != null)
        {
            IntelField[] categoryPool = CATEGORY_FIELDS.get(this.selectedCategory);
            base = categoryPool != null ? categoryPool : IntelField.values();
        }
        else
        {
            base = IntelField.values();
        }
        // Cipher Pol perks can filter the pool.
        return CipherPolIntelPerks.filterPool(player, base);
    }

    private List<IntelField> pickRandomFields(IntelField[] pool, int count)
    {
        // Copying into a new ArrayList before shuffling keeps the shared CATEGORY_FIELDS arrays
        // and the values() array in their original order; Arrays.asList alone would shuffle them
        // in place.
        List<IntelField> available = new ArrayList<>(Arrays.asList(pool));
        Collections.shuffle(available, RANDOM);
        List<IntelField> result = new ArrayList<>();
        // A count above the pool size is capped at the pool size, and a count of zero or less
        // gives an empty list.
        for (int i = 0; i < Math.min(count, available.size()); i++)
        {
            result.add(available.get(i));
        }
        return result;
    }

    // ======================== XP AWARDING ==================================

    private void awardXP(ServerPlayerEntity player, IProfessionData profData, double xp)
    {
        // Notify the scout level handler when the award causes a level-up.
        int oldLevel = profData.getProfessionLevel();
        // The old level is captured before the award so the level-up handler receives both the old
        // and new levels.
        if (ProfessionExpHelper.award(player, profData, xp))
            ScoutLevelHandler.onScoutLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
    }
}
