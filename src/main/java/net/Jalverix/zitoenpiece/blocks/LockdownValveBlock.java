/*
 * Defines an unmineable valve block whose state lives in a LockdownValveBlockEntity. When a player
 * uses it on the server, AccessControl is checked first and then the valve toggles between sealed
 * and open, with the result reported in chat. When a player attacks it, damage is computed from
 * the player's attack attribute and the held item's enchantments and passed to the block entity,
 * which reports whether the valve was destroyed. If it was not, the player sees the remaining HP.
 */
package net.Jalverix.zitoenpiece.blocks;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.AccessControl;
import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.CreatureAttribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;

public class LockdownValveBlock extends Block {

    public LockdownValveBlock() {
        // Hardness 50.0 and explosion resistance 1200.0. The hardness has no effect on mining
        // because func_180647_a returns 0.
        super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f)
                .func_200948_a(50.0F, 1200.0F)
                .func_235861_h_()
                .func_226896_b_());
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Every valve gets a block entity, and both use and attack need it to do anything.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new LockdownValveBlockEntity();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                           PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Only the server acts, and only for a server player; every other case falls through to
        // SUCCESS.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            TileEntity te = world.func_175625_s(pos);
            // If the block entity is missing, the interaction passes.
            if (!(te instanceof LockdownValveBlockEntity)) return ActionResultType.PASS;
            LockdownValveBlockEntity valve = (LockdownValveBlockEntity) te;

            // A denied player gets a red message and FAIL, and the valve is left unchanged.
            if (!AccessControl.canOperateValve(serverPlayer)) {
                serverPlayer.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "Only Impel Down Jailers can operate this valve."),
                        serverPlayer.func_110124_au());
                return ActionResultType.FAIL;
            }

            // toggleSealed returns the new state, where true means sealed. The message is red
            // SEALED text or green OPEN text and includes the valve's bound level.
            boolean newState = valve.toggleSealed(serverPlayer);
            serverPlayer.func_145747_a(
                    new StringTextComponent((newState ? TextFormatting.RED : TextFormatting.GREEN)
                            + "Level " + valve.getBoundLevel() + " valve is now "
                            + (newState ? "SEALED" : "OPEN") + "."),
                    serverPlayer.func_110124_au());

            return ActionResultType.CONSUME;
        }
        return ActionResultType.SUCCESS;
    }

    // Cannot be mined; the valve is only worn down through attacks.
    @Override
    public float func_180647_a(BlockState state, PlayerEntity player,
                               IBlockReader world, BlockPos pos) {
        return 0.0F;
    }

    @Override
    public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
        // Only the server handles hits; spectators and players with an active handcuffed effect
        // are ignored.
        if (world.field_72995_K) return;
        if (player.func_175149_v()) return;

        if (player instanceof ServerPlayerEntity) {
            boolean cuffed = player.func_70651_bq().stream()
                    .anyMatch(e -> e.func_188419_a() instanceof HandcuffedEffect);
            if (cuffed) return;
        }

        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof LockdownValveBlockEntity)) return;
        LockdownValveBlockEntity valve = (LockdownValveBlockEntity) te;

        // Damage is the current value of the attack damage attribute plus the held item's
        // enchantment bonus against a creature of no particular type. Example: an attribute of 7.0
        // with a bonus of 1.5 gives 8.5.
        float rawDamage = (float) player.func_110148_a(Attributes.field_233823_f_).func_111126_e();
        ItemStack held = player.func_184614_ca();
        if (!held.func_190926_b()) {
            rawDamage += EnchantmentHelper.func_152377_a(held, CreatureAttribute.field_223222_a_);
        }

        // attacker is null for a player that is not a server player; the damage source still names
        // the player.
        ServerPlayerEntity attacker = (player instanceof ServerPlayerEntity)
                ? (ServerPlayerEntity) player : null;
        DamageSource source = DamageSource.func_76365_a(player);
        boolean destroyed = valve.damage(rawDamage, source, attacker);

        // No HP message is sent after a hit that destroys the valve.
        if (!destroyed) {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.YELLOW + "Valve HP: "
                            + valve.getHp() + "/" + valve.getMaxHp()),
                    player.func_110124_au());
        }
    }

    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state, PlayerEntity player) {
        super.func_176208_a(world, pos, state, player);
    }
}
