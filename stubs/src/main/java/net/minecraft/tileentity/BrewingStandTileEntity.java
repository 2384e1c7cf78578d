// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.BrewingStandTileEntity.
package net.minecraft.tileentity;

import java.util.Collections;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

/** A brewing stand's 5 slots (3 bottles, the ingredient, the fuel); it brews nothing here. */
public class BrewingStandTileEntity extends LockableTileEntity {
    private static final TileEntityType<BrewingStandTileEntity> TYPE = new TileEntityType<>(BrewingStandTileEntity::new, Collections.singleton(Blocks.field_150382_bo), null);

    public BrewingStandTileEntity() {
        super(TYPE, 5);
    }

    @Override
    protected ITextComponent func_213907_g() { return name("container.brewing"); }

    @Override
    protected Container func_213906_a(int windowId, PlayerInventory playerInventory) {
        return new BrewingStandContainer(windowId, playerInventory, this);
    }
}
