/*
 * Toggles a CELESTIAL-branch player's servants between summoned and dismissed. onUse turns away
 * non-server players, a running cooldown and players failing the isInWG and branch checks. It then
 * looks for ServantEntity instances owned by the player within 48 blocks. If any exist, it removes
 * them and starts a short cooldown. Otherwise it spawns up to summonCap(rank) servants from the
 * player's ServantCapability records and starts the full cooldown. ownedCap and summonCap are
 * public static rank tables.
 */
package net.Jalverix.zitoenpiece.abilities.celestial;

import java.util.List;

import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class ServantSummonAbility extends Ability
{
    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "servant_summon",
            new Pair[] { ImmutablePair.of("Calls your household to your side. Use again to dismiss them.",
                    null) });

    /**
     * Started after a summon; a dismissal starts a shorter 150 instead.
     */
    private static final float COOLDOWN = 600.0F;

    public ServantSummonAbility(AbilityCore<ServantSummonAbility> core)
    {
        super(core);
        this.isNew = true;
        this.addComponents(this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    /**
     * Limits fall in tiers: GOROSEI and HK_SUPREME_COMMANDER 16, HOUSE_LEADER 12,
     * HOUSE_REPRESENTATIVE and HOLY_KNIGHT 8, GODS_BLADE and ENVOY 5, any other rank 3.
     * KING_OF_THE_WORLD and a null rank give 0.
     */
    public static int ownedCap(WGRank rank)
    {
        if (rank == null)
        {
            return 0;
        }
        switch (rank)
        {
            case KING_OF_THE_WORLD:
                return 0;
            case GOROSEI:
            case HK_SUPREME_COMMANDER:
                return 16;
            case HOUSE_LEADER:
                return 12;
            case HOUSE_REPRESENTATIVE:
            case HOLY_KNIGHT:
                return 8;
            case GODS_BLADE:
            case ENVOY:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * Same tiers but tighter: 3 for the top three ranks, 2 for the next four, 1 for any other
     * rank, and 0 for KING_OF_THE_WORLD or null. onUse treats 0 as not summoning at all.
     */
    public static int summonCap(WGRank rank)
    {
        if (rank == null)
        {
            return 0;
        }
        switch (rank)
        {
            case KING_OF_THE_WORLD:
                return 0;
            case GOROSEI:
            case HK_SUPREME_COMMANDER:
            case HOUSE_LEADER:
                return 3;
            case HOUSE_REPRESENTATIVE:
            case HOLY_KNIGHT:
            case GODS_BLADE:
            case ENVOY:
                return 2;
            default:
                return 1;
        }
    }

    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity))
        {
            return false;
        }
        IDevotionData devotion = DevotionCapability.get(entity);

        return devotion != null
                && devotion.isInWG()
                && devotion.getBranch() == WGBranch.CELESTIAL;
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {

        if (!(entity instanceof ServerPlayerEntity))
        {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        if (this.cooldownComponent.isOnCooldown())
        {
            return;
        }

        IDevotionData devotion = DevotionCapability.get(player);

        // Rechecks the canUnlock conditions at use time; a player who fails them gets no message
        // and no cooldown.
        if (devotion == null
                || !devotion.isInWG()
                || devotion.getBranch() != WGBranch.CELESTIAL)
        {
            return;
        }

        IServantData servants = ServantCapability.get(player);

        if (servants == null)
        {
            return;
        }

        // Servants already out get dismissed instead
        List<ServantEntity> out = player.field_70170_p.func_175647_a(
                ServantEntity.class, player.func_174813_aQ().func_186662_g(48.0D),
                candidate -> candidate.isOwnedBy(player));

        // Ownership is tested only inside the box grown by 48 blocks. Servants farther away are
        // neither dismissed nor block a new summon, so more than summonCap can be out at once.
        if (!out.isEmpty())
        {
            for (ServantEntity entry : out)
            {
                entry.func_70106_y();
            }
            this.cooldownComponent.startCooldown(entity, 150.0F);
            return;
        }

        // Tested before the rank cap, so an empty household gets this message even at a rank whose
        // cap is 0.
        if (servants.getServantCount() == 0)
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.WHITE
                    + "You own no one."), Util.field_240973_b_);
            return;
        }

        int cap = summonCap(devotion.getRank());

        if (cap <= 0)
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                    + "You have no need to carry servants with you."), Util.field_240973_b_);
            return;
        }

        int summoned = 0;

        // Records are used in the order getServants returns them, and the loop stops at cap; for
        // example, a HOUSE_LEADER owning 5 servants gets the first 3.
        for (IServantData.ServantRecord record : servants.getServants())
        {
            if (summoned >= cap)
            {
                break;
            }

            ServantEntity servant = ModEntities.SERVANT.get().func_200721_a(player.field_70170_p);

            // A failed creation skips the record without counting toward the cap, so a later
            // record may be spawned instead.
            if (servant == null)
            {
                continue;
            }

            // Each servant spawns at the player's height with x and z offsets from -1.5 up to just
            // under 1.5 blocks, facing the player's yaw with zero pitch.
            servant.func_70012_b(player.func_226277_ct_() + (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D, player.func_226278_cu_(),
                    player.func_226281_cx_() + (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D, player.field_70177_z, 0.0F);
            servant.assign(player.func_110124_au(), record.id, record.name);
            player.field_70170_p.func_217376_c(servant);
            summoned++;
        }

        // Starts even if no servant could be created, as long as the player had records and a
        // positive cap.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

}
