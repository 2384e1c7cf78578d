// Stand-in for another mod (CartAddon): net.MrMagicalCart.cartaddon.abilities.hakiextra.EffectNullificationAbility, named by a mixin.
package net.MrMagicalCart.cartaddon.abilities.hakiextra;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/** CartAddon's Effect Nullification ability, plain: unlocked with Busoshoku Haki experience; used, it clears the user's effects. */
public class EffectNullificationAbility extends Ability {
    public static final AbilityCore<EffectNullificationAbility> INSTANCE = new AbilityCore.Builder<>("Effect Nullification", AbilityCategory.HAKI, EffectNullificationAbility::new)
            .setUnlockCheck(EffectNullificationAbility::canUnlock).build();

    private static final float COOLDOWN = 400;
    private static final float REQUIRED_EXP = 50;

    public EffectNullificationAbility(AbilityCore<EffectNullificationAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    public static boolean canUnlock(LivingEntity user) {
        IHakiData haki = HakiDataCapability.get(user);
        return haki != null && haki.getBusoshokuHakiExp() >= REQUIRED_EXP;
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        entity.func_195061_cb();
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
