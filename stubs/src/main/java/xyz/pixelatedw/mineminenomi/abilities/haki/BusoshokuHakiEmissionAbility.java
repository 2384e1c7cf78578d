// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/** The base mod's Busoshoku Haki: Emission ability: a punch whose haki reaches further and knocks its target back. */
public class BusoshokuHakiEmissionAbility extends PunchAbility2 {
    public static final AbilityCore<BusoshokuHakiEmissionAbility> INSTANCE = new AbilityCore.Builder<>("Busoshoku Haki: Emission", AbilityCategory.HAKI, BusoshokuHakiEmissionAbility::new).setUnlockCheck(BusoshokuHakiEmissionAbility::canUnlock).build();

    /** Unlocked once the entity's Busoshoku experience reaches seven tenths of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getBusoshokuHakiExp() >= haki.getMaxHakiExp() * 0.7F;
    }

    private static final UUID REACH_UUID = UUID.fromString("3b5e1c2a-7d4f-4e8a-9c61-2f0d8e7a5b14");
    private static final float KNOCKBACK = 1.0F;

    public BusoshokuHakiEmissionAbility(AbilityCore<BusoshokuHakiEmissionAbility> core) {
        super(core);
        this.continuousComponent.addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
    }

    /** How many blocks further the user reaches while emitting: one more for every 100 Busoshoku experience. */
    public static float getReachBonus(LivingEntity player) {
        IHakiData data = HakiDataCapability.get(player);
        return 1.0F + (data == null ? 0.0F : data.getBusoshokuHakiExp() / 100.0F);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        ModifiableAttributeInstance reach = entity.func_110148_a(ModAttributes.ATTACK_RANGE.get());
        if (reach != null) {
            reach.func_188479_b(REACH_UUID);
            reach.func_233767_b_(new AttributeModifier(REACH_UUID, "Emission Reach", getReachBonus(entity), AttributeModifier.Operation.ADDITION));
        }
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        ModifiableAttributeInstance reach = entity.func_110148_a(ModAttributes.ATTACK_RANGE.get());
        if (reach != null) {
            reach.func_188479_b(REACH_UUID);
        }
    }

    @Override
    public float getPunchCooldown() {
        return 100;
    }

    /** Every hit counts while the haki runs. */
    @Override
    public int getUseLimit() {
        return 0;
    }

    /** The emitted haki pushes the target away from the user. */
    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        target.func_233627_a_(KNOCKBACK, entity.func_226277_ct_() - target.func_226277_ct_(), entity.func_226281_cx_() - target.func_226281_cx_());
        return true;
    }
}
