/*
 * Lets a mob keep Kenbunshoku suppression running while a nearby player has an active Kenbunshoku
 * aura. canUseWrapper requires the ability to exist, be off cooldown and not already be
 * continuous, then picks the first qualifying player in a box around the mob.
 * canContinueToUseWrapper swaps in another qualifying player when the current one stops
 * qualifying, and keeps the goal running as long as one is found. The auraUser field carries the
 * chosen player between these steps and is cleared on stop.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki;

import java.util.List;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * AI Goal for mobs to use Kenbunshoku Haki Suppression against enemies
 * with active aura.
 */
public class SuppressionWrapperGoal extends AbilityWrapperGoal<MobEntity, KenbunshokuHakiSuppressionAbility> {

    /**
     * Added to every side of the mob's bounding box, so the search area is a box rather than a
     * sphere, and its corners reach further than 50 blocks.
     */
    private static final double DETECTION_RANGE = 50.0;
    private PlayerEntity auraUser = null;

    public SuppressionWrapperGoal(MobEntity entity) {
        super(entity, KenbunshokuHakiSuppressionAbility.getRegisteredCore());
    }

    @Override
    public boolean canUseWrapper() {
        // Can't use if ability is null
        if (this.getAbility() == null) {
            return false;
        }

        // Check cooldown
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(c -> c.isOnCooldown()).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        // Don't use if already suppressing someone
        boolean isSuppressed = this.getAbility().getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous()).orElse(false);
        if (isSuppressed) {
            return false;
        }

        // Look for nearby players using Kenbunshoku aura
        this.auraUser = findNearbyAuraUser();
        return this.auraUser != null;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Look for another aura user if the current one is gone or no longer qualifies
        if (this.auraUser == null || !this.auraUser.func_70089_S()
                || !isUsingKenbunshokuAura(this.auraUser)
                || !this.entity.func_174813_aQ().func_186662_g(DETECTION_RANGE).func_72326_a(this.auraUser.func_174813_aQ())) {
            // Runs when the current user is null, dead, no longer using aura, or outside the
            // inflated box. That last test is a box intersection, matching the shape
            // findNearbyAuraUser searches.
            this.auraUser = findNearbyAuraUser();
        }
        return this.auraUser != null;
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
        this.auraUser = null;
    }

    private PlayerEntity findNearbyAuraUser() {
        AxisAlignedBB searchBox = this.entity.func_174813_aQ().func_186662_g(DETECTION_RANGE);

        // Dead, spectating and creative-mode players are dropped before any aura check.
        List<PlayerEntity> players = this.entity.field_70170_p.func_175647_a(
                PlayerEntity.class,
                searchBox,
                player1 -> player1.func_70089_S() &&
                        !player1.func_175149_v() &&
                        !player1.func_184812_l_());

        // Returns the first match in the order the world query gives, so with several aura users
        // the choice follows that order, not distance.
        for (PlayerEntity player : players) {
            if (isUsingKenbunshokuAura(player)) {
                return player;
            }
        }

        return null;
    }

    private boolean isUsingKenbunshokuAura(PlayerEntity player) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) {
            return false;
        }

        // Check for equipped or passive aura
        IAbility auraAbility = data.getEquippedOrPassiveAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (auraAbility == null) {
            return false;
        }

        // A passive aura counts as well as an equipped one. Either must report continuous, and a
        // missing continuous component means not in use.
        return auraAbility.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous()).orElse(false);
    }
}
