package net.Jalverix.zitoenpiece.events.morgans;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.Jalverix.zitoenpiece.data.morgans.MorganDelivery;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event listener that records newsworthy actions into
 * MorganNewsWorldData and triggers periodic newspaper delivery.
 *
 * Every CHECK_INTERVAL_TICKS on the END WorldTickEvent for the overworld,
 * this listener:
 * 1. Checks if the delivery interval has elapsed
 * 2. If so, generates a new NewsEdition and delivers it
 *
 * FAMILY_REUNION requires the killer and victim to both be players and to
 * share a non-empty last name.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MorganEventListener {

    /** How often to check delivery interval (in ticks). */
    private static final int CHECK_INTERVAL_TICKS = 200; // Check every 10 seconds

    /**
     * Records notable kills made by players.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity killedEntity = event.getEntityLiving();

        // Server-side only
        if (killedEntity.field_70170_p.field_72995_K)
            return;

        // Must be killed by a player
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity))
            return;

        PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
        World world = killer.field_70170_p;
        String actionType = null;
        // The name is taken before any type checks and is used as the news target.
        String targetName = killedEntity.func_200200_C_().getString();

        // Skip villager deaths
        if (killedEntity instanceof VillagerEntity)
            return;

        // Check for specific high-value targets

        // 1. Player killed by player - check for family reunion
        if (killedEntity instanceof PlayerEntity) {
            PlayerEntity victim = (PlayerEntity) killedEntity;
            String killerLast = LastNameCapability.get(killer).getLastName();
            String victimLast = LastNameCapability.get(victim).getLastName();
            // A null or empty last name never makes a family match. Calling equals on the killer's
            // name also covers a null victim name.
            boolean sameFamily = killerLast != null && !killerLast.isEmpty()
                    && killerLast.equals(victimLast);
            if (sameFamily) {
                actionType = "FAMILY_REUNION";
            } else {
                // Generic PVP kill
                actionType = "PLAYER_KILL";
            }
        }

        // 2. Mob kills - check specific mob types
        else {
            // The registry id is in namespace:path form and is compared against exact ids below.
            // Any other mob records nothing.
            String entityId = killedEntity.func_200600_R().getRegistryName().toString();

            if (entityId.equals("mineminenomi:celestial_dragon")) {
                actionType = "KILLED_CELESTIAL_DRAGON";
            } else if (entityId.equals("mineminenomi:marine_vice_admiral")) {
                actionType = "KILLED_VICE_ADMIRAL";
            } else if (entityId.equals("mineminenomi:pirate_notorious_captain")) {
                actionType = "KILLED_NOTORIOUS_CAPTAIN";
            }
        }

        // Record the action if we found a matching type
        if (actionType != null) {
            // The client-side return above means this world is a server world.
            MorganNewsWorldData data = MorganNewsWorldData.get((ServerWorld) world);
            if (data != null) {
                long gameTime = world.func_82737_E();
                data.recordEvent(killer, actionType, gameTime, targetName);
            }
        }
    }

    /**
     * Periodically check if it's time to deliver a newspaper edition.
     * Runs at END phase so delivery happens at tick boundary.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only run on server, at END phase
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.world.field_72995_K)
            return;

        // Only overworld triggers delivery
        if (event.world.func_234923_W_() != World.field_234918_g_)
            return;

        // Only check every N ticks to reduce overhead
        if (!(event.world instanceof ServerWorld))
            return;
        ServerWorld world = (ServerWorld) event.world;
        // Checks happen only on ticks divisible by 200, so a delivery can lag its due time by up
        // to 199 ticks.
        if (world.func_82737_E() % CHECK_INTERVAL_TICKS != 0)
            return;

        // Check if we have a delivery interval configured
        int intervalTicks = JalverixPieceConfig.getNewspaperDeliveryIntervalTicks();
        // Zero or a negative interval turns off timed delivery, but forceNewsUpdate still
        // delivers.
        if (intervalTicks <= 0)
            return;

        // Get the world data
        MorganNewsWorldData data = MorganNewsWorldData.get(world);
        if (data == null)
            return;

        // Check if it's time to deliver
        long gameTime = world.func_82737_E();
        long ticksSinceLastEdition = gameTime - data.getLastEditionTime();

        // Example: a last edition at 1050 with a 2400 tick interval is due at 3450 and is
        // delivered on the check at 3600.
        if (ticksSinceLastEdition >= intervalTicks) {
            // Generate and deliver new edition
            NewsEdition edition = data.generateEdition(world);
            MorganDelivery.deliverEdition(world, edition);
        }
    }

    /**
     * Forces an immediate newspaper delivery.
     */
    public static void forceNewsUpdate(ServerWorld world) {
        MorganNewsWorldData data = MorganNewsWorldData.get(world);
        if (data == null)
            return;

        NewsEdition edition = data.forceGenerate(world);
        MorganDelivery.deliverEdition(world, edition, true);
    }
}
