/*
 * Builds the /wg command tree on a Brigadier dispatcher and runs the handlers behind its leaves.
 * Each handler reads its arguments and checks the target's IDevotionData capability and the
 * world's WGData or HouseData. If a check fails, it sends an error and returns 0 before changing
 * anything. On success it writes the rank into the capability, updates the seat table and member
 * roster, calls DevotionSyncHandler.syncTo, then applies rank abilities through WGAbilityHelper,
 * and returns 1. The debug, killhk and clearres leaves act directly on OldGenerationData, WGData
 * and PendingOffers.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGJailerPromotionHelper;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * /wg — world government admin commands.
 *
 * /wg rank &lt;branch&gt; &lt;rank&gt;                 op, self
 * /wg rank &lt;branch&gt; &lt;rank&gt; &lt;target&gt;  op, others
 * /wg appoint &lt;rank&gt; &lt;target&gt;         Imu (or op) — give one of Imu's seats
 * /wg revoke &lt;target&gt;                     Imu (or op) — strip Imu's seat
 * /wg house list                           anyone — lists the Houses
 * /wg house leader &lt;house&gt; &lt;target&gt;       Imu/Leader (or op) — appoint House Leader
 * /wg house rep &lt;house&gt; &lt;target&gt;          Imu/Leader (or op) — appoint Representative
 *
 * Branches: JAILER, INTELLIGENCE, CELESTIAL
 * Ranks:    any WGRank within the chosen branch.
 */
public final class WGCommands {

	/**
	 * The class only holds static members, so nothing creates an instance.
	 */
	private WGCommands() {}

	/**
	 * The whole tree is registered in one call. Access is gated per node by requires predicates,
	 * so a source that fails one cannot run anything below that node. Suggestions offer lowercased
	 * enum names, and the handlers parse with equalsIgnoreCase, so a suggested word always parses
	 * back to its constant.
	 */
	public static void register(CommandDispatcher<CommandSource> dispatcher) {
		dispatcher.register(
			Commands.func_197057_a("wg")
				// /wg rank <branch> <rankName> [target]
				.then(Commands.func_197057_a("rank")
						.requires(source -> source.func_197034_c(2))
						.then(Commands.func_197056_a("branch", StringArgumentType.word())
								.suggests((ctx, builder) -> {
									// Lowercasing is only cosmetic. parseBranch ignores case, so
									// "jailer" and "JAILER" both resolve to JAILER.
									for (WGBranch b : WGBranch.values()) builder.suggest(b.name().toLowerCase());
									return builder.buildFuture();
								})
								.then(Commands.func_197056_a("rankName", StringArgumentType.word())
										.suggests((ctx, builder) -> {
											// Reads the branch typed so far to narrow rank
											// suggestions to that branch. An unknown branch gives
											// an empty suggestion list rather than an error, and
											// the error is reported only when the command runs.
											WGBranch branch = parseBranch(StringArgumentType.getString(ctx, "branch"));
											if (branch != null) {
												for (WGRank r : WGRank.values()) {
													if (r.getBranch() == branch) builder.suggest(r.name().toLowerCase());
												}
											}
											return builder.buildFuture();
										})
										// /wg rank <branch> <rank>  (self)
										.executes(ctx -> setRankSelf(ctx))
										// /wg rank <branch> <rank> <target>
										.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
												.executes(ctx -> setRankTarget(ctx))))))
				// Imu appoint / revoke — also callable by opped admins
				.then(Commands.func_197057_a("appoint")
						.requires(WGCommands::canAppoint)
						.then(Commands.func_197056_a("rankName", StringArgumentType.word())
								.suggests((ctx, builder) -> {
									// This is the same isThroneAppointed filter that appoint
									// applies when parsing, so every suggested rank is accepted by
									// that check.
									for (WGRank r : WGRank.values()) {
										if (r.isThroneAppointed()) builder.suggest(r.name().toLowerCase());
									}
									return builder.buildFuture();
								})
								.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
										.executes(ctx -> appoint(ctx)))))
				.then(Commands.func_197057_a("revoke")
						.requires(WGCommands::canAppoint)
						.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
								.executes(ctx -> revoke(ctx))))
				// /wg house ...
				.then(Commands.func_197057_a("house")
						.then(Commands.func_197057_a("list")
								.executes(WGCommands::houseList))
						.then(Commands.func_197057_a("leader")
								.requires(WGCommands::canManageHouse)
								.then(Commands.func_197056_a("house", StringArgumentType.word())
										.suggests(WGCommands::suggestHouses)
										.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
												.executes(ctx -> setHouseSeat(ctx, true)))))
						.then(Commands.func_197057_a("rep")
								.requires(WGCommands::canManageHouse)
								.then(Commands.func_197056_a("house", StringArgumentType.word())
										.suggests(WGCommands::suggestHouses)
										.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
												.executes(ctx -> setHouseSeat(ctx, false))))))
				// /wg debug — read-only admin snapshot of the government
				.then(Commands.func_197057_a("debug").requires(s -> s.func_197034_c(2))
						.executes(ctx -> {
							// Read-only snapshot for the source's world. The first line shows the
							// NPC king (or NULL with no king), open Holy Knight seats, the Holy
							// Knight holder count, living NPC Holy Knights, and the Gorosei ledger
							// flag.
							ServerWorld w = ctx.getSource().func_197023_e();
							net.Jalverix.zitoenpiece.data.world.WGData wg = net.Jalverix.zitoenpiece.data.world.WGData.get(w);
							net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData og =
									net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.get(w);
							ctx.getSource().func_197030_a(new StringTextComponent(
									"king=" + (og.getNpcKing() == null ? "NULL" : og.getNpcKing().name + "/alive=" + og.isNpcKingAlive())
									+ " hkOpen=" + wg.getOpenSlots(net.Jalverix.zitoenpiece.data.wg.WGRank.HOLY_KNIGHT)
									+ " hkHolders=" + wg.getSlotHolders(net.Jalverix.zitoenpiece.data.wg.WGRank.HOLY_KNIGHT).size()
									+ " aliveHK=" + og.getAliveNpcHolyKnightCount()
									+ " armed=" + wg.isGoroseiLedgerArmed()), false);
							// The second line lists each NPC Holy Knight's name, tagged alive or
							// dead. With no knights, the line is empty.
							StringBuilder hk = new StringBuilder();
							for (net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.NpcHolyKnight k : og.getNpcHolyKnights()) {
								hk.append(k.name).append(k.isAlive() ? "(alive) " : "(dead) ");
							}
							ctx.getSource().func_197030_a(new StringTextComponent(hk.toString()), false);
							return 1;
						}))
				// /wg killhk <name> — kill an NPC Holy Knight
				.then(Commands.func_197057_a("killhk").requires(s -> s.func_197034_c(2))
						.then(Commands.func_197056_a("name", StringArgumentType.greedyString())
								.executes(ctx -> {
									ServerWorld w = ctx.getSource().func_197023_e();
									net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData og =
											net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.get(w);
									// greedyString takes the rest of the input, spaces included,
									// so a knight name of several words reaches killNpcHolyKnight
									// whole.
									String name = StringArgumentType.getString(ctx, "name");
									og.killNpcHolyKnight(name);
									// The same kill-then-sync order is used in appoint when the
									// NPC king is removed.
									net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync.sync(w);
									ctx.getSource().func_197030_a(new StringTextComponent("Killed " + name), false);
									return 1;
								})))
				// /wg clearres <target> — drop WG reservations and pending offers for a player
				.then(Commands.func_197057_a("clearres").requires(s -> s.func_197034_c(2))
						.then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
								.executes(ctx -> {
									net.minecraft.entity.player.ServerPlayerEntity t =
											EntityArgument.func_197089_d(ctx, "target");
									net.Jalverix.zitoenpiece.data.world.WGData wg =
											net.Jalverix.zitoenpiece.data.world.WGData.get(t.func_71121_q());
									// Clears both the WGData reservations and the PendingOffers
									// entries keyed by the target's id. The target's rank, seats
									// and House records are left as they are.
									wg.clearReservations(t.func_110124_au());
									net.Jalverix.zitoenpiece.denden.contacts.PendingOffers.clear(t.func_110124_au());
									ctx.getSource().func_197030_a(
											new StringTextComponent("Cleared reservations for " + t.func_200200_C_().getString()), false);
									return 1;
								})))
		);
	}

	/** Who may hand out the Celestial seats: Imu himself, or any admin. */
	private static boolean canAppoint(CommandSource source) {
		// Sources passing the func_197034_c(2) check are admitted before any player lookup. Any
		// exception from func_197035_h or the capability read makes the predicate return false
		// rather than escape from requires.
		if (source.func_197034_c(2)) return true;
		try {
			IDevotionData d = DevotionCapability.get(source.func_197035_h());
			return d != null && d.getRank() == WGRank.KING_OF_THE_WORLD;
		} catch (Exception e) { return false; }
	}

	/** Who may appoint House seats: Imu, a House Leader, or any admin. */
	private static boolean canManageHouse(CommandSource source) {
		// Any HOUSE_LEADER passes here, whichever House they lead. The predicate cannot see the
		// house argument, so setHouseSeat narrows this to the caller's own House.
		if (source.func_197034_c(2)) return true;
		try {
			IDevotionData d = DevotionCapability.get(source.func_197035_h());
			return d != null && (d.getRank() == WGRank.HOUSE_LEADER || d.getRank() == WGRank.KING_OF_THE_WORLD);
		} catch (Exception e) { return false; }
	}

	private static CompletableFuture<Suggestions> suggestHouses(CommandContext<CommandSource> ctx, SuggestionsBuilder builder) {
		// Suggests every entry in HouseData.HOUSE_NAMES without consulting the world. setHouseSeat
		// still rejects a name that getHouse does not find.
		for (String name : HouseData.HOUSE_NAMES) builder.suggest(name);
		return builder.buildFuture();
	}

	/** Imu hands out one of his seats. */
	private static int appoint(CommandContext<CommandSource> context) throws CommandSyntaxException {
		CommandSource source = context.getSource();
		ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
		String rankArg = StringArgumentType.getString(context, "rankName");

		// Scans only throne-appointed ranks and matches the name ignoring case. A real rank
		// outside that set gets the same refusal as a misspelled one.
		WGRank rank = null;
		for (WGRank r : WGRank.values()) {
			if (r.isThroneAppointed() && r.name().equalsIgnoreCase(rankArg)) {
				rank = r;
				break;
			}
		}
		if (rank == null) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED + "That rank is not one of Imu's appointments."));
			return 0;
		}

		// Checks run in order: Celestial branch, then a track equal to the rank's track, then
		// devotion at least the requirement. The first failure returns 0 before anything is
		// written; for example, devotion 40 against a requirement of 100 reports "(40/100
		// devotion)".
		IDevotionData data = DevotionCapability.get(target);
		if (data == null || data.getBranch() != net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ target.func_200200_C_().getString() + " is not of the Celestial branch."));
			return 0;
		}
		if (data.getTrack() != rank.getTrack()) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "They walk a different path. " + rank.getDisplayName() + " requires the "
					+ rank.getTrack().name().toLowerCase() + " track."));
			return 0;
		}
		if (data.getDevotion() < rank.getDevotionRequired()) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "They lack the standing (" + data.getDevotion() + "/" + rank.getDevotionRequired()
					+ " devotion)."));
			return 0;
		}

		// King of the World: if an NPC king is still alive, kill him.
		if (rank == WGRank.KING_OF_THE_WORLD) {
			net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData oldGen =
					net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData.get(target.func_71121_q());
			if (oldGen != null && oldGen.isNpcKingAlive()) {
				oldGen.killNpcKing();
				net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync.sync(target.func_71121_q());
			}
		}

		// Refuse if the seat is full and the target doesn't already hold it.
		WGData wgData = WGData.get(target.func_71121_q());
		// A target already listed among the rank's holders passes even when no seat is open, so
		// re-appointing someone to their own seat is not refused.
		if (!wgData.getSlotHolders(rank).contains(target.func_110124_au())
				&& !wgData.hasOpenSlot(rank)) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ rank.getDisplayName() + " has no open seats. Revoke one first."));
			return 0;
		}

		// Clear the previous slot-based rank.
		WGRank previous = data.getRank();
		// The old seat is freed only when it is slot-based and differs from the new rank. A target
		// re-appointed to the same rank keeps their seat instead of vacating it just before
		// assignSlot.
		if (previous != null && previous.isSlotBased() && previous != rank) {
			wgData.vacateSlot(previous, target.func_110124_au());
		}

		// The capability rank is set first, so the sync and applyForRank below both see the new
		// rank. The seat table and roster are updated in between, with the branch always written
		// as CELESTIAL.
		data.setRank(rank);
		wgData.assignSlot(rank, target.func_110124_au());
		wgData.updateMember(target.func_110124_au(), target.func_200200_C_().getString(),
				net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL, rank);
		net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler.syncTo(target);
		net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper.applyForRank(target, data.getRank());

		target.func_145747_a(new StringTextComponent(
				TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have been raised to "
				+ rank.getDisplayName() + "."), target.func_110124_au());
		source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Appointed "
				+ target.func_200200_C_().getString() + " as " + rank.getDisplayName() + "."), true);
		return 1;
	}

	/** Strips a throne-appointed seat and drops the holder to a fallback rank. */
	private static int revoke(CommandContext<CommandSource> context) throws CommandSyntaxException {
		CommandSource source = context.getSource();
		ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
		IDevotionData data = DevotionCapability.get(target);
		// A null capability, a null rank and a rank that is not throne-appointed are all refused
		// with the same message.
		if (data == null || data.getRank() == null || !data.getRank().isThroneAppointed()) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED + "They hold no appointed seat."));
			return 0;
		}
		WGRank held = data.getRank();
		WGData wgData = WGData.get(target.func_71121_q());
		// Only the held seat is vacated. No assignSlot call follows, so the fallback rank is
		// recorded in the capability and roster but not in the seat table.
		wgData.vacateSlot(held, target.func_110124_au());

		// Army seats fall back to God's Blade, all others to House Representative.
		WGRank fallback;
		// ARMY-track seats drop to GODS_BLADE. Every other track, GOROSEI included, drops to
		// HOUSE_REPRESENTATIVE, because both arms of the conditional below give that rank.
		if (held.getTrack() == net.Jalverix.zitoenpiece.data.wg.WGRank.Track.ARMY) {
			fallback = WGRank.GODS_BLADE;
		} else {
			fallback = held == WGRank.GOROSEI ? WGRank.HOUSE_REPRESENTATIVE : WGRank.HOUSE_REPRESENTATIVE;
		}

		// The rank is set before syncing and before applyForRank, so abilities follow the fallback
		// rank rather than the revoked one.
		data.setRank(fallback);
		wgData.updateMember(target.func_110124_au(), target.func_200200_C_().getString(),
				net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL, fallback);
		net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler.syncTo(target);
		net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper.applyForRank(target, data.getRank());

		target.func_145747_a(new StringTextComponent(
				TextFormatting.DARK_RED + "Your seat as " + held.getDisplayName()
				+ " has been stripped from you."), target.func_110124_au());
		source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + "Revoked "
				+ held.getDisplayName() + " from " + target.func_200200_C_().getString() + "."), true);
		return 1;
	}

	/** Appoint a House Leader or Representative. */
	private static int setHouseSeat(CommandContext<CommandSource> context, boolean leader)
			throws CommandSyntaxException {
		CommandSource source = context.getSource();
		ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
		String houseName = StringArgumentType.getString(context, "house");

		// The House is looked up in the target's world. A name that getHouse does not know stops
		// here with an error.
		HouseData houses = HouseData.get(target.func_71121_q());
		HouseData.House house = houses.getHouse(houseName);
		if (house == null) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED + "No such House: " + houseName));
			return 0;
		}
		// A House Leader may only manage the House they lead; Imu and admins may manage any House.
		if (!source.func_197034_c(2)) {
			// Only sources that fail the func_197034_c(2) check reach this. The caller must be
			// KING_OF_THE_WORLD or the id recorded as this House's leader, so the leader of
			// another House is refused here even though canManageHouse let them in.
			ServerPlayerEntity caller = source.func_197035_h();
			IDevotionData callerData = DevotionCapability.get(caller);
			if (callerData == null || (callerData.getRank() != WGRank.KING_OF_THE_WORLD
					&& !caller.func_110124_au().equals(house.getLeader()))) {
				source.func_197021_a(new StringTextComponent(TextFormatting.RED
						+ "You do not lead House " + house.getName() + "."));
				return 0;
			}
		}
		// The target must be a recorded member of the House and on the HOUSE track. Their devotion
		// is then checked against the chosen seat's own requirement.
		if (!house.hasMember(target.func_110124_au())) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ target.func_200200_C_().getString() + " does not belong to House " + house.getName() + "."));
			return 0;
		}

		IDevotionData data = DevotionCapability.get(target);
		if (data == null || data.getTrack() != net.Jalverix.zitoenpiece.data.wg.WGRank.Track.HOUSE) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED + "They do not serve their House."));
			return 0;
		}

		net.Jalverix.zitoenpiece.data.wg.WGRank seat = leader
				? net.Jalverix.zitoenpiece.data.wg.WGRank.HOUSE_LEADER
				: net.Jalverix.zitoenpiece.data.wg.WGRank.HOUSE_REPRESENTATIVE;
		if (data.getDevotion() < seat.getDevotionRequired()) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "They lack the standing (" + data.getDevotion() + "/" + seat.getDevotionRequired()
					+ " devotion)."));
			return 0;
		}

		// The House record is updated before the rank decision below. A throne-appointed target
		// therefore gets the House seat but keeps their higher rank in the capability.
		if (leader) houses.setLeader(house.getName(), target.func_110124_au());
		else houses.setRepresentative(house.getName(), target.func_110124_au());

		// Only set the rank outright if they hold no throne appointment.
		if (data.getRank() == null || !data.getRank().isThroneAppointed()) {
			// The roster entry is written with branch CELESTIAL. The capability's branch itself is
			// not touched here.
			data.setRank(seat);
			net.Jalverix.zitoenpiece.data.world.WGData.get(target.func_71121_q()).updateMember(
					target.func_110124_au(), target.func_200200_C_().getString(),
					net.Jalverix.zitoenpiece.data.wg.WGBranch.CELESTIAL, seat);
			net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler.syncTo(target);
			net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper.applyForRank(target, data.getRank());
		}

		// The success message is sent whether or not the rank changed, because the seat in
		// HouseData was set either way.
		source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
				+ target.func_200200_C_().getString() + " is now " + seat.getDisplayName()
				+ " of House " + house.getName() + "."), true);
		return 1;
	}

	/**
	 * houseList has no requires predicate, so any source can run it. Houses come in
	 * getHousesByInfluence order, and each leader id is turned into a name by resolveName, or
	 * shown as "vacant" when unset.
	 */
	private static int houseList(CommandContext<CommandSource> context) {
		CommandSource source = context.getSource();
		HouseData houses = HouseData.get(source.func_197023_e());
		source.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Celestial Houses"), false);
		for (HouseData.House house : houses.getHousesByInfluence()) {
			String leader = house.getLeader() == null ? "vacant"
					: resolveName(source.func_197028_i(), house.getLeader());
			source.func_197030_a(new StringTextComponent("  " + house.getName()
					+ " - " + house.getMemberCount() + " member(s), led by " + leader
					+ ", influence " + house.getInfluence()), false);
		}
		return 1;
	}

	/**
	 * Returns null when nothing matches; a null input also gives null, since
	 * equalsIgnoreCase(null) is false. Callers check for null and report it.
	 */
	private static WGBranch parseBranch(String s) {
		for (WGBranch b : WGBranch.values()) {
			if (b.name().equalsIgnoreCase(s)) return b;
		}
		return null;
	}

	/**
	 * Uses the command's own player as target. Both this and setRankTarget pass the raw branch and
	 * rank strings to setRank, which does all parsing and checks.
	 */
	private static int setRankSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
		ServerPlayerEntity player = context.getSource().func_197035_h();
		return setRank(context.getSource(), player,
				StringArgumentType.getString(context, "branch"),
				StringArgumentType.getString(context, "rankName"));
	}

	private static int setRankTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
		ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
		return setRank(context.getSource(), target,
				StringArgumentType.getString(context, "branch"),
				StringArgumentType.getString(context, "rankName"));
	}

	/**
	 * The admin path. Unlike appoint, it sets any branch, raises devotion instead of refusing,
	 * resets strikes to 0, and puts the player in the WORLD_GOVT faction.
	 */
	private static int setRank(CommandSource source, ServerPlayerEntity player, String branchArg, String rankArg) {
		WGBranch branch = parseBranch(branchArg);
		if (branch == null) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "Unknown branch: " + branchArg + ". Valid: JAILER, INTELLIGENCE, CELESTIAL"));
			return 0;
		}

		// The rank must both match the name and belong to the parsed branch. A real rank name from
		// another branch is reported as unknown in this branch.
		WGRank targetRank = null;
		for (WGRank r : WGRank.values()) {
			if (r.getBranch() == branch && r.name().equalsIgnoreCase(rankArg)) {
				targetRank = r;
				break;
			}
		}
		if (targetRank == null) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "Unknown rank: " + rankArg + " (in branch " + branch.name() + ")"));
			return 0;
		}

		IDevotionData data = DevotionCapability.get(player);
		if (data == null) {
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ "No devotion data for " + player.func_145748_c_().getString()));
			return 0;
		}

		WGData wgData = WGData.get(player.func_71121_q());

		// Refuse to assign a slot-based rank if seats are full and this player isn't already in one.
		if (targetRank.isSlotBased()
				&& !wgData.getSlotHolders(targetRank).contains(player.func_110124_au())
				&& !wgData.hasOpenSlot(targetRank)) {
			// The message names only the first holder the set's iterator returns. If the set is
			// empty yet no slot is open, it says "someone".
			java.util.Set<UUID> holders = wgData.getSlotHolders(targetRank);
			String who = holders.isEmpty() ? "someone" : resolveName(player.func_184102_h(), holders.iterator().next());
			source.func_197021_a(new StringTextComponent(TextFormatting.RED
					+ targetRank.getDisplayName() + " has no open slots (held by " + who
					+ "). Demote them first."));
			return 0;
		}

		WGRank previousRank = data.getRank();

		// Clear any transient role flags from previous rank to avoid stale effects
		if (previousRank == WGRank.WARDEN && targetRank != WGRank.WARDEN) {
			// The Warden demotion helpers run only when leaving WARDEN or VICE_WARDEN for a
			// different rank. Setting the same rank again skips them, and only one branch can run
			// because the previous rank is a single value.
			WGJailerPromotionHelper.demoteWarden(player, "Rank changed by command");
		} else if (previousRank == WGRank.VICE_WARDEN && targetRank != WGRank.VICE_WARDEN) {
			WGJailerPromotionHelper.demoteViceWarden(player, "Rank changed by command");
		}

		// When the player has no stats capability, the faction step is skipped and the rank change
		// still goes ahead.
		IEntityStats stats = EntityStatsCapability.get(player);
		if (stats != null) {
			stats.setFaction(ModValues.WORLD_GOVT);
		}

		data.setBranch(branch);
		data.setRank(targetRank);

		// Bump devotion to at least the requirement for that rank
		if (data.getDevotion() < targetRank.getDevotionRequired()) {
			// Devotion is only raised, never lowered: devotion 30 with a requirement of 200
			// becomes 200, while 500 stays 500.
			data.setDevotion(targetRank.getDevotionRequired());
		}

		// Clear strikes — admin override
		data.setStrikes(0);

		// The seat of the rank held before is freed. Only slot-based ranks take a seat; non-slot
		// ranks leave the seat table unchanged.
		if (previousRank != null) wgData.vacateSlot(previousRank, player.func_110124_au());
		// vacateSlot runs first, so resetting a player to the slot rank they already hold goes
		// through vacateSlot and then assignSlot for the same rank. A non-slot previous rank is
		// still passed to vacateSlot.
		if (targetRank.isSlotBased()) {
			wgData.assignSlot(targetRank, player.func_110124_au());
		}
		// Here the roster gets the branch from the command. The appoint, revoke and House paths
		// always write CELESTIAL.
		wgData.updateMember(player.func_110124_au(), player.func_200200_C_().getString(), branch, targetRank);

		// Sync + apply effects
		DevotionSyncHandler.syncTo(player);
		// applyForRank reads the rank back from the capability after setRank, so it matches
		// targetRank.
		WGAbilityHelper.applyForRank(player, data.getRank());

		source.func_197030_a(new StringTextComponent(TextFormatting.GREEN
				+ "Set " + player.func_145748_c_().getString()
				+ "'s WG rank to " + TextFormatting.GOLD + targetRank.getDisplayName()
				+ TextFormatting.GREEN + " (" + branch.name() + ")"), true);
		return 1;
	}

	/**
	 * Falls back in order: with a null server, the id string; then an online player's name; then
	 * the profile from func_152358_ax's lookup; and if that is null too, the id string.
	 */
	private static String resolveName(net.minecraft.server.MinecraftServer server, UUID uuid) {
		if (server == null) return uuid.toString();
		net.minecraft.entity.player.ServerPlayerEntity online = server.func_184103_al().func_177451_a(uuid);
		if (online != null) return online.func_200200_C_().getString();
		GameProfile profile = server.func_152358_ax().func_152652_a(uuid);
		return profile != null ? profile.getName() : uuid.toString();
	}
}
