// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

public class AbilityDataCapability {
}
