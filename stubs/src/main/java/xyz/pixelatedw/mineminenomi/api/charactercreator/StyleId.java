// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.StyleId.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

public class StyleId {
}
