// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.FactionId.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

public class FactionId {
}
