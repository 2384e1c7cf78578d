// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

/** The pages of the character creator and how many choices each has. */
public enum CharacterCreatorEntry {
    FACTION(4),
    RACE(3),
    STYLE(5);

    private final int size;

    CharacterCreatorEntry(int size) {
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }
}
