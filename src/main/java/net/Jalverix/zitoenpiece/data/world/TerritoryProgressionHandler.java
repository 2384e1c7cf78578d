package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Periodic territory progression:
 *  - level auras for territory holders standing in their land (ticks off the world's own tick)
 *  - playtime memberXp for holders standing in their land (overworld game time)
 *  - the demotion sweep: territories beyond the claim cap get a grace period for unclaiming,
 *    then open up to a land grab where anyone may claim; faction-owned territories are exempt.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryProgressionHandler {

  @SubscribeEvent
  public static void onWorldTick(TickEvent.WorldTickEvent event) {
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    if (!(event.world instanceof ServerWorld)) {
      return;
    }
    if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) {
      return;
    }

    ServerWorld world = (ServerWorld) event.world;
    long gameTime = world.func_82737_E();

    // Uses this world's own time and runs in every server world.
    if (gameTime % 60L == 0L) {
      applyAuras(world);
    }

    // Only the overworld goes on, so XP and the sweep run once per interval rather than once per
    // dimension.
    if (world.func_234923_W_() != World.field_234918_g_) {
      return;
    }

    long overworldTime = world.func_73046_m().func_241755_D_().func_82737_E();
    // Every 6000 ticks gives four grants per 24000-tick day.
    if (overworldTime % 6000L == 0L) {
      grantPlaytimeXp(world, overworldTime);
    }
    // Sweeps land on multiples of 1200. A 24000-tick day is 20 sweeps, and only the one at the
    // day's start falls in dayBoundary's [0, 1200) window.
    if (overworldTime % 1200L == 0L) {
      runDemotionSweep(world, overworldTime);
    }
  }

  private static void applyAuras(ServerWorld world) {
    TerritoryData data = TerritoryData.get(world);
    if (data.getAllTerritories().isEmpty()) {
      return;
    }
    // Activity is stamped with overworld time even for other dimensions, matching the clock the
    // sweep uses.
    long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();

    for (ServerPlayerEntity player : world.func_217369_A()) {
      TerritoryData.TerritoryEntry entry = data.getTerritoryAt(player.func_233580_cy_());
      if (entry == null) {
        continue;
      }
      String crewName = TerritoryPermissionEvaluator.getCrewName(player);
      if (!data.isOwnerOrCrewMember(entry.getTerritoryId(), player.func_110124_au(), crewName)) {
        continue;
      }

      data.markActivity(entry.getTerritoryId(), gameTime);
      // Below level 2 the holder still marks activity but gets no aura.
      if (entry.getLevel() < 2) {
        continue;
      }
      for (EffectInstance effect : TerritoryLevelPerks.getAuraEffects(entry.getLevel())) {
        player.func_195064_c(effect);
      }
    }
  }

  private static void grantPlaytimeXp(ServerWorld world, long gameTime) {
    TerritoryData data = TerritoryData.get(world);
    if (data.getAllTerritories().isEmpty()) {
      return;
    }
    // The day index passed with the XP. For example, overworld time 30000 is day 1.
    long currentDay = gameTime / 24000L;

    for (ServerPlayerEntity player : world.func_217369_A()) {
      TerritoryData.TerritoryEntry entry = data.getTerritoryAt(player.func_233580_cy_());
      if (entry == null) {
        continue;
      }
      String crewName = TerritoryPermissionEvaluator.getCrewName(player);
      if (!data.isOwnerOrCrewMember(entry.getTerritoryId(), player.func_110124_au(), crewName)) {
        continue;
      }
      data.addPlaytimeXp(entry.getTerritoryId(), 1, currentDay);
    }
  }

  /**
   * Enforces claim caps and size caps against the online authority's current standing (overworld
   * game time). A territory over the claim cap is flagged with a demotion grace period during
   * which the player can unclaim down to the cap; after grace the holding enters the land grab
   * window. Falling back within the cap cancels grace. Territories over the size cap shrink a
   * little each day.
   */
  private static void runDemotionSweep(ServerWorld world, long gameTime) {
    TerritoryData data = TerritoryData.get(world);
    TerritoryWarData warData = TerritoryWarData.get(world);

    // Group mains (excluding sub-territories, faction cores, free structure holdings and fallen
    // territories) by their ruling entity.
    Map<String, List<TerritoryData.TerritoryEntry>> mainsByGroup = new HashMap<>();
    // Only mains that still have a ruler are capped. Sub-territories, faction cores, free holdings
    // and fallen ones are excluded.
    for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values()) {
      if (entry.isSubTerritory() || entry.isFactionOwned()) {
        continue;
      }
      if (TerritoryData.isFreeStructureHolding(entry)) {
        continue;
      }
      if (warData.getFallen(entry.getTerritoryId()) != null) {
        continue; // already in a land-grab window
      }
      String groupKey = TerritoryWarManager.getOwnerGroupKey(entry);
      if (groupKey == null) {
        continue;
      }
      mainsByGroup.computeIfAbsent(groupKey, k -> new ArrayList<>()).add(entry);
    }

    // The slow size cut only applies once a day, at the start of each day.
    boolean dayBoundary = gameTime % 24000L < 1200L;

    for (Map.Entry<String, List<TerritoryData.TerritoryEntry>> groupEntry : mainsByGroup.entrySet()) {
      List<TerritoryData.TerritoryEntry> mains = groupEntry.getValue();
      // Every main in a group shares one ruling entity, so any entry will do, even before sorting.
      ServerPlayerEntity authority = findAuthority(world, mains.get(0));
      if (authority == null) {
        continue; // offline: skipped until a sweep finds them online
      }
      TerritoryClaimProfiles.Profile profile = TerritoryClaimProfiles.resolve(authority, world);
      // Without claim rights the cap is one main. Math.max also keeps at least one main when the
      // profile reports zero.
      int maxTerritories = profile.canClaim() ? Math.max(1, profile.getMaxTerritories()) : 1;
      int maxSize = profile.canClaim() ? profile.getMaxSize()
          : JalverixPieceConfig.COMMON.coreMaxSize.get();

      // Oldest first, so the oldest holdings stay within the cap and the newest ones enter grace.
      mains.sort((a, b) -> Long.compare(a.getCreationTime(), b.getCreationTime()));

      for (int i = 0; i < mains.size(); i++) {
        TerritoryData.TerritoryEntry entry = mains.get(i);
        String id = entry.getTerritoryId();

        if (i < maxTerritories) {
          // Within the cap - grace (if any) is cancelled.
          if (entry.getDemotionGraceUntil() != 0L) {
            data.setDemotionGrace(id, 0L);
          }
        } else {
          // This continue also skips the shrink step for this entry.
          if (warData.isInvolvedInWar(id)) {
            continue; // in dispute; decide once the dust settles
          }
          // Zero means no grace is running. For example, 216000 / 24000 gives the "9 day(s)" in
          // the message.
          if (entry.getDemotionGraceUntil() == 0L) {
            data.setDemotionGrace(id, gameTime + TerritoryTuning.DEMOTION_GRACE_TICKS);
            long days = TerritoryTuning.DEMOTION_GRACE_TICKS / 24000L;
            authority.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "" + TextFormatting.BOLD
                    + "You hold more territory than your standing allows! " + TextFormatting.RESET + ""
                    + TextFormatting.YELLOW + "'" + entry.getDisplayName() + "' will fall in " + days
                    + " day(s) unless you unclaim down to your limit."),
                authority.func_110124_au());
          } else if (gameTime >= entry.getDemotionGraceUntil()) {
            // Once fallen, the territory is left out of later sweeps until the capture window
            // clears.
            data.setDemotionGrace(id, 0L);
            // Fallen: open to anyone for the capture window.
            warData.setFallen(id, "anyone", "",
                gameTime + TerritoryTuning.CAPTURE_WINDOW_TICKS);
            broadcast(world,
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "\u2691 '" + entry.getDisplayName()
                    + "' can no longer be held by its fallen rulers - the land grab is on! "
                    + TextFormatting.RESET + "" + TextFormatting.YELLOW
                    + "Anyone may claim or pillage its core!");
          }
        }

        // Slow shrink-to-cap: territories over the size cap cut back, one step per day.
        if (dayBoundary && entry.getSize() > maxSize && !warData.isInvolvedInWar(id)
            && warData.getFallen(id) == null) {
          // Cuts at most DEMOTION_SHRINK_PER_DAY and never below the cap. For example, size 118
          // with cap 115 shrinks by 3.
          int shrink = Math.min(TerritoryTuning.DEMOTION_SHRINK_PER_DAY, entry.getSize() - maxSize);
          data.setTerritorySize(id, entry.getSize() - shrink);
          ProtectedAreasData protectedData = ProtectedAreasData.get(world);
          if (protectedData != null && protectedData.getProtectedArea(id) != null) {
            protectedData.resizeRestrictedArea(id, entry.getSize());
          }
          authority.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "'" + entry.getDisplayName()
              + "' exceeds your standing and shrank to " + entry.getSize() + " blocks."),
              authority.func_110124_au());
        }
      }
    }
  }

  /** The player with authority over a group's mains - for caps and notifications. */
  @Nullable
  private static ServerPlayerEntity findAuthority(ServerWorld world, TerritoryData.TerritoryEntry entry) {
    // A crew-owned territory answers to its captain. An offline player yields null, and the group
    // is skipped.
    if (entry.isCrewOwned() && entry.getCaptainUUID() != null) {
      return world.func_73046_m().func_184103_al().func_177451_a(entry.getCaptainUUID());
    }
    if (entry.getOwnerUUID() != null) {
      return world.func_73046_m().func_184103_al().func_177451_a(entry.getOwnerUUID());
    }
    return null;
  }

  private static void broadcast(ServerWorld world, String message) {
    // Goes to every player on the server, not only those in this world.
    for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
      player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
  }
}
