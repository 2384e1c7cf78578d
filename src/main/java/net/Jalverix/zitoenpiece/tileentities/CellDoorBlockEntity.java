package net.Jalverix.zitoenpiece.tileentities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blocks.CellDoorBlock;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoorBlock;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

/**
 * Server-ticked door controller. A key opens the door for AUTO_CLOSE_TICKS. A hold keeps it open
 * with no timer until released.
 */
public class CellDoorBlockEntity extends TileEntity implements ITickableTileEntity {

    /** Ticks before the door auto-closes after a key opens it (60 seconds). */
    private static final int AUTO_CLOSE_TICKS = 1200;

    @Nullable
    private UUID cellId = null;

    /** Countdown timer (ticks). When this reaches 0 the door closes. */
    private int closeCountdown = 0;

    /**
     * When true the door is held open externally and the auto-close logic
     * is suspended.
     */
    private boolean heldOpen = false;

    public CellDoorBlockEntity() {
        super(ModTileEntities.CELL_DOOR.get());
    }

    // ── Cell binding ─────────────────────────────────────────────────────────

    @Nullable
    public UUID getCellId() { return cellId; }

    /**
     * Only marks the entity changed. No block update is sent, unlike the door-state methods.
     */
    public void setCellId(@Nullable UUID id) {
        this.cellId = id;
        func_70296_d();
    }

    // ── Open / close ─────────────────────────────────────────────────────────

    /**
     * Called when a key is used on this door.
     * Opens the door and starts the 60-second auto-close countdown.
     * If already open the timer is reset to the full duration.
     */
    public void openWithKey() {
        // With no world there is no block to open, so the countdown is not started either.
        if (field_145850_b == null) return;

        setDoorOpen(true);
        // Restarts a running countdown. If the door is also held open, the countdown is set but
        // only starts falling after releaseHold().
        closeCountdown = AUTO_CLOSE_TICKS;
        func_70296_d();
    }

    /**
     * Server-side tick.
     * Closes the door when the countdown expires, unless the door is
     * held open, in which case auto-close is suppressed.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        // The door is held open — leave the timer frozen.
        if (heldOpen) return;

        // Zero means idle. The door closes once, on the tick the count drops from 1 to 0. At 20
        // ticks per second, 1200 gives 60 s.
        if (closeCountdown > 0) {
            closeCountdown--;
            if (closeCountdown <= 0) {
                setDoorOpen(false);
                func_70296_d();
            }
        }
    }

    // ── Held open ─────────────────────────────────────────────────────────────

    /**
     * Open and hold: suspends the auto-close timer until the hold is released.
     */
    public void openHeld() {
        heldOpen = true;
        setDoorOpen(true);
        // Cleared so an earlier key countdown cannot close the door later.
        closeCountdown = 0;
        func_70296_d();
    }

    /**
     * Release the hold — close the door. Auto-close is also left off since
     * there is no active countdown.
     */
    public void releaseHold() {
        // closeCountdown is left as is, so a key used during the hold still counts down after
        // release.
        heldOpen = false;
        setDoorOpen(false);
        func_70296_d();
    }

    // ── Internal ──────────────────────────────────────────────────────────────

    private void setDoorOpen(boolean open) {
        if (field_145850_b == null) return;

        BlockState state = field_145850_b.func_180495_p(field_174879_c);
        // Nothing changes, and no sound plays, if the block here is not a CellDoorBlock.
        if (!(state.func_177230_c() instanceof CellDoorBlock)) return;

        field_145850_b.func_180501_a(field_174879_c, state.func_206870_a(DoorBlock.field_176519_b, open), 3);

        // Only the block above is checked. The upper half is switched to match only if it is also
        // a CellDoorBlock.
        BlockPos upper = field_174879_c.func_177984_a();
        BlockState upperState = field_145850_b.func_180495_p(upper);
        if (upperState.func_177230_c() instanceof CellDoorBlock) {
            field_145850_b.func_180501_a(upper, upperState.func_206870_a(DoorBlock.field_176519_b, open), 3);
        }

        // Plays the door open/close sound
        field_145850_b.func_217378_a(null, open ? 1005 : 1011, field_174879_c, 0);
    }

    // ── NBT persistence ───────────────────────────────────────────────────────

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        if (cellId != null) tag.func_186854_a("CellId", cellId);
        tag.func_74768_a("CloseCountdown", closeCountdown);
        tag.func_74757_a("HeldOpen", heldOpen);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        // The UUID is read only when present, because the save side omits a null cellId.
        cellId = tag.func_186855_b("CellId") ? tag.func_186857_a("CellId") : null;
        closeCountdown = tag.func_74762_e("CloseCountdown");
        heldOpen = tag.func_74767_n("HeldOpen");
    }
}
