// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.BrewingStandContainer.
package net.minecraft.inventory.container;
import net.minecraft.entity.player.PlayerEntity;

public class BrewingStandContainer extends Container {
    public BrewingStandContainer(ContainerType<?> menuType, int windowId) {
        super(menuType, windowId);
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return true;
    }
}
