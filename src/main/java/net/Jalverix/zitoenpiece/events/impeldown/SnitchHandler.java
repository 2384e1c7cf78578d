/*
 * Lets an imprisoned player inform on free teammates to a cellblock guard while a labor event is
 * active, in exchange for 54000 ticks of served time. Right-clicking a guard builds the list of
 * teammates whose pairing is not on cooldown and sends their ids and names to the player in a
 * screen packet. resolveSnitch handles the chosen target and repeats the labor, imprisonment,
 * cooldown and eligibility checks before acting. A successful snitch sets a per-pair cooldown,
 * sends the target's position or stats to every online jailer, credits served time on finite
 * sentences and records a news event.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.impeldown.SentenceHelper;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class SnitchHandler {

    // 45 minutes reduction lands as real time served
    public static final long SNITCH_REWARD_TICKS = 54000L;
    /**
     * 1728000 ticks is 24 hours at 20 ticks per second, and it is applied to each snitcher and
     * target pair separately.
     */
    public static final long SNITCH_COOLDOWN_TICKS = 1728000L;

    @SubscribeEvent
    public static void onGuardInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        // The event fires once for each hand, so only the main hand goes on, and one click is
        // handled once.
        if (event.getHand() != Hand.MAIN_HAND)
            return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;
        if (!(event.getTarget() instanceof CellblockGuardEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (player.field_70170_p.field_72995_K)
            return;

        // Snitching is offered only while a labor event runs.
        if (!LaborEvent.isActive())
            return;

        IPrisonerData data = PrisonerCapability.get(player);
        if (data == null || !data.isImprisoned())
            return;

        // The event is cancelled only after the prisoner checks pass, so other players keep the
        // guard's normal interaction.
        event.setCanceled(true);

        List<ServerPlayerEntity> mates = eligibleTeammates(player);
        if (mates.isEmpty())
        {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "The guard sneers. You have no one worth selling out."),
                    player.func_110124_au());
            return;
        }

        // Filter out targets still on cooldown
        List<UUID> ids = new java.util.ArrayList<>();
        List<String> names = new java.util.ArrayList<>();
        ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
        long now = player.func_71121_q().func_82737_E();
        for (ServerPlayerEntity m : mates)
        {
            // The cooldown is per snitcher and target, so other teammates stay selectable.
            if (config.isSnitchOnCooldown(player.func_110124_au(), m.func_110124_au(), now))
                continue;
            ids.add(m.func_110124_au());
            // ids and names are filled at the same index, so the screen can pair each name with
            // its UUID.
            names.add(m.func_200200_C_().getString());
        }

        // Teammates can all exist yet all be on cooldown, which gets a different message from
        // having none.
        if (ids.isEmpty())
        {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "The guards already know everything you could tell them."),
                    player.func_110124_au());
            return;
        }

        net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(
                new SOpenSnitchScreenPacket(ids, names), player);
    }

    /** Online, not imprisoned same-crew members (pirates) or same-side operatives (revolutionaries). */
    public static List<ServerPlayerEntity> eligibleTeammates(ServerPlayerEntity player)
    {
        List<ServerPlayerEntity> out = new java.util.ArrayList<>();
        ServerWorld world = player.func_71121_q();
        IEntityStats stats = EntityStatsCapability.get(player);
        // Without a stats capability, the player has no eligible teammates.
        if (stats == null)
            return out;

        // The pirate branch is checked first, so a player flagged both ways only gets crew logic;
        // players in neither group get an empty list.
        if (stats.isPirate())
        {
            Crew crew = ExtendedWorldData.get().getCrewWithMember(player.func_110124_au());
            if (crew == null)
                return out;
            for (Crew.Member m : crew.getMembers())
            {
                if (m.getUUID().equals(player.func_110124_au()))
                    continue;
                // Members who are not online resolve to null and are skipped.
                ServerPlayerEntity mate = world.func_73046_m().func_184103_al().func_177451_a(m.getUUID());
                if (mate == null)
                    continue;
                IPrisonerData md = PrisonerCapability.get(mate);
                // A mate with no prisoner data counts as free.
                if (md != null && md.isImprisoned())
                    continue;
                out.add(mate);
            }
        }
        else if (stats.isRevolutionary())
        {
            // Same Revolutionary side
            for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v())
            {
                if (p.func_110124_au().equals(player.func_110124_au()))
                    continue;
                IEntityStats ps = EntityStatsCapability.get(p);
                if (ps == null || !ps.isRevolutionary())
                    continue;
                IPrisonerData pd = PrisonerCapability.get(p);
                if (pd != null && pd.isImprisoned())
                    continue;
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Called when a snitcher picks a target; {@code location} selects position
     * intel instead of stats. Applies sentence reduction and broadcasts intel to jailers.
     */
    public static void resolveSnitch(ServerPlayerEntity snitcher, UUID targetId, boolean location)
    {
        if (!LaborEvent.isActive())
            return;
        IPrisonerData data = PrisonerCapability.get(snitcher);
        if (data == null || !data.isImprisoned())
            return;

        ServerWorld world = snitcher.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        long now = world.func_82737_E();

        // Checked again because a cooldown may have been set between opening the screen and
        // choosing a target.
        if (config.isSnitchOnCooldown(snitcher.func_110124_au(), targetId, now))
            return;

        // Re-derive eligibility so a spoofed packet cannot snitch on a non-crewmate
        boolean stillEligible = eligibleTeammates(snitcher).stream()
                .anyMatch(p -> p.func_110124_au().equals(targetId));
        if (!stillEligible)
            return; // same-crew / same-side is the only thing a snitch can reach

        ServerPlayerEntity target = world.func_73046_m().func_184103_al().func_177451_a(targetId);
        // A target who is offline ends the call before any cooldown, intel or reward is applied.
        if (target == null)
            return;

        // The cooldown is stored as an end tick; e.g. a snitch at tick 100000 locks this pair
        // until 1828000.
        config.setSnitchCooldown(snitcher.func_110124_au(), targetId, now + SNITCH_COOLDOWN_TICKS);

        // Tactical intel broadcast to jailers
        String intel;
        // location picks block position and dimension; otherwise faction, bounty and doriki are
        // sent.
        if (location)
        {
            intel = target.func_200200_C_().getString()
                    + " was last seen at " + target.func_233580_cy_().func_177958_n()
                    + ", " + target.func_233580_cy_().func_177956_o()
                    + ", " + target.func_233580_cy_().func_177952_p()
                    + " in " + target.func_71121_q().func_234923_W_().func_240901_a_();
        }
        else
        {
            IEntityStats ts = EntityStatsCapability.get(target);
            long bounty = ts != null ? ts.getBounty() : 0L;
            // Missing stats fall back to bounty 0, doriki 0 and faction "unknown"; doriki is cast
            // to long, so 1234.9 shows as 1234.
            double doriki = ts != null ? ts.getDoriki() : 0.0D;
            String faction = ts != null ? ts.getFaction().toString() : "unknown";
            intel = target.func_200200_C_().getString()
                    + " | Faction: " + faction + " | Bounty: " + bounty + " | Doriki: " + (long) doriki;
        }

        // Every online player is checked, and only those who pass the jailer check receive the
        // intel.
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v())
        {
            if (net.Jalverix.zitoenpiece.data.wg.JailerDevotion.isJailer(p))
            {
                p.func_145747_a(new StringTextComponent(
                        TextFormatting.AQUA + "[Informant] " + TextFormatting.WHITE + intel),
                        p.func_110124_au());
            }
        }

        // Sentence reduction, only on finite sentences
        long sentence = data.getSentenceLengthTicks();
        // Life sentences, as judged by SentenceHelper, get no served-time credit; the cooldown and
        // intel above apply either way.
        if (!SentenceHelper.isLifeSentence(sentence))
            data.addServedTime(SNITCH_REWARD_TICKS);

        snitcher.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "The guard nods slowly. Sentence -45 minutes."),
                snitcher.func_110124_au());

        // World record
        try
        {
            // Any exception from the news record is swallowed, so a failure there cannot undo the
            // cooldown, intel or reward already applied.
            net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData news =
                    net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData.get(world);
            if (news != null)
            {
                news.recordEvent(snitcher.func_110124_au(), snitcher.func_200200_C_().getString(),
                        "prison_informant", System.currentTimeMillis(),
                        "An informant inside Impel Down sold out " + target.func_200200_C_().getString());
            }
        }
        catch (Exception ignored)
        {
        }
    }
}
