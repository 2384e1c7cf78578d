package net.Jalverix.zitoenpiece.worldevent.hunt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Tracks who scored what, in the current hunt and only the current one.
 *
 * Entries are keyed by player UUID and carry their faction alongside their name, so the end of the hunt
 * can do both an overall ranking and a per-faction one from the same data.
 */
public class HuntScoreboard
{
	/**
	 * Holds one entry per player UUID, made on the first score. HashMap iteration has no order.
	 */
	private final Map<UUID, Entry> entries = new HashMap<>();

	/**
	 * Resolve a player's faction id through their {@link IEntityStats}.
	 */
	private static String factionOf(ServerPlayerEntity player)
	{
		IEntityStats stats = EntityStatsCapability.get(player);
		if (stats == null)
			return "none";

		// The first match wins, so a player flagged as both World Government and Marine is
		// recorded as "wg".
		if (stats.isWorldGovernment())
			return "wg";
		if (stats.isMarine())
			return "marine";
		if (stats.isPirate())
			return "pirate";
		if (stats.isRevolutionary())
			return "revolutionary";
		if (stats.isBountyHunter())
			return "bountyhunter";

		return "none";
	}

	/**
	 * Record points for a player, in a given category. A player without an entry yet
	 * gets one on their first score.
	 */
	public void score(ServerPlayerEntity player, HuntObjective objective, int points)
	{
		score(player, objective, points, 1);
	}

	/**
	 * Record points plus a tally increment. The points are what decides the top.
	 */
	public void score(ServerPlayerEntity player, HuntObjective objective, int points, int count)
	{
		// Points of zero or less are dropped entirely, so no entry or tally is created for them.
		if (player == null || objective == null || points <= 0)
			return;

		// Name and faction are captured once, at the first score. Later renames or faction changes
		// do not reach this entry.
		Entry entry = this.entries.computeIfAbsent(player.func_110124_au(),
				id -> new Entry(id, player.func_200200_C_().getString(), factionOf(player)));
		entry.points += points;
		// The count is added as given, so a single score call can raise a tally by more than one.
		entry.tallies.merge(objective, count, Integer::sum);
	}

	public int getPoints(UUID uuid)
	{
		Entry entry = this.entries.get(uuid);
		return entry == null ? 0 : entry.points;
	}

	@Nullable
	public Entry getEntry(UUID uuid)
	{
		return this.entries.get(uuid);
	}

	/**
	 * All entries, in no particular order. Callers sort.
	 */
	public List<Entry> getAll()
	{
		return new ArrayList<>(this.entries.values());
	}

	/**
	 * All entries, highest score first.
	 */
	public List<Entry> getSorted()
	{
		List<Entry> list = getAll();
		// Sorted descending by points. Ties keep the arbitrary map order.
		list.sort((a, b) -> b.points - a.points);
		return list;
	}

	/**
	 * The overall top scorer, if anyone scored at all.
	 */
	@Nullable
	public Entry getTop()
	{
		List<Entry> sorted = getSorted();
		return sorted.isEmpty() ? null : sorted.get(0);
	}

	/**
	 * The top scorer within a single faction, by the same faction id strings
	 * {@link HuntRewards} uses.
	 *
	 * Returns null if nobody of that faction scored.
	 */
	@Nullable
	public Entry getTopOfFaction(String faction)
	{
		Entry best = null;
		for (Entry entry : this.entries.values())
		{
			if (!entry.faction.equals(faction))
				continue;
			// The strict comparison keeps the first entry met on a tie, and map order is
			// arbitrary.
			if (best == null || entry.points > best.points)
				best = entry;
		}
		return best;
	}

	public boolean isEmpty()
	{
		return this.entries.isEmpty();
	}

	public static class Entry
	{
		public final UUID uuid;
		public final String name;
		public final String faction;
		/**
		 * Insertion order keeps tallies listed in the order the objectives were first scored.
		 */
		public final Map<HuntObjective, Integer> tallies = new LinkedHashMap<>();
		public int points;

		Entry(UUID uuid, String name, String faction)
		{
			this.uuid = uuid;
			this.name = name;
			this.faction = faction;
		}
	}
}
