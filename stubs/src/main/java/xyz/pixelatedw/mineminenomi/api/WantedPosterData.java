// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.WantedPosterData.
package xyz.pixelatedw.mineminenomi.api;

public class WantedPosterData {
}
