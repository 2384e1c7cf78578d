/*
 * Runs the staff-only /devilfruit command tree over Ancient Chests. The insert, guardian,
 * cleanguardian, eject and info handlers ray-trace for the chest under the player's crosshair,
 * while locate looks a fruit up by id. Each handler runs a chain of guard checks, reporting the
 * first failure in red and returning 0. Only a fully passed chain changes chest or world data
 * through AncientChestUtils, then returns 1. Fruit availability comes from OFPWWorldData and chest
 * positions from AncientChestData, and either can be null, which each handler treats as a failure.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapabilityHandler;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.data.ancientchest.AncientChestData;
import net.Jalverix.zitoenpiece.data.ancientchest.AncientChestUtils;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.ResourceLocationArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Staff commands for managing Ancient Chests: {@code /devilfruit ...}, requires permission
 * level 2.
 *
 * <ul>
 *   <li>{@code insert <fruit>} — seal the fruit into the chest you are looking at</li>
 *   <li>{@code guardian <fruit> <weapon> <grade>} — bind a guardian encounter to the chest
 *       you are looking at</li>
 *   <li>{@code cleanguardian} — remove the guardian from the chest you are looking at</li>
 *   <li>{@code eject} — free the stored fruit and clear the chest</li>
 *   <li>{@code info} — describe the chest you are looking at</li>
 *   <li>{@code locate <fruit>} — report where a given fruit currently lives</li>
 * </ul>
 *
 * The {@code <fruit>} argument of {@code guardian} accepts anything from an exact registry id
 * to a substring of the fruit's path.
 */
public final class DevilFruitCommands {

    /**
     * Block distance of the crosshair ray trace in getLookedAtChest; a chest farther away than
     * this is reported as not being looked at.
     */
    private static final double REACH = 6.0D;

    private DevilFruitCommands() {}

    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        // Builds the whole tree in one registration, so the permission-level-2 requirement applies
        // to every subcommand. Each handler's 1 or 0 becomes the command result, so 0 marks a
        // refused command.
        dispatcher.register(Commands.func_197057_a("devilfruit")
                .requires(source -> source.func_197034_c(2))
                .then(insertBranch())
                .then(guardianBranch())
                .then(Commands.func_197057_a("cleanguardian")
                        .executes(DevilFruitCommands::handleClearGuardian))
                .then(Commands.func_197057_a("eject")
                        .executes(DevilFruitCommands::handleEject))
                .then(Commands.func_197057_a("info")
                        .executes(DevilFruitCommands::handleInfo))
                .then(Commands.func_197057_a("locate")
                        .then(Commands.func_197056_a("fruit", ResourceLocationArgument.func_197197_a())
                                .suggests((ctx, builder) -> {
                                    // Suggests every devil fruit from ModValues, not only fruits
                                    // currently held in chests, so locate can still be run on a
                                    // fruit tied to no chest.
                                    for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS)
                                        builder.suggest(fruit.getRegistryName().toString());
                                    return builder.buildFuture();
                                })
                                .executes(DevilFruitCommands::handleLocate))));
    }

    private static LiteralArgumentBuilder<CommandSource> insertBranch() {
        return Commands.func_197057_a("insert")
                .then(Commands.func_197056_a("fruit", ResourceLocationArgument.func_197197_a())
                        .suggests((ctx, builder) -> {
                            // Tab completion covers every devil fruit, but handleInsert still
                            // re-checks the typed id, since any resource location parses here.
                            for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS)
                                builder.suggest(fruit.getRegistryName().toString());
                            return builder.buildFuture();
                        })
                        .executes(DevilFruitCommands::handleInsert));
    }

    private static LiteralArgumentBuilder<CommandSource> guardianBranch() {
        return Commands.func_197057_a("guardian")
                .then(Commands.func_197056_a("fruit", ResourceLocationArgument.func_197197_a())
                        .suggests((ctx, builder) -> {
                            // Only fruits in ZoanFruitRegistry are suggested, matching what
                            // resolveZoan can accept.
                            for (ResourceLocation id : ZoanFruitRegistry.getAllRegisteredFruits())
                                builder.suggest(id.toString());
                            return builder.buildFuture();
                        })
                        .then(Commands.func_197056_a("weapon", ResourceLocationArgument.func_197197_a())
                                .suggests((ctx, builder) -> {
                                    // Only suggest items that count as weapons.
                                    for (Item item : ForgeRegistries.ITEMS) {
                                        // Builds a throwaway stack for every registered item on
                                        // each suggestion request, so this list grows with the
                                        // size of the item registry.
                                        if (InfusedWeaponCapabilityHandler.isWeapon(new ItemStack(item)))
                                            builder.suggest(item.getRegistryName().toString());
                                    }
                                    return builder.buildFuture();
                                })
                                .then(Commands.func_197056_a("grade", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Grades are suggested by their id strings, which
                                            // handleGuardian turns back into a grade through
                                            // WeaponGrade.fromId.
                                            for (WeaponGrade g : WeaponGrade.values())
                                                builder.suggest(g.getId());
                                            return builder.buildFuture();
                                        })
                                        .executes(DevilFruitCommands::handleGuardian))));
    }

    // ---------------------------------------------------------------------
    // Handlers.
    // ---------------------------------------------------------------------

    private static int handleInsert(CommandContext<CommandSource> context) throws CommandSyntaxException {
        // Getting the player throws CommandSyntaxException when the source is not a player, so the
        // console and command blocks cannot run these handlers.
        ServerPlayerEntity player = context.getSource().func_197035_h();
        AncientChestBlockEntity chest = getLookedAtChest(player);
        if (chest == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "You must be looking at an Ancient Chest."), true);
            return 0;
        }
        // Refuses an occupied chest, so inserting never overwrites a sealed fruit without
        // releasing it first.
        if (chest.hasFruit()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "This chest already holds a Devil Fruit."), true);
            return 0;
        }

        ResourceLocation fruitId = ResourceLocationArgument.func_197195_e(context, "fruit");
        Item item = ForgeRegistries.ITEMS.getValue(fruitId);
        // A null registry result or a non-fruit item both fail this instanceof test, which also
        // makes the later cast to AkumaNoMiItem safe.
        if (!(item instanceof AkumaNoMiItem)) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Unknown Devil Fruit: " + fruitId), true);
            return 0;
        }

        OFPWWorldData worldData = OFPWWorldData.get();
        if (worldData == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Fruit tracking is unavailable."), true);
            return 0;
        }
        // A fruit that already exists somewhere in the world is rejected here, so sealing cannot
        // create a second copy of a tracked fruit.
        if (!worldData.isFruitAvailable(fruitId)) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "That fruit is not available. It already exists somewhere in the world."), true);
            return 0;
        }

        // The first point at which chest or world state changes; AncientChestUtils.store reports
        // failure as false instead of throwing.
        if (!AncientChestUtils.store(chest, fruitId, player.field_70170_p)) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Failed to insert the fruit."), true);
            return 0;
        }
        player.func_146105_b(new StringTextComponent(TextFormatting.GOLD
                + ((AkumaNoMiItem) item).getDevilFruitName() + TextFormatting.GRAY
                + " has been sealed inside this chest."), false);
        return 1;
    }

    private static int handleGuardian(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        AncientChestBlockEntity chest = getLookedAtChest(player);
        if (chest == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "You must be looking at an Ancient Chest."), true);
            return 0;
        }
        // A guardian is only bound to a chest that already holds a fruit, so insert must run
        // before guardian.
        if (!chest.hasFruit()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "A guardian can only be assigned to a chest that holds a fruit."), true);
            return 0;
        }
        if (chest.hasGuardian()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "This chest already has a guardian."), true);
            return 0;
        }

        // The typed id may be loose (see resolveZoan); from here on fruitId is the resolved
        // registry id, not the raw input.
        ResourceLocation fruitId = resolveZoan(ResourceLocationArgument.func_197195_e(context, "fruit"));
        if (fruitId == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "No registered Zoan fruit matches that id."), true);
            return 0;
        }
        // Compares the resolved guardian id with the chest's stored fruit, so a loose input that
        // resolves to the stored fruit is also refused.
        if (fruitId.equals(chest.getStoredFruit())) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "A fruit cannot guard itself."), true);
            return 0;
        }

        OFPWWorldData worldData = OFPWWorldData.get();
        // Unlike handleInsert, missing world data and an unavailable fruit give the same message
        // here.
        if (worldData == null || !worldData.isFruitAvailable(fruitId)) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "That fruit is not available."), true);
            return 0;
        }

        ResourceLocation weaponId = ResourceLocationArgument.func_197195_e(context, "weapon");
        Item weaponItem = ForgeRegistries.ITEMS.getValue(weaponId);
        if (weaponItem == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Unknown item: " + weaponId), true);
            return 0;
        }
        ItemStack probe = new ItemStack(weaponItem);
        // Both tests must pass: the item must count as a weapon, and a fresh stack of it must
        // expose the infusion capability.
        if (!InfusedWeaponCapabilityHandler.isWeapon(probe)
                || !probe.getCapability(InfusedWeaponCapability.CAPABILITY).isPresent()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "That item cannot hold an infusion."), true);
            return 0;
        }

        String gradeId = StringArgumentType.getString(context, "grade");
        WeaponGrade grade = WeaponGrade.fromId(gradeId);
        // An UNGRADED result is accepted only when the typed word is "ungraded" in any letter
        // case; any other word that yields UNGRADED is reported as an unknown grade.
        if (grade == WeaponGrade.UNGRADED && !gradeId.equalsIgnoreCase("ungraded")) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Unknown grade: " + gradeId), true);
            return 0;
        }

        // All inputs are checked before this call, so a failure here comes from
        // AncientChestUtils.assignGuardian itself.
        if (!AncientChestUtils.assignGuardian(chest, fruitId, weaponId, grade, player.field_70170_p)) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Failed to assign the guardian."), true);
            return 0;
        }
        player.func_146105_b(new StringTextComponent(TextFormatting.DARK_GREEN + "Guardian bound: "
                + TextFormatting.WHITE + fruitId.func_110623_a() + TextFormatting.GRAY + " wielding "
                + TextFormatting.WHITE + weaponId.func_110623_a() + TextFormatting.GRAY + " ("
                + grade.getFormattedName() + TextFormatting.GRAY + ")"), false);
        return 1;
    }

    private static int handleClearGuardian(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        AncientChestBlockEntity chest = getLookedAtChest(player);
        if (chest == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "You must be looking at an Ancient Chest."), true);
            return 0;
        }
        // cleanguardian leaves the stored fruit in place; only eject removes both fruit and
        // guardian.
        if (!chest.hasGuardian()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "This chest has no guardian."), true);
            return 0;
        }
        AncientChestUtils.clearGuardian(player.field_70170_p, chest);
        player.func_146105_b(new StringTextComponent(TextFormatting.GRAY
                + "Guardian removed."), false);
        return 1;
    }

    private static int handleEject(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        AncientChestBlockEntity chest = getLookedAtChest(player);
        if (chest == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "You must be looking at an Ancient Chest."), true);
            return 0;
        }
        if (!chest.hasFruit()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "This chest is empty."), true);
            return 0;
        }
        // The id must be read before setStoredFruit(null) wipes it, because release and the
        // message below both need it.
        ResourceLocation fruitId = chest.getStoredFruit();
        // The guardian is cleared before the fruit is emptied, so no guardian remains bound to an
        // empty chest.
        AncientChestUtils.clearGuardian(player.field_70170_p, chest);
        chest.setStoredFruit(null);
        // Called after the chest is cleared, so the fruit is handed back to tracking only once
        // nothing holds it.
        AncientChestUtils.release(fruitId, "Ejected from an Ancient Chest");
        player.func_146105_b(new StringTextComponent(TextFormatting.GRAY
                + "Released " + fruitId.func_110623_a() + " back into circulation."), false);
        return 1;
    }

    private static int handleInfo(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        AncientChestBlockEntity chest = getLookedAtChest(player);
        if (chest == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "You must be looking at an Ancient Chest."), true);
            return 0;
        }
        ResourceLocation fruitId = chest.getStoredFruit();
        // An empty chest is still a successful query, so this path returns 1 rather than 0.
        if (fruitId == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "This chest is empty."), false);
            return 1;
        }

        Item item = ForgeRegistries.ITEMS.getValue(fruitId);
        // Falls back to the id's path when the registry entry is missing or is not a devil fruit
        // item.
        String name = item instanceof AkumaNoMiItem
                ? ((AkumaNoMiItem) item).getDevilFruitName() : fruitId.func_110623_a();
        player.func_146105_b(new StringTextComponent(TextFormatting.GOLD + "Contents: "
                + TextFormatting.WHITE + name), false);
        player.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "Id: " + fruitId), false);

        if (chest.hasGuardian()) {
            player.func_146105_b(new StringTextComponent(TextFormatting.DARK_GREEN + "Guardian: "
                    + TextFormatting.WHITE + chest.getGuardianFruit().func_110623_a() + TextFormatting.GRAY
                    + " wielding " + TextFormatting.WHITE + chest.getGuardianWeapon().func_110623_a()), false);
            // Defeated takes priority; otherwise a live guardian entity in the world means active,
            // and anything else means dormant.
            player.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "Guardian state: "
                    + (chest.isGuardianDefeated() ? "defeated"
                    : AncientChestUtils.isGuardianAlive(player.field_70170_p, chest) ? "active" : "dormant")), false);
        }
        return 1;
    }

    private static int handleLocate(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        ResourceLocation fruitId = ResourceLocationArgument.func_197195_e(context, "fruit");

        AncientChestData data = AncientChestData.get();
        if (data == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED
                    + "Chest tracking is unavailable."), true);
            return 0;
        }

        // A fruit can be both sealed in one chest and guarding another, so both lookups run and
        // either or both lines may print.
        AncientChestData.ChestLocation stored = data.getLocation(fruitId);
        AncientChestData.ChestLocation guarding = data.getGuardianLocation(fruitId);
        // Returns 0 in this case, so a fruit tied to no chest counts as a failed command, unlike
        // an empty chest in handleInfo.
        if (stored == null && guarding == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.GRAY
                    + "That fruit is not tied to any Ancient Chest."), false);
            return 0;
        }

        if (stored != null) {
            BlockPos pos = stored.getPos();
            player.func_146105_b(new StringTextComponent(TextFormatting.GOLD + "Stored at "
                    + TextFormatting.WHITE + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p()
                    + TextFormatting.GRAY + " in " + stored.getDimension()), false);
        }
        if (guarding != null) {
            BlockPos pos = guarding.getPos();
            player.func_146105_b(new StringTextComponent(TextFormatting.DARK_GREEN + "Guarding "
                    + TextFormatting.WHITE + pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p()
                    + TextFormatting.GRAY + " in " + guarding.getDimension()), false);
        }
        return 1;
    }

    // ---------------------------------------------------------------------
    // Helpers.
    // ---------------------------------------------------------------------

    /**
     * Resolve a near-name to a guardian-eligible Zoan fruit. The argument may be an exact
     * registry id, or a path that equals or is contained in a registered fruit's path; the
     * first match wins.
     */
    @Nullable
    private static ResourceLocation resolveZoan(ResourceLocation input) {
        // Matching runs in three passes of falling strictness: an exact registered id, then an
        // equal path in any namespace, then the first registered path containing the input path.
        // Because ResourceLocation gives an id typed without a namespace the default minecraft
        // namespace, typing inu skips the first pass. It then matches a registered path equal to
        // inu, or failing that the first path containing it, such as one like inu_inu. Which fruit
        // wins among several substring matches depends on the registry's iteration order.
        if (ZoanFruitRegistry.isZoanFruit(input)) return input;

        // Exact path match, then a forgiving substring match.
        for (ResourceLocation id : ZoanFruitRegistry.getAllRegisteredFruits()) {
            if (id.func_110623_a().equals(input.func_110623_a())) return id;
        }
        for (ResourceLocation id : ZoanFruitRegistry.getAllRegisteredFruits()) {
            if (id.func_110623_a().contains(input.func_110623_a())) return id;
        }
        return null;
    }

    @Nullable
    private static AncientChestBlockEntity getLookedAtChest(ServerPlayerEntity player) {
        // Ray-traces from the player's eyes at the current tick with partial ticks 0, and the
        // false flag keeps fluids from stopping the ray.
        RayTraceResult result = player.func_213324_a(REACH, 0.0F, false);
        // A miss or an entity hit yields null, which every handler reports as not looking at an
        // Ancient Chest.
        if (result.func_216346_c() != RayTraceResult.Type.BLOCK) return null;
        BlockPos pos = ((BlockRayTraceResult) result).func_216350_a();
        TileEntity te = player.field_70170_p.func_175625_s(pos);
        // Any other block entity, or no block entity at that position, also yields null.
        return te instanceof AncientChestBlockEntity ? (AncientChestBlockEntity) te : null;
    }
}
