// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel.
package xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

/** The base mod's humanoid model, a biped. */
public class HumanoidModel<T extends LivingEntity> extends BipedModel<T> {
    public HumanoidModel() {
        super(0.0F);
    }
}
