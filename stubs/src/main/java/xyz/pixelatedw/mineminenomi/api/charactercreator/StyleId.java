// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.StyleId.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

import net.minecraftforge.registries.ForgeRegistryEntry;

/** A registered choice of the character creator. */
public class StyleId extends ForgeRegistryEntry<StyleId> implements ICharacterCreatorEntry {
    private final CharacterCreatorSelectionMap.SelectionInfo info;
    private final boolean inBook;
    private final int bookOrder;

    public StyleId(CharacterCreatorSelectionMap.SelectionInfo info, boolean inBook, int bookOrder) {
        this.info = info;
        this.inBook = inBook;
        this.bookOrder = bookOrder;
    }

    public StyleId(CharacterCreatorSelectionMap.SelectionInfo info) {
        this(info, true, 0);
    }

    @Override
    public CharacterCreatorSelectionMap.SelectionInfo getInfo() {
        return this.info;
    }

    @Override
    public boolean isInBook() {
        return this.inBook;
    }

    @Override
    public int getBookOrder() {
        return this.bookOrder;
    }
}
