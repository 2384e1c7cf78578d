// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/** The base mod's Busoshoku Haki: Imbuing ability, plain: continuous. */
public class BusoshokuHakiImbuingAbility extends Ability {
    public static final AbilityCore<BusoshokuHakiImbuingAbility> INSTANCE = new AbilityCore.Builder<>("Busoshoku Haki: Imbuing", AbilityCategory.HAKI, BusoshokuHakiImbuingAbility::new).setUnlockCheck(BusoshokuHakiImbuingAbility::canUnlock).build();

    /** Unlocked once the entity's Busoshoku experience reaches a fifth of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getBusoshokuHakiExp() >= haki.getMaxHakiExp() * 0.2F;
    }

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    /** The marker on the weapon held while imbued. */
    private static final String IMBUED_TAG = "imbuingHakiActive";
    private final ContinuousComponent continuousComponent;
    private ItemStack imbuedStack = ItemStack.field_190927_a;

    public BusoshokuHakiImbuingAbility(AbilityCore<BusoshokuHakiImbuingAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.imbuedStack = entity.func_184614_ca();
        if (!this.imbuedStack.func_190926_b()) {
            this.imbuedStack.func_196082_o().func_74757_a(IMBUED_TAG, true);
        }
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        if (this.imbuedStack.func_77942_o()) {
            this.imbuedStack.func_77978_p().func_82580_o(IMBUED_TAG);
        }
        this.imbuedStack = ItemStack.field_190927_a;
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
