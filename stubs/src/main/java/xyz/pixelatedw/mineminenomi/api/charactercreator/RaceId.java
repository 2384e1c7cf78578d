// Stand-in for the base mod: a race choice of the character creator.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class RaceId extends ForgeRegistryEntry<RaceId> implements ICharacterCreatorEntry {
    private final CharacterCreatorSelectionMap.SelectionInfo info;
    private final int bookOrder;

    public RaceId(CharacterCreatorSelectionMap.SelectionInfo info, int bookOrder) {
        this.info = info;
        this.bookOrder = bookOrder;
    }

    @Override
    public CharacterCreatorSelectionMap.SelectionInfo getInfo() {
        return this.info;
    }

    @Override
    public boolean isInBook() {
        return true;
    }

    @Override
    public int getBookOrder() {
        return this.bookOrder;
    }
}
