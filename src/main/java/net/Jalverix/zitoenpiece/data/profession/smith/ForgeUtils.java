package net.Jalverix.zitoenpiece.data.profession.smith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Server-side logic for the forging table: crafting (forge) and repair (anvil) actions,
 * grade-aware output, curse application and profession XP awards.
 *
 * <p>All methods assume they run on the server with a {@link ServerPlayerEntity}.</p>
 */
public final class ForgeUtils {

    /** Blocks from the player within which an anvil must be present. */
    public static final int ANVIL_SEARCH_RADIUS = 4;
    /** Minimum Smith level at which forged weapons may receive an auto grade. */
    public static final int AUTO_GRADE_LEVEL = 6;
    /** Minimum Smith level at which forged weapons may be cursed. */
    public static final int CURSE_LEVEL = 8;
    /** Profession XP granted per successful forge. */
    public static final double XP_PER_FORGE = 25.0;
    /** Profession XP granted per successful repair. */
    public static final double XP_PER_REPAIR = 10.0;

    /**
     * One generator is shared by the repair-cost rolls and the curse rolls.
     */
    private static final Random RANDOM = new Random();

    private ForgeUtils() {}

    // ==========================================================================================
    // Anvil proximity
    // ==========================================================================================

    /**
     * @return {@code true} if any anvil block (including variants such as chipped and
     *         damaged anvils) exists within {@link #ANVIL_SEARCH_RADIUS} blocks of the
     *         player. Used to gate forging and repair.
     */
    public static boolean isNearAnvil(PlayerEntity player) {
        World world = player.field_70170_p;
        BlockPos center = player.func_233580_cy_();

        // The scan covers a cube 9 blocks wide (2 * 4 + 1), which is 729 positions. It stops at
        // the first match.
        for (BlockPos pos : BlockPos.func_218278_a(
                center.func_177982_a(-ANVIL_SEARCH_RADIUS, -ANVIL_SEARCH_RADIUS, -ANVIL_SEARCH_RADIUS),
                center.func_177982_a(ANVIL_SEARCH_RADIUS, ANVIL_SEARCH_RADIUS, ANVIL_SEARCH_RADIUS))) {
            if (world.func_180495_p(pos).func_235714_a_(BlockTags.field_200572_k)) {
                return true;
            }
        }
        return false;
    }

    // ==========================================================================================
    // Curse chance
    // ==========================================================================================

    /**
     * Curse probability for a freshly forged weapon at the given Smith level. Returns 0
     * for levels that cannot curse.
     */
    public static double getCurseChance(int smithLevel) {
        // Thresholds are tested from the top down, so level 12 still gets 5%. Below 8 the chance
        // is 0, which matches CURSE_LEVEL.
        if (smithLevel >= 10) return 0.05; // 5%
        if (smithLevel >= 9) return 0.03;  // 3%
        if (smithLevel >= 8) return 0.02;  // 2%
        return 0.0;
    }

    // ==========================================================================================
    // Sound
    // ==========================================================================================

    /** Plays the anvil-use sound at the player's position with the given pitch. */
    public static void playAnvilSound(PlayerEntity player, float pitch) {
        player.field_70170_p.func_184148_a(null,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187698_i, SoundCategory.PLAYERS, 0.7F, pitch);
    }

    // ==========================================================================================
    // Repair cost
    // ==========================================================================================

    /**
     * Computes the per-ingredient material cost to repair the given item, scaled by how
     * damaged the item is (50-100% of the damage-scaled recipe amounts, rounded up,
     * minimum 1).
     *
     * @param recipe the recipe whose ingredients form the repair pool
     * @param stack  the damaged item stack
     * @return a map of ingredient -> required amount (empty if the item is not damaged)
     */
    public static Map<ForgeRecipe.Ingredient, Integer> calculateRepairCost(ForgeRecipe recipe,
                                                                           ItemStack stack) {
        Map<ForgeRecipe.Ingredient, Integer> cost = new HashMap<>();
        // A non-positive maximum is rejected before it can be used as a divisor.
        if (!stack.func_77984_f() || stack.func_77958_k() <= 0) {
            return cost;
        }
        // The division is done in floating point. For example, 250 damage on a maximum of 1000
        // gives 0.25.
        float damagePercent = (float) stack.func_77952_i() / (float) stack.func_77958_k();
        if (damagePercent <= 0.0f) {
            return cost;
        }
        for (ForgeRecipe.Ingredient ing : recipe.getIngredients()) {
            // 50-100% of the recipe cost, scaled additionally by how damaged the item is.
            double baseCost = 0.5 + RANDOM.nextDouble() * 0.5;
            // Example: count 10, damage 0.25 and factor 0.8 give ceil(2.0) = 2. Count 4, damage
            // 0.1 and factor 0.6 give ceil(0.24) = 1.
            int needed = (int) Math.ceil(ing.getCount() * damagePercent * baseCost);
            // Any damage at all costs at least 1 of every ingredient.
            cost.put(ing, Math.max(1, needed));
        }
        return cost;
    }

    // ==========================================================================================
    // Repair (anvil)
    // ==========================================================================================

    /**
     * Repairs the item in the player's main hand using materials from their inventory.
     * Requires an anvil nearby, Smith profession, and a recipe for the item.
     *
     * @return {@code true} if the repair was performed
     */
    public static boolean executeRepair(ServerPlayerEntity player) {
        ItemStack offer = player.func_184586_b(Hand.MAIN_HAND);
        if (offer.func_190926_b()) {
            send(player, TextFormatting.WHITE + "You must be holding an item to repair!");
            return false;
        }
        ForgeRecipe recipe = ForgeRecipeRegistry.getByOutput(offer);
        if (recipe == null) {
            send(player, TextFormatting.WHITE + "You don't know how to repair this item!");
            return false;
        }
        // The cheap checks on the held stack run before the 729-block anvil scan.
        if (!offer.func_77984_f() || offer.func_77952_i() <= 0) {
            send(player, TextFormatting.WHITE + "This item is not damaged!");
            return false;
        }
        if (!isNearAnvil(player)) {
            send(player, TextFormatting.WHITE + "You need to be near an anvil!");
            return false;
        }

        IProfessionData data = ProfessionDataCapability.getNow(player);
        // This fails without a message, unlike the checks above it.
        if (data == null || !data.isSmith()) {
            return false;
        }

        // Compute and check the cost.
        Map<ForgeRecipe.Ingredient, Integer> cost = calculateRepairCost(recipe, offer);
        // The cost is rolled afresh on each attempt, so the shortfall shown here can differ on the
        // next try. The map is a HashMap, so the order of the list is not fixed.
        List<String> missing = new ArrayList<>();
        for (Map.Entry<ForgeRecipe.Ingredient, Integer> e : cost.entrySet()) {
            int have = ForgeRecipeRegistry.countInInventory(player, e.getKey());
            if (have < e.getValue()) {
                missing.add(e.getKey().toStack().func_200301_q().getString() + " x"
                        + (e.getValue() - have));
            }
        }
        if (!missing.isEmpty()) {
            send(player, TextFormatting.RED + "Missing materials: " + String.join(", ", missing));
            return false;
        }

        // Consume and repair.
        for (Map.Entry<ForgeRecipe.Ingredient, Integer> e : cost.entrySet()) {
            consumeExact(player, e.getKey(), e.getValue());
        }
        offer.func_196085_b(0);
        playAnvilSound(player, 1.0f);
        send(player, TextFormatting.GREEN + "Repaired " + TextFormatting.WHITE
                + offer.func_200301_q().getString() + TextFormatting.GREEN + "!");
        // XP is awarded only after materials are consumed and the item is repaired.
        awardXp(player, data, XP_PER_REPAIR);
        return true;
    }

    // ==========================================================================================
    // Forge (new item)
    // ==========================================================================================

    /**
     * Forges a new item from a recipe: validates level and ingredients, consumes the
     * materials, and creates (and delivers) the output item. High-level weapons are
     * auto-graded and may be cursed.
     *
     * @return {@code true} if the forge succeeded
     */
    public static boolean executeForge(ServerPlayerEntity player, ForgeRecipe recipe) {
        if (recipe == null) {
            return false;
        }
        IProfessionData data = ProfessionDataCapability.getNow(player);
        if (data == null || !data.isSmith()) {
            return false;
        }
        int level = data.getProfessionLevel();
        if (level < recipe.getMinLevel()) {
            send(player, TextFormatting.WHITE + "You need Smith Level "
                    + recipe.getMinLevel() + " to forge this!");
            return false;
        }
        if (!isNearAnvil(player)) {
            send(player, TextFormatting.WHITE + "You need to be near an anvil!");
            return false;
        }
        if (!ForgeRecipeRegistry.hasIngredients(player, recipe)) {
            send(player, TextFormatting.RED + "You don't have the required materials!");
            return false;
        }
        // consumeIngredients repeats the check made on the line above. Both failures send the same
        // message.
        if (!ForgeRecipeRegistry.consumeIngredients(player, recipe)) {
            send(player, TextFormatting.RED + "You don't have the required materials!");
            return false;
        }

        // Build the output.
        ItemStack output = recipe.createOutput();
        if (output.func_190926_b()) {
            return false;
        }

        // Grade (Smith 6+).
        if (level >= AUTO_GRADE_LEVEL && GradeHelper.canAppraise(output)
                && GradeHelper.canBeGradedAtLevel(output, level)) {
            WeaponGrade grade = GradeHelper.appraise(output, level, player.func_110124_au().toString());
            send(player, TextFormatting.GREEN + "Forged a " + grade.getFormattedName()
                    + TextFormatting.GREEN + " " + TextFormatting.WHITE
                    + output.func_200301_q().getString() + TextFormatting.GREEN + "!");
        } else {
            send(player, TextFormatting.GREEN + "Forged " + TextFormatting.WHITE
                    + output.func_200301_q().getString() + TextFormatting.GREEN + "!");
        }

        // Curse chance (Smith 8+).
        if (level >= CURSE_LEVEL && CursedBladeUtils.canBeCursed(output)
                && RANDOM.nextDouble() < getCurseChance(level)) {
            CursedBladeUtils.curseWeapon(output, player);
            CursedBladeUtils.syncDisplayData(output);
        }

        // Deliver to the player.
        if (!player.field_71071_by.func_70441_a(output)) {
            player.func_71019_a(output, false);
        }
        playAnvilSound(player, 0.9f);
        awardXp(player, data, XP_PER_FORGE);
        return true;
    }

    // ==========================================================================================
    // Helpers
    // ==========================================================================================

    /** Consumes exactly {@code amount} of the given ingredient from the player's inventory. */
    private static void consumeExact(PlayerEntity player,
                                     ForgeRecipe.Ingredient ing, int amount) {
        // When the ingredient's id does not resolve, getItem gives null, no non-empty stack
        // matches it, and nothing is removed.
        int remaining = amount;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (remaining <= 0) break;
            if (stack.func_190926_b() || stack.func_77973_b() != ing.getItem()) continue;
            int take = Math.min(remaining, stack.func_190916_E());
            stack.func_190918_g(take);
            remaining -= take;
        }
    }

    /** Awards profession XP and announces a level-up if one occurred. */
    private static void awardXp(ServerPlayerEntity player, IProfessionData data, double amount) {
        // The level is read before the award so the level-up hook receives both the old and the
        // new level.
        int oldLevel = data.getProfessionLevel();
        if (ProfessionExpHelper.award(player, data, amount)) {
            int newLevel = data.getProfessionLevel();
            send(player, TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: "
                    + TextFormatting.GREEN + "You have reached "
                    + data.getFormattedTitle() + TextFormatting.GREEN
                    + " (Lv. " + newLevel + ")!");
            ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
        }
    }

    private static void send(ServerPlayerEntity player, String msg) {
        player.func_145747_a(new StringTextComponent(msg), Util.field_240973_b_);
    }
}
