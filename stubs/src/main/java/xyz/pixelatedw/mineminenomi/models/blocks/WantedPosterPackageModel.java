// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.blocks.WantedPosterPackageModel.
package xyz.pixelatedw.mineminenomi.models.blocks;

public class WantedPosterPackageModel {
}
