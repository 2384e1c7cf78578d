// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.PlayerContainer.
package net.minecraft.inventory.container;
import net.minecraft.entity.player.PlayerEntity;

public class PlayerContainer extends Container {
    /**
     * Adds no slots, unlike Minecraft's inventory menu.
     */
    public PlayerContainer(ContainerType<?> menuType, int windowId) {
        super(menuType, windowId);
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return true;
    }
}
