// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.AxolotlWalkModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class AxolotlWalkModel {
}
