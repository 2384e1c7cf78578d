// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.BisonWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class BisonWalkModel {
}
