package net.Jalverix.zitoenpiece.client.model;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

/**
 * Stock biped shape on a 64x64 texture, shared by the World Government agents. Being a biped, it
 * has the arms the held-item layer needs.
 */
public class WGAgentModel<T extends LivingEntity> extends BipedModel<T> {
	public WGAgentModel() {
		super(0.0F, 0.0F, 64, 64);
	}
}
