package net.Jalverix.zitoenpiece.events.warlord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordApplicationData;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTaskHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives application timeouts. Every 200 overworld ticks, walks the active applications and
 * handles any that have expired: online players go through the task helper's expiry,
 * offline players have their application cleared and a cooldown started.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WarlordApplicationTicker {

    /**
     * Runs only on the overworld server tick, so each expiry pass happens once per 200 ticks, not
     * once per loaded world.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        if (event.world.func_234923_W_() != World.field_234918_g_) return;

        ServerWorld world = (ServerWorld) event.world;
        long gameTime = world.func_82737_E();
        // An application can be caught up to 199 ticks after it expires, because expiry is checked
        // only on multiples of 200.
        if (gameTime % 200L != 0L) return; // every 10 s

        WarlordApplicationData data = WarlordApplicationData.get(world);
        if (data == null) return;

        // Expired IDs are collected first and handled afterwards, because clearing an application
        // while walking getActive() could change the map being walked.
        List<UUID> expired = new ArrayList<>();
        for (WarlordApplicationData.Application app : data.getActive().values()) {
            if (app.isExpired(gameTime)) expired.add(app.getPlayerId());
        }

        for (UUID id : expired) {
            ServerPlayerEntity player =
                    world.func_73046_m().func_184103_al().func_177451_a(id);
            if (player != null) {
                WarlordTaskHelper.expire(player, world, data);
            } else {
                // Player is offline; just clear the application so they can retry.
                data.clearApplication(id);
                // Still apply the cooldown.
                data.startCooldown(id, gameTime);
            }
        }
    }
}
