/*
 * Keeps the automatic Impel Down system territory matching its config, and blocks changes inside
 * system territories. Every 1200 ticks the prison region from ImpelDownConfig is written to
 * SystemTerritoryData, or an auto entry is removed when the region is no longer valid. The
 * block-break, break-speed, place and right-click handlers share one gate: protection applies only
 * while the territory system is enabled and no global war is active. It also applies only when the
 * block lies in a system entry and the player's faction is not on that entry's access list.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.data.world.SystemTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SystemTerritoryHandler {

    /** Sync Impel Down registration every ~60 seconds. */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // Syncs when func_82737_E is a multiple of 1200, and only in the world whose key is
        // World.field_234918_g_.
        if (world.func_82737_E() % 1200L != 0) return;

        syncImpelDown(world);
    }

    private static void syncImpelDown(ServerWorld world) {
        ImpelDownConfig impelDown = ImpelDownConfig.get(world);
        SystemTerritoryData systemData = SystemTerritoryData.get(world);

        // The entry is written with the auto flag set to true. The else branch removes
        // "impel_down" only when it carries that flag, so an entry created any other way survives
        // a disabled or incomplete config.
        if (impelDown != null && impelDown.isEnabled() && impelDown.hasPrisonRegion()) {
            systemData.setEntry(world, "impel_down",
                    impelDown.getPrisonMin(), impelDown.getPrisonMax(), true);
        } else {
            SystemTerritoryData.SystemEntry existing = systemData.getEntry("impel_down");
            if (existing != null && existing.isAuto()) {
                systemData.removeEntry(world, "impel_down");
            }
        }
    }

    // ── Shared helpers ──────────────────────────────────────────────────────

    private static boolean isProtectionActive(ServerWorld world) {
        // A missing WarStateData counts as no war, so protection stays on. During an active global
        // war every handler below lets the action through.
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return false;
        WarStateData globalWar = WarStateData.get(world);
        return globalWar == null || !globalWar.isWarActive();
    }

    private static boolean hasFullAccess(ServerPlayerEntity player, SystemTerritoryData.SystemEntry entry) {
        // Access is an exact match of the player's faction key against the names from
        // accessFactionsFor. A player with no matching faction, or a null entry, never gets full
        // access.
        if (entry == null) return false;
        String faction = TerritoryPermissionEvaluator.getFactionKey(player);
        for (String allowed : SystemTerritoryData.accessFactionsFor(entry.getName())) {
            if (allowed.equals(faction)) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();

        // Each handler applies the same checks in the same order: protection active, block inside
        // a system entry, player lacking access. Only then is the action blocked.
        if (!isProtectionActive(world)) return;

        SystemTerritoryData.SystemEntry entry = SystemTerritoryData.get(world).getEntryAt(event.getPos());
        if (entry == null) return;
        if (hasFullAccess(player, entry)) return;

        // Cancelling stops the break, and the player is told, in red text, why it was refused.
        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                "§c" + SystemTerritoryData.displayName(entry.getName()) + " is under the World Government's protection!"),
                player.func_110124_au());
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = player.func_71121_q();

        if (!isProtectionActive(world)) return;

        SystemTerritoryData.SystemEntry entry = SystemTerritoryData.get(world).getEntryAt(event.getPos());
        if (entry == null) return;
        if (hasFullAccess(player, entry)) return;

        // Setting the speed to 0 means mining makes no progress on protected blocks, in addition
        // to onBlockBreak cancelling any break that does go through.
        event.setNewSpeed(0.0F);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = player.func_71121_q();

        if (!isProtectionActive(world)) return;

        SystemTerritoryData.SystemEntry entry = SystemTerritoryData.get(world).getEntryAt(event.getPos());
        if (entry == null) return;
        if (hasFullAccess(player, entry)) return;

        // Placement is refused with its own message. Only placements by server players are
        // checked, so other entities can still place blocks.
        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                "§cYou cannot build within " + SystemTerritoryData.displayName(entry.getName()) + "!"),
                player.func_110124_au());
    }

    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();

        if (!isProtectionActive(world)) return;

        BlockPos pos = event.getPos();
        SystemTerritoryData.SystemEntry entry = SystemTerritoryData.get(world).getEntryAt(pos);
        if (entry == null) return;
        if (hasFullAccess(player, entry)) return;

        // Only plain "interact" actions are let through
        String action = TerritoryPermissionEvaluator.classifyBlockInteraction(world, pos);
        // The block is sorted by classifyBlockInteraction, and any category other than "interact"
        // is blocked and answered with the sealed-stores message.
        if ("interact".equals(action)) return;

        event.setCanceled(true);
        player.func_145747_a(new StringTextComponent(
                "§cThe stores of " + SystemTerritoryData.displayName(entry.getName()) + " are sealed outside of war!"),
                player.func_110124_au());
    }
}
