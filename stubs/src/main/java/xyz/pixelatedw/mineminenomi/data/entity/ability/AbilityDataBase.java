// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

public class AbilityDataBase {
}
