// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.DisableDevilFruitsEffect.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.potion.EffectType;

public class DisableDevilFruitsEffect extends ModEffect {
    public DisableDevilFruitsEffect() {
        super(EffectType.HARMFUL, 0x3A3A3A);
    }
}
