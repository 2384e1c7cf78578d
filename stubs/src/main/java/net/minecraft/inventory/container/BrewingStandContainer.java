// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.BrewingStandContainer.
package net.minecraft.inventory.container;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;

/** The stand's three bottle slots, its ingredient and its fuel, then the player's inventory. */
public class BrewingStandContainer extends Container {
    private final IInventory brewingStand;

    public BrewingStandContainer(int windowId, PlayerInventory playerInventory) {
        this(windowId, playerInventory, new Inventory(5));
    }

    public BrewingStandContainer(int windowId, PlayerInventory playerInventory, IInventory brewingStand) {
        super(ContainerType.field_221517_k, windowId);
        this.brewingStand = brewingStand;
        this.func_75146_a(new Slot(brewingStand, 0, 56, 51));
        this.func_75146_a(new Slot(brewingStand, 1, 79, 58));
        this.func_75146_a(new Slot(brewingStand, 2, 102, 51));
        this.func_75146_a(new Slot(brewingStand, 3, 79, 17));
        this.func_75146_a(new Slot(brewingStand, 4, 17, 17));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.func_75146_a(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return this.brewingStand.func_70300_a(player);
    }
}
