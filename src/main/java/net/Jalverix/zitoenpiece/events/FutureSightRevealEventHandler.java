/*
 * On each server tick, tells FutureSightRevealTracker what a qualifying player is looking at while
 * Future Sight is running. A player who fails HakiMasteryHelper.canRevealTargetInfo returns before
 * any clearing, so their tracker entry is left as it was. If Future Sight is not equipped or not
 * continuous, the player's entry in the tracker is cleared by UUID. Otherwise getLookTarget casts
 * a 32-block ray and tickStare receives the entity that was hit, or null.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.haki.FutureSightRevealTracker;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * While a player who can reveal target info has Kenbunshoku Future Sight active,
 * feeds the living entity they are looking at to {@link FutureSightRevealTracker}.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FutureSightRevealEventHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        if (!HakiMasteryHelper.canRevealTargetInfo(player)) return;

        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        IAbility futureSight = abilityData.getEquippedAbility(KenbunshokuHakiFutureSightAbility.INSTANCE);
        if (futureSight == null) {
            FutureSightRevealTracker.clearPlayer(player.func_110124_au());
            return;
        }

        // An equipped ability that is not an Ability cannot report isContinuous, so it is treated
        // as inactive.
        boolean isActive = false;
        if (futureSight instanceof Ability) {
            isActive = ((Ability) futureSight).isContinuous();
        }

        if (!isActive) {
            FutureSightRevealTracker.clearPlayer(player.func_110124_au());
            return;
        }

        // Raycast forward to find what the player is looking at
        LivingEntity lookTarget = getLookTarget(player, 32.0);
        // lookTarget is null when the ray hits nothing, and tickStare is still called with it on
        // every tick that Future Sight is active.
        FutureSightRevealTracker.tickStare(player, lookTarget);
    }

    /**
     * Finds the nearest living entity along the player's line of sight within {@code maxDistance} blocks.
     *
     * @param player      the server player
     * @param maxDistance maximum search distance
     * @return the entity being looked at, or null if none
     */
    private static LivingEntity getLookTarget(ServerPlayerEntity player, double maxDistance) {
        Vector3d eyePos = player.func_174824_e(1.0F);
        Vector3d lookVec = player.func_70040_Z();
        Vector3d endPos = eyePos.func_72441_c(lookVec.field_72450_a * maxDistance, lookVec.field_72448_b * maxDistance, lookVec.field_72449_c * maxDistance);

        // This broad-phase box is the player's bounding box stretched along the look vector by
        // maxDistance and then grown by one block, so it covers the whole ray. The exact ray test
        // is done for each entity below.
        AxisAlignedBB searchArea = player.func_174813_aQ()
                .func_216361_a(lookVec.func_186678_a(maxDistance))
                .func_186662_g(1.0);

        Predicate<Entity> filter = e ->
                e instanceof LivingEntity && e != player && e.func_70089_S() && e.func_70067_L();

        List<Entity> entities = player.field_70170_p.func_175674_a(player, searchArea, filter);

        LivingEntity closest = null;
        // The bound starts at maxDistance squared (1024 for 32), matching the squared distance
        // used in the loop. A hit must lie strictly inside the range, and the nearest hit wins.
        double closestDist = maxDistance * maxDistance;

        for (Entity entity : entities) {
            // Each candidate's box is grown by its func_70111_Y value before it is tested against
            // the segment from the eye to endPos. Entities the segment misses are ignored.
            AxisAlignedBB bb = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            Optional<Vector3d> hit = bb.func_216365_b(eyePos, endPos);
            if (hit.isPresent()) {
                double dist = eyePos.func_72436_e(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = (LivingEntity) entity;
                }
            }
        }

        return closest;
    }
}
