// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.LeopardWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class LeopardWalkModel {
}
