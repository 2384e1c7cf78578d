// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.ZouGuardModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class ZouGuardModel {
}
