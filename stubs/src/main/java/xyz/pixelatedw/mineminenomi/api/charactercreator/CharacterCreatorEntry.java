// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

public class CharacterCreatorEntry {
}
