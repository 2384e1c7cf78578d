// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel.
package xyz.pixelatedw.mineminenomi.models.entities.projectiles;

public class CrescentModel {
}
