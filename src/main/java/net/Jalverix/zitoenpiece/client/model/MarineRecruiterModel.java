package net.Jalverix.zitoenpiece.client.model;

import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;

/**
 * This uses the stock biped shape on a 64x64 texture, adding no parts and no posing.
 */
public class MarineRecruiterModel extends BipedModel<MarineRecruiterEntity> {
	public MarineRecruiterModel() {
		super(0.0F, 0.0F, 64, 64);
	}
}
