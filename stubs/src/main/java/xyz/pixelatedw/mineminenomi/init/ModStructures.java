// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModStructures.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.structure.Structure;

/** The base mod's structures; terrain is not generated, so they are only named. */
public class ModStructures {
    public static final Supplier<Structure<?>> MARINE_SMALL_BASE = structure("marine_small_base");
    public static final Supplier<Structure<?>> MARINE_LARGE_BASE = structure("marine_large_base");
    public static final Supplier<Structure<?>> MARINE_CAMP = structure("marine_camp");
    public static final Supplier<Structure<?>> MARINE_WATCH_TOWER = structure("marine_watch_tower");
    public static final Supplier<Structure<?>> BANDIT_SMALL_BASE = structure("bandit_small_base");
    public static final Supplier<Structure<?>> BANDIT_LARGE_BASE = structure("bandit_large_base");
    public static final Supplier<Structure<?>> BANDIT_CAMP = structure("bandit_camp");
    public static final Supplier<Structure<?>> TAVERN = structure("tavern");
    public static final Supplier<Structure<?>> SKY_ISLAND_CAMP = structure("sky_island_camp");
    public static final Supplier<Structure<?>> SKY_ISLAND_HOUSE = structure("sky_island_house");
    public static final Supplier<Structure<?>> SKY_ISLAND_TOWN = structure("sky_island_town");

    private static Supplier<Structure<?>> structure(String name) {
        Structure<Object> structure = new Structure<>(ModValues.PROJECT_ID + ":" + name);
        structure.setRegistryName(new ResourceLocation(ModValues.PROJECT_ID, name));
        return () -> structure;
    }
}
