// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.potion.EffectType;

public class HandcuffedEffect extends ModEffect {
    public HandcuffedEffect() {
        super(EffectType.HARMFUL, 0x555555);
    }
}
