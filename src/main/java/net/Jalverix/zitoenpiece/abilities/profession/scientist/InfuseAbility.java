/*
 * Runs a two-stage Devil Fruit infusion: onUse checks the player (Scientist, level 10+, Zoan fruit
 * in main hand, un-infused sword in off hand, injector in inventory) and starts a fixed 200-tick
 * charge, the charge component then calls onStartCharging, onChargeTick every tick and finally
 * onEndCharging. onEndCharging checks the held items again, spends one injector, rolls against
 * getSuccessRate and always uses up the fruit, either infusing the sword or marking the fruit lost
 * and damaging the sword. XP is then awarded through awardXP and the cooldown is started. Every
 * early return before the roll leaves items, XP and cooldown untouched.
 */
package net.Jalverix.zitoenpiece.abilities.profession.scientist;

import java.util.Random;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.scientist.ScientistLevelHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * Infuse Ability - Scientist Level 10
 * 
 * Infuses a Devil Fruit into a weapon, transferring its power.
 * Requires both hands:
 * - Main Hand: Zoan Devil Fruit
 * - Off Hand: Weapon (Sword)
 * 
 * Mechanics:
 * - Right click: Starts infusion process
 * - Cast time: 10s (200 ticks)
 * - At end: Rolls success/fail
 *   - Success (60-80%): Consumes Devil Fruit, infuses weapon
 *   - Failure: Consumes Devil Fruit, damages weapon, PERMANENTLY loses the fruit
 * - Cooldown: 5 minutes (6000 ticks) after any attempt
 * - XP Gained: 25 (success) / 5 (failure)
 * 
 * Requirements:
 * - Scientist Level 10+
 * - Zoan Devil Fruit in main hand
 * - Sword in off hand
 * - Devil Fruit Injector in inventory
 * 
 * Visual Effects:
 * - Particles swirl during charge
 * - Success: Particle burst and sound
 * - Failure: Particles and sound
 */
public class InfuseAbility extends Ability
{
    /**
     * Passed to awardXP after a successful roll.
     */
    public static final double XP_SUCCESS = 25.0;
    /**
     * Passed to awardXP after a failed roll, so a failed attempt still grants a fifth of the
     * success XP.
     */
    public static final double XP_FAILURE = 5.0;
    /**
     * Checked in canUnlock and in onUse; onEndCharging does not check the level a second time.
     */
    public static final int REQUIRED_LEVEL = 10;
    
    /**
     * Shared by all instances and used only for the success roll; particle offsets use the world's
     * own random instead.
     */
    private static final Random RANDOM = new Random();
    
    // Ability properties
    private static final float CHARGE_TIME = 200.0f; // 10 second cast time
    /**
     * Started only at the end of onEndCharging, once a roll has happened, so a rejected use or a
     * charge that ends with invalid items can be retried at once.
     */
    private static final float COOLDOWN = 6000.0f; // 5 minute cooldown
    
    // Infusion injector item
    private static final String INJECTOR_ITEM_ID = "df_injector";
    
    /**
     * Kept as a field so onUse can start the charge with CHARGE_TIME after its checks pass.
     */
    private final ChargeComponent chargeComponent;
    
    public InfuseAbility(AbilityCore<InfuseAbility> core)
    {
        super(core);
        this.isNew = true;
        
        // The second argument is passed as true to the library's ChargeComponent constructor.
        this.chargeComponent = new ChargeComponent(this, true);
        // Each handler is registered with the component, which later calls onStartCharging, then
        // onChargeTick on each tick, then onEndCharging.
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addTickEvent(this::onChargeTick);
        this.chargeComponent.addEndEvent(this::onEndCharging);
        
        // cooldownComponent is inherited from Ability; registering it here lets onEndCharging
        // start it.
        this.addComponents(
            this.chargeComponent,
            this.cooldownComponent
        );
        
        // onUse is the only place that starts charging, so all item and level checks run before
        // any charge begins.
        this.addUseEvent(this::onUse);
    }
    
    /**
     * Success rate based on level.
     * Level 10: 60% success
     * Level 20+: 80% success (cap)
     */
    public static float getSuccessRate(int level)
    {
        // The rate is the base plus 2% for each level above 10, capped at 80%. At level 15, 0.60 +
        // 5 × 0.02 = 0.70. At level 25, 0.60 + 0.30 = 0.90, which the cap cuts to 0.80. At level 5
        // the bonus would be -0.10, so Math.max clamps it to 0 and the rate stays 0.60.
        float base = 0.60f; // 60% at level 10
        float bonus = Math.max(0, (level - 10) * 0.02f); // +2% per level above 10
        return Math.min(0.80f, base + bonus); // Cap at 80%
    }
    
    /**
     * Checks if a player meets the requirements to use this ability.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity))
            return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        // Requires a player with profession data who is a Scientist at REQUIRED_LEVEL or higher; a
        // missing capability returns false.
        return data != null && data.isScientist() && data.getProfessionLevel() >= REQUIRED_LEVEL;
    }
    
    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Client-side and non-player entities do nothing, so the checks and messages below run
        // only for server players.
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        
        if (profData == null || !profData.isScientist())
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You must be a Scientist to use this ability!"), 
                Util.field_240973_b_);
            return;
        }
        
        // The level gate is checked after the Scientist check, so a non-Scientist always gets the
        // Scientist message first.
        if (profData.getProfessionLevel() < REQUIRED_LEVEL)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Requires Scientist Level " + REQUIRED_LEVEL + "!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Check main hand - must be Zoan Devil Fruit
        ItemStack mainHand = player.func_184614_ca();
        // null here covers an empty hand, an item with no registry name and any item that
        // ZoanFruitRegistry does not list.
        ResourceLocation fruitId = getZoanFruitId(mainHand);
        if (fruitId == null)
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Hold a Zoan Devil Fruit in your main hand!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Check off hand - must be a weapon (not already infused)
        ItemStack offHand = player.func_184592_cb();
        // Only a SwordItem counts. The already-infused check comes second, so a non-sword gets the
        // weapon message even if it carries infusion data.
        if (!isValidWeapon(offHand))
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Hold a weapon in your off hand!"), 
                Util.field_240973_b_);
            return;
        }
        
        if (InfusedWeaponUtils.isInfused(offHand))
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "This weapon is already infused with a Devil Fruit!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Check for Devil Fruit Injector
        if (!hasInjector(player))
        {
            // The injector is only looked for here; it is spent in onEndCharging, so it can still
            // go missing during the charge.
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You need a Devil Fruit Injector in your inventory!"), 
                Util.field_240973_b_);
            return;
        }
        
        // Start charging
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }
    
    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        
        // Get fruit name for display
        ItemStack mainHand = player.func_184614_ca();
        ResourceLocation fruitId = getZoanFruitId(mainHand);
        // Falls back to "Unknown" if the main-hand item changed between onUse and the start of the
        // charge.
        String fruitName = fruitId != null ? formatFruitName(fruitId) : "Unknown";
        
        player.func_145747_a(new StringTextComponent(
            TextFormatting.LIGHT_PURPLE + "Beginning infusion process..."), Util.field_240973_b_);
        player.func_145747_a(new StringTextComponent(
            TextFormatting.GRAY + "Infusing: " + TextFormatting.AQUA + fruitName), Util.field_240973_b_);
        
        // Start charging sound
        player.field_70170_p.func_184133_a(
            null, 
            player.func_233580_cy_(), 
            SoundEvents.field_190021_aL,
            SoundCategory.PLAYERS, 
            1.0f, 
            0.5f // Lower pitch for charging
        );
    }
    
    private void onChargeTick(LivingEntity entity, IAbility ability)
    {
        // Skips the client side; the ServerWorld casts below rely on running on the server.
        if (entity.field_70170_p.field_72995_K)
            return;
        
        // Ominous particles during channeling
        if (entity.field_70173_aa % 5 == 0)
        {
            // Runs on ticks where the entity's tick counter is a multiple of 5, spawning three
            // particles at random points up to 1 block sideways and 0 to 2 blocks above the feet.
            // With a count of 0, the three values after the position act as a motion vector (0,
            // 0.2, 0) scaled by 1.0.
            for (int i = 0; i < 3; i++)
            {
                ((ServerWorld) entity.field_70170_p).func_195598_a(
                    ParticleTypes.field_197623_p, // Enchantment particles
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2,
                    entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2,
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2,
                    0, 0, 0.2, 0, 1.0
                );
            }
        }
        
        // Pulsing charge sound
        if (entity.field_70173_aa % 40 == 0)
        {
            // Plays at half volume and high pitch on every 40th tick, which is once every 2
            // seconds.
            entity.field_70170_p.func_184133_a(
                null,
                entity.func_233580_cy_(),
                SoundEvents.field_206939_L,
                SoundCategory.PLAYERS,
                0.5f,
                1.5f
            );
        }
    }
    
    /**
     * Runs once when the charge completes, so the player's inventory and hands may have changed
     * since onUse.
     */
    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
            return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        
        if (profData == null || !profData.isScientist())
            return;
        
        // Verify items are still in place
        ItemStack mainHand = player.func_184614_ca();
        ItemStack offHand = player.func_184592_cb();
        // The items are read again because the player could have swapped hands or moved items
        // during the 10-second charge.
        ResourceLocation fruitId = getZoanFruitId(mainHand);
        
        // On this path nothing is consumed and no cooldown starts.
        if (fruitId == null || !isValidWeapon(offHand) || InfusedWeaponUtils.isInfused(offHand))
        {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Infusion failed - invalid items!"), Util.field_240973_b_);
            return;
        }
        
        // Consume injector (required regardless of outcome)
        if (!hasInjector(player))
        {
            // Also returns before the cooldown, leaving the fruit and sword as they were.
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Infusion failed - no Injector!"), Util.field_240973_b_);
            return;
        }
        // The injector is spent before the roll, so one is used up on both success and failure.
        consumeInjector(player);
        
        // Roll for success
        int level = profData.getProfessionLevel();
        float successRate = getSuccessRate(level);
        // nextFloat is in [0, 1). With a rate of 0.70, rolls from 0.0 up to just under 0.70
        // succeed.
        boolean success = RANDOM.nextFloat() < successRate;
        
        // The name is built from the saved id before the fruit stack shrinks, so it stays correct
        // even if the hand becomes empty.
        String fruitName = formatFruitName(fruitId);
        
        // Both branches shrink the main-hand stack by one, so the fruit is used up whatever the
        // outcome.
        if (success)
        {
            // SUCCESS: Consume fruit, infuse weapon
            mainHand.func_190918_g(1); // Consume Devil Fruit
            
            // Infuse the weapon
            InfusedWeaponUtils.infuseWeapon(offHand, fruitId, player);
            
            // Success particles
            for (int i = 0; i < 50; i++)
            {
                ((ServerWorld) entity.field_70170_p).func_195598_a(
                    ParticleTypes.field_197632_y,
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3,
                    entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2,
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3,
                    0, 0, 0.1, 0, 1.0
                );
            }
            
            player.field_70170_p.func_184133_a(
                null,
                player.func_233580_cy_(),
                SoundEvents.field_187802_ec,
                SoundCategory.PLAYERS,
                1.0f,
                1.0f
            );
            
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "" + TextFormatting.BOLD + "INFUSION SUCCESSFUL!"), Util.field_240973_b_);
            player.func_145747_a(new StringTextComponent(
                TextFormatting.AQUA + fruitName + TextFormatting.GREEN + " has been infused into your weapon!"), 
                Util.field_240973_b_);
            
            // Award XP for success
            awardXP(player, profData, XP_SUCCESS);
        }
        else
        {
            // FAILURE: Consume fruit permanently, damage weapon
            mainHand.func_190918_g(1); // Consume Devil Fruit
            
            // Mark fruit as permanently lost
            InfusedWeaponUtils.markFruitAsLost(fruitId, player, "Destroyed in failed infusion attempt");
            
            // Damage the weapon significantly (25% of max durability)
            int damage = (int)(offHand.func_77958_k() * 0.25);
            // The damage is a quarter of max durability, truncated: a sword with a max of 250
            // takes 62 (62.5 cut down). The empty callback means nothing extra happens if the
            // weapon breaks.
            offHand.func_222118_a(damage, player, (p) -> {});
            
            // Failure particles
            for (int i = 0; i < 30; i++)
            {
                ((ServerWorld) entity.field_70170_p).func_195598_a(
                    ParticleTypes.field_197601_L,
                    entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2,
                    entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble() * 2,
                    entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2,
                    0, 0, 0.05, 0, 1.0
                );
            }
            
            // The low pitch of 0.5 sets the failure sound apart from the success sound at pitch
            // 1.0.
            player.field_70170_p.func_184133_a(
                null,
                player.func_233580_cy_(),
                SoundEvents.field_187561_bM,
                SoundCategory.PLAYERS,
                1.0f,
                0.5f
            );
            
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "" + TextFormatting.BOLD + "INFUSION FAILED!"), Util.field_240973_b_);
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "The " + fruitName + " was destroyed and your weapon was damaged."), 
                Util.field_240973_b_);
            
            // Award small XP for trying
            awardXP(player, profData, XP_FAILURE);
        }
        
        // Start cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
    
    /**
     * Checks if the item is a Zoan Devil Fruit and returns its ID if so.
     */
    private ResourceLocation getZoanFruitId(ItemStack stack)
    {
        // Empty stacks return null before the registry name is read.
        if (stack.func_190926_b())
            return null;
        
        Item item = stack.func_77973_b();
        ResourceLocation itemId = item.getRegistryName();
        
        // Items without a registry name cannot be looked up in ZoanFruitRegistry, so they are
        // rejected.
        if (itemId == null)
            return null;
        
        // Check if it's a Zoan fruit using the registry
        if (ZoanFruitRegistry.isZoanFruit(itemId))
            return itemId;
        
        return null;
    }
    
    /**
     * Checks if the item is a valid weapon (sword).
     */
    private boolean isValidWeapon(ItemStack stack)
    {
        // Only the item class is checked; durability and enchantments are ignored.
        if (stack.func_190926_b())
            return false;
        
        Item item = stack.func_77973_b();
        return item instanceof SwordItem;
    }
    
    /**
     * Checks if player has Devil Fruit Injector in inventory.
     */
    private boolean hasInjector(PlayerEntity player)
    {
        // The injector is matched by registry id in the "zitoenpiece" namespace rather than by an
        // item reference.
        ResourceLocation injectorId = new ResourceLocation("zitoenpiece", INJECTOR_ITEM_ID);
        
        // Scans only the main inventory list, so an injector in the off-hand or armor slots is not
        // found.
        for (ItemStack stack : player.field_71071_by.field_70462_a)
        {
            if (stack.func_77973_b().getRegistryName() != null && 
                stack.func_77973_b().getRegistryName().equals(injectorId))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Consumes one Devil Fruit Injector from inventory.
     */
    private void consumeInjector(PlayerEntity player)
    {
        ResourceLocation injectorId = new ResourceLocation("zitoenpiece", INJECTOR_ITEM_ID);
        
        // Uses the same search order as hasInjector, so the first matching stack found there is
        // the one shrunk by one here.
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++)
        {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (stack.func_77973_b().getRegistryName() != null && 
                stack.func_77973_b().getRegistryName().equals(injectorId))
            {
                stack.func_190918_g(1);
                break;
            }
        }
    }
    
    /**
     * Formats fruit ID into a readable name.
     */
    private String formatFruitName(ResourceLocation fruitId)
    {
        // The name is built only from the path part; the namespace is dropped.
        String path = fruitId.func_110623_a();
        // Convert "spa_spa_no_mi" to "Spa Spa no mi"
        String[] parts = path.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts)
        {
            // These connector words stay lowercase; every other part gets its first letter
            // capitalized.
            if (part.equals("no") || part.equals("mi") || part.equals("model"))
            {
                sb.append(part).append(" ");
            }
            else
            {
                sb.append(part.substring(0, 1).toUpperCase())
                  .append(part.substring(1)).append(" ");
            }
        }
        // Each part adds a trailing space, so trim removes the last one.
        return sb.toString().trim();
    }
    
    /**
     * The level is read before the XP is added so that the level-up handler receives both the old
     * and the new level.
     */
    private void awardXP(ServerPlayerEntity player, IProfessionData profData, double xp)
    {
        int oldLevel = profData.getProfessionLevel();
        // The level-up handler runs only when award returns true.
        if (ProfessionExpHelper.award(player, profData, xp))
        {
            ScientistLevelHandler.onScientistLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
    }
}
