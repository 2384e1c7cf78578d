// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.SaiWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class SaiWalkModel {
}
