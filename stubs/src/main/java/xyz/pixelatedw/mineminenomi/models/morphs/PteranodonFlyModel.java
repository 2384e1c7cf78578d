// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.PteranodonFlyModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class PteranodonFlyModel {
}
