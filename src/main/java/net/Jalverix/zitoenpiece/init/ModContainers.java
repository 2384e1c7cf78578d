/*
 * Registers the mod's two container menu types in a deferred register. Each is built with Forge's
 * IForgeContainerType.create, so its constructor also receives the extra packet buffer data sent
 * when the menu opens.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.containers.TerritoryCoreContainer;
import net.Jalverix.zitoenpiece.summoning.SummoningAltarContainer;
import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModContainers {
	public static final DeferredRegister<ContainerType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, "zitoenpiece");
	
	/**
	 * The constructor reference must match Forge's factory shape of window id, player inventory
	 * and packet buffer.
	 */
	public static final RegistryObject<ContainerType<TerritoryCoreContainer>> TERRITORY_CORE = CONTAINERS.register("territory_core", 
	        () -> IForgeContainerType.create(TerritoryCoreContainer::new));
	
    /**
     * Its position between the fields does not matter: static fields still initialize in text
     * order, so SUMMONING_ALTAR is queued before this method can be called.
     */
    public static void register(IEventBus eventBus) {
        CONTAINERS.register(eventBus);
    }
    
    // Summoning Altar
    public static final RegistryObject<ContainerType<SummoningAltarContainer>> SUMMONING_ALTAR =
    	    CONTAINERS.register("summoning_altar", () ->
    	        IForgeContainerType.create(SummoningAltarContainer::new)
    	    );

}
