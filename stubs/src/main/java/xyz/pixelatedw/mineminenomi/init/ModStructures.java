// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModStructures.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** The base mod's structures, in the structure registry; terrain is not generated, so only a placed start makes one. */
public class ModStructures {
    public static final DeferredRegister<Structure<?>> STRUCTURES = DeferredRegister.create(ForgeRegistries.STRUCTURE_FEATURES, ModValues.PROJECT_ID);

    public static final RegistryObject<Structure<?>> MARINE_SMALL_BASE = structure("marine_small_base");
    public static final RegistryObject<Structure<?>> MARINE_LARGE_BASE = structure("marine_large_base");
    public static final RegistryObject<Structure<?>> MARINE_CAMP = structure("marine_camp");
    public static final RegistryObject<Structure<?>> MARINE_WATCH_TOWER = structure("marine_watch_tower");
    public static final RegistryObject<Structure<?>> BANDIT_SMALL_BASE = structure("bandit_small_base");
    public static final RegistryObject<Structure<?>> BANDIT_LARGE_BASE = structure("bandit_large_base");
    public static final RegistryObject<Structure<?>> BANDIT_CAMP = structure("bandit_camp");
    public static final RegistryObject<Structure<?>> TAVERN = structure("tavern");
    public static final RegistryObject<Structure<?>> SKY_ISLAND_CAMP = structure("sky_island_camp");
    public static final RegistryObject<Structure<?>> SKY_ISLAND_HOUSE = structure("sky_island_house");
    public static final RegistryObject<Structure<?>> SKY_ISLAND_TOWN = structure("sky_island_town");

    private static RegistryObject<Structure<?>> structure(String name) {
        return STRUCTURES.register(name, () -> new Structure<Object>(ModValues.PROJECT_ID + ":" + name));
    }
}
