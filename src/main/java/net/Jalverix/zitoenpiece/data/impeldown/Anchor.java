/*
 * Holds one placed anchor's id, type, block position, level and optional owning cell, and converts
 * it to and from an NBT compound. toNBT writes the keys Id, Type, X, Y, Z and Level, plus CellId
 * for cell-scoped anchors only. fromNBT reads the same keys back, so the two methods must change
 * together.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;

/**
 * Runtime record of a single placed anchor.
 * For cell-scoped anchors, cellId is non-null and refers to the owning cell. For level-scoped
 * anchors, cellId is null and level is the owning level.
 */
public class Anchor {

    private final UUID id;
    private final AnchorType type;
    private final BlockPos pos;
    private final int level;
    @Nullable private final UUID cellId;  // set for cell-scoped anchors, null for level-scoped

    public Anchor(UUID id, AnchorType type, BlockPos pos, int level, @Nullable UUID cellId) {
        this.id = id;
        this.type = type;
        this.pos = pos;
        this.level = level;
        this.cellId = cellId;
    }

    /**
     * Any exception while reading returns null instead of throwing, so callers must skip null
     * results. One example is a Type string that names no AnchorType constant, which makes valueOf
     * throw.
     */
    @Nullable
    public static Anchor fromNBT(CompoundNBT tag) {
        try {
            UUID id = tag.func_186857_a("Id");
            AnchorType type = AnchorType.valueOf(tag.func_74779_i("Type"));
            BlockPos pos = new BlockPos(
                tag.func_74762_e("X"),
                tag.func_74762_e("Y"),
                tag.func_74762_e("Z")
            );
            int level = tag.func_74762_e("Level");
            // When CellId is absent the anchor loads as level-scoped.
            UUID cellId = tag.func_186855_b("CellId") ? tag.func_186857_a("CellId") : null;
            return new Anchor(id, type, pos, level, cellId);
        } catch (Exception e) {
            return null;
        }
    }

    public UUID getId() { return id; }
    public AnchorType getType() { return type; }
    public BlockPos getPos() { return pos; }
    public int getLevel() { return level; }
    @Nullable public UUID getCellId() { return cellId; }
    /**
     * Exactly one of isCellBound and isLevelWide is true, decided only by whether cellId is set.
     */
    public boolean isCellBound() { return cellId != null; }
    public boolean isLevelWide() { return cellId == null; }

    public CompoundNBT toNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_186854_a("Id", id);
        // The constant name is stored rather than the lowercase id from getId, because fromNBT
        // parses it with valueOf.
        tag.func_74778_a("Type", type.name());
        tag.func_74768_a("X", pos.func_177958_n());
        tag.func_74768_a("Y", pos.func_177956_o());
        tag.func_74768_a("Z", pos.func_177952_p());
        tag.func_74768_a("Level", level);
        if (cellId != null) tag.func_186854_a("CellId", cellId);
        return tag;
    }
}
