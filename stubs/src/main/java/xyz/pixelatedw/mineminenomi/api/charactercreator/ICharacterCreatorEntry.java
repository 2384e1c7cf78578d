// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.ICharacterCreatorEntry.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

public interface ICharacterCreatorEntry {
}
