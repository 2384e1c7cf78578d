// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.ICharacterCreatorEntry.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

/** A choice of the character creator (a faction, race, style...). */
public interface ICharacterCreatorEntry {
    CharacterCreatorSelectionMap.SelectionInfo getInfo();

    boolean isInBook();

    int getBookOrder();
}
