// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.AllosaurusWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class AllosaurusWalkModel {
}
