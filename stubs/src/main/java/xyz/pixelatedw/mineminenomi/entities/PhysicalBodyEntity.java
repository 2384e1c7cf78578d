// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity.
package xyz.pixelatedw.mineminenomi.entities;

public class PhysicalBodyEntity {
}
