/*
 * Defines a container with no slots of its own, on a fixed vanilla container type, whose player
 * check accepts everyone.
 */
package net.Jalverix.zitoenpiece.client.screen;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;

public class DummyContainer extends Container {

    public DummyContainer(int windowId, PlayerInventory playerInventory) {
        super(ContainerType.field_221507_a, windowId);
    }

    /**
     * Returns true for any player, including null.
     */
    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return true;
    }
}
