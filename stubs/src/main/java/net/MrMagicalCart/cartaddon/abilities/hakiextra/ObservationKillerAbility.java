// Stand-in for another mod (CartAddon): net.MrMagicalCart.cartaddon.abilities.hakiextra.ObservationKillerAbility, named by a mixin.
package net.MrMagicalCart.cartaddon.abilities.hakiextra;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/** CartAddon's Observation Killer (advanced perception) ability, plain: unlocked with Kenbunshoku Haki experience; used, it starts its cooldown. */
public class ObservationKillerAbility extends Ability {
    public static final AbilityCore<ObservationKillerAbility> INSTANCE = new AbilityCore.Builder<>("Observation Killer", AbilityCategory.HAKI, ObservationKillerAbility::new)
            .setUnlockCheck(ObservationKillerAbility::canUnlock).build();

    private static final float COOLDOWN = 400;
    private static final float REQUIRED_EXP = 50;

    public ObservationKillerAbility(AbilityCore<ObservationKillerAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity user) {
        IHakiData haki = HakiDataCapability.get(user);
        return haki != null && haki.getKenbunshokuHakiExp() >= REQUIRED_EXP;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
