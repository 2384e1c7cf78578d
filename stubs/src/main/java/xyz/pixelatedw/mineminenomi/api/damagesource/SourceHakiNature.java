// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public class SourceHakiNature {
}
