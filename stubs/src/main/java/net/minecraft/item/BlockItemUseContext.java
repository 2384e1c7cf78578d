// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockItemUseContext.
package net.minecraft.item;
import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;

public class BlockItemUseContext extends ItemUseContext {
    private final BlockPos relativePos;
    protected boolean field_196007_a = true;

    public BlockItemUseContext(PlayerEntity player, Hand hand, ItemStack stack, BlockRayTraceResult hitResult) {
        this(player.field_70170_p, player, hand, stack, hitResult);
    }

    public BlockItemUseContext(ItemUseContext context) {
        this(context.func_195991_k(), context.func_195999_j(), context.func_221531_n(), context.func_195996_i(),
                context.func_242401_i());
    }

    protected BlockItemUseContext(World level, @Nullable PlayerEntity player, Hand hand, ItemStack stack,
            BlockRayTraceResult hitResult) {
        super(level, player, hand, stack, hitResult);
        this.relativePos = hitResult.func_216350_a().func_177972_a(hitResult.func_216354_b());
        this.field_196007_a = level.func_180495_p(hitResult.func_216350_a()).func_185904_a().func_76222_j();
    }

    public BlockPos func_195995_a() {
        return this.field_196007_a ? super.func_195995_a() : this.relativePos;
    }

    /**
     * Only the clicked block's replaceability counts in this stub, while Minecraft also allows
     * placing when the block beside the clicked face can be replaced.
     */
    public boolean func_196011_b() {
        return this.field_196007_a;
    }
}
