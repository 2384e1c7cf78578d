/*
 * Runs a two-step bait-crafting flow for Fisherman players. Pressing the key (onUse) builds the
 * bait options the player's level allows and sends them to the client in a packet. startGathering
 * then checks the chosen id and starts a charge whose length depends on level. When the charge
 * ends, onEndCharging consumes the ingredients, gives the level-scaled yield, awards XP and starts
 * the cooldown. The charge start time, required time and pending bait id are instance state
 * carried from startGathering to onEndCharging, so startGathering must run before the charge ends.
 */
package net.Jalverix.zitoenpiece.abilities.profession.fisherman;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.fisherman.BaitRegistry;
import net.Jalverix.zitoenpiece.data.profession.fisherman.FishermanLevelHandler;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.BaitItem;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.SGatherOpenGuiPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * Gather — Fisherman active ability.
 *
 * Opens a screen listing the bait recipes available at the player's level.
 * Selecting a recipe starts a charge; on completion ingredients are
 * subtracted, the bait item is added to the player's inventory, and XP is awarded.
 *
 * Charge: shortens with fisherman level via ChargeComponent.
 * Cooldown: shortens with fisherman level.
 * Yield: more baits per craft at higher levels.
 */
public class GatherAbility extends Ability {

    /**
     * Its start and end events carry the sound and message at charge start and the crafting work
     * at charge end.
     */
    private final ChargeComponent chargeComponent;
    /**
     * World game time when startGathering began the charge; onEndCharging subtracts it from the
     * current game time to tell a finished charge from an interrupted one.
     */
    private long chargeStartTime = 0;
    /**
     * Charge length in ticks from CHARGE_TIMES, kept so onEndCharging can compare the elapsed time
     * against it.
     */
    private float requiredChargeTime = 0;
    /**
     * Bait id chosen in startGathering; every exit path of onEndCharging after the elapsed-time
     * check clears it back to null, so it does not carry over into a later charge.
     */
    private String pendingBaitId = null;

    public GatherAbility(AbilityCore<GatherAbility> core) {
        super(core);
        isNew = true;

        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);
        // The cooldown component is registered next to the charge so onEndCharging can start a
        // cooldown only after a completed craft.
        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isFisherman();
    }

    // Called when player presses the ability key.
    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isFisherman()) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You must be a Fisherman to use this ability!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        int level = profData.getProfessionLevel();
        // Build the list of bait options to send to the client
        List<SGatherOpenGuiPacket.BaitOption> options = new ArrayList<>();
        // A bait is listed only if its id maps to a BaitItem and the player's level meets that
        // item's required level; missing ingredients do not hide it but set its hasIngredients
        // flag.
        for (String baitId : BaitRegistry.getAllBaitIds()) {
            Item baitItem = getBaitItemById(baitId);
            if (baitItem == null || !(baitItem instanceof BaitItem)) continue;
            BaitItem bait = (BaitItem) baitItem;
            if (level < bait.getRequiredLevel()) continue; // not yet unlocked

            boolean hasIngredients = BaitRegistry.hasIngredients(player, baitId);
            List<BaitRegistry.IngredientEntry> recipe = BaitRegistry.getRecipe(baitId);
            // Produces text such as "2x A + 1x B", joining entries with " + " and giving each its
            // count and the item's display name; a null recipe leaves it empty.
            StringBuilder ingredientStr = new StringBuilder();
            if (recipe != null) {
                for (int i = 0; i < recipe.size(); i++) {
                    BaitRegistry.IngredientEntry ing = recipe.get(i);
                    if (i > 0) ingredientStr.append(" + ");
                    ingredientStr.append(ing.count).append("x ").append(new ItemStack(ing.item).func_200301_q().getString());
                }
            }
            options.add(new SGatherOpenGuiPacket.BaitOption(
                    baitId,
                    new ItemStack(bait).func_200301_q().getString(),
                    ingredientStr.toString(),
                    hasIngredients,
                    bait.getRequiredLevel()
            ));
        }

        // With no unlocked bait, the player gets a chat message and no packet is sent, so no
        // screen opens.
        if (options.isEmpty()) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "No bait recipes available at your level."), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        ModNetwork.sendToPlayer(new SGatherOpenGuiPacket(options), player);
    }

    /**
     * Starts the charge for the selected bait.
     */
    public void startGathering(ServerPlayerEntity player, String baitId) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isFisherman()) return;
        int level = profData.getProfessionLevel();

        // Validate ingredients before allowing gathering
        if (!BaitRegistry.hasIngredients(player, baitId)) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Missing ingredients!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        // Validate level requirement
        Item baitItem = getBaitItemById(baitId);
        if (baitItem instanceof BaitItem) {
            int required = ((BaitItem) baitItem).getRequiredLevel();
            if (level < required) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Your Fisherman level is too low for this bait!"), net.minecraft.util.Util.field_240973_b_);
                return;
            }
        }

        // These three fields are set before startCharging so the start and end events see the
        // current selection and timing.
        this.pendingBaitId = baitId;
        float chargeTime = getChargeTime(level);
        this.requiredChargeTime = chargeTime;
        this.chargeStartTime = player.field_70170_p.func_82737_E();
        this.chargeComponent.startCharging(player, chargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187571_bR, SoundCategory.PLAYERS, 0.8F, 1.2F);
        player.func_145747_a(new StringTextComponent(TextFormatting.AQUA + "Gathering bait..."), net.minecraft.util.Util.field_240973_b_);
    }

    private void onEndCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // The charge counts as finished if no more than 5 ticks short: with a required time of
        // 160, an elapsed time of 154 cancels and 155 or more goes on to craft.
        long elapsed = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        if (elapsed < (requiredChargeTime - 5)) {
            // Interrupted — just cancel, no XP and no ingredient loss
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "Gathering cancelled!"), net.minecraft.util.Util.field_240973_b_);
            this.pendingBaitId = null;
            return;
        }

        if (pendingBaitId == null) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "No bait selected!"), net.minecraft.util.Util.field_240973_b_);
            return;
        }

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isFisherman()) return;
        int level = profData.getProfessionLevel();

        // Nothing has been consumed yet at this point, so a failure here costs the player nothing.
        if (!BaitRegistry.hasIngredients(player, pendingBaitId)) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Missing ingredients, gathering failed!"), net.minecraft.util.Util.field_240973_b_);
            this.pendingBaitId = null;
            return;
        }

        // Consume ingredients and add bait to inventory
        BaitRegistry.consumeIngredients(player, pendingBaitId);
        Item baitItem = getBaitItemById(pendingBaitId);
        // An id with no item mapping ends here after the ingredients were already consumed.
        if (baitItem == null) { pendingBaitId = null; return; }

        int yield = getYield(level);
        ItemStack baitStack = new ItemStack(baitItem, yield);
        // When the inventory cannot take the whole stack, the stack is dropped near the player.
        if (!player.field_71071_by.func_70441_a(baitStack)) {
            player.func_71019_a(baitStack, false);
        }

        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187638_cR, SoundCategory.PLAYERS, 1.0F, 0.8F);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "Gathered " + yield + "x " + TextFormatting.AQUA +
                new ItemStack(baitItem).func_200301_q().getString()), net.minecraft.util.Util.field_240973_b_);

        // Award 5 fisherman XP
        int oldLevel = profData.getProfessionLevel();
        if (ProfessionExpHelper.award(player, profData, GatherAbility.XP_PER_GATHER)) {
            FishermanLevelHandler.onFishermanLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }

        // Start cooldown
        float cooldown = getCooldown(level);
        this.cooldownComponent.startCooldown(entity, cooldown);
        this.pendingBaitId = null;
    }

    private float getChargeTime(int level) {
        // Level is shifted to a zero-based index and clamped to the table: level 1 gives 160
        // ticks, level 12 clamps to index 9 and gives 30, and level 0 or below gives index 0.
        int idx = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[idx];
    }

    private float getCooldown(int level) {
        // Same clamping as getChargeTime; level 10 or above gives 60 and level 4 gives 280.
        int idx = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[idx];
    }

    private int getYield(int level) {
        // Same clamping; level 4 gives index 3 and so 2 baits, and level 10 or above gives 5.
        int idx = Math.max(0, Math.min(level - 1, YIELD.length - 1));
        return YIELD[idx];
    }

    // Map bait ID to its item.
    public static Item getBaitItemById(String baitId) {
        // Ids outside these three return null, which makes onUse skip the id and onEndCharging
        // stop before giving an item.
        switch (baitId) {
            case "worm_bait":    return ModItems.WORM_BAIT;
            case "shrimp_bait":  return ModItems.SHRIMP_BAIT;
            case "glowing_bait": return ModItems.GLOWING_BAIT;
            default:             return null;
        }
    }

    /** Fisherman XP awarded each time the player successfully gathers a bait item. */
    public static final double XP_PER_GATHER = 5.0D;

    // Charge times in ticks by fisherman level.
    private static final float[] CHARGE_TIMES = {
        160.0F, 140.0F, 120.0F, 100.0F, 80.0F, // Level 1-5
        70.0F, 60.0F, 50.0F, 40.0F, 30.0F       // Level 6-10
    };

    /**
     * Cooldown per fisherman level, index 0 for level 1, passed to the cooldown component after
     * each completed craft.
     */
    private static final float[] COOLDOWNS = {
        400.0F, 360.0F, 320.0F, 280.0F, 240.0F,
        200.0F, 160.0F, 130.0F, 100.0F, 60.0F
    };

    /**
     * Number of bait items given per completed craft, indexed by fisherman level minus one.
     */
    private static final int[] YIELD = {
        1, 1, 2, 2, 2,
        3, 3, 3, 4, 5
    };
}
