/*
 * Rolls the contents of territory vaults. rollLoot builds a weighted pool from a common table,
 * adds a village or military table chosen by structure id and a treasure table chosen by level,
 * then draws one entry per slot through rollOne. Special entries become weapons drawn from a
 * cached registry scan, graded at a smith level derived from the territory level, and optionally
 * cursed or tagged for infusion. Infusion is deferred: createInfusedWeapon only sets a tag, and
 * finalizeForPlayer or finalizeAllForPlayer later binds a still-available devil fruit for the
 * receiving player.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class TerritoryVaultLoot {

    /**
     * Entries whose special string is non-empty are passed to createSpecial instead of being
     * resolved as item ids.
     */
    public static final String SPECIAL_GRADED_WEAPON   = "graded_weapon";
    public static final String SPECIAL_CURSED_WEAPON   = "cursed_weapon";
    public static final String SPECIAL_DF_INFUSED_WEAPON = "df_infused_weapon";

    /**
     * NBT boolean that createInfusedWeapon sets and finalizeForPlayer removes.
     */
    public static final String PENDING_INFUSION_TAG = "JalverixVaultInfusionPending";

    /**
     * Smith level that getSmithLevelFor returns for territory level 1.
     */
    public static final int VAULT_SMITH_LEVEL_BASE = 6;

    /**
     * One weighted row. The factories below leave either itemId or special empty, and rollOne
     * checks special first. The chance of a row is its weight divided by the pool's total, and
     * minCount and maxCount form an inclusive stack size range.
     */
    public static class LootEntry {
        public final String itemId;
        public final String special;
        public final int weight;
        public final int minCount;
        public final int maxCount;

        private LootEntry(String itemId, String special, int weight, int minCount, int maxCount) {
            this.itemId = itemId;
            this.special = special;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    private static LootEntry item(String id, int weight, int minCount, int maxCount) {
        return new LootEntry(id, "", weight, minCount, maxCount);
    }

    private static LootEntry special(String special, int weight) {
        return new LootEntry("", special, weight, 1, 1);
    }

    private static final String[] WEAPON_NAMESPACES = { "mineminenomi", "zitoenpiece" };
    /**
     * Null until the first weaponPool() call. After that it is never rebuilt, so items registered
     * later are not included.
     */
    private static List<Item> weaponPool;

    // Built lazily on first use so the item registry is fully populated.
    private static List<Item> weaponPool() {
        if (weaponPool == null) {
            List<Item> found = new ArrayList<>();
            for (Item item : ForgeRegistries.ITEMS) {
                ResourceLocation key = item.getRegistryName();
                if (key == null) continue;
                boolean namespaced = false;
                for (String ns : WEAPON_NAMESPACES) {
                    // Keeps only items whose registry key belongs to one of WEAPON_NAMESPACES.
                    // GradeHelper must also accept them as weapons.
                    if (ns.equals(key.func_110624_b())) { namespaced = true; break; }
                }
                if (namespaced && GradeHelper.isWeapon(new ItemStack(item)))
                    found.add(item);
            }
            // An empty result is cached too, so the registry scan runs once. When nothing matched,
            // rollBaseWeapon returns empty stacks.
            weaponPool = found.isEmpty() ? Collections.<Item>emptyList() : found;
        }
        return weaponPool;
    }

    private static final List<LootEntry> COMMON_POOL = new ArrayList<>();
    private static final List<LootEntry> MILITARY_POOL = new ArrayList<>();
    private static final List<LootEntry> VILLAGE_POOL = new ArrayList<>();
    private static final List<LootEntry> TREASURE_POOL = new ArrayList<>();

    static {
        COMMON_POOL.add(item("minecraft:iron_ingot",            30, 4, 12));
        COMMON_POOL.add(item("minecraft:gold_ingot",            25, 3, 10));
        COMMON_POOL.add(item("minecraft:diamond",               12, 1, 4));
        COMMON_POOL.add(item("minecraft:ender_pearl",           10, 1, 4));
        COMMON_POOL.add(item("minecraft:golden_apple",           8, 1, 3));
        COMMON_POOL.add(item("minecraft:experience_bottle",     15, 4, 16));

        MILITARY_POOL.add(special(SPECIAL_GRADED_WEAPON,           30));
        MILITARY_POOL.add(item("minecraft:crossbow",            12, 1, 1));
        MILITARY_POOL.add(item("minecraft:tnt",                 12, 2, 6));
        MILITARY_POOL.add(item("mineminenomi:kairoseki",         10, 1, 4));
        MILITARY_POOL.add(special(SPECIAL_CURSED_WEAPON,             4));
        MILITARY_POOL.add(special(SPECIAL_DF_INFUSED_WEAPON,         2));

        VILLAGE_POOL.add(item("minecraft:emerald",              30, 3, 10));
        VILLAGE_POOL.add(item("minecraft:bread",                20, 6, 16));
        VILLAGE_POOL.add(item("minecraft:book",                 15, 2, 6));
        VILLAGE_POOL.add(item("minecraft:iron_ingot",           20, 2, 8));

        TREASURE_POOL.add(special(SPECIAL_GRADED_WEAPON,           25));
        TREASURE_POOL.add(item("minecraft:diamond_block",       10, 1, 2));
        TREASURE_POOL.add(item("minecraft:netherite_scrap", 8, 1, 3));
        TREASURE_POOL.add(item("minecraft:enchanted_golden_apple", 6, 1, 2));
        TREASURE_POOL.add(item("minecraft:totem_of_undying",4, 1, 1));
        TREASURE_POOL.add(special(SPECIAL_CURSED_WEAPON,            8));
        TREASURE_POOL.add(special(SPECIAL_DF_INFUSED_WEAPON,        5));
    }

    /**
     * Each call copies the static tables, so adding pools never changes them. Draws that come back
     * empty are dropped, so the list can hold fewer than count stacks.
     */
    public static List<ItemStack> rollLoot(ServerWorld world, String structureId, int level, int count) {
        List<ItemStack> result = new ArrayList<>();
        Random rand = world.field_73012_v;

        List<LootEntry> pool = new ArrayList<>(COMMON_POOL);
        if (structureId != null) {
            // Village ids take priority because of the else-if. The military table applies when
            // the id contains marine_ or bandit_ anywhere.
            if (structureId.startsWith("minecraft:village"))  pool.addAll(VILLAGE_POOL);
            else if (structureId.contains("marine_") || structureId.contains("bandit_")) pool.addAll(MILITARY_POOL);
        }
        // Treasure is added for level 3 and above, whatever the structure. For example, a level 3
        // marine_ structure totals 100 common + 70 military + 66 treasure = 236 weight. Graded
        // weapons appear twice, for 55 of that weight.
        if (level >= 3) pool.addAll(TREASURE_POOL);

        for (int i = 0; i < count; i++) {
            ItemStack stack = rollOne(world, pool, rand, level);
            if (!stack.func_190926_b()) {
                // Plain item entries that GradeHelper can grade also get a rolled grade. Weapons
                // from the special paths are already appraised by applyRolledGrade and are not
                // rerolled.
                if (GradeHelper.canBeGraded(stack) && !GradeHelper.isAppraised(stack))
                    applyRolledGrade(stack, level);
                result.add(stack);
            }
        }
        return result;
    }

    // Weighted pick of a single entry from the pool.
    private static ItemStack rollOne(ServerWorld world, List<LootEntry> pool, Random rand, int level) {
        int total = 0;
        for (LootEntry e : pool) total += e.weight;
        // An empty pool, or one whose weights are all zero, yields an empty stack.
        if (total <= 0) return ItemStack.field_190927_a;

        // The roll falls in [0, total). Each weight is subtracted in turn, and the first entry
        // that takes the roll below zero wins. Example with the common pool only: roll 40 gives 40
        // - 30 = 10, then 10 - 25 = -15, so gold_ingot is picked.
        int roll = rand.nextInt(total);
        for (LootEntry e : pool) {
            roll -= e.weight;
            if (roll >= 0) continue;
            if (!e.special.isEmpty()) return createSpecial(world, e.special, rand, level);
            Item item = resolve(e.itemId);
            // An id that does not resolve loses this draw rather than rerolling it.
            if (item == null) return ItemStack.field_190927_a;
            // The range is inclusive. Iron with 4 to 12 gives 4 + nextInt(9), so 4 to 12. When
            // minCount is at least maxCount, minCount is used, and Math.max keeps the stack size
            // at one or more.
            int count = e.minCount >= e.maxCount ? e.minCount : e.minCount + rand.nextInt(e.maxCount - e.minCount + 1);
            return new ItemStack(item, Math.max(1, count));
        }
        return ItemStack.field_190927_a;
    }

    @Nullable
    private static Item resolve(String itemId) {
        ResourceLocation key = ResourceLocation.func_208304_a(itemId);
        // Covers ids that fail to parse into a ResourceLocation.
        if (key == null) return null;
        Item item = ForgeRegistries.ITEMS.getValue(key);
        // Air counts as missing, like a null lookup.
        return (item == null || item == Items.field_190931_a) ? null : item;
    }

    private static ItemStack createSpecial(ServerWorld world, String type, Random rand, int level) {
        if (SPECIAL_GRADED_WEAPON.equals(type))    return createGradedWeapon(rand, level);
        if (SPECIAL_CURSED_WEAPON.equals(type))    return createCursedWeapon(world, rand, level);
        if (SPECIAL_DF_INFUSED_WEAPON.equals(type)) return createInfusedWeapon(world, rand, level);
        // An unknown special string yields an empty stack.
        return ItemStack.field_190927_a;
    }

    public static ItemStack rollBaseWeapon(Random rand) {
        List<Item> pool = weaponPool();
        if (pool.isEmpty()) return ItemStack.field_190927_a;
        return new ItemStack(pool.get(rand.nextInt(pool.size())));
    }

    /**
     * The territory level is clamped below at 1, and the result is clamped to 1..10. Level 1 gives
     * 6, level 3 gives 8, level 5 gives 10, level 8 would give 13 and is capped at 10, and level 0
     * is treated as 1 and gives 6.
     */
    public static int getSmithLevelFor(int territoryLevel) {
        int lvl = VAULT_SMITH_LEVEL_BASE + Math.max(1, territoryLevel) - 1;
        return Math.max(1, Math.min(10, lvl));
    }

    public static ItemStack createGradedWeapon(Random rand, int level) {
        ItemStack stack = rollBaseWeapon(rand);
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        applyRolledGrade(stack, level);
        return stack;
    }

    /**
     * The stack is marked appraised with an empty appraiser, which makes the isAppraised check in
     * rollLoot skip it afterwards.
     */
    public static void applyRolledGrade(ItemStack stack, int level) {
        if (!GradeHelper.canBeGraded(stack)) return;
        WeaponGrade grade = GradeHelper.rollGrade(getSmithLevelFor(level));
        GradeHelper.setGrade(stack, grade);
        GradeHelper.setAppraised(stack, true);
        GradeHelper.setAppraisedBy(stack, "");
    }

    public static ItemStack createCursedWeapon(ServerWorld world, Random rand, int level) {
        ItemStack stack = rollBaseWeapon(rand);
        if (stack.func_190926_b()) return ItemStack.field_190927_a;
        // A weapon that cannot be cursed is still returned as loot, uncursed and not graded here.
        // rollLoot may grade it afterwards.
        if (!CursedBladeUtils.canBeCursed(stack)) return stack;

        applyRolledGrade(stack, level);
        CursedBladeUtils.setCursed(stack, true);

        // The capability is reset to an untamed, ownerless, calm state, and every timestamp starts
        // at the current game time. syncDisplayData runs last so it sees all the values set above.
        // If the capability is absent, only the setCursed flag from the line before applies.
        stack.getCapability(CursedBladeCapability.CAPABILITY).ifPresent(data -> {
            data.setCursed(true);
            data.setOwnerUUID(null);
            data.setTamerName("");
            data.setPersonality(CursedBladeUtils.randomPersonality());
            data.setTrust(0);
            data.setTamed(false);
            data.setMood(ICursedBladeData.Mood.CALM);
            data.setLastCombatTime(world.func_82737_E());
            data.setRecentTargets(new ArrayList<>());
            data.setSameTargetHits(0);
            data.setLastKillTime(world.func_82737_E());
            data.setHitsSinceKill(0);
            data.setLastRebellionCheck(world.func_82737_E());
            data.setAttackCancelled(false);
            data.setAccumulatedDamageDealt(0.0F);
            data.setAccumulatedDamageTaken(0.0F);
            data.setPrestigeStacks(0);
            data.setLastHitTargetUUID(null);
            data.setSameTargetTicks(0);
            CursedBladeUtils.syncDisplayData(stack, data);
        });

        // Wall-clock milliseconds, written to the stack's tag and creating the tag if needed.
        stack.func_196082_o().func_74772_a("LastModified", System.currentTimeMillis());
        return stack;
    }

    /**
     * Builds the candidate list from ModValues.DEVIL_FRUITS. When the world data is null, the
     * availability check is skipped and every infusable fruit counts as vacant.
     */
    public static List<AkumaNoMiItem> getVacantInfusableFruits() {
        List<AkumaNoMiItem> vacant = new ArrayList<>();
        OFPWWorldData worldData = OFPWWorldData.get();
        for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS) {
            if (fruit == null || !InfusedWeaponUtils.canFruitBeInfused(fruit)) continue;
            if (worldData != null && !worldData.isFruitAvailable(fruit)) continue;
            vacant.add(fruit);
        }
        return vacant;
    }

    public static ItemStack createInfusedWeapon(ServerWorld world, Random rand, int level) {
        ItemStack stack = rollBaseWeapon(rand);
        if (stack.func_190926_b()) return ItemStack.field_190927_a;

        // The grade is applied before the infusion check, so a weapon that cannot be infused is
        // still returned graded.
        applyRolledGrade(stack, level);
        if (!InfusedWeaponUtils.canBeInfused(stack)) return stack;

        // The fruit is only chosen when a player claims the weapon (see finalizeForPlayer).
        stack.func_196082_o().func_74757_a(PENDING_INFUSION_TAG, true);
        return stack;
    }

    public static boolean isPendingInfusion(ItemStack stack) {
        // Needs a non-empty stack that already has a tag. The key reads as false when it is
        // absent.
        return !stack.func_190926_b() && stack.func_77942_o()
                && stack.func_77978_p().func_74767_n(PENDING_INFUSION_TAG);
    }

    public static boolean finalizeForPlayer(ServerWorld world, ItemStack stack, PlayerEntity player) {
        // A stack that is not pending returns false, so a repeated call on the same stack does
        // nothing.
        if (!isPendingInfusion(stack)) return false;

        // The tag is consumed before any other check. If a later step fails, the stack stays an
        // ordinary weapon and is never retried.
        stack.func_77978_p().func_82580_o(PENDING_INFUSION_TAG);
        // Removing the key can leave an empty tag, which is cleared from the stack.
        if (stack.func_77978_p().isEmpty()) stack.func_77982_d(null);

        if (!InfusedWeaponUtils.canBeInfused(stack)) return false;

        List<AkumaNoMiItem> vacant = getVacantInfusableFruits();
        if (vacant.isEmpty()) return false;

        // The fruit is drawn with the world's random source, not the one used to roll the loot.
        AkumaNoMiItem fruit = vacant.get(world.field_73012_v.nextInt(vacant.size()));
        ResourceLocation fruitId = fruit.getRegistryName();
        if (fruitId == null) return false;

        // map gives false when the stack lacks the infusion capability, and then the fruit is
        // never recorded.
        boolean infused = stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(data -> {
            data.setInfusedFruit(fruitId);
            data.setCurrentHolderUUID(null);
            data.setCurrentHolderName("");
            return true;
        }).orElse(false);

        if (!infused) return false;

        // The fruit's status is updated for this player only after the capability accepted it.
        InfusedWeaponUtils.updateFruitStatus(fruitId, player, true, "a weapon claimed from a vault");
        return true;
    }

    /**
     * Counts only the stacks that were actually infused. Stacks that were not pending, or whose
     * finalizing failed, are left in the list unchanged.
     */
    public static int finalizeAllForPlayer(ServerWorld world, List<ItemStack> stacks, PlayerEntity player) {
        int infused = 0;
        for (ItemStack stack : stacks) {
            if (finalizeForPlayer(world, stack, player)) infused++;
        }
        return infused;
    }
}
