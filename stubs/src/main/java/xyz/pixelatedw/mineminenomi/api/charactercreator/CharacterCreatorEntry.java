// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * The pages of the character creator, each with its choices; a page offers the choices that are in the book, in
 * book order.
 */
public enum CharacterCreatorEntry {
    FACTION("faction", faction(ModValues.PIRATE, true, 1), faction(ModValues.MARINE, true, 2), faction(ModValues.BOUNTY_HUNTER, true, 3),
            faction(ModValues.REVOLUTIONARY, true, 4), faction(ModValues.CIVILIAN, false, 0)),
    RACE("race", race(ModValues.HUMAN, 1), race(ModValues.FISHMAN, 2), race(ModValues.CYBORG, 3), race(ModValues.MINK, 4)),
    STYLE("style", style(ModValues.SWORDSMAN, 1), style(ModValues.SNIPER, 2), style(ModValues.DOCTOR, 3), style(ModValues.BRAWLER, 4),
            style(ModValues.BLACK_LEG, 5), style(ModValues.ART_OF_WEATHER, 6));

    private final String key;
    private final List<ForgeRegistryEntry<?>> choices;

    CharacterCreatorEntry(String key, ForgeRegistryEntry<?>... choices) {
        this.key = key;
        this.choices = Arrays.asList(choices);
    }

    /** The choices shown on the page, in book order. */
    public List<ForgeRegistryEntry<?>> getBookEntries() {
        return this.choices.stream().filter(choice -> ((ICharacterCreatorEntry) choice).isInBook())
                .sorted(Comparator.comparingInt(choice -> ((ICharacterCreatorEntry) choice).getBookOrder())).collect(Collectors.toList());
    }

    public int getSize() {
        return this.getBookEntries().size();
    }

    /** The translation key of a choice's name, e.g. faction.mineminenomi.pirate. */
    public String getNameKey(ResourceLocation id) {
        return this.key + "." + id.func_110624_b() + "." + id.func_110623_a();
    }

    private static CharacterCreatorSelectionMap.SelectionInfo icon(ResourceLocation id) {
        return new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation(id.func_110624_b(), "textures/gui/icons/" + id.func_110623_a() + ".png"));
    }

    private static FactionId faction(ResourceLocation id, boolean inBook, int order) {
        return new FactionId(icon(id), inBook, order).setRegistryName(id);
    }

    private static RaceId race(ResourceLocation id, int order) {
        return new RaceId(icon(id), order).setRegistryName(id);
    }

    private static StyleId style(ResourceLocation id, int order) {
        return new StyleId(icon(id), true, order).setRegistryName(id);
    }
}
