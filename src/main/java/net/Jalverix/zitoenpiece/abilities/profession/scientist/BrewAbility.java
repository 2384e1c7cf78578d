package net.Jalverix.zitoenpiece.abilities.profession.scientist;

import java.util.Collections;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.scientist.ScientistLevelHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.potion.PotionUtils;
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
 * Brew Ability - Scientist
 * 
 * Brews a potion with a random effect and scaling duration and amplifier.
 * - Effect Duration: 600 ticks at level 1, +200 ticks per level beyond 1
 * - Effect Level: chance for Level II from level 5 (30%) and level 10 (50%)
 * - Cast Time: Base 200 ticks, reduced by 15.5 ticks per level beyond 1, 60 ticks minimum
 * - Cooldown: Base 1200 ticks, reduced by 100 per level beyond 1, 300 ticks minimum
 * - XP Gained: 40 XP per brew
 * 
 * Random Effect Pool: 7 effects
 * 
 * Mechanics:
 * - Right click: Starts brewing process
 * - Cast time: Level-scaled, see above
 * - Consumes a Glass Bottle and produces a Scientist's Potion
 * - Effect duration scales linearly with level (see above)
 * - Effect amplifier uses random chance, higher levels improve odds
 * - Sound effect on potion completion
 * - Grants XP upon successful brew
 */
public class BrewAbility extends Ability
{
    /**
     * Awarded once per completed brew in onEndCharging, after the potion is handed out.
     */
    public static final double XP_PER_BREW = 40.0;
    
    /**
     * Shared by every instance; it picks the effect and rolls the amplifier.
     */
    private static final Random RANDOM = new Random();
    
    // Potion effects the ability can pick from
    private static final Effect[] POTION_POOL = {
        Effects.field_76441_p,
        Effects.field_76430_j,
        Effects.field_76420_g,
        Effects.field_76426_n,
        Effects.field_188425_z,
        Effects.field_204839_B,
        Effects.field_76427_o
    };
    
    private final ChargeComponent chargeComponent;
    
    public BrewAbility(AbilityCore<BrewAbility> core)
    {
        super(core);
        this.isNew = true;
        
        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);
        
        // cooldownComponent comes from Ability and is registered beside the charge component so
        // both act on this ability.
        this.addComponents(
            this.chargeComponent,
            this.cooldownComponent
        );
        
        this.addUseEvent(this::onUse);
    }
    
    /**
     * Calculates the charge time based on player level.
     * Level 1: 200 ticks (10 seconds), 15.5 ticks less per level,
     * 60 ticks (3 seconds) minimum
     */
    public static float getChargeTime(int level)
    {
        float baseTime = 200.0f; // 10 seconds at level 1
        float reduction = (level - 1) * 15.5f; // Reduced by 15.5 ticks per level
        // Level 1 gives 200, level 10 gives 200 - 139.5 = 60.5, and level 11 onward is held at 60.
        // Level 0 would give 215.5, since nothing floors the level.
        return Math.max(60.0f, baseTime - reduction);
    }
    
    /**
     * Calculates the effect duration based on player level.
     * Base: 600 ticks (30 seconds)
     * +200 ticks per level beyond 1
     */
    public static int getDuration(int level)
    {
        int baseDuration = 600; // 30 seconds at level 1
        int increase = (level - 1) * 200; // +200 ticks per level
        // Grows without a cap: level 1 gives 600 ticks, level 10 gives 600 + 9 * 200 = 2400 ticks.
        return baseDuration + increase;
    }
    
    /**
     * Calculates the amplifier bonus chance based on player level.
     * At certain levels, there's a chance for a higher amplifier.
     * Levels 5+: 30% chance
     * Levels 10+: 50% chance
     */
    public static int getAmplifier(int level)
    {
        // Base: always amplifier 0 (level I)
        // At level 5+: 30% chance for amplifier 1
        // At level 10+: 50% chance for amplifier 1
        if (level >= 10)
        {
            // Rolled once per brew; the result is kept in a local so the effect and the " II" name
            // suffix agree.
            return RANDOM.nextFloat() < 0.5f ? 1 : 0;
        }
        else if (level >= 5)
        {
            return RANDOM.nextFloat() < 0.3f ? 1 : 0;
        }
        return 0;
    }
    
    /**
     * Level 1 gives 1200 ticks, level 9 gives 400, and from level 10 it stays at the 300 floor.
     * The int result is widened to float.
     */
    public static float getCooldown(int level)
    {
        // 60 seconds at level 1, -5 seconds per level
        return Math.max(300, 1200 - (level - 1) * 100);
    }
    
    /**
     * Checks if a player meets the requirements to use this ability.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity))
            return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isScientist();
    }
    
    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Only a server player goes on; any other caller does nothing and no charge starts.
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        
        if (profData == null || !profData.isScientist())
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You must be a Scientist to use this ability!"), Util.field_240973_b_);
            return;
        }
        
        // Check for Glass Bottle
        if (!hasGlassBottle(player))
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You need a Glass Bottle to brew!"), Util.field_240973_b_);
            return;
        }
        
        // Start charging
        int level = profData.getProfessionLevel();
        float chargeTime = getChargeTime(level);
        
        // Charge time uses the level at the moment of use; the end step reads the level again for
        // the potion's stats.
        this.chargeComponent.startCharging(entity, chargeTime);
    }
    
    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.func_145747_a(new StringTextComponent(
            TextFormatting.YELLOW + "Brewing..."), Util.field_240973_b_);
    }
    
    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        
        if (profData == null || !profData.isScientist())
            return;
        
        // Check if player still has Glass Bottle (in case interrupted)
        if (!hasGlassBottle(player))
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Brewing failed - no Glass Bottle!"), Util.field_240973_b_);
            return;
        }
        
        // Read before XP is awarded, so a brew that levels the player up still uses the old level
        // for duration, amplifier and cooldown.
        int level = profData.getProfessionLevel();
        
        // Consume Glass Bottle
        consumeGlassBottle(player);
        
        // Create the Scientist's Potion
        Effect randomEffect = POTION_POOL[RANDOM.nextInt(POTION_POOL.length)];
        int duration = getDuration(level);
        int amplifier = getAmplifier(level);
        
        ItemStack potion = new ItemStack(Items.field_151068_bn); // Potion item
        EffectInstance effectInstance = new EffectInstance(randomEffect, duration, amplifier);
        
        // Apply the potion effect using PotionUtils
        PotionUtils.func_185184_a(potion, Collections.singletonList(effectInstance));
        
        // Name the potion
        String effectName = randomEffect.func_199286_c().getString();
        // The amplifier is only 0 or 1, so " II" is the only suffix needed.
        String amplifierText = amplifier > 0 ? " II" : "";
        potion.func_200302_a(new StringTextComponent(
            TextFormatting.AQUA + "Scientist's " + effectName + amplifierText));
        
        // Give the potion to the player (or drop it if inventory full)
        if (!player.field_71071_by.func_70441_a(potion))
        {
            // Runs only when the inventory could not take the whole stack.
            player.func_71019_a(potion, false);
        }
        
        // Brewing completion sound
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187621_J, SoundCategory.PLAYERS, 1.0f, 1.0f);
        
        // Grant XP
        int oldLevel = profData.getProfessionLevel();
        // award returns true on a level change; the handler then gets the level from before and
        // after this brew.
        if (ProfessionExpHelper.award(player, profData, XP_PER_BREW))
        {
            ScientistLevelHandler.onScientistLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
        
        // Calculate duration in seconds for display
        int durationSeconds = duration / 20;
        player.func_145747_a(new StringTextComponent(
            TextFormatting.GREEN + "Brewed: " + TextFormatting.AQUA + effectName + amplifierText + 
            TextFormatting.GRAY + " (" + durationSeconds + "s)"), Util.field_240973_b_);
        
        // Start cooldown based on level
        float cooldown = getCooldown(level);
        // Cooldown starts only after a finished brew; the early returns above start none.
        this.cooldownComponent.startCooldown(entity, cooldown);
    }
    
    /**
     * Checks if the player has a Glass Bottle in their inventory.
     */
    private boolean hasGlassBottle(PlayerEntity player)
    {
        // Check all inventory slots for Glass Bottle
        for (ItemStack stack : player.field_71071_by.field_70462_a)
        {
            // Both bottle helpers scan the same list, so a true result here means
            // consumeGlassBottle finds a bottle.
            if (stack.func_77973_b() == Items.field_151069_bo)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Consumes one Glass Bottle from the player's inventory.
     */
    private void consumeGlassBottle(PlayerEntity player)
    {
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++)
        {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (stack.func_77973_b() == Items.field_151069_bo)
            {
                stack.func_190918_g(1); // Shrink by 1
                // Stops after the first match so only one bottle is used.
                break;
            }
        }
    }
}
