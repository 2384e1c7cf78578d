/*
 * Registry entry describing one profession for the character creator. It holds the profession's
 * selection info, whether it appears in the book, and its book order, all fixed at construction
 * and returned unchanged by the overridden getters.
 */
package net.Jalverix.zitoenpiece.data.profession;

import net.minecraftforge.registries.ForgeRegistryEntry;

import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap;
import xyz.pixelatedw.mineminenomi.api.charactercreator.ICharacterCreatorEntry;

public class ProfessionId extends ForgeRegistryEntry<ProfessionId> implements ICharacterCreatorEntry {

    private final CharacterCreatorSelectionMap.SelectionInfo selectionInfo;
    private final boolean inBook;
    private final int order;

    public ProfessionId(CharacterCreatorSelectionMap.SelectionInfo info, boolean inBook) {
        // Without an explicit order, the entry gets a book order of -1.
        this(info, inBook, -1);
    }

    public ProfessionId(CharacterCreatorSelectionMap.SelectionInfo info, boolean inBook, int order) {
        this.selectionInfo = info;
        this.inBook = inBook;
        this.order = order;
    }

    @Override
    public CharacterCreatorSelectionMap.SelectionInfo getInfo() {
        return this.selectionInfo;
    }

    @Override
    public boolean isInBook() {
        return inBook;
    }

    @Override
    public int getBookOrder() {
        return order;
    }
}
