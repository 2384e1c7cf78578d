// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceType.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public class SourceType {
}
