/*
 * Turns the main-hand stack into its mapped cooked item for a Cook-profession player, through a
 * timed charge and then a cooldown, both of which shrink with profession level. onUse checks the
 * player and the item, records the charge length and the world time, and starts the charge
 * component. The start event only plays a sound and shows a message. The end event rechecks the
 * elapsed time, the held item and the profession, then builds the cooked stack. The two recorded
 * fields are the only state passed from use to charge end. Double chances come from
 * ChefsKissAbility, and experience is awarded per raw item, with level-up messages when the award
 * returns true.
 */
package net.Jalverix.zitoenpiece.abilities.profession.cook;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * Cook Ability - Use while holding raw meat to cook it
 * 
 * Profession Level 1: 10s charging, 20s cooldown
 * Profession Level 10: 2s charging, 5s cooldown
 * 
 * LV 5+: 5% chance to cook double (scales with level up to 25% at LV 9)
 * LV 3+ (Chef's Kiss): +5% saturation bonus
 * LV 7+ (Chef's Kiss): +10% saturation bonus
 * LV 9+ (Chef's Kiss): +15% saturation bonus
 */
public class CookAbility extends Ability
{
    /**
     * Experience is counted per raw item consumed, not per cooked item produced, so 16 raw always
     * yields 80 however many bonus items are rolled.
     */
    public static final double XP_PER_ITEM = 5.0;
    /**
     * Both keys are written together onto cooked stacks at level 3 and above; the level tag
     * records the cook's level at cooking time, not the current one.
     */
    public static final String CHEFS_KISS_TAG = "ChefsKissCooked";
    public static final String CHEFS_KISS_LEVEL_TAG = "ChefsKissLevel";
    
    // Charge times in ticks per level (20 ticks = 1 second)
    private static final float[] CHARGE_TIMES = {
        200f,  // LV 1: 10s
        182f,  // LV 2
        164f,  // LV 3
        146f,  // LV 4
        128f,  // LV 5
        112f,  // LV 6
        94f,   // LV 7
        76f,   // LV 8
        58f,   // LV 9
        40f    // LV 10: 2s
    };
    
    // Cooldowns in ticks per level
    private static final float[] COOLDOWNS = {
        400f,   // LV 1: 20s
        366f,   // LV 2
        334f,   // LV 3
        300f,   // LV 4
        266f,   // LV 5
        234f,   // LV 6
        200f,   // LV 7
        166f,   // LV 8
        134f,   // LV 9
        100f    // LV 10: 5s
    };
    
    // Mapping of raw meat items to their cooked versions
    private static final Map<Item, Item> COOKING_RECIPES = new HashMap<>();
    /**
     * Only the keys put here count as raw meat, both for isRawMeat and for the lookup at charge
     * end; any other item is rejected before charging begins.
     */
    static
    {
        COOKING_RECIPES.put(Items.field_151082_bd, Items.field_151083_be);
        COOKING_RECIPES.put(Items.field_151147_al, Items.field_151157_am);
        COOKING_RECIPES.put(Items.field_151076_bf, Items.field_151077_bg);
        COOKING_RECIPES.put(Items.field_179561_bm, Items.field_179557_bn);
        COOKING_RECIPES.put(Items.field_179558_bo, Items.field_179559_bp);
        COOKING_RECIPES.put(Items.field_196086_aW, Items.field_196102_ba);
        COOKING_RECIPES.put(Items.field_196087_aX, Items.field_196104_bb);
    }
    
    /**
     * Built in the constructor around this ability; its start and end events carry the whole
     * cooking flow.
     */
    private final ChargeComponent chargeComponent;
    /**
     * Per-instance generator, used only for the per-item double rolls.
     */
    private final Random random = new Random();
    /**
     * requiredChargeTime and chargeStartTime are set by onUse and read by onEndCharging, so onUse
     * must run before a charge ends for the elapsed check to hold.
     */
    private float requiredChargeTime = 0;
    private long chargeStartTime = 0;
    
    public CookAbility(AbilityCore<CookAbility> core)
    {
        super(core);
        this.isNew = true;
        
        // Hooks the handlers, so a charge begun in onUse later lands in onStartCharging and then
        // onEndCharging.
        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);
        
        // cooldownComponent is inherited and registered beside the charge component; it is started
        // only at the end of a successful cook.
        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }
    
    /**
     * Check if an item is raw meat that can be cooked
     */
    public static boolean isRawMeat(ItemStack stack)
    {
        // An empty stack is rejected first; otherwise only the item type matters, and the count
        // and tags play no part.
        if (stack.func_190926_b()) return false;
        return COOKING_RECIPES.containsKey(stack.func_77973_b());
    }
    
    /**
     * Unlike ChefsKissAbility.canUnlock there is no level floor: any player whose data reports
     * Cook qualifies, while non-players and missing data give false.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isCook();
    }
    
    /**
     * Non-server entities return silently, and each failure path returns before startCharging, so
     * neither a charge nor a cooldown begins.
     */
    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        
        // Check if player is Cook
        if (profData == null || !profData.isCook())
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You must be a Cook to use this ability!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Check if holding raw meat
        ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
        if (!isRawMeat(heldItem))
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "You must be holding raw meat to use Cook!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Start charging with current level
        int level = profData.getProfessionLevel();
        // Level picks the charge length: level 5 reads index 4, 128 ticks, about 6.4 seconds.
        float chargeTime = getChargeTime(level);
        
        // Store charge time for later use
        this.requiredChargeTime = chargeTime;
        // World game time at start, compared against the time when the charge ends.
        this.chargeStartTime = entity.field_70170_p.func_82737_E();
        
        this.chargeComponent.startCharging(entity, chargeTime);
    }
    
    /**
     * Feedback only; it changes no state, so the cooking outcome never depends on it.
     */
    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        
        // Play cooking sound
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), 
            SoundEvents.field_187652_bv, SoundCategory.PLAYERS, 1.0F, 1.0F);
        
        player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Cooking..."), 
            Util.field_240973_b_);
    }
    
    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        
        // Check if charged for full duration
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        // Elapsed time must reach the required time minus five ticks: with 128 required, 123
        // passes and 122 cancels. A cancel returns before the cooldown starts, so the ability can
        // be used again at once.
        if (elapsedTicks < this.requiredChargeTime - 5)  // Allow 5 tick tolerance
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Cooking cancelled!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Get held item
        ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
        // Checked again because the hand may have changed during the charge; the item type is read
        // now, not the one seen in onUse.
        if (!isRawMeat(heldItem))
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Cooking failed - no raw meat in hand!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Get profession data
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // Profession is rechecked at the end as well; a player who is no longer Cook gets no
        // message, no item change and no cooldown.
        if (profData == null || !profData.isCook())
            return;
        
        int level = profData.getProfessionLevel();
        
        // Calculate cooldown based on level
        float cooldown = getCooldown(level);
        
        // Get cooked item
        Item cookedItem = COOKING_RECIPES.get(heldItem.func_77973_b());
        if (cookedItem == null)
            return;
        
        // The whole held stack is cooked in one charge, so every raw item in it is converted
        // together.
        int rawCount = heldItem.func_190916_E();
        int cookedCount = rawCount;
        
        // Check for double chance (LV 5+)
        if (level >= 5)
        {
            double doubleChance = ChefsKissAbility.getDoubleChance(level);
            int bonusItems = 0;
            
            // Each raw item rolls on its own: 10 raw at level 9 with 0.25 averages 2.5 extra,
            // anywhere from 0 to 10.
            for (int i = 0; i < rawCount; i++)
            {
                if (random.nextDouble() < doubleChance)
                    bonusItems++;
            }
            
            cookedCount = rawCount + bonusItems;
        }
        
        // Give cooked food
        ItemStack cookedStack = new ItemStack(cookedItem, cookedCount);
        
        // Tag food with Chef's Kiss at LV 3+ for saturation bonus
        if (level >= 3)
        {
            // Marks the new stack with the flag and the cook's level, for example level 7 writes
            // 7, which ChefsKissAbility maps to a 0.10 saturation bonus.
            CompoundNBT tag = cookedStack.func_196082_o();
            tag.func_74757_a(CHEFS_KISS_TAG, true);
            tag.func_74768_a(CHEFS_KISS_LEVEL_TAG, level);
        }
        
        // The main hand is overwritten before the cooked stack is handed over, so the raw stack is
        // consumed even when the cooked stack takes the fallback branch below.
        player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
        if (!player.field_71071_by.func_70441_a(cookedStack))
        {
            player.func_71019_a(cookedStack, false);
        }
        
        // Sound effect
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), 
            SoundEvents.field_187739_dZ, SoundCategory.PLAYERS, 1.0F, 1.2F);
        
        // Award exp for items cooked
        double xpGained = rawCount * XP_PER_ITEM;
        // Captured before the award so the level-up handling can compare the old level with the
        // new one.
        int oldLevel = profData.getProfessionLevel();
        
        // Only a true return calls onCookLevelUp, which reads the level after the award has been
        // applied.
        if (ProfessionExpHelper.award(player, profData, xpGained))
        {
            onCookLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
        
        // Start cooldown
        this.cooldownComponent.startCooldown(entity, cooldown);
    }
    
    /**
     * Get charge time for the current profession level
     */
    private float getChargeTime(int level)
    {
        // Clamps the level into the table: level 0 or below reads 200 ticks, level 12 reads 40,
        // and levels 1 to 10 read their own entries.
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }
    
    /**
     * Get cooldown for the current profession level
     */
    private float getCooldown(int level)
    {
        // Same clamp for the cooldown: level 1 reads 400 ticks (20 s), level 10 reads 100 (5 s);
        // the value is applied only after a successful cook.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }
    
    /**
     * Get double chance based on profession level
     */
    private double getDoubleChance(int level)
    {
        if (level >= 9) return 0.25;  // 25% at LV 9
        if (level >= 8) return 0.15;  // 15% at LV 8
        if (level >= 5) return 0.05;  // 5% at LV 5-7
        return 0.0;
    }
    
    /**
     * Called when Cook levels up
     */
    private void onCookLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel)
    {
        // The tier figures in these messages are written by hand and must be kept in line with the
        // thresholds in ChefsKissAbility.
        String title = data.getFormattedTitle();
        player.func_145747_a(new StringTextComponent(
            TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " + 
            TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"
        ), Util.field_240973_b_);
        
        // Check for specific upgrades
        if (newLevel == 3)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You have unlocked " + TextFormatting.YELLOW + "Chef's Kiss" + 
                TextFormatting.WHITE + " passive! Cooked food now has +5% saturation!"
            ), Util.field_240973_b_);
        }
        else if (newLevel == 5)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Chef's Kiss upgrade: " + TextFormatting.YELLOW + "5% chance to double cooked items!"
            ), Util.field_240973_b_);
        }
        else if (newLevel == 7)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Chef's Kiss upgrade: " + TextFormatting.YELLOW + "Saturation bonus increased to +10%!"
            ), Util.field_240973_b_);
        }
        else if (newLevel == 8)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Chef's Kiss upgrade: " + TextFormatting.YELLOW + "Double chance increased to 15%!"
            ), Util.field_240973_b_);
        }
        else if (newLevel == 9)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Chef's Kiss upgrade: " + TextFormatting.YELLOW + "Saturation +15%, Double chance 25%!"
            ), Util.field_240973_b_);
        }
        else if (newLevel == 10)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have mastered cooking! " +
                "Chef's Kiss food can now grant random buffs!"
            ), Util.field_240973_b_);
        }
        
        // Shared level-up handling runs last, after the messages, and for every new level, not
        // only the levels listed above.
        ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
    }
}
