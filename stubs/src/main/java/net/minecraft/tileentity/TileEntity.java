// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.TileEntity.
package net.minecraft.tileentity;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class TileEntity extends CapabilityProvider<TileEntity> {
    private final TileEntityType<?> type;
    @Nullable
    protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.field_177992_a;
    protected boolean field_145846_f;
    @Nullable
    private BlockState blockState;

    public TileEntity(TileEntityType<?> type) {
        super(TileEntity.class);
        this.type = type;
        this.gatherCapabilities();
    }

    @Nullable
    public World func_145831_w() {
        return field_145850_b;
    }

    public void func_226984_a_(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos.func_185334_h();
    }

    public boolean func_145830_o() {
        return field_145850_b != null;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public void func_174878_a(BlockPos pos) {
        this.field_174879_c = pos.func_185334_h();
    }

    public TileEntityType<?> func_200662_C() {
        return type;
    }

    public BlockState func_195044_w() {
        if (this.blockState == null && this.field_145850_b != null) {
            this.blockState = this.field_145850_b.func_180495_p(this.field_174879_c);
        }
        return this.blockState;
    }

    public void func_145836_u() {
        this.blockState = null;
    }

    /** Reads the saved state; the base reads the position. */
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        // Only x, y and z are read here; Minecraft with Forge also reads the ForgeData tag and
        // saved capabilities.
        this.field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    /** Writes the state; the base writes the type's id and the position. */
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        // A type without a registry name just gets no id here, unlike Minecraft, which throws for
        // a type with no mapping; Forge's extra data and capabilities are not written either.
        Object id = this.type == null ? null : this.type.getRegistryName();
        if (id != null) {
            nbt.func_74778_a("id", id.toString());
        }
        nbt.func_74768_a("x", this.field_174879_c.func_177958_n());
        nbt.func_74768_a("y", this.field_174879_c.func_177956_o());
        nbt.func_74768_a("z", this.field_174879_c.func_177952_p());
        return nbt;
    }

    /**
     * Only refreshes the cached block state here; Minecraft also marks the chunk as changed and
     * updates neighbouring comparators.
     */
    public void func_70296_d() {
        if (this.field_145850_b != null) {
            this.blockState = this.field_145850_b.func_180495_p(this.field_174879_c);
        }
    }

    public boolean func_145837_r() {
        return field_145846_f;
    }

    public void func_145843_s() {
        this.field_145846_f = true;
        this.invalidateCaps();
    }

    public void func_145829_t() {
        this.field_145846_f = false;
        this.reviveCaps();
    }

    public boolean func_145842_c(int id, int type) {
        return false;
    }

    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() {
        return null;
    }

    public CompoundNBT func_189517_E_() {
        return this.func_189515_b(new CompoundNBT());
    }

    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    }

    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        this.func_230337_a_(state, tag);
    }

    public void onLoad() {
    }

    public void onChunkUnloaded() {
    }

    @Nullable
    public ITextComponent func_145748_c_() {
        return null;
    }
}
