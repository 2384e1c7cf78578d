/*
 * Binds a tile entity to its registered type and holds no data or behaviour of its own.
 */
package net.Jalverix.zitoenpiece.tileentities;

import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.tileentity.TileEntity;

public class RoadPoneglyphTileEntity extends TileEntity {
    public RoadPoneglyphTileEntity() {
        super(ModTileEntities.ROAD_PONEGLYPH_TILE_ENTITY_TYPE.get());
    }
}
