/*
 * Defines a falling newspaper package that carries an edition number and, once it stops falling,
 * becomes either a block or an item. Each func_70071_h_ pass first slows its vertical motion.
 * Where field_72995_K is false, it then checks the block below and places the package block when
 * func_175623_d is false there. A func_70090_H or func_180799_ab hit instead calls deliver, which
 * builds the newspaper through createStack from MorganNewsWorldData. The edition number is saved
 * under EditionNumber and passed to the placed tile entity.
 */
package net.Jalverix.zitoenpiece.entities;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.items.MorganNewspaperItem;
import net.Jalverix.zitoenpiece.tileentities.NewspaperPackageTileEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * A small falling newspaper package.
 *
 * It floats down like a small airdrop. If it hits land it becomes the
 * Newspaper Package Block; if it falls into water or lava, or cannot be
 * placed, it drops a Morgan Newspaper for its edition.
 */
public class NewspaperPackageEntity extends MobEntity {

    /**
     * 0 means no specific edition: createStack then falls back to the latest one.
     */
    private int editionNumber = 0;

    public NewspaperPackageEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        this.func_70606_j(1.0F);
    }

    public NewspaperPackageEntity(World world) {
        this(ModEntities.NEWSPAPER_PACKAGE.get(), world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 1.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.0D);
    }

    /**
     * Returns the empty stack when the world data or the edition is missing. For example,
     * requestedEdition 3 asks for getEdition(3), while 0 or -1 asks for getLatestEdition.
     */
    public static ItemStack createStack(ServerWorld world, int requestedEdition) {
        MorganNewsWorldData data = MorganNewsWorldData.get(world);
        if (data == null)
            return ItemStack.field_190927_a;

        NewsEdition edition = requestedEdition > 0
                ? data.getEdition(requestedEdition)
                : data.getLatestEdition();
        if (edition == null)
            return ItemStack.field_190927_a;

        return MorganNewspaperItem.createForEdition(edition);
    }

    public int getEditionNumber() {
        return this.editionNumber;
    }

    public void setEditionNumber(int editionNumber) {
        this.editionNumber = editionNumber;
    }

    /**
     * Calls deliver only when func_233570_aj_ is false; this method does not remove the entity
     * itself.
     */
    public void func_213345_d(DamageSource source) {
        if (!this.func_233570_aj_()) {
            this.deliver();
        }
    }

    @Override
    public void func_70071_h_() {
        // The vertical component is divided each pass by a random factor from 1.5 up to but not
        // including 2.5. For example, -0.6 becomes something between -0.4 and -0.24.
        this.func_213293_j(
                this.func_213322_ci().func_82615_a(),
                this.func_213322_ci().func_82617_b() / (1.5D + this.field_70170_p.field_73012_v.nextDouble()),
                this.func_213322_ci().func_82616_c()
        );
        this.field_70143_R = 0.0F;
        this.func_230245_c_(false);
        // The block check runs before the fluid check, so a package that meets both conditions on
        // the same pass lands as a block.
        if (!this.field_70170_p.field_72995_K) {
            BlockPos below = this.func_233580_cy_().func_177977_b();
            if (!this.field_70170_p.func_175623_d(below)) {
                // The target is one above the block below, which is the entity's own position. The
                // entity is removed afterwards whether land placed the block or fell back to
                // deliver.
                this.land(below.func_177984_a());
                this.func_70106_y();
                return;
            }
        }
        // This check is also reached where field_72995_K is true; deliver returns early there, so
        // that side only calls func_70106_y.
        if (this.func_70090_H() || this.func_180799_ab()) {
            this.deliver();
            this.func_70106_y();
            return;
        }
        // The superclass update runs only if the package neither landed nor touched fluid on this
        // pass.
        super.func_70071_h_();
    }

    private void land(BlockPos pos) {
        if (this.field_70170_p.field_72995_K)
            return;
        // When func_175623_d is false for the target, the package falls back to deliver instead of
        // replacing the block there.
        if (!this.field_70170_p.func_175623_d(pos)) {
            this.deliver();
            return;
        }
        this.field_70170_p.func_175656_a(pos, ModBlocks.NEWSPAPER_PACKAGE.get().func_176223_P());
        TileEntity tile = this.field_70170_p.func_175625_s(pos);
        // The edition number is copied only if the placed block produced a
        // NewspaperPackageTileEntity.
        if (tile instanceof NewspaperPackageTileEntity) {
            ((NewspaperPackageTileEntity) tile).setEditionNumber(this.editionNumber);
        }
        this.field_70170_p.func_184133_a(
                null,
                pos,
                SoundEvents.field_219617_ah,
                SoundCategory.NEUTRAL,
                1.0f,
                1.0f
        );
    }

    private void deliver() {
        if (this.field_70170_p.field_72995_K)
            return;
        if (!(this.field_70170_p instanceof ServerWorld))
            return;

        ItemStack stack = createStack((ServerWorld) this.field_70170_p, this.editionNumber);
        // An empty stack, from missing data or a missing edition, means no item spawns and no
        // sound plays.
        if (stack.func_190926_b())
            return;

        ItemEntity item = new ItemEntity(
                this.field_70170_p,
                this.func_226277_ct_(),
                this.func_226278_cu_(),
                this.func_226281_cx_(),
                stack
        );
        item.func_174869_p();
        this.field_70170_p.func_217376_c(item);
        this.field_70170_p.func_184133_a(
                null,
                this.func_233580_cy_(),
                SoundEvents.field_219617_ah,
                SoundCategory.NEUTRAL,
                1.0f,
                1.0f
        );
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        // Saved under EditionNumber, the same key that func_70037_a reads back.
        tag.func_74768_a("EditionNumber", this.editionNumber);
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        this.editionNumber = tag.func_74762_e("EditionNumber");
    }

    public boolean func_70104_M() {
        return false;
    }

    public boolean func_213397_c(double distanceToClosestPlayer) {
        return false;
    }
}
