// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.item.Item;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;

/** A devil fruit item; its registry name is its name in lower case with spaces, commas and colons as underscores. */
public class AkumaNoMiItem extends Item {
    private final String name;
    private final FruitType type;

    public AkumaNoMiItem(String name, FruitType type) {
        this("mineminenomi", name, type);
    }

    /** A devil fruit that another mod adds, under that mod's namespace. */
    public AkumaNoMiItem(String modId, String name, FruitType type) {
        super(new Item.Properties());
        this.name = name;
        this.type = type;
        this.setRegistryName(modId, toId(name));
    }

    public String getDevilFruitName() {
        return this.name;
    }

    public FruitType getType() {
        return this.type;
    }

    private static String toId(String name) {
        return name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("_+$", "");
    }
}
