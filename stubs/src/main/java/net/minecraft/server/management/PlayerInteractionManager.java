// Stand-in for Minecraft 1.16.5: net.minecraft.server.management.PlayerInteractionManager.
package net.minecraft.server.management;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;

public class PlayerInteractionManager {
    public ServerWorld field_73092_a;
    public ServerPlayerEntity field_73090_b;
    private GameType gameType = GameType.SURVIVAL;

    public PlayerInteractionManager(ServerWorld world) {
        this.field_73092_a = world;
    }

    public GameType func_73081_b() { return this.gameType; }

    public void func_73076_a(GameType type) {
        this.gameType = type;
        if (this.field_73090_b != null) {
            this.field_73090_b.field_71075_bZ.field_75098_d = type == GameType.CREATIVE;
            this.field_73090_b.field_71075_bZ.field_75101_c = type == GameType.CREATIVE || type == GameType.SPECTATOR;
            this.field_73090_b.field_71075_bZ.field_75102_a = type == GameType.CREATIVE;
        }
    }

    public boolean func_73083_d() { return this.gameType == GameType.CREATIVE; }

    /** A right click with the held item in the air: Forge's right-click-item event, then the item's use. */
    public ActionResultType func_187250_a(ServerPlayerEntity player, World world, ItemStack stack, Hand hand) {
        if (stack.func_190926_b()) return ActionResultType.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand, player.func_233580_cy_());
        if (MinecraftForge.EVENT_BUS.post(event)) return ActionResultType.PASS;
        ActionResult<ItemStack> result = stack.func_77973_b().func_77659_a(world, player, hand);
        if (result.func_188398_b() != stack) player.func_184611_a(hand, result.func_188398_b());
        return result.func_188397_a();
    }

    /** A right click on a block: Forge's right-click-block event, then the block's use, then the item's use on it. */
    public ActionResultType func_219441_a(ServerPlayerEntity player, World world, ItemStack stack, Hand hand, BlockRayTraceResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.func_216350_a(), hit, hit.func_216354_b());
        if (MinecraftForge.EVENT_BUS.post(event)) return ActionResultType.PASS;
        if (event.getUseBlock() != Event.Result.DENY) {
            ActionResultType used = world.func_180495_p(hit.func_216350_a()).func_227031_a_(world, player, hand, hit);
            if (used.func_226246_a_()) return used;
        }
        if (stack.func_190926_b() || event.getUseItem() == Event.Result.DENY) return ActionResultType.PASS;
        return stack.func_77973_b().func_195939_a(new ItemUseContext(player, hand, hit));
    }

    /**
     * A player digs a block until it breaks: Forge's left-click event, the block's own reaction to the click, then,
     * unless the block can't be dug (unbreakable, or no progress for this player) outside creative, Forge's break
     * event and the block's removal by the player.
     */
    public boolean func_180237_b(net.minecraft.util.math.BlockPos pos) {
        PlayerInteractEvent.LeftClickBlock click = new PlayerInteractEvent.LeftClickBlock(this.field_73090_b, pos, net.minecraft.util.Direction.UP);
        if (MinecraftForge.EVENT_BUS.post(click)) return false;
        if (click.getUseBlock() != Event.Result.DENY) this.field_73092_a.func_180495_p(pos).func_196942_a(this.field_73092_a, pos, this.field_73090_b);
        net.minecraft.block.BlockState state = this.field_73092_a.func_180495_p(pos);
        if (state.func_196958_f()) return false;
        if (!this.func_73083_d() && state.func_185903_a(this.field_73090_b, this.field_73092_a, pos) <= 0.0F) return false;
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.BlockEvent.BreakEvent(this.field_73092_a, pos, state, this.field_73090_b))) return false;
        net.minecraft.tileentity.TileEntity tileEntity = this.field_73092_a.func_175625_s(pos);
        boolean removed = state.func_177230_c().removedByPlayer(state, this.field_73092_a, pos, this.field_73090_b, true, null);
        if (removed && !this.func_73083_d()) {
            state.func_177230_c().func_180657_a(this.field_73092_a, this.field_73090_b, pos, state, tileEntity, this.field_73090_b.func_184614_ca().func_77946_l());
        }
        return removed;
    }
}
