/*
 * Enforces territory permissions on block breaking, mining speed, block placement, block and item
 * right-clicks, and player death. Each handler checks the config switch and requires a server-side
 * player. It then resolves the territory through findTerritoryAt, which maps a position to a
 * protected area and accepts it only when the area's label is a known territory ID. It asks
 * TerritoryPermissionEvaluator.canPerform with an action name ("break", "build", "interact" or a
 * classified action) and cancels the event on denial. The death handler instead reads the area's
 * own death flag and saves owners and crew members.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryEventHandler {

    /**
     * Denied players have the break cancelled; positions outside any territory area are left
     * alone.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();
        BlockPos pos = event.getPos();

        String territoryId = findTerritoryAt(world, pos);
        if (territoryId == null) return;

        if (TerritoryPermissionEvaluator.canPerform(world, territoryId, player, "break")) return;

        event.setCanceled(true);
    }

    /**
     * Uses the same "break" check as onBlockBreak and sets mining speed to zero, so a denied
     * player also makes no visible mining progress.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = player.func_71121_q();
        BlockPos pos = event.getPos();

        String territoryId = findTerritoryAt(world, pos);
        if (territoryId == null) return;

        if (TerritoryPermissionEvaluator.canPerform(world, territoryId, player, "break")) return;

        event.setNewSpeed(0.0F);
    }

    /**
     * Placement is judged as "build", separately from breaking, so a player can be allowed one and
     * not the other.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = player.func_71121_q();
        BlockPos pos = event.getPos();

        String territoryId = findTerritoryAt(world, pos);
        if (territoryId == null) return;

        if (TerritoryPermissionEvaluator.canPerform(world, territoryId, player, "build")) return;

        event.setCanceled(true);
    }

    /**
     * Looks up the area directly instead of using findTerritoryAt, so the label is not checked
     * against the territory list first; isOwnerOrCrewMember then decides. Death proceeds normally
     * when the area allows dying or the player is neither owner nor crew.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = player.func_71121_q();
        BlockPos pos = player.func_233580_cy_();

        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData == null) return;

        ProtectedArea area = protectedData.getProtectedArea(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        if (area == null) return;
        if (area.canDie()) return;

        String territoryId = area.getLabel();
        TerritoryData data = TerritoryData.get(world);
        String crewName = TerritoryPermissionEvaluator.getCrewName(player);
        // The crew name is resolved first so that crew members are matched as well as the owner
        // UUID.
        if (data.isOwnerOrCrewMember(territoryId, player.func_110124_au(), crewName)) {
            // Cancelling the death and setting health to 1.0 keeps the player alive at minimal
            // health.
            event.setCanceled(true);
            player.func_70606_j(1.0F);
            player.func_145747_a(new StringTextComponent("\u00a7aDeath is prevented in your territory!"), player.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();
        BlockPos pos = event.getPos();

        String territoryId = findTerritoryAt(world, pos);
        if (territoryId == null) return;
        // A fallen territory's core is left to the core, which lets only the victors capture or pillage.
        if (TerritoryWarData.get(world).getFallen(territoryId) != null
                && world.func_175625_s(pos) instanceof TerritoryCoreBlockEntity) return;

        // The action name depends on the clicked block, and "containers" gets its own denial
        // message.
        String action = TerritoryPermissionEvaluator.classifyBlockInteraction(world, pos);
        if (TerritoryPermissionEvaluator.canPerform(world, territoryId, player, action)) return;

        event.setCanceled(true);
        if ("containers".equals(action)) {
            player.func_145747_a(new StringTextComponent("\u00a7cYou cannot open containers in this territory!"), player.func_110124_au());
        } else {
            player.func_145747_a(new StringTextComponent("\u00a7cYou cannot interact with blocks in this territory!"), player.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onItemInteract(PlayerInteractEvent.RightClickItem event) {
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();

        // Item use is judged at the player's own position, not where the item is aimed.
        BlockPos pos = player.func_233580_cy_();

        String territoryId = findTerritoryAt(world, pos);
        if (territoryId == null) return;

        // Consumable items are always allowed, before any permission check.
        if (TerritoryPermissionEvaluator.isConsumable(event.getItemStack())) return;

        if (TerritoryPermissionEvaluator.canPerform(world, territoryId, player, "interact")) return;

        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent("\u00a7cYou cannot use items in this territory!"), player.func_110124_au());
    }

    /**
     * Returns null when the world has no ProtectedAreasData, no area covers the position, or the
     * area's label is not a territory ID. System areas labelled "system_..." therefore trigger
     * none of these checks unless a territory shares that ID.
     */
    private static String findTerritoryAt(ServerWorld world, BlockPos pos) {
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData == null) return null;

        ProtectedArea area = protectedData.getProtectedArea(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        if (area == null) return null;

        String label = area.getLabel();
        TerritoryData data = TerritoryData.get(world);
        return data.getTerritory(label) != null ? label : null;
    }
}
