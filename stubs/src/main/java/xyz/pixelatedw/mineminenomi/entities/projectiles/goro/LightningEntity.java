// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.projectiles.goro.LightningEntity.
package xyz.pixelatedw.mineminenomi.entities.projectiles.goro;

public class LightningEntity {
}
