/*
 * Announces nearby players and tracked mobs to the owning server player as chat messages, once per
 * continuous stay in range, on a fixed tick interval. Each scan takes its range from the player's
 * mastery and builds the set of beings currently in range. It drops remembered beings that have
 * left, then messages each new, unsuppressed one. The number of newly announced beings per scan is
 * reported to training progress.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.events.hakisystem.TrainingProgressHandler;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

public class KenbunshokuStrengthSensePassive extends PassiveAbility2 {

    /**
     * Passed to setTickRate, so the scan runs once every 100 ticks, which is five seconds at the
     * normal 20 ticks per second.
     */
    private static final int SCAN_INTERVAL_TICKS = 100;

    /**
     * UUIDs already announced by this ability instance; an entry stays only while the being
     * remains in range and unsuppressed.
     */
    private final Set<UUID> knownEntities = new HashSet<>();

    public KenbunshokuStrengthSensePassive(AbilityCore<KenbunshokuStrengthSensePassive> core) {
        super(core);

        this.setTickRate(SCAN_INTERVAL_TICKS);
        this.addDuringPassiveEvent(this::onPassiveTick);
    }

    public static AbilityCore<KenbunshokuStrengthSensePassive> getRegisteredCore() {
        return (AbilityCore<KenbunshokuStrengthSensePassive>) (Object) ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get();
    }

    private void onPassiveTick(LivingEntity entity) {
        // Scans run on the server only; chat messages and training calls are server-side work.
        if (entity.field_70170_p.field_72995_K) return;
        if (!(entity instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        double scanRange = HakiMasteryHelper.getEffectiveStrengthSenseRange(player);
        double scanRangeSq = scanRange * scanRange;

        // The inflated box is a cube, so the squared-distance test trims it to a sphere: at range
        // 50, an entity in a box corner about 86 blocks away is dropped.
        List<LivingEntity> nearby = player.field_70170_p.func_175647_a(
                LivingEntity.class,
                player.func_174813_aQ().func_186662_g(scanRange),
                e -> e != null
                        && e.func_70089_S()
                        && e != player
                        && player.func_70068_e(e) <= scanRangeSq
                        && (e instanceof PlayerEntity || KenbunshokuHakiStrengthSenseAbility.isTrackedMob(e)));

        Set<UUID> currentNearby = new HashSet<>();
        for (LivingEntity ent : nearby) {
            currentNearby.add(ent.func_110124_au());
        }

        // Forgetting beings that left range means they are announced again if they come back
        // later.
        knownEntities.removeIf(uuid -> !currentNearby.contains(uuid));

        boolean showDoriki = HakiMasteryHelper.canSeeDorikiAndOveruse(player);
        int sensedCount = 0;
        for (LivingEntity target : nearby) {
            UUID targetId = target.func_110124_au();

            // Sensory Suppression reduces awareness by suppressing this sensed being.
            if (KenbunshokuHakiSuppressionAbility.isSuppressedForStrengthSense(target)) {
                // Removing a suppressed target makes it announce afresh once suppression ends
                // while it is still nearby.
                knownEntities.remove(targetId);
                continue;
            }

            if (!knownEntities.contains(targetId)) {
                knownEntities.add(targetId);
                String message = KenbunshokuHakiStrengthSenseAbility.buildPresenceMessage(target, showDoriki, player.func_70032_d(target));
                player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
                sensedCount++;
            }
        }
        // Training gets one call per scan with the count of new presences, and no call when
        // nothing new was sensed.
        if (sensedCount > 0) {
            TrainingProgressHandler.onPresencesSensed(player, sensedCount);
        }
    }

    @Override
    public void onRemove(LivingEntity entity) {
        super.onRemove(entity);
        // Clearing the memory means that if the passive is added again, everyone nearby is
        // announced again.
        knownEntities.clear();
    }
}
