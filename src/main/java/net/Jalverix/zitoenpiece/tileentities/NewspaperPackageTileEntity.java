/*
 * Age advances by one per server tick only while the configured lifetime is positive. Both age and
 * edition number go into the saved tag, so a reload resumes the count instead of restarting it,
 * and clients receive that same tag through the update tag and packet.
 */
package net.Jalverix.zitoenpiece.tileentities;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * State-carrier for the world-placed Newspaper Package block.
 * Stores the edition number and removes the block after the configured lifetime.
 * Syncs to the client via the update tag.
 */
public class NewspaperPackageTileEntity extends TileEntity implements ITickableTileEntity {

    private int editionNumber = 0;
    /**
     * Ticks counted toward the lifetime; it does not advance while despawn is disabled, so
     * re-enabling resumes from the stored value.
     */
    private int age = 0;

    public NewspaperPackageTileEntity() {
        super(ModTileEntities.NEWSPAPER_PACKAGE.get());
    }

    public int getEditionNumber() {
        return editionNumber;
    }

    public void setEditionNumber(int editionNumber) {
        this.editionNumber = editionNumber;
        func_70296_d();
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        // The lifetime is read from the config every tick.
        // A value of 0 or less disables despawn entirely.
        final int lifetime = JalverixPieceConfig.getNewspaperPackageLifetimeTicks();
        if (lifetime <= 0) return;

        age++;
        // With a lifetime of 1200 the block is removed on the 1200th counted tick; lowering the
        // lifetime below the current age removes it on the next tick.
        if (age >= lifetime) {
            field_145850_b.func_217377_a(field_174879_c, false);
        }
    }

    // ── NBT Persistence ──────────────────────────────────────────────────────

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("EditionNumber", editionNumber);
        tag.func_74768_a("Age", age);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        this.editionNumber = tag.func_74762_e("EditionNumber");
        this.age = tag.func_74762_e("Age");
    }

    // ── Client Sync ──────────────────────────────────────────────────────────

    @Override
    public net.minecraft.nbt.CompoundNBT func_189517_E_() {
        // Builds the client tag from the full save, so clients also see the age.
        return func_189515_b(new net.minecraft.nbt.CompoundNBT());
    }

    @Override
    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(this.field_174879_c, 10, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // Reuses the load path on the client, passing null as the block-state argument.
        this.func_230337_a_(null, pkt.func_148857_g());
    }
}
