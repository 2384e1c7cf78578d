/*
 * Implements the Smith forge ability, with two modes. In REPAIR mode, using it checks the held
 * item and starts a repair charge. In FORGE mode it sends the client the source lines of every
 * recipe unlocked at the player's Smith level, and the public startForging method then takes the
 * chosen recipe and checks level, anvil and materials before charging. Charge length and cooldown
 * come from per-level tables. When the charge ends, onEndCharging uses elapsed game time to detect
 * an interruption, then runs the pending forge or a repair and starts the cooldown only on
 * success. pendingRecipe links selection to completion: non-null means a forge charge, null means
 * a repair.
 */
package net.Jalverix.zitoenpiece.abilities.profession.smith;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeMode;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipe;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipeRegistry;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeUtils;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.SOpenForgeScreenPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class ForgeAbility extends Ability
{
    /**
     * Minimum Smith profession level checked by canUnlock.
     */
    public static final int UNLOCK_LEVEL = 1;

    /**
     * Charge ticks indexed by Smith level minus one: level 1 charges for 120, level 10 and above
     * for 40.
     */
    private static final float[] CHARGE_TIMES = {
            120, 110, 100, 90, 80, 70, 62, 54, 46, 40
    };
    /**
     * Cooldowns indexed the same way as CHARGE_TIMES, 400 at level 1 down to 140 at level 10 and
     * above; applied only after a successful forge or repair.
     */
    private static final float[] COOLDOWNS = {
            400, 370, 340, 310, 280, 250, 220, 190, 160, 140
    };

    private final ChargeComponent chargeComponent;
    private final AltModeComponent<ForgeMode> altModeComponent;

    /**
     * Set together by beginCharge and compared against the world's game time in onEndCharging to
     * measure how long the charge really ran.
     */
    private float requiredChargeTime = 0;
    private long chargeStartTime = 0;
    /**
     * Null while idle and during a repair charge, which is how onEndCharging tells a repair from a
     * forge; while non-null it also makes startForging refuse a second recipe.
     */
    private ForgeRecipe pendingRecipe = null;

    public ForgeAbility(AbilityCore<ForgeAbility> core)
    {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this, true);
        // The start hook only plays a sound; the end hook does the actual forging or repairing.
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);

        // Starts in FORGE mode; switching to REPAIR sends onUse down the repair path instead of
        // opening the recipe screen.
        this.altModeComponent = new AltModeComponent<>(this, ForgeMode.class, ForgeMode.FORGE);

        // The inherited cooldownComponent is registered alongside the two new components so
        // onEndCharging can start it.
        this.addComponents(new AbilityComponent[] { this.chargeComponent, this.altModeComponent, this.cooldownComponent });
        this.addUseEvent(this::onUse);
    }

    /**
     * Scans equipped slots 0 to 11 for an ability whose core is the registered FORGE core. Returns
     * null when there is no ability data or no match. It also returns null when reading a slot
     * throws, which ends the scan at that slot without checking the later ones.
     */
    @Nullable
    public static ForgeAbility findEquipped(PlayerEntity player)
    {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return null;
        for (int i = 0; i < 12; i++)
        {
            IAbility ability;
            try { ability = data.getEquippedAbility(i); }
            catch (Exception e) { return null; }
            if (ability instanceof ForgeAbility && ability.getCore() == ModProfessionAbilities.FORGE.get())
                return (ForgeAbility) ability;
        }
        return null;
    }

    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data == null || !data.isSmith()) return false;
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }

    /**
     * Acts only on the server player; both paths first require the Smith profession.
     */
    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isSmith())
        {
            this.send(player, TextFormatting.WHITE + "You must be a Smith to use this ability!");
            return;
        }

        int level = profData.getProfessionLevel();

        // Repair needs a nearby anvil, a registered recipe whose output matches the main-hand
        // item, and a damage value above zero on that item.
        if (this.altModeComponent.isMode(ForgeMode.REPAIR))
        {
            if (!ForgeUtils.isNearAnvil(player))
            {
                this.send(player, TextFormatting.WHITE + "You need to be near an anvil!");
                return;
            }
            if (ForgeRecipeRegistry.getByOutput(player.func_184614_ca()) == null)
            {
                this.send(player, TextFormatting.WHITE + "You don't know how to repair this item!");
                return;
            }
            if (player.func_184614_ca().func_77952_i() <= 0)
            {
                this.send(player, TextFormatting.WHITE + "This item is not damaged!");
                return;
            }
            // Clearing the recipe before charging marks this charge as a repair for onEndCharging.
            this.pendingRecipe = null;
            this.beginCharge(player, level);
            return;
        }

        // The forge path does not charge here: it sends the recipe source lines and the level to
        // the client, and forging begins only when startForging is called with a recipe.
        List<ForgeRecipe> available = ForgeRecipeRegistry.getAvailableAtLevel(level);
        if (available.isEmpty())
        {
            this.send(player, TextFormatting.WHITE + "You don't know any recipes yet!");
            return;
        }

        List<String> lines = new ArrayList<>();
        for (ForgeRecipe recipe : available)
            lines.add(recipe.getSourceLine());

        ModNetwork.sendToPlayer(new SOpenForgeScreenPacket(lines, level), player);
    }

    /**
     * Re-checks on the server everything the screen could not guarantee: the profession, the
     * recipe's minimum level, anvil proximity and ingredients. Null recipes and calls made while a
     * forge is already pending are silently ignored.
     */
    public void startForging(ServerPlayerEntity player, ForgeRecipe recipe)
    {
        if (recipe == null) return;
        if (this.pendingRecipe != null) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isSmith()) return;
        int level = profData.getProfessionLevel();

        if (level < recipe.getMinLevel())
        {
            this.send(player, TextFormatting.WHITE + "You need Smith Level " + recipe.getMinLevel() + " to forge this!");
            return;
        }
        if (!ForgeUtils.isNearAnvil(player))
        {
            this.send(player, TextFormatting.WHITE + "You need to be near an anvil!");
            return;
        }
        if (!ForgeRecipeRegistry.hasIngredients(player, recipe))
        {
            this.send(player, TextFormatting.RED + "You don't have the required materials!");
            return;
        }

        // Must be set before charging begins so that onEndCharging runs executeForge rather than
        // executeRepair.
        this.pendingRecipe = recipe;
        this.beginCharge(player, level);
    }

    /**
     * Example: level 3 selects index 2, so the charge lasts 100 ticks from the current game time.
     */
    private void beginCharge(ServerPlayerEntity player, int level)
    {
        this.requiredChargeTime = this.getChargeTime(level);
        this.chargeStartTime = player.field_70170_p.func_82737_E();
        this.chargeComponent.startCharging(player, this.requiredChargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187698_i, SoundCategory.PLAYERS, 0.5f, 1.2f);
    }

    /**
     * Any non-server entity simply drops the pending recipe. Otherwise the charge is checked for
     * interruption, the profession is read again, and the recipe or a repair is executed.
     */
    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof ServerPlayerEntity))
        {
            this.pendingRecipe = null;
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // A charge that ended well before the required time counts as interrupted
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        // Allows 5 ticks of slack. With 100 required and a start at game time 1000, an end at 1094
        // (elapsed 94, below 95) is interrupted, while an end at 1095 proceeds.
        if (elapsedTicks < this.requiredChargeTime - 5)
        {
            this.send(player, TextFormatting.WHITE + "Interrupted!");
            this.pendingRecipe = null;
            return;
        }

        // The level read here, after the charge, decides the cooldown length.
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isSmith())
        {
            this.pendingRecipe = null;
            return;
        }
        int level = profData.getProfessionLevel();

        boolean success;
        if (this.pendingRecipe != null)
        {
            success = ForgeUtils.executeForge(player, this.pendingRecipe);
            // Cleared whether or not the forge succeeded, so a new startForging is accepted
            // afterwards.
            this.pendingRecipe = null;
        }
        else
        {
            success = ForgeUtils.executeRepair(player);
        }

        // A failed forge or repair starts no cooldown, so the player can retry at once.
        if (success)
        {
            this.cooldownComponent.startCooldown(entity, this.getCooldown(level));
        }
    }

    private float getChargeTime(int level)
    {
        // Clamps the index into the table: level 0 or below uses 120, and level 15 uses 40 like
        // level 10.
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }

    private float getCooldown(int level)
    {
        // Same clamping as getChargeTime; level 4 gives index 3 and a cooldown of 310.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    /**
     * Sends the text to the player as a plain chat message.
     */
    private void send(ServerPlayerEntity player, String msg)
    {
        player.func_145747_a(new StringTextComponent(msg), Util.field_240973_b_);
    }
}
