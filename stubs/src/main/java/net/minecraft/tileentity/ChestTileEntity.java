// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.ChestTileEntity.
package net.minecraft.tileentity;

import java.util.Collections;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

/** A chest's 27 slots. */
public class ChestTileEntity extends LockableTileEntity {
    /**
     * Unlike the game's chest, not ticked, so no lid animation.
     */
    private static final TileEntityType<ChestTileEntity> TYPE = new TileEntityType<>(ChestTileEntity::new, Collections.singleton(Blocks.field_150486_ae), null);

    public ChestTileEntity() {
        super(TYPE, 27);
    }

    @Override
    protected ITextComponent func_213907_g() { return name("container.chest"); }

    @Override
    protected Container func_213906_a(int windowId, PlayerInventory playerInventory) {
        return ChestContainer.func_216992_a(windowId, playerInventory, this);
    }
}
