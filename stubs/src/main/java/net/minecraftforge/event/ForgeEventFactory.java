// Stand-in for Forge 1.16.5: net.minecraftforge.event.ForgeEventFactory, the game's calls that post Forge's events.
package net.minecraftforge.event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

public class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    /** Whether the entity may change blocks: the handlers' result, else the world's mobGriefing rule. */
    public static boolean getMobGriefingEvent(World world, Entity entity) {
        if (entity == null) return world.func_82736_K().func_223586_b(GameRules.field_223603_f);
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        MinecraftForge.EVENT_BUS.post(event);
        Event.Result result = event.getResult();
        return result == Event.Result.DEFAULT ? world.func_82736_K().func_223586_b(GameRules.field_223603_f) : result == Event.Result.ALLOW;
    }

    /** A player's item was used up or broke; the copy taken before is the one that was lost. */
    public static void onPlayerDestroyItem(PlayerEntity player, ItemStack stack, @Nullable Hand hand) {
        MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, stack, hand));
    }

    public static void onStartEntityTracking(Entity entity, PlayerEntity player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
    }

    /** True when a handler cancels the thrown entity's impact. */
    public static boolean onProjectileImpact(ThrowableEntity throwable, RayTraceResult ray) {
        return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent.Throwable(throwable, ray));
    }

    public static ITextComponent getPlayerDisplayName(PlayerEntity player, ITextComponent username) {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(player, username);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDisplayname();
    }

    /** The dig speed after the handlers; -1 when one cancels the digging. */
    public static float getBreakSpeed(PlayerEntity player, BlockState state, float original, BlockPos pos) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, state, original, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    public static boolean doPlayerHarvestCheck(PlayerEntity player, BlockState state, boolean success) {
        PlayerEvent.HarvestCheck event = new PlayerEvent.HarvestCheck(player, state, success);
        MinecraftForge.EVENT_BUS.post(event);
        return event.canHarvest();
    }

    public static ItemTooltipEvent onItemTooltip(ItemStack stack, @Nullable PlayerEntity player, List<ITextComponent> lines, ITooltipFlag flags) {
        ItemTooltipEvent event = new ItemTooltipEvent(stack, player, lines, flags);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
