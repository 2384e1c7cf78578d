package net.Jalverix.zitoenpiece.mixin.hakichanges;

import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/**
 * Replaces Full Body Hardening's use event so that its armor, armor toughness and
 * toughness modifiers scale with the HAO sub-stat damage reduction and mastery.
 * The modifiers only apply while the ability is continuous.
 */
@Mixin(BusoshokuHakiFullBodyHardeningAbility.class)
public abstract class BusoshokuHakiFullBodyHardeningMixin {

    /**
     * Fixed ids give each modifier the same identity on every use of the ability.
     */
    @Unique
    private static final UUID ARMOR_UUID = UUID.fromString("0457f786-0a5a-4e83-9ea6-f924c259a798");
    @Unique
    private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("0457f786-0a5b-4e83-9ea6-f924c259a799");
    @Unique
    private static final UUID TOUGHNESS_UUID = UUID.fromString("9121ac66-fb1c-48a7-a636-0cdc3f01d96e");

    @Shadow(remap = false)
    private ContinuousComponent continuousComponent;

    @Shadow(remap = false)
    private ChangeStatsComponent statsComponent;

    /**
     * The handler cancels at HEAD, so the stock onUseEvent body never runs. This method must
     * register the modifiers and start continuity itself.
     */
    @Inject(method = "onUseEvent", at = @At("HEAD"), cancellable = true, remap = false)
    private void zitoenpiece$onUseEventSubStats(LivingEntity entity, IAbility ability, CallbackInfo ci) {
        float damageReduction = HakiSubStatsHelper.getFullBodyDamageReduction(entity);
        float masteryScaling = HakiMasteryHelper.getFullBodyScalingMultiplier(entity);

        // Before mastery scaling: at 15% reduction armor 8, toughness 1.2;
        // at 50% reduction armor 24, toughness 8. Armor toughness is a quarter of armor.
        double armorValue = 8.0 + ((damageReduction - 0.15f) / 0.35f) * 16.0;
        // Worked example: at 0.325 reduction armor is 8 + 0.5 * 16 = 16 and toughness is 1.2 + 0.5
        // * 6.8 = 4.6. With mastery 1.5 these become 24 and 6.9. Nothing clamps the result, so
        // armor goes negative below -0.025 reduction.
        armorValue *= masteryScaling;
        // This is taken after mastery scaling, so armor toughness follows mastery too. With 24
        // armor it is 6.
        double armorToughnessValue = armorValue / 4.0;
        double toughnessValue = 1.2 + ((damageReduction - 0.15f) / 0.35f) * 6.8;
        toughnessValue *= masteryScaling;

        // Each predicate reads continuity at check time, so the modifiers only count while the
        // ability stays continuous.
        statsComponent.addAttributeModifier(Attributes.field_233826_i_, zitoenpiece$createArmorMod(armorValue),
                e -> continuousComponent.isContinuous());
        statsComponent.addAttributeModifier(Attributes.field_233827_j_, zitoenpiece$createArmorToughnessMod(armorToughnessValue),
                e -> continuousComponent.isContinuous());
        statsComponent.addAttributeModifier(ModAttributes.TOUGHNESS.get(), zitoenpiece$createToughnessMod(toughnessValue),
                e -> continuousComponent.isContinuous());

        // This replaces the stock body's continuity start. Without it the predicates above never
        // see the ability as continuous.
        continuousComponent.triggerContinuity(entity);
        ci.cancel();
    }

    @Unique
    private AbilityAttributeModifier zitoenpiece$createArmorMod(double amount) {
        return new AbilityAttributeModifier(ARMOR_UUID, BusoshokuHakiFullBodyHardeningAbility.INSTANCE,
                "Full Body Haki Armor Modifier", amount, AttributeModifier.Operation.ADDITION);
    }

    @Unique
    private AbilityAttributeModifier zitoenpiece$createArmorToughnessMod(double amount) {
        return new AbilityAttributeModifier(ARMOR_TOUGHNESS_UUID, BusoshokuHakiFullBodyHardeningAbility.INSTANCE,
                "Full Body Haki Armor Toughness Modifier", amount, AttributeModifier.Operation.ADDITION);
    }

    @Unique
    private AbilityAttributeModifier zitoenpiece$createToughnessMod(double amount) {
        return new AbilityAttributeModifier(TOUGHNESS_UUID, BusoshokuHakiFullBodyHardeningAbility.INSTANCE,
                "Full Body Haki Toughness Modifier", amount, AttributeModifier.Operation.ADDITION);
    }
}
