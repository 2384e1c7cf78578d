// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Changes its ability's user into a form (a zoan shape, a logia body...) while started. */
public class MorphComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<MorphComponent> KEY = AbilityComponent.ownKey("morph");

    @Nullable
    private ResourceLocation morph;

    public MorphComponent(IAbility ability) {
        super(ability, KEY);
    }

    public void startMorph(LivingEntity entity, ResourceLocation morph) {
        this.morph = morph;
    }

    public void stopMorph(LivingEntity entity) {
        this.morph = null;
    }

    public boolean isMorphed() {
        return this.morph != null;
    }

    @Nullable
    public ResourceLocation getCurrentMorph() {
        return this.morph;
    }
}
