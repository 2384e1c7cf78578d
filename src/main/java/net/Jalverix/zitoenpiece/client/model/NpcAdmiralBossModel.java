/*
 * Plain biped model for the admiral boss, with no box inflation, no vertical offset and a 64 by 64
 * texture.
 */
package net.Jalverix.zitoenpiece.client.model;

import net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;

public class NpcAdmiralBossModel extends BipedModel<NpcAdmiralBossEntity> {
	public NpcAdmiralBossModel() {
		super(0.0F, 0.0F, 64, 64);
	}
}
