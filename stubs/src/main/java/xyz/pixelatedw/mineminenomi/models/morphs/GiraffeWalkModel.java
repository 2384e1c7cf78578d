// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.GiraffeWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class GiraffeWalkModel {
}
