package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.UseAction;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Evaluates whether a player may perform an action inside a territory.
 *
 * Precedence lives in exactly one method ({@link #canPerform}):
 *   1. unknown territory / bypassing player          -> allow
 *   2. owner / crew member                           -> allow (full)
 *   3. Revolutionary Overseer                        -> allow
 *   4. faction members of a faction-owned territory  -> allow (full)
 *   5. player: / crew: entries                       -> applied; falls through on inherit
 *   6. matching rank entries, most specific first    -> applied; falls through on inherit
 *   7. faction:<key> then the everyone default       -> applied
 *
 * Permissions are deny-by-default, EXCEPT a faction-owned structure, which is allow-by-default
 * for "interact" and "containers" only.
 */
public class TerritoryPermissionEvaluator {

  /**
   * Each value forms the "faction:<key>" permission key, so renaming one stops matching entries
   * under the old value.
   */
  public static final String FACTION_PIRATES = "pirates";
  public static final String FACTION_MARINES = "marines";
  public static final String FACTION_REVOLUTIONARIES = "revolutionaries";
  public static final String FACTION_BOUNTY_HUNTERS = "bounty_hunters";
  public static final String FACTION_BANDITS = "bandits";
  public static final String FACTION_WORLD_GOVERNMENT = "world_government";
  public static final String FACTION_CIVILIANS = "civilians";

  public static final List<String> ALL_FACTION_KEYS = Arrays.asList(FACTION_PIRATES,
      FACTION_MARINES, FACTION_REVOLUTIONARIES, FACTION_BOUNTY_HUNTERS, FACTION_BANDITS,
      FACTION_WORLD_GOVERNMENT, FACTION_CIVILIANS);

  public static boolean canPerform(ServerWorld world, String territoryId, ServerPlayerEntity player,
      String action) {
    TerritoryData data = TerritoryData.get(world);
    TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
    // An id with no entry is treated as unprotected, so everything is allowed.
    if (entry == null) {
      return true;
    }

    if (TerritoryBypassData.isBypassing(player)) {
      return true;
    }

    String crewName = getCrewName(player);
    if (data.isOwnerOrCrewMember(territoryId, player.func_110124_au(), crewName)) {
      return true;
    }

    if (TerritoryAccess.hasRevoOverseerAccess(entry, player)) {
      return true;
    }

    // For a faction-owned entry, the crew-name field is compared as a faction key, so marines also
    // pass when it is "world_government".
    if (entry.isFactionOwned() && isFactionMember(player, entry.getCrewName())) {
      return true;
    }

    // Key order is the precedence. The first set that gives ALLOW or DENY decides. A missing set,
    // or any other state, falls through to the next key.
    List<String> keys = new ArrayList<>();
    keys.add("player:" + player.func_110124_au());
    // A null or empty crew name adds no crew key, so "crew:" alone never matches.
    if (crewName != null && !crewName.isEmpty()) {
      keys.add("crew:" + crewName);
    }
    keys.addAll(matchingRankKeys(entry, player));
    keys.add("faction:" + getFactionKey(player));
    keys.add("everyone");

    for (String key : keys) {
      TerritoryData.PermissionSet set = entry.getPermissions().get(key);
      if (set == null) {
        continue;
      }

      TerritoryData.PermissionState state = set.getState(action);
      if (state == TerritoryData.PermissionState.ALLOW) {
        return true;
      }
      if (state == TerritoryData.PermissionState.DENY) {
        return false;
      }
    }

    // Only reached when no key gave ALLOW or DENY, so an explicit DENY always beats the
    // open-structure default.
    return isOpenStructureAction(entry, action);
  }

  /**
   * A faction-owned structure allows "interact" and "containers" by default; an explicit DENY
   * entry takes precedence since this is only the final fallback.
   */
  public static boolean isOpenStructureAction(TerritoryData.TerritoryEntry entry, String action) {
    if (!entry.isFactionOwned()) {
      return false;
    }
    // A faction-owned territory without a structure key gets no open default.
    if (entry.getStructureKey().isEmpty()) {
      return false;
    }
    return "interact".equals(action)
        || "containers".equals(action);
  }

  /**
   * Returns every rank-requirement permission key (e.g. "rank:marine:VICE_ADMIRAL") the player
   * satisfies, most specific (highest requirement) first. The weak rank default is only reached
   * once the player's higher ranks fall through on inherit.
   */
  private static List<String> matchingRankKeys(TerritoryData.TerritoryEntry entry,
      ServerPlayerEntity player) {
    List<RankMatch> matches = new ArrayList<>();
    for (String key : entry.getPermissions().keySet()) {
      if (!key.startsWith("rank:")) {
        continue;
      }
      int ordinal = satisfiedRankOrdinal(key, player);
      if (ordinal >= 0) {
        matches.add(new RankMatch(key, ordinal));
      }
    }
    // Sorts by required-rank ordinal, highest first. List.sort is stable, so equal ordinals keep
    // the key set's iteration order. Marine and revolutionary ordinals share this one scale.
    matches.sort((a, b) -> Integer.compare(b.ordinal, a.ordinal));

    List<String> keys = new ArrayList<>();
    for (RankMatch match : matches) {
      keys.add(match.key);
    }
    return keys;
  }

  /** Ordinal of the required rank when the player satisfies a "rank:marine:<RANK>" or
      "rank:revolutionary:<RANK>" key; other formats and malformed keys give -1. */
  private static int satisfiedRankOrdinal(String key, ServerPlayerEntity player) {
    // A key such as "rank:marine:VICE_ADMIRAL" gives three parts. Extra or missing colons give
    // another count and are ignored. valueOf is case-sensitive.
    String[] parts = key.split(":");
    if (parts.length != 3) {
      return -1;
    }

    IEntityStats props = EntityStatsCapability.get(player);
    if (props == null) {
      return -1;
    }

    if ("marine".equals(parts[1])) {
      if (!props.isMarine()) {
        return -1;
      }
      final FactionHelper.MarineRank required;
      try {
        required = FactionHelper.MarineRank.valueOf(parts[2]);
      } catch (IllegalArgumentException e) {
        return -1;
      }
      // Relies on MarineRank being declared lowest to highest. It returns the required ordinal,
      // not the player's, so sorting ranks the entries by how demanding they are.
      return resolveMarineRank(player).ordinal() >= required.ordinal() ? required.ordinal() : -1;
    }

    if ("revolutionary".equals(parts[1])) {
      if (!props.isRevolutionary()) {
        return -1;
      }
      final FactionHelper.RevolutionaryRank required;
      try {
        required = FactionHelper.RevolutionaryRank.valueOf(parts[2]);
      } catch (IllegalArgumentException e) {
        return -1;
      }
      // Revolutionary ranks come from the stats capability, while marine ranks come from
      // contribution data.
      return props.hasRevolutionaryRank(required) ? required.ordinal() : -1;
    }

    return -1;
  }

  /**
   * The player's marine rank as derived from their contribution data; CHORE_BOY when they have
   * none.
   */
  public static FactionHelper.MarineRank resolveMarineRank(ServerPlayerEntity player) {
    IContributionData data = player.getCapability(ContributionCapability.INSTANCE).orElse(null);
    if (data == null) {
      return FactionHelper.MarineRank.CHORE_BOY;
    }
    return NavyRankHelper.getRank(data);
  }

  /**
   * Single canonical faction-key mapping. Priority is pirate > marine > revolutionary > bounty
   * hunter > bandit > world government > civilians.
   */
  public static String getFactionKey(ServerPlayerEntity player) {
    // A player with several faction flags gets only the first match in this order.
    IEntityStats props = EntityStatsCapability.get(player);
    if (props == null) {
      return FACTION_CIVILIANS;
    }
    if (props.isPirate()) {
      return FACTION_PIRATES;
    }
    if (props.isMarine()) {
      return FACTION_MARINES;
    }
    if (props.isRevolutionary()) {
      return FACTION_REVOLUTIONARIES;
    }
    if (props.isBountyHunter()) {
      return FACTION_BOUNTY_HUNTERS;
    }
    if (props.isBandit()) {
      return FACTION_BANDITS;
    }
    if (props.isWorldGovernment()) {
      return FACTION_WORLD_GOVERNMENT;
    }
    return FACTION_CIVILIANS;
  }

  /**
   * True for members of the given faction. Marines count as members of the "world_government"
   * faction; all others match by their own faction key.
   */
  public static boolean isFactionMember(ServerPlayerEntity player, String factionKey) {
    if (factionKey == null || factionKey.isEmpty()) {
      return false;
    }
    String playerFaction = getFactionKey(player);
    if (playerFaction.equals(factionKey)) {
      return true;
    }
    if (FACTION_WORLD_GOVERNMENT.equals(factionKey)) {
      IEntityStats props = EntityStatsCapability.get(player);
      // Checks isMarine directly, so a player flagged both pirate and marine still matches
      // "world_government" even though getFactionKey says "pirates".
      return props != null && props.isMarine();
    }
    return false;
  }

  @Nullable
  public static String getCrewName(ServerPlayerEntity player) {
    // Without world data the player is treated as crewless.
    ExtendedWorldData worldData = ExtendedWorldData.get();
    if (worldData == null) {
      return null;
    }
    Crew crew = worldData.getCrewWithMember(player.func_110124_au());
    return crew != null ? crew.getName() : null;
  }

  /** Blocks with an inventory count as "containers", everything else as "interact". */
  public static String classifyBlockInteraction(World world, BlockPos pos) {
    TileEntity te = world.func_175625_s(pos);
    // A position with no tile entity, or a non-inventory one, counts as "interact".
    if (te instanceof IInventory) {
      return "containers";
    }
    return "interact";
  }

  public static boolean isConsumable(ItemStack stack) {
    UseAction action = stack.func_77975_n();
    return action == UseAction.EAT || action == UseAction.DRINK;
  }

  /**
   * Pairs a rank key with the ordinal it requires, so the keys can be sorted by requirement.
   */
  private static class RankMatch {
    private final String key;
    private final int ordinal;

    private RankMatch(String key, int ordinal) {
      this.key = key;
      this.ordinal = ordinal;
    }
  }
}
