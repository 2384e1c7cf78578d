// Stand-in for another mod: net.mrmagicalcart.cartaddon.models.morphs.KingCobraSlitherPointModel.
package net.mrmagicalcart.cartaddon.models.morphs;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;

/** A CartAddon morph model; the host draws nothing, so it has no parts. */
public class KingCobraSlitherPointModel<T extends LivingEntity> extends EntityModel<T> {
    public KingCobraSlitherPointModel() {
    }
}
