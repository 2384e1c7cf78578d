// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.KameGuardModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class KameGuardModel {
}
