/*
 * Opens the summoning altar screen when a player right-clicks the block. The server looks up the
 * altar's tile entity and reports in chat when no boss, or an unknown boss, is assigned. Otherwise
 * it opens the altar's menu and writes extra data into the open packet: position, boss id,
 * cooldown seconds, a flag, the required items and the grade options. The container's client
 * constructor reads these values back in exactly this order, so the two must change together.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * 召唤祭坛方块。
 * 右键打开 GUI，显示召唤所需的物品和等级。
 */
public class SummoningAltarBlock extends Block {

    public SummoningAltarBlock() {
        // Hardness 50 and blast resistance 1200 make the altar hard to break or blow up; it is
        // also marked non-occluding and as needing the correct tool.
        super(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
                .func_200948_a(50.0f, 1200.0f)
                .func_200947_a(SoundType.field_185851_d)
                .func_226896_b_()
                .func_235861_h_());
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Every altar carries a tile entity, which holds the assigned boss and the cooldown state.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new SummoningAltarBlockEntity();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // The client answers success without doing anything; only the server runs the checks and
        // opens the screen.
        if (world.field_72995_K) {
            return ActionResultType.SUCCESS;
        }

        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof SummoningAltarBlockEntity)) {
            return ActionResultType.FAIL;
        }

        SummoningAltarBlockEntity altar = (SummoningAltarBlockEntity) te;

        // hasAssignedBoss is false both for an empty id and for an id the registry does not know.
        if (!altar.hasAssignedBoss()) {
            player.func_146105_b(
                    new StringTextComponent(TextFormatting.RED + "This altar has no boss assigned."), false);
            return ActionResultType.SUCCESS;
        }

        // 从注册表获取召唤配置
        SummoningBossEntry entry = SummoningRegistry.get(altar.getAssignedBossId());
        if (entry == null) {
            player.func_146105_b(
                    new StringTextComponent(TextFormatting.RED + "This altar references an unknown boss: " + altar.getAssignedBossId()), false);
            return ActionResultType.SUCCESS;
        }

        // 打开 GUI（发送初始同步数据）
        if (player instanceof ServerPlayerEntity) {
            // The lambda fills the extra data sent to the client when the screen opens. Each list
            // is written as a count followed by that many entries, so the reader knows how many to
            // read.
            NetworkHooks.openGui((ServerPlayerEntity) player, altar, buf -> {
                buf.func_179255_a(pos);
                buf.func_180714_a(altar.getAssignedBossId());
                buf.writeInt(altar.getCooldownRemainingSeconds());
                buf.writeBoolean(false); // canSummon（固定为 false）
                // 物品需求列表
                List<ItemStack> items = entry.getRequiredItems();
                buf.writeInt(items.size());
                for (ItemStack stack : items) {
                    buf.func_150788_a(stack);
                }
                // 等级需求选项列表（多种等级可选其一）
                List<SummoningBossEntry.GradeRequirement> gradeOptions = entry.getGradeRequirementOptions();
                buf.writeInt(gradeOptions.size());
                for (SummoningBossEntry.GradeRequirement req : gradeOptions) {
                    buf.func_180714_a(req.getGradeId());
                    buf.func_180714_a(req.getGradeDisplayName());
                    buf.writeInt(req.getCount());
                }
            });
        }

        // Success is returned even when the player is not a server player and no screen opens.
        return ActionResultType.SUCCESS;
    }
}
