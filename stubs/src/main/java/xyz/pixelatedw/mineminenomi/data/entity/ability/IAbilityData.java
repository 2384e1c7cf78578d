// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

public class IAbilityData {
}
