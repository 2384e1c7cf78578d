/*
 * Defines a toggled aura for tamed Sadistic cursed blades that costs the user health over time.
 * Using it calls triggerContinuity with no duration, and the start event plays a heartbeat. Each
 * tick the handler returns early when field_72995_K is set or the user is not a player. It stops
 * the aura when the held stack is no longer cursed, otherwise it deals HP_DRAIN damage every 20
 * ticks of field_70173_aa and, every SOUND_INTERVAL ticks, applies a self-bleed and a quieter
 * heartbeat. isActiveOn lets other code ask whether the aura is running on a player.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.sadistic;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class SadisticCrimsonAuraAbility extends Ability {
 
    private static final ResourceLocation ICON =
            new ResourceLocation("zitoenpiece", "textures/abilities/crimson_aura.png");
 
    public static final AbilityCore<SadisticCrimsonAuraAbility> INSTANCE = new AbilityCore.Builder<>("Crimson Aura",
            JalverixAbilityCategories.getCursedWeapon(), SadisticCrimsonAuraAbility::new)
            .setIcon(ICON)
            .setUnlockCheck(SadisticCrimsonAuraAbility::canUnlock)
            .build();
 
    private static final float HP_DRAIN = 0.5f; // health drained every second
    private static final int SELF_BLEED_DURATION = 100;
    /**
     * A fixed amplifier, independent of the honor-scaled values in SadisticBloodlustPassive.
     */
    private static final int SELF_BLEED_AMP = 3;
    /**
     * Also gates the self-bleed, so bleed and heartbeat always land on the same tick.
     */
    private static final int SOUND_INTERVAL = 60; // every 3 seconds
 
    private final ContinuousComponent continuousComponent;
 
    public SadisticCrimsonAuraAbility(AbilityCore<SadisticCrimsonAuraAbility> core) {
        super(core);
        this.isNew = true;
 
        // Only start and tick events are registered, so when continuity stops the drain simply
        // ceases with no cleanup step.
        this.continuousComponent = new ContinuousComponent(this, true);
        this.continuousComponent.addStartEvent(this::onStart);
        this.continuousComponent.addTickEvent(this::onTick);
 
        this.addComponents(this.continuousComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }
 
    // checks whether the aura is currently active on the player
    public static boolean isActiveOn(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;
        for (IAbility ability : abilityData.getEquippedAbilities()) {
            if (ability.getCore().getId().equals("crimson_aura")) {
            return ability.getComponent(ModAbilityKeys.CONTINUOUS)
                        .map(comp -> comp.isContinuous())
                        .orElse(false);
            }
        }
        return false;
    }
 
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity))
            return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY).map(d -> {
            return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.SADISTIC
                    && d.isTamed();
        }).orElse(false);
    }
 
    /**
     * Repeats canUnlock's blade rules so a blade swapped after unlocking is refused, then adds a
     * health floor.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity))
            return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = player.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        boolean valid = weapon.getCapability(CursedBladeCapability.CAPABILITY).map(d -> {
            return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.SADISTIC
                    && d.isTamed();
        }).orElse(false);
        if (!valid)
            return AbilityUseResult.fail(new StringTextComponent("Requires a tamed Sadistic blade!"));
        // Health of exactly 2.0 is refused while 2.5 is allowed.
        if (player.func_110143_aJ() <= 2.0f)
            return AbilityUseResult.fail(new StringTextComponent("Too little health!"));
        return AbilityUseResult.success();
    }
 
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity);
    }
 
    private void onStart(LivingEntity entity, IAbility ability) {
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HEART_BEAT_SFX.get(),
                SoundCategory.PLAYERS, 2.0f, 0.5f);
    }
 
    private void onTick(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K)
            return;
        if (!(entity instanceof PlayerEntity))
            return;
 
        // stop if no cursed blade in hand
        PlayerEntity player = (PlayerEntity) entity;
        // Stops the continuity when the held stack is no longer cursed, so the drain never runs
        // without the blade.
        if (!CursedBladeUtils.isCursed(player.func_184614_ca())) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }
 
        // drain health every second (20 ticks)
        if (entity.field_70173_aa % 20 == 0) {
            player.func_70097_a(DamageSource.field_76377_j, HP_DRAIN);
        }
 
        // apply self-bleed every 3 seconds
        if (entity.field_70173_aa % SOUND_INTERVAL == 0) {
            player.func_195064_c(new EffectInstance(
                    (Effect) ModEffects.BLEEDING.get(),
                    SELF_BLEED_DURATION,
                    SELF_BLEED_AMP,
                    false,
                    true));
        }
 
        // heartbeat sound every 3 seconds
        if (entity.field_70173_aa % SOUND_INTERVAL == 0) {
            entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.HEART_BEAT_SFX.get(),
                    SoundCategory.PLAYERS, 0.6f, 0.3f);
        }
    }
}
