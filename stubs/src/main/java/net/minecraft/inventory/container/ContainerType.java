// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.ContainerType.
package net.minecraft.inventory.container;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ContainerType<T extends Container> extends ForgeRegistryEntry<ContainerType<?>> {
    /**
     * Makes null here; Minecraft builds a one-row chest menu.
     */
    public static final ContainerType<Container> field_221507_a = register("generic_9x1", new ContainerType<>((windowId, inventory) -> null));
    public static final ContainerType<ChestContainer> field_221509_c = register("generic_9x3", new ContainerType<>(ChestContainer::func_216992_a));
    public static final ContainerType<BrewingStandContainer> field_221517_k = register("brewing_stand", new ContainerType<>(BrewingStandContainer::new));

    private final IFactory<T> constructor;

    public ContainerType(IFactory<T> constructor) {
        this.constructor = constructor;
    }

    public T func_221506_a(int windowId, PlayerInventory inventory) {
        return constructor.create(windowId, inventory);
    }

    public IFactory<T> getFactory() {
        return constructor;
    }

    private static <T extends Container> ContainerType<T> register(String name, ContainerType<T> type) {
        // Only names it; Minecraft also adds it to the menu registry.
        type.setRegistryName(new net.minecraft.util.ResourceLocation("minecraft", name));
        return type;
    }

    public interface IFactory<T extends Container> {
        T create(int windowId, PlayerInventory inventory);
    }
}
