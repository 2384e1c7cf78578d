/*
 * Lets a player of the top devotion rank take over a nearby pact-bound player and later release
 * them. A use while possessing ends the possession through PossessionManager and starts the long
 * cooldown. Otherwise, when no cooldown is running, findTarget picks an eligible player within 24
 * blocks, favouring the one nearest the look direction, and PossessionManager.start hands over
 * control.
 */
package net.Jalverix.zitoenpiece.abilities.celestial;

import java.util.List;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.wg.possession.PossessionManager;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class DominionAbility extends Ability
{
    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "dominion",
            new Pair[] { ImmutablePair.of("Take the body of one bound to you by pact. Use again to release them.",
                    null) });

    private static final float COOLDOWN = 2400.0F;

    public DominionAbility(AbilityCore<DominionAbility> core)
    {
        super(core);
        this.isNew = true;
        this.addComponents(this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    /**
     * Only players whose devotion rank is exactly KING_OF_THE_WORLD qualify; a non-player or a
     * missing devotion capability yields false.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity))
        {
            return false;
        }
        IDevotionData devotion = DevotionCapability.get(entity);

        return devotion != null
                && devotion.getRank() == WGRank.KING_OF_THE_WORLD;
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {

        if (!(entity instanceof ServerPlayerEntity))
        {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // Checked before the cooldown test, so a possessing player can always release, even while
        // a cooldown is running.
        if (PossessionManager.isPossessing(player.func_110124_au()))
        {
            PossessionManager.end(player);
            this.cooldownComponent.startCooldown(entity, COOLDOWN);
            return;
        }

        if (this.cooldownComponent.isOnCooldown())
        {
            return;
        }

        ServerPlayerEntity target = findTarget(player);

        if (target == null)
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                    + "No one bound to you stands near enough."), Util.field_240973_b_);
            return;
        }

        // No cooldown starts here; it starts only when a later use of this ability ends the
        // possession.
        PossessionManager.start(player, target);

    }

    private ServerPlayerEntity findTarget(ServerPlayerEntity player)
    {
        AxisAlignedBB box = player.func_174813_aQ().func_186662_g(24.0D);
        // Candidates are other living, non-spectator players inside the bounding box grown by 24
        // blocks who are pact-bound and not already possessed.
        List<ServerPlayerEntity> candidates = player.field_70170_p.func_175647_a(ServerPlayerEntity.class, box,
                p -> p != player && p.func_70089_S() && !p.func_175149_v()
                        && PossessionManager.isPactBound(p)
                        && !PossessionManager.isPossessed(p.func_110124_au()));

        ServerPlayerEntity best = null;

        // Prefer the candidate closest to the player's line of sight
        double bestDot = 0.5D;

        // The dot of the two unit vectors is the cosine of the angle between the look direction
        // and the direction to the candidate. Because bestDot starts at 0.5, only candidates
        // within 60 degrees can win: one straight ahead scores 1.0, one directly beside scores 0.
        for (ServerPlayerEntity candidate : candidates)
        {
            double dot = player.func_70040_Z().func_72432_b()
                    .func_72430_b(candidate.func_213303_ch().func_178788_d(player.func_213303_ch()).func_72432_b());

            if (dot > bestDot)
            {
                bestDot = dot;
                best = candidate;
            }
        }

        // If no candidate lies inside that cone, the first entry of the search result is taken, so
        // any eligible player in range can still be chosen; an empty list returns null.
        if (best == null && !candidates.isEmpty())
        {
            best = candidates.get(0);
        }

        return best;
    }

}
