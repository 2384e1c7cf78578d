// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.PhoenixFlyModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

public class PhoenixFlyModel {
}
