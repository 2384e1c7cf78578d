// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import java.awt.Color;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/** The base mod's Busoshoku Haki: Hardening ability, plain: continuous. */
public class BusoshokuHakiHardeningAbility extends Ability {
    public static final AbilityCore<BusoshokuHakiHardeningAbility> INSTANCE = new AbilityCore.Builder<>("Busoshoku Haki: Hardening", AbilityCategory.HAKI, BusoshokuHakiHardeningAbility::new).setUnlockCheck(BusoshokuHakiHardeningAbility::canUnlock).build();

    /** Unlocked once the entity's Busoshoku experience reaches a tenth of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getBusoshokuHakiExp() >= haki.getMaxHakiExp() * 0.1F;
    }

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    /** The black coat laid over the user's arms while hardened. */
    private static final AbilityOverlay OVERLAY = new AbilityOverlay.Builder().setTexture(new ResourceLocation("mineminenomi", "textures/models/busoshoku_haki.png")).setColor(new Color(0, 0, 0, 255)).build();
    private final ContinuousComponent continuousComponent;
    private SkinOverlayComponent skinOverlayComponent;

    public BusoshokuHakiHardeningAbility(AbilityCore<BusoshokuHakiHardeningAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
        this.skinOverlayComponent = new SkinOverlayComponent(this, OVERLAY);
        this.addComponents(this.skinOverlayComponent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.skinOverlayComponent.showAll(entity);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.skinOverlayComponent.hideAll(entity);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
