/*
 * Builds the operator-only "/impeldown" command tree and runs each branch through a static
 * handler. Each handler reads its arguments, loads the world's ImpelDownConfig, and then either
 * changes it or prints its state. Corners for a cell, the labor area and the prison region go into
 * two static maps keyed by player UUID. Both corners must be set before cell add, labor set or
 * region set will run. Several handlers act on the nearest cell or anchor within a fixed radius of
 * the player, or on the block the player looks at within 10 blocks. Handlers return 1 when they
 * act and 0 when they refuse.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blocks.CellDoorBlock;
import net.Jalverix.zitoenpiece.data.impeldown.Anchor;
import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.data.impeldown.GuardSpawner;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.ImpelDownService;
import net.Jalverix.zitoenpiece.data.impeldown.MagellanSpawner;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.impeldown.ShiryuSpawner;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.events.impeldown.LaborEvent;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoorBlock;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * The class is never instantiated. Its only state is the two selection maps and the constants. The
 * maps are keyed by UUID alone, so they are shared by every world the commands run in.
 */
public class ImpelDownCommands {

	/**
	 * Search radius for findNearestCell in cell remove, cell setspawn, cell info, cell-bound
	 * anchor add and door link. The error messages print this constant, so changing it keeps them
	 * accurate.
	 */
	private static final int NEAREST_CELL_RADIUS = 30;
	/**
	 * Used only by anchorRemove, whose error message prints the value.
	 */
	private static final int NEAREST_ANCHOR_RADIUS = 5;

	/**
	 * First corner per player. It is written by "cell pos1" and setSelectorPos1 and read by
	 * cellAdd, laborSet and regionSet. cellAdd and laborSet remove the entry after use, but
	 * regionSet leaves it, so those corners can still feed a later cell add. The map stores no
	 * world, so a corner picked in one dimension is used as-is wherever the next command runs.
	 */
	private static final Map<UUID, BlockPos> pos1Selections = new HashMap<>();
	/**
	 * Second corner per player, with the same writers, readers and removal rules as
	 * pos1Selections. A consuming command needs an entry in both maps.
	 */
	private static final Map<UUID, BlockPos> pos2Selections = new HashMap<>();

	/**
	 * Offers every AnchorType id as a completion for the "type" word. Completions don't restrict
	 * input, so anchorAdd and anchorAddWithLevel still resolve the typed text through
	 * AnchorType.fromId and reject unknown ids.
	 */
	private static final SuggestionProvider<CommandSource> ANCHOR_TYPE_SUGGESTIONS = (ctx, builder) -> {
		for (AnchorType type : AnchorType.values()) {
			builder.suggest(type.getId());
		}
		return builder.buildFuture();
	};

	/**
	 * Where a branch has an optional trailing argument, an executes is attached at both depths.
	 * For example, "imprison <player>" picks the level from bounty, while "imprison <player> 4"
	 * uses level 4. "cell add <level>" passes capacity 1, and "pass give <player>" passes count 1.
	 * Brigadier checks the integer ranges before any handler runs: level 1 to 6, capacity and
	 * count 1 to 16, radius 1 to 50. Handlers therefore never see 0 or 7 as a level.
	 */
	public static void register(CommandDispatcher<CommandSource> dispatcher) {
		// The single requires predicate sits on the root, so it gates every subcommand below it,
		// including the read-only info branches.
		dispatcher.register(Commands.func_197057_a("impeldown")
			.requires(src -> src.func_197034_c(2))

			.then(Commands.func_197057_a("enable")
				.executes(ctx -> setEnabled(ctx, true)))

			.then(Commands.func_197057_a("disable")
				.executes(ctx -> setEnabled(ctx, false)))

			.then(Commands.func_197057_a("info")
				.executes(ImpelDownCommands::info))

			.then(Commands.func_197057_a("setentrance")
				.then(Commands.func_197056_a("radius", IntegerArgumentType.integer(1, 50))
					.executes(ImpelDownCommands::setEntrance)))

			.then(Commands.func_197057_a("labor")
				.then(Commands.func_197057_a("set")
					.executes(ImpelDownCommands::laborSet))
				.then(Commands.func_197057_a("clear")
					.executes(ImpelDownCommands::laborClear))
				.then(Commands.func_197057_a("start")
					.executes(ImpelDownCommands::laborStart)))

			.then(Commands.func_197057_a("imprison")
				.then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
					.executes(ImpelDownCommands::imprisonByBounty)
					.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
						.executes(ImpelDownCommands::imprisonAtLevel))))

			.then(Commands.func_197057_a("release")
				.then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
					.executes(ImpelDownCommands::release)))

			.then(Commands.func_197057_a("cell")
				.then(Commands.func_197057_a("pos1")
					.executes(ImpelDownCommands::cellPos1))
				.then(Commands.func_197057_a("pos2")
					.executes(ImpelDownCommands::cellPos2))
				.then(Commands.func_197057_a("add")
					.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
						.executes(ctx -> cellAdd(ctx, 1))
						.then(Commands.func_197056_a("capacity", IntegerArgumentType.integer(1, 16))
							.executes(ctx -> cellAdd(ctx, IntegerArgumentType.getInteger(ctx, "capacity"))))))
				.then(Commands.func_197057_a("setspawn")
					.executes(ImpelDownCommands::cellSetSpawn))
				.then(Commands.func_197057_a("remove")
					.executes(ImpelDownCommands::cellRemove))
				.then(Commands.func_197057_a("list")
					.executes(ctx -> cellList(ctx, null))
					.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
						.executes(ctx -> cellList(ctx, IntegerArgumentType.getInteger(ctx, "level")))))
				.then(Commands.func_197057_a("info")
					.executes(ImpelDownCommands::cellInfo)))

			// ── /impeldown door ────────────────────────────────────────
			.then(Commands.func_197057_a("door")
				.then(Commands.func_197057_a("link")
					.executes(ImpelDownCommands::doorLink))
				.then(Commands.func_197057_a("unlink")
					.executes(ImpelDownCommands::doorUnlink)))

			// ── /impeldown pass ────────────────────────────────────────
			.then(Commands.func_197057_a("pass")
				.then(Commands.func_197057_a("give")
					.then(Commands.func_197056_a("player", EntityArgument.func_197096_c())
						.executes(ctx -> passGive(ctx, 1))
						.then(Commands.func_197056_a("count", IntegerArgumentType.integer(1, 16))
							.executes(ctx -> passGive(ctx, IntegerArgumentType.getInteger(ctx, "count")))))))

			.then(Commands.func_197057_a("anchor")
				.then(Commands.func_197057_a("add")
					.then(Commands.func_197056_a("type", StringArgumentType.word())
						.suggests(ANCHOR_TYPE_SUGGESTIONS)
						.executes(ImpelDownCommands::anchorAdd)
						.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
							.executes(ImpelDownCommands::anchorAddWithLevel))))
				.then(Commands.func_197057_a("remove")
					.executes(ImpelDownCommands::anchorRemove))
				.then(Commands.func_197057_a("list")
					.executes(ctx -> anchorList(ctx, null))
					.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
						.executes(ctx -> anchorList(ctx, IntegerArgumentType.getInteger(ctx, "level"))))))

			// ── /impeldown population ──────────────────────────────────
			.then(Commands.func_197057_a("population")
				.then(Commands.func_197057_a("info")
					.executes(ImpelDownCommands::populationInfo))
				.then(Commands.func_197057_a("fill")
					.executes(ImpelDownCommands::populationFill))
				.then(Commands.func_197057_a("sweep")
					.executes(ImpelDownCommands::populationSweep))
				.then(Commands.func_197057_a("clear")
					.executes(ImpelDownCommands::populationClear)))

			// ── /impeldown valve setlevel ──────────────────────────────
			.then(Commands.func_197057_a("valve")
				.then(Commands.func_197057_a("setlevel")
					.then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 6))
						.executes(ImpelDownCommands::valveSetLevel))))

			// ── /impeldown warden ──────────────────────────────────────
			.then(Commands.func_197057_a("warden")
				.then(Commands.func_197057_a("spawn")
					.executes(ImpelDownCommands::wardenSpawn))
				.then(Commands.func_197057_a("despawn")
					.executes(ImpelDownCommands::wardenDespawn))
				.then(Commands.func_197057_a("info")
					.executes(ImpelDownCommands::wardenInfo)))

			// ── /impeldown vicewarden ──────────────────────────────────
			.then(Commands.func_197057_a("vicewarden")
				.then(Commands.func_197057_a("spawn")
					.executes(ImpelDownCommands::viceWardenSpawn))
				.then(Commands.func_197057_a("despawn")
					.executes(ImpelDownCommands::viceWardenDespawn))
				.then(Commands.func_197057_a("info")
					.executes(ImpelDownCommands::viceWardenInfo)))

			// ── /impeldown region ──────────────────────────────────────
			.then(Commands.func_197057_a("region")
				.then(Commands.func_197057_a("set")
					.executes(ImpelDownCommands::regionSet))
				.then(Commands.func_197057_a("clear")
					.executes(ImpelDownCommands::regionClear))
				.then(Commands.func_197057_a("info")
					.executes(ImpelDownCommands::regionInfo)))
		);
	}

	/**
	 * One handler serves both "enable" and "disable". The boolean picks both the stored flag and
	 * the wording of the message.
	 */
	private static int setEnabled(CommandContext<CommandSource> ctx, boolean enable) {
		// The config is looked up from the command source's world, so the enabled flag is stored
		// per world passed in.
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		config.setEnabled(enable);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Impel Down " + (enable ? "enabled" : "disabled") + "."),
			true);
		return 1;
	}

	/**
	 * Read-only summary of the world's config. Nothing is changed, and it always returns 1.
	 */
	private static int info(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();

		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Impel Down Status"), false);
		src.func_197030_a(new StringTextComponent("Enabled: " + (config.isEnabled() ? "yes" : "no")), false);

		// Entrance coordinates and radius are printed only when hasEntrance is true; otherwise a
		// red "not configured" line appears.
		if (config.hasEntrance()) {
			BlockPos pos = config.getEntrancePos();
			src.func_197030_a(new StringTextComponent("Entrance: " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p()
				+ " (radius " + config.getEntranceRadius() + ")"), false);
		} else {
			src.func_197030_a(new StringTextComponent("Entrance: " + TextFormatting.RED + "not configured"), false);
		}

		// The cell line shows the config's total and vacant counts. The anchor line counts every
		// anchor, both cell-bound and level-wide.
		src.func_197030_a(new StringTextComponent("Cells: " + config.getTotalCellCount() + " total, "
			+ config.getVacantCellCount() + " vacant"), false);
		src.func_197030_a(new StringTextComponent("Anchors: " + config.getAllAnchors().size()), false);
		return 1;
	}

	/**
	 * The entrance centre is the executing player's own block position, so a source that is not a
	 * player fails at the player lookup. The radius has already been limited to 1 to 50 by the
	 * argument type.
	 */
	private static int setEntrance(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		int radius = IntegerArgumentType.getInteger(ctx, "radius");
		// The block the player stands in becomes the centre. Whatever config.setEntrance does with
		// the radius is outside this handler.
		BlockPos pos = player.func_233580_cy_();

		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		config.setEntrance(pos, radius);

		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Entrance set at " + pos.func_177958_n() + ", " + pos.func_177956_o()
				+ ", " + pos.func_177952_p() + " (radius " + radius + ")."),
			true);
		return 1;
	}

	/**
	 * Leaves the choice of level to ImpelDownService.imprisonByBounty. The failure text names two
	 * possible reasons, but only a false return is observed here.
	 */
	private static int imprisonByBounty(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
		boolean ok = ImpelDownService.imprisonByBounty(target, "Admin imprisonment");
		if (ok) {
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.GREEN + target.func_200200_C_().getString() + " has been imprisoned."),
				true);
		} else {
			ctx.getSource().func_197021_a(new StringTextComponent("Imprisonment failed (prison disabled or no vacant cells)."));
		}
		// Returning 0 on failure gives the command a result count of zero, so callers that check
		// the result can tell a refusal from a success.
		return ok ? 1 : 0;
	}

	/**
	 * Same flow as imprisonByBounty, but passes the explicit level (1 to 6) to
	 * ImpelDownService.imprison.
	 */
	private static int imprisonAtLevel(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
		int level = IntegerArgumentType.getInteger(ctx, "level");
		boolean ok = ImpelDownService.imprison(target, level, "Admin imprisonment");
		if (ok) {
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.GREEN + target.func_200200_C_().getString() + " has been imprisoned."),
				true);
		} else {
			ctx.getSource().func_197021_a(new StringTextComponent("Imprisonment failed (prison disabled or no vacant cells)."));
		}
		return ok ? 1 : 0;
	}

	/**
	 * Checks the player's prisoner data before releasing. A player who is not imprisoned gets an
	 * error and a 0 result, and ImpelDownService.release is never called.
	 */
	private static int release(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
		IPrisonerData data = PrisonerCapability.get(target);
		// A null result means no prisoner data was found for this player, which is treated the
		// same as "not imprisoned".
		if (data == null || !data.isImprisoned()) {
			ctx.getSource().func_197021_a(
				new StringTextComponent(target.func_200200_C_().getString() + " is not imprisoned."));
			return 0;
		}
		ImpelDownService.release(target);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + target.func_200200_C_().getString() + " has been released."),
			true);
		return 1;
	}

	/**
	 * Removes the nearest cell within NEAREST_CELL_RADIUS of the player. A cell holding any
	 * occupant is refused, so prisoners are never left pointing at a deleted cell.
	 */
	private static int cellRemove(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		Cell nearest = config.findNearestCell(player.func_233580_cy_(), NEAREST_CELL_RADIUS);
		if (nearest == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("No cell within " + NEAREST_CELL_RADIUS + " blocks."));
			return 0;
		}
		// isEmpty is checked on the cell's occupants. Even one prisoner blocks removal until
		// "release" is run for them.
		if (!nearest.isEmpty()) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Cannot remove a cell with prisoners. Release them first."));
			return 0;
		}
		// Despawn this cell's guards before removing the cell, then drop the cell
		// (which also clears its anchors via removeCell).
		GuardSpawner.despawnGuardsForCell(ctx.getSource().func_197023_e(), nearest.getId());
		// The guards were despawned by cell id on the previous line, while the cell still existed
		// in the config; only then is the cell dropped by the same id.
		config.removeCell(nearest.getId());
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Removed cell on Level " + nearest.getLevel()
				+ " (its anchors were also cleared)."),
			true);
		return 1;
	}

	/**
	 * With levelFilter null, it walks levels 1 to 6 and silently skips empty levels. With a
	 * filter, only that level is shown, and an empty one prints "(empty)". For example, "cell list
	 * 3" with no level 3 cells prints "Level 3: (empty)", while a plain "cell list" omits that
	 * level entirely.
	 */
	private static int cellList(CommandContext<CommandSource> ctx, Integer levelFilter) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();

		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Impel Down Cells"), false);
		// The fixed 1 to 6 loop matches the level argument's range. A cell stored at any other
		// level would never be listed.
		for (int level = 1; level <= 6; level++) {
			if (levelFilter != null && level != levelFilter) continue;

			List<Cell> cells = config.getCellsOnLevel(level);
			if (cells.isEmpty()) {
				if (levelFilter != null) {
					src.func_197030_a(new StringTextComponent("Level " + level + ": (empty)"), false);
				}
				continue;
			}

			src.func_197030_a(new StringTextComponent("Level " + level + ": " + cells.size() + " cell(s)"), false);
			for (Cell c : cells) {
				BlockPos p = c.getSpawnPos();
				// Each cell shows occupants over capacity. A cell with 2 of 2 slots filled shows
				// red "[2/2 FULL]", and one with 1 of 4 shows gray "[1/4]".
				String occ = c.isFull()
					? TextFormatting.RED + " [" + c.getOccupantCount() + "/" + c.getCapacity() + " FULL]"
					: TextFormatting.GRAY + " [" + c.getOccupantCount() + "/" + c.getCapacity() + "]";
				src.func_197030_a(new StringTextComponent("  " + p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p() + occ), false);
			}
		}
		return 1;
	}

	/**
	 * Binds the lockdown valve the player is looking at to a level. The target comes from a ray
	 * trace of at most 10 blocks, not from the player's position.
	 */
	private static int valveSetLevel(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		int level = IntegerArgumentType.getInteger(ctx, "level");

		// Ray-trace to find the targeted block
		RayTraceResult hit = player.func_213324_a(10.0D, 1.0F, false);
		// A miss yields a result whose type is not BLOCK. The check must come before the
		// BlockRayTraceResult cast below, or that cast would fail.
		if (hit.func_216346_c() != RayTraceResult.Type.BLOCK) {
			ctx.getSource().func_197021_a(new StringTextComponent("Look at a lockdown valve to bind it."));
			return 0;
		}
		BlockPos pos = ((BlockRayTraceResult) hit).func_216350_a();
		TileEntity te = player.func_71121_q().func_175625_s(pos);
		// The instanceof check also rejects a null tile entity, such as when the hit block has
		// none.
		if (!(te instanceof LockdownValveBlockEntity)) {
			ctx.getSource().func_197021_a(new StringTextComponent("That's not a lockdown valve."));
			return 0;
		}
		((LockdownValveBlockEntity) te).setBoundLevel(level);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Valve bound to level " + level + "."), false);
		return 1;
	}

	/**
	 * Records the player's current block position as the first corner, replacing any earlier one.
	 * Nothing is validated until a consuming command runs.
	 */
	private static int cellPos1(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		BlockPos pos = player.func_233580_cy_();
		pos1Selections.put(player.func_110124_au(), pos);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Pos1 set to " + pos.func_177958_n() + ", "
				+ pos.func_177956_o() + ", " + pos.func_177952_p()),
			false);
		return 1;
	}

	/**
	 * Second-corner counterpart of cellPos1, writing to pos2Selections.
	 */
	private static int cellPos2(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		BlockPos pos = player.func_233580_cy_();
		pos2Selections.put(player.func_110124_au(), pos);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Pos2 set to " + pos.func_177958_n() + ", "
				+ pos.func_177956_o() + ", " + pos.func_177952_p()),
			false);
		return 1;
	}

	/**
	 * Creates a cell from the player's two stored corners. The cell's spawn point is the player's
	 * position when the command runs, which need not lie between the corners. capacity is 1 when
	 * the optional argument is omitted.
	 */
	private static int cellAdd(CommandContext<CommandSource> ctx, int capacity) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		UUID uuid = player.func_110124_au();

		BlockPos pos1 = pos1Selections.get(uuid);
		BlockPos pos2 = pos2Selections.get(uuid);
		// A missing corner aborts before anything is created, and the remaining selection is left
		// in place.
		if (pos1 == null || pos2 == null) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Set both corners first: '/impeldown cell pos1' and '/impeldown cell pos2'."));
			return 0;
		}

		int level = IntegerArgumentType.getInteger(ctx, "level");
		BlockPos spawnPos = player.func_233580_cy_();

		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		config.createCell(level, spawnPos, pos1, pos2, capacity);

		// Clear selections after use
		pos1Selections.remove(uuid);
		// Both entries are removed only after createCell returns. If createCell throws, the
		// corners stay stored and the command can be retried.
		pos2Selections.remove(uuid);

		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Cell created on Level " + level + " — spawn at your position, bounds "
				+ pos1.func_177958_n() + "," + pos1.func_177956_o() + "," + pos1.func_177952_p() + " to "
				+ pos2.func_177958_n() + "," + pos2.func_177956_o() + "," + pos2.func_177952_p()),
			true);
		return 1;
	}

	/**
	 * Handles "anchor add <type>" with no level. Only cell-scoped types are accepted here;
	 * level-wide types are refused with a hint to add the level.
	 */
	private static int anchorAdd(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		String typeStr = StringArgumentType.getString(ctx, "type");
		AnchorType type = AnchorType.fromId(typeStr);
		if (type == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("Unknown anchor type: " + typeStr));
			return 0;
		}

		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());

		// For cell scope, the anchor takes its level and cell id from the nearest cell, and its
		// position from the player.
		if (type.getScope() == AnchorType.Scope.CELL) {
			Cell nearest = config.findNearestCell(player.func_233580_cy_(), NEAREST_CELL_RADIUS);
			if (nearest == null) {
				ctx.getSource().func_197021_a(
					new StringTextComponent("No cell within " + NEAREST_CELL_RADIUS + " blocks. Stand next to a cell for cell-bound anchors."));
				return 0;
			}
			// Storing the cell's id is what lets removeCell clear this anchor later and lets
			// cellInfo list it as cell-bound.
			config.addAnchor(type, player.func_233580_cy_(), nearest.getLevel(), nearest.getId());
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.GREEN + "Anchor '" + type.getId() + "' bound to cell on Level " + nearest.getLevel()),
				false);
			return 1;
		} else {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Anchor '" + type.getId() + "' is level-wide. Add the level number: '/impeldown anchor add " + typeStr + " <level>'"));
			return 0;
		}
	}

	/**
	 * Handles "anchor add <type> <level>", the mirror image of anchorAdd. Cell-scoped types are
	 * refused here, so each type can be added through only one form.
	 */
	private static int anchorAddWithLevel(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		String typeStr = StringArgumentType.getString(ctx, "type");
		AnchorType type = AnchorType.fromId(typeStr);
		if (type == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("Unknown anchor type: " + typeStr));
			return 0;
		}
		int level = IntegerArgumentType.getInteger(ctx, "level");

		if (type.getScope() == AnchorType.Scope.CELL) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Anchor '" + type.getId() + "' is cell-bound. Stand near a cell and run '/impeldown anchor add "
					+ typeStr + "' (no level)."));
			return 0;
		}

		// Level-wide anchors are stored with a null cell id. anchorList uses isCellBound to show
		// them as "level-wide".
		ImpelDownConfig.get(player.func_71121_q()).addAnchor(type, player.func_233580_cy_(), level, null);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Anchor '" + type.getId() + "' placed on Level " + level),
			false);
		return 1;
	}

	/**
	 * Moves the nearest cell's spawn point to the player's position.
	 */
	private static int cellSetSpawn(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		Cell cell = config.findNearestCell(player.func_233580_cy_(), NEAREST_CELL_RADIUS);
		if (cell == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("No cell within " + NEAREST_CELL_RADIUS + " blocks."));
			return 0;
		}
		cell.setSpawnPos(player.func_233580_cy_());
		// setSpawnPos changes the Cell object directly rather than through a config method, and
		// this config call follows that change.
		config.func_76185_a();
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Spawn point updated for cell " + cell.getId().toString().substring(0, 8)),
			false);
		return 1;
	}

	/**
	 * Prints the tracked NPC prisoner count from PrisonPopulation, which is kept separately from
	 * cell occupants, followed by per-level occupancy.
	 */
	private static int populationInfo(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();
		src.func_197030_a(new StringTextComponent(TextFormatting.WHITE + "Prison Population"), false);
		src.func_197030_a(new StringTextComponent("NPC prisoners: " + PrisonPopulation.count()), false);
		src.func_197030_a(new StringTextComponent("Cells: " + config.getTotalCellCount() + " total, "
			+ config.getVacantCellCount() + " with space"), false);
		for (int level = 1; level <= 6; level++) {
			List<Cell> cells = config.getCellsOnLevel(level);
			if (cells.isEmpty()) continue;
			// Capacity and occupants are summed over the level's cells. For example, cells of
			// capacity 4 and 2 holding 1 and 2 prisoners print "3 / 6". Levels without cells are
			// skipped.
			int cap = 0, occ = 0;
			for (Cell c : cells) { cap += c.getCapacity(); occ += c.getOccupantCount(); }
			src.func_197030_a(new StringTextComponent("  Level " + level + ": " + occ + " / " + cap), false);
		}
		return 1;
	}

	/**
	 * Calls PrisonPopulation.restock 12 times in a row and reports the change in the tracked
	 * count. If restock adds nobody, "added" is 0.
	 */
	private static int populationFill(CommandContext<CommandSource> ctx) {
		ServerWorld world = ctx.getSource().func_197023_e();
		int before = PrisonPopulation.count();
		// The loop count of 12 is fixed. Each restock call decides on its own how many prisoners,
		// if any, it adds.
		for (int i = 0; i < 12; i++) {
			PrisonPopulation.restock(world);
		}
		// added is after minus before. With 5 tracked before and 14 after, the message reads
		// "Population is now 14 (added 9)."
		int added = PrisonPopulation.count() - before;
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.WHITE + "Population is now "
				+ PrisonPopulation.count()
				+ " (added " + added + ")."), true);
		return 1;
	}

	/**
	 * Runs PrisonPopulation.sweep on the source's world, then prints the tracked count that
	 * remains after it.
	 */
	private static int populationSweep(CommandContext<CommandSource> ctx) {
		PrisonPopulation.sweep(ctx.getSource().func_197023_e());
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.WHITE + "Sweep complete. Tracked NPC prisoners: "
				+ PrisonPopulation.count()), true);
		return 1;
	}

	/**
	 * The count printed comes straight from clearAll's return value, not from comparing counts
	 * before and after.
	 */
	private static int populationClear(CommandContext<CommandSource> ctx) {
		int removed = PrisonPopulation
			.clearAll(ctx.getSource().func_197023_e());
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.WHITE + "Removed " + removed + " NPC prisoners."), true);
		return 1;
	}

	/**
	 * Gives count visitation passes (1 to 16, or 1 when omitted) to the target player.
	 */
	private static int passGive(CommandContext<CommandSource> ctx, int count)
			throws CommandSyntaxException {
		ServerPlayerEntity target = EntityArgument.func_197089_d(ctx, "player");
		// Refuses when the item field is null, so the ItemStack constructor never receives a null
		// item.
		if (ModItems.VISITATION_PASS == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("Pass item not registered."));
			return 0;
		}
		ItemStack stack = new ItemStack(ModItems.VISITATION_PASS, count);
		// If the inventory insert reports false, the same stack object goes to func_71019_a
		// instead. The message always reports the requested count.
		if (!target.field_71071_by.func_70441_a(stack)) {
			target.func_71019_a(stack, false);
		}
		ctx.getSource().func_197030_a(new StringTextComponent(
			TextFormatting.GREEN + "Gave " + count
				+ " visitation pass(es) to " + target.func_200200_C_().getString()), true);
		return 1;
	}

	/**
	 * Prints details of the nearest cell within NEAREST_CELL_RADIUS: short id, level, spawn,
	 * bounds, occupants and cell-bound anchors.
	 */
	private static int cellInfo(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		Cell cell = config.findNearestCell(player.func_233580_cy_(), NEAREST_CELL_RADIUS);
		if (cell == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("No cell within " + NEAREST_CELL_RADIUS + " blocks."));
			return 0;
		}
		CommandSource src = ctx.getSource();
		BlockPos spawn = cell.getSpawnPos();
		// Bounds are read as min and max corners, so they may be printed in a different order from
		// the pos1 and pos2 the cell was built from.
		BlockPos minC = cell.getMinCorner();
		BlockPos maxC = cell.getMaxCorner();

		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Cell Info"), false);
		src.func_197030_a(new StringTextComponent("ID: " + cell.getId().toString().substring(0, 8)), false);
		src.func_197030_a(new StringTextComponent("Level: " + cell.getLevel()), false);
		src.func_197030_a(new StringTextComponent("Spawn: " + spawn.func_177958_n() + ", " + spawn.func_177956_o() + ", " + spawn.func_177952_p()), false);
		src.func_197030_a(new StringTextComponent("Bounds: (" + minC.func_177958_n() + ", " + minC.func_177956_o() + ", " + minC.func_177952_p()
			+ ") to (" + maxC.func_177958_n() + ", " + maxC.func_177956_o() + ", " + maxC.func_177952_p() + ")"), false);
		src.func_197030_a(new StringTextComponent("Occupants: " + cell.getOccupantCount() + " / " + cell.getCapacity()), false);

		// Occupants are printed as full UUIDs, one per line, without resolving player names.
		for (UUID occ : cell.getOccupants()) {
			src.func_197030_a(new StringTextComponent("  - " + occ), false);
		}

		// Only anchors stored with this cell's id are listed. Level-wide anchors on the same level
		// are not shown; "anchor list <level>" shows those.
		List<Anchor> anchors = config.getAnchorsForCell(cell.getId());
		src.func_197030_a(new StringTextComponent("Cell-bound anchors: " + anchors.size()), false);
		for (Anchor a : anchors) {
			BlockPos ap = a.getPos();
			src.func_197030_a(new StringTextComponent("  - " + a.getType().getId() + " at "
				+ ap.func_177958_n() + ", " + ap.func_177956_o() + ", " + ap.func_177952_p()), false);
		}
		return 1;
	}

	/** Stores the pos1 selection for the given player. */
	public static void setSelectorPos1(UUID player, BlockPos pos) {
		// Fills the same map as "cell pos1", so corners set this way are consumed by cell add,
		// labor set and region set just like command-set ones.
		pos1Selections.put(player, pos);
	}

	/** Stores the pos2 selection for the given player. */
	public static void setSelectorPos2(UUID player, BlockPos pos) {
		// Fills the same map as "cell pos2", so a player can mix this setter and the command for
		// the two corners.
		pos2Selections.put(player, pos);
	}

	/**
	 * Removes the single nearest anchor within NEAREST_ANCHOR_RADIUS of the player, whether it is
	 * cell-bound or level-wide. Removal is by the anchor's own id.
	 */
	private static int anchorRemove(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		Anchor nearest = config.findNearestAnchor(player.func_233580_cy_(), NEAREST_ANCHOR_RADIUS);
		if (nearest == null) {
			ctx.getSource().func_197021_a(new StringTextComponent("No anchor within " + NEAREST_ANCHOR_RADIUS + " blocks."));
			return 0;
		}
		config.removeAnchor(nearest.getId());
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Removed anchor '" + nearest.getType().getId() + "'."),
			true);
		return 1;
	}

	/**
	 * Turns the player's two stored corners into the labor region. As in cellAdd, missing corners
	 * abort, and successful use clears both selections.
	 */
	private static int laborSet(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		UUID uuid = player.func_110124_au();
		BlockPos pos1 = pos1Selections.get(uuid);
		BlockPos pos2 = pos2Selections.get(uuid);
		if (pos1 == null || pos2 == null) {
			ctx.getSource().func_197021_a(new StringTextComponent(
				"Set both corners first with the cell selector or pos1/pos2."));
			return 0;
		}
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		// The corners are passed in the order they were picked; any sorting is left to
		// setLaborRegion.
		config.setLaborRegion(pos1, pos2);
		pos1Selections.remove(uuid);
		pos2Selections.remove(uuid);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Labor region set. Laboring Hour can now trigger."),
			true);
		return 1;
	}

	/**
	 * Passing null for both corners clears the labor region. After this, hasLaborRegion is false
	 * and "labor start" refuses.
	 */
	private static int laborClear(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		config.setLaborRegion(null, null);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.YELLOW + "Labor region cleared."),
			true);
		return 1;
	}

	/**
	 * Starts Laboring Hour at once. It refuses if one is already active or if no labor region
	 * exists. On success it prints nothing itself and returns 1.
	 */
	private static int laborStart(CommandContext<CommandSource> ctx) {
		ServerWorld world = ctx.getSource().func_197023_e();
		ImpelDownConfig config = ImpelDownConfig.get(world);
		// The active check comes first, so a running event is reported even if the region has
		// since been cleared.
		if (LaborEvent.isActive()) {
			ctx.getSource().func_197021_a(new StringTextComponent("Laboring Hour is already running."));
			return 0;
		}
		if (!config.hasLaborRegion()) {
			ctx.getSource().func_197021_a(new StringTextComponent("No labor region set."));
			return 0;
		}
		// The same config instance that was just checked is handed to LaborEvent.start.
		LaborEvent.start(world, config);
		return 1;
	}

	/**
	 * A null filter lists every anchor, and a level filter lists that level's anchors. Either way,
	 * an empty result prints "(none)" and still returns 1.
	 */
	private static int anchorList(CommandContext<CommandSource> ctx, Integer levelFilter) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();
		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Impel Down Anchors"), false);

		Collection<Anchor> anchors = levelFilter == null
			? config.getAllAnchors()
			: config.getAnchorsOnLevel(levelFilter);

		if (anchors.isEmpty()) {
			src.func_197030_a(new StringTextComponent("(none)"), false);
			return 1;
		}

		for (Anchor a : anchors) {
			BlockPos p = a.getPos();
			// Cell-bound anchors show the 8-character cell id prefix, and the others show
			// "level-wide".
			String scope = a.isCellBound() ? "cell " + a.getCellId().toString().substring(0, 8) : "level-wide";
			src.func_197030_a(new StringTextComponent("  - " + a.getType().getId() + " L" + a.getLevel()
				+ " (" + scope + ") at " + p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p()), false);
		}
		return 1;
	}

	/**
	 * Asks MagellanSpawner for a spawn in the player's world and turns its result into a message.
	 * Only OK returns 1.
	 */
	private static int wardenSpawn(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		MagellanSpawner.SpawnResult result =
			MagellanSpawner.spawnMagellan(player.func_71121_q());
		// default covers every other SpawnResult, so any new result value falls through to the
		// generic "Spawn failed."
		switch (result) {
			case OK:
				ctx.getSource().func_197030_a(
					new StringTextComponent(TextFormatting.GREEN + "Magellan has been deployed."), false);
				return 1;
			case ALREADY_ALIVE:
				ctx.getSource().func_197021_a(
					new StringTextComponent("Magellan is already alive."));
				return 0;
			case NO_OFFICE:
				ctx.getSource().func_197021_a(
					new StringTextComponent("No Warden Office anchor placed. "
						+ "Use '/impeldown anchor add warden_office <level>' first."));
				return 0;
			default:
				ctx.getSource().func_197021_a(
					new StringTextComponent("Spawn failed."));
				return 0;
		}
	}

	/**
	 * Removes the tracked warden. The stored UUID is cleared whether or not the entity is found,
	 * so a dead or unloaded warden no longer counts as deployed.
	 */
	private static int wardenDespawn(CommandContext<CommandSource> ctx) {
		ServerWorld world = ctx.getSource().func_197023_e();
		ImpelDownConfig config = ImpelDownConfig.get(world);
		if (!config.hasMagellan()) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Magellan is not deployed."));
			return 0;
		}
		// The lookup is by UUID in this server world and can return null if the entity is not
		// loaded here.
		Entity entity = world.func_217461_a(config.getMagellanUuid());
		// The UUID is cleared before the entity check, so both branches below leave hasMagellan
		// false.
		config.setMagellanUuid(null);
		// The entity is removed only if it was found and passes the func_70089_S check; otherwise
		// the message only reports that the stale UUID was cleared.
		if (entity != null && entity.func_70089_S()) {
			entity.func_70106_y();
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.GREEN + "Magellan has been despawned."), false);
		} else {
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.YELLOW + "Stale UUID cleared."), false);
		}
		return 1;
	}

	/**
	 * Status has three outcomes: tracked and found (with position), tracked but not found
	 * ("tracked but not loaded"), or not tracked.
	 */
	private static int wardenInfo(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();
		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Warden"), false);
		if (config.hasMagellan()) {
			Entity m = ctx.getSource().func_197023_e().func_217461_a(config.getMagellanUuid());
			if (m != null && m.func_70089_S()) {
				BlockPos p = m.func_233580_cy_();
				src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.GREEN + "Magellan active "
					+ TextFormatting.GRAY + "at " + p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p()), false);
			} else {
				src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.YELLOW + "tracked but not loaded"), false);
			}
		} else {
			src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.RED + "not deployed"), false);
		}
		// Counts WARDEN_OFFICE anchors. The NO_OFFICE message from wardenSpawn tells the user to
		// add one with "anchor add warden_office <level>".
		int offices = config.getAnchorsOfType(AnchorType.WARDEN_OFFICE).size();
		src.func_197030_a(new StringTextComponent("Office anchors placed: " + offices), false);
		return 1;
	}

	/**
	 * Same flow as wardenSpawn, using ShiryuSpawner and its own SpawnResult values.
	 */
	private static int viceWardenSpawn(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		ShiryuSpawner.SpawnResult result =
			ShiryuSpawner.spawnShiryu(player.func_71121_q());
		switch (result) {
			case OK:
				ctx.getSource().func_197030_a(
					new StringTextComponent(TextFormatting.GREEN + "Shiryu has been deployed."), false);
				return 1;
			case ALREADY_ALIVE:
				ctx.getSource().func_197021_a(
					new StringTextComponent("Shiryu is already alive. Use '/impeldown vicewarden info' to locate him."));
				return 0;
			case NO_OFFICE:
				ctx.getSource().func_197021_a(
					new StringTextComponent("No Vice Warden Office anchor placed. "
						+ "Use '/impeldown anchor add vice_warden_office <level>' first."));
				return 0;
			default:
				ctx.getSource().func_197021_a(
					new StringTextComponent("Spawn failed."));
				return 0;
		}
	}

	/**
	 * Same flow as wardenDespawn. The stored Shiryu UUID is cleared before the entity is checked,
	 * so the tracking is always dropped.
	 */
	private static int viceWardenDespawn(CommandContext<CommandSource> ctx) {
		ServerWorld world = ctx.getSource().func_197023_e();
		ImpelDownConfig config = ImpelDownConfig.get(world);
		if (!config.hasShiryu()) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("Shiryu is not deployed."));
			return 0;
		}
		Entity entity = world.func_217461_a(config.getShiryuUuid());
		config.setShiryuUuid(null);
		if (entity != null && entity.func_70089_S()) {
			entity.func_70106_y();
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.GREEN + "Shiryu has been despawned."), false);
		} else {
			ctx.getSource().func_197030_a(
				new StringTextComponent(TextFormatting.YELLOW + "Stale UUID cleared (entity was already gone)."), false);
		}
		return 1;
	}

	/**
	 * Same three-way status as wardenInfo, using the Shiryu UUID and VICE_WARDEN_OFFICE anchors.
	 */
	private static int viceWardenInfo(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();
		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Vice Warden"), false);
		if (config.hasShiryu()) {
			Entity s = ctx.getSource().func_197023_e().func_217461_a(config.getShiryuUuid());
			if (s != null && s.func_70089_S()) {
				BlockPos p = s.func_233580_cy_();
				src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.GREEN + "Shiryu active "
					+ TextFormatting.GRAY + "at " + p.func_177958_n() + ", " + p.func_177956_o() + ", " + p.func_177952_p()), false);
			} else {
				src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.YELLOW + "tracked but not loaded"), false);
			}
		} else {
			src.func_197030_a(new StringTextComponent("Status: " + TextFormatting.RED + "not deployed"), false);
		}
		int offices = config.getAnchorsOfType(AnchorType.VICE_WARDEN_OFFICE).size();
		src.func_197030_a(new StringTextComponent("Office anchors placed: " + offices), false);
		return 1;
	}

	// ── /impeldown door ────────────────────────────────────────────────────

	private static int doorLink(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		// Links the cell door the player is looking at (within 10 blocks) to the nearest cell. The
		// link is recorded both in the config and in the door's block entity.
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		// Find what the player is looking at
		RayTraceResult hit = player.func_213324_a(10.0, 1.0f, false);
		// Non-block hits are rejected before the cast to BlockRayTraceResult.
		if (hit.func_216346_c() != RayTraceResult.Type.BLOCK) {
			ctx.getSource().func_197021_a(new StringTextComponent("Look at a cell door."));
			return 0;
		}
		BlockPos pos = ((BlockRayTraceResult) hit).func_216350_a();
		BlockState state = player.func_71121_q().func_180495_p(pos);
		// The block is checked by its class, so any CellDoorBlock qualifies whichever half was
		// hit.
		if (!(state.func_177230_c() instanceof CellDoorBlock)) {
			ctx.getSource().func_197021_a(new StringTextComponent("That's not a cell door."));
			return 0;
		}

		// Normalize to the lower half of the door
		if (state.func_177229_b(DoorBlock.field_176523_O)
				== DoubleBlockHalf.UPPER) {
			// Links are keyed by the lower-half position, so aiming at either half gives the same
			// key. doorUnlink normalizes the same way, and both must stay in step or an unlink
			// would miss.
			pos = pos.func_177977_b();
		}

		// Find nearest cell and link
		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		// The search is centred on the door, not the player, so a door is linked to the cell
		// nearest to it.
		Cell nearest = config.findNearestCell(pos, NEAREST_CELL_RADIUS);
		if (nearest == null) {
			ctx.getSource().func_197021_a(
				new StringTextComponent("No cell within " + NEAREST_CELL_RADIUS + " blocks of this door."));
			return 0;
		}

		// The config link is written first. If no block entity is found below, only the config
		// records the link.
		config.linkDoor(nearest.getId(), pos);

		// Update the block entity
		CellDoorBlockEntity be =
			CellDoorBlock.getBlockEntity(
				player.func_71121_q(), pos, player.func_71121_q().func_180495_p(pos));
		// getBlockEntity may return null; in that case the cell id is simply not written to the
		// door.
		if (be != null) {
			be.setCellId(nearest.getId());
		}

		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Door linked to cell "
				+ nearest.getId().toString().substring(0, 8) + " (Level " + nearest.getLevel() + ")."),
			true);
		return 1;
	}

	/**
	 * Same targeting and lower-half normalization as doorLink. Only the config link is removed,
	 * keyed by the normalized position.
	 */
	private static int doorUnlink(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		RayTraceResult hit = player.func_213324_a(10.0, 1.0f, false);
		if (hit.func_216346_c() != RayTraceResult.Type.BLOCK) {
			ctx.getSource().func_197021_a(new StringTextComponent("Look at a cell door."));
			return 0;
		}
		BlockPos pos = ((BlockRayTraceResult) hit).func_216350_a();
		BlockState state = player.func_71121_q().func_180495_p(pos);
		if (!(state.func_177230_c() instanceof CellDoorBlock)) {
			ctx.getSource().func_197021_a(new StringTextComponent("That's not a cell door."));
			return 0;
		}
		if (state.func_177229_b(DoorBlock.field_176523_O)
				== DoubleBlockHalf.UPPER) {
			pos = pos.func_177977_b();
		}

		// unlinkDoor is called even if the door was never linked, and the command still reports
		// success.
		ImpelDownConfig.get(player.func_71121_q()).unlinkDoor(pos);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Door unlinked."), true);
		return 1;
	}

	// ── /impeldown region ──────────────────────────────────────────────────

	private static int regionSet(CommandContext<CommandSource> ctx) throws CommandSyntaxException {
		// Sets the prison region from the same two selections as cell add. Unlike cellAdd and
		// laborSet, it leaves the selections in place after use.
		ServerPlayerEntity player = ctx.getSource().func_197035_h();
		UUID uuid = player.func_110124_au();
		BlockPos pos1 = pos1Selections.get(uuid);
		BlockPos pos2 = pos2Selections.get(uuid);
		if (pos1 == null || pos2 == null) {
			ctx.getSource().func_197021_a(new StringTextComponent(
				"Set both corners first: '/impeldown cell pos1' and '/impeldown cell pos2'."));
			return 0;
		}

		ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
		config.setPrisonRegion(pos1, pos2);

		// Sizes are inclusive block counts per axis. For example, x values 10 and 14 give 14 − 10
		// + 1 = 5, so equal corners give 1 x 1 x 1.
		long volX = Math.abs(pos1.func_177958_n() - pos2.func_177958_n()) + 1;
		long volY = Math.abs(pos1.func_177956_o() - pos2.func_177956_o()) + 1;
		long volZ = Math.abs(pos1.func_177952_p() - pos2.func_177952_p()) + 1;

		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GREEN + "Prison region set: ("
				+ pos1.func_177958_n() + "," + pos1.func_177956_o() + "," + pos1.func_177952_p() + ") to ("
				+ pos2.func_177958_n() + "," + pos2.func_177956_o() + "," + pos2.func_177952_p() + ")  ["
				+ volX + " x " + volY + " x " + volZ + "]"),
			true);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.GRAY
				+ "Restrictions and raider detection now apply everywhere inside this box."),
			false);
		return 1;
	}

	/**
	 * Passing null for both corners clears the region. The message states that isInPrison then
	 * falls back to cell-interior checks.
	 */
	private static int regionClear(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		config.setPrisonRegion(null, null);
		ctx.getSource().func_197030_a(
			new StringTextComponent(TextFormatting.YELLOW + "Prison region cleared. "
				+ "isInPrison() falls back to cell-interior checks."),
			true);
		return 1;
	}

	/**
	 * Prints the stored min and max corners, which may differ in order from the pos1 and pos2 used
	 * to set them. When no region is set, it prints the red fallback note.
	 */
	private static int regionInfo(CommandContext<CommandSource> ctx) {
		ImpelDownConfig config = ImpelDownConfig.get(ctx.getSource().func_197023_e());
		CommandSource src = ctx.getSource();
		src.func_197030_a(new StringTextComponent(TextFormatting.GOLD + "Prison Region"), false);
		if (config.hasPrisonRegion()) {
			BlockPos mn = config.getPrisonMin();
			BlockPos mx = config.getPrisonMax();
			src.func_197030_a(new StringTextComponent("Min: " + mn.func_177958_n() + ", " + mn.func_177956_o() + ", " + mn.func_177952_p()), false);
			src.func_197030_a(new StringTextComponent("Max: " + mx.func_177958_n() + ", " + mx.func_177956_o() + ", " + mx.func_177952_p()), false);
		} else {
			src.func_197030_a(new StringTextComponent(
				TextFormatting.RED + "Not set — using cell-interior fallback (corridors NOT covered)."), false);
		}
		return 1;
	}
}
