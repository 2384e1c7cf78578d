// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

public class CharacterCreatorSelectionMap {
}
