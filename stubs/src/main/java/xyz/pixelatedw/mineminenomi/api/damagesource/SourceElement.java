// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public class SourceElement {
}
