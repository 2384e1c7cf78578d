// Stand-in for the base mod: a plain status effect of the base mod (its effects do nothing beyond being held and the attribute changes they carry).
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;

public class ModEffect extends Effect {
    public ModEffect(EffectType type, int color) {
        super(type, color);
    }
}
