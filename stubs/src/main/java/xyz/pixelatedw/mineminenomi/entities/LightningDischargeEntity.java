// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity.
package xyz.pixelatedw.mineminenomi.entities;

public class LightningDischargeEntity {
}
