/*
 * Backs a menu tied to one territory core block position. The menu is built either directly from a
 * position or from a network buffer carrying it. It looks up the block entity at that position in
 * the player's world. It stays usable only while that entity exists and the player remains close
 * to the block.
 */
package net.Jalverix.zitoenpiece.containers;

import net.Jalverix.zitoenpiece.init.ModContainers;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class TerritoryCoreContainer extends Container {

    private final TerritoryCoreBlockEntity blockEntity;
    private final BlockPos pos;

    public TerritoryCoreContainer(int windowId, PlayerInventory playerInv, BlockPos pos) {
        super((ContainerType) (Object) ModContainers.TERRITORY_CORE.get(), windowId);
        this.pos = pos;

        TileEntity te = playerInv.field_70458_d.field_70170_p.func_175625_s(pos);
        // If no territory core entity sits at the position, blockEntity is null and func_75145_c
        // always returns false.
        this.blockEntity = te instanceof TerritoryCoreBlockEntity ? (TerritoryCoreBlockEntity) te : null;
    }

    public TerritoryCoreContainer(int windowId, PlayerInventory playerInv, PacketBuffer buf) {
        // The buffer must carry the block position written by whoever opened the menu.
        this(windowId, playerInv, buf.func_179259_c());
    }

    public TerritoryCoreBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // The distance is compared with 64 as a squared value, so the player must stay within 8
        // blocks of the block centre.
        return blockEntity != null && !blockEntity.func_145837_r() &&
                player.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5) <= 64;
    }
}
