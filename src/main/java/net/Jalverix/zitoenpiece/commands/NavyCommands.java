/*
 * Registers the /navy command tree, gated by a permission check at level 2, and runs its
 * subcommands. These set a player's marine rank or bonus admiral stars, spawn and despawn NPC
 * admiral bosses, list the high command, and remove an NPC admiral's seat. Brigadier routes each
 * subcommand to a private handler. The self variants use the executing player, the target variants
 * read a player argument, and both pass to a shared worker. The handlers read and write shared
 * world stores: admiral seats and codenames, the Fleet Admiral seat, and the NPC admiral records
 * kept in OldGenerationData.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.navy.AdmiralStarCalculator;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.MarineCapeHelper;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public final class NavyCommands {
    
    private NavyCommands() {}
    
    /**
     * The argument types shape the input. Rank names and boss codenames are single words, and star
     * amounts are integers of at least 0. The removenpc codename is a greedy string, so it takes
     * the rest of the line and may contain spaces. Both rank and star run on the executor alone or
     * on an added target player.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("navy")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("rank")
                        .then(Commands.func_197056_a("rankName", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Suggestions are the lower-cased enum names. setRank matches
                                    // names case-insensitively, so typed upper-case names still
                                    // resolve.
                                    for (FactionHelper.MarineRank r : FactionHelper.MarineRank.values()) {
                                        builder.suggest(r.name().toLowerCase());
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(NavyCommands::setRankSelf)
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(NavyCommands::setRankTarget)
                                )))
                .then(Commands.func_197057_a("star")
                        .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(0))
                                .executes(NavyCommands::setStarsSelf)
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .executes(NavyCommands::setStarsTarget)
                                )))
                .then(Commands.func_197057_a("spawnboss")
                        .then(Commands.func_197056_a("codename", StringArgumentType.word())
                                .executes(NavyCommands::spawnBoss)))
                .then(Commands.func_197057_a("despawnboss")
                        .then(Commands.func_197056_a("codename", StringArgumentType.word())
                                .executes(NavyCommands::despawnBoss)))
                
                // Subcommand to view Admirals and NPCs
                .then(Commands.func_197057_a("admirals")
                        .executes(NavyCommands::showAdmirals)
                        // Removenpc subcommand under admirals
                        .then(Commands.func_197057_a("removenpc")
                                .then(Commands.func_197056_a("codename", StringArgumentType.greedyString())
                                        .executes(ctx -> removeNpcAdmiral(ctx.getSource(), StringArgumentType.getString(ctx, "codename"))))))
        );
    }
    
    /**
     * Finds a living NPC by codename, case-insensitively, in the NPC admiral list and then as the
     * NPC Fleet Admiral. It passes that NPC's stored entity UUID to removeNpcBoss with a callback
     * that clears the record's spawned flag. A living match that is not flagged as spawned is
     * rejected with 0 and nothing changes.
     */
    private static int despawnBoss(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        String codename = StringArgumentType.getString(context, "codename");
        net.minecraft.world.server.ServerWorld world = player.func_71121_q();

        OldGenerationData oldGen = OldGenerationData.get(world);

        // NPC admiral list first, then fleet admiral fallback
        OldGenerationData.NpcAdmiral target = null;
        // Only the first living match is taken. Dead admirals with the same codename are skipped,
        // so the search can fall through to the Fleet Admiral check.
        for (OldGenerationData.NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            if (npc.codename.equalsIgnoreCase(codename) && npc.isAlive()) {
                target = npc;
                break;
            }
        }

        if (target != null) {
            if (!target.isSpawnedInWorld()) {
                context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "Admiral " + codename + " is not currently spawned."));
                return 0;
            }
            // The copy exists because a lambda may only capture effectively final locals, and
            // target is reassigned inside the loop.
            OldGenerationData.NpcAdmiral finalTarget = target;
            return removeNpcBoss(context, player, target.getSpawnedEntityUUID(), codename, () -> {
                finalTarget.setSpawnedInWorld(false, null);
                oldGen.func_76185_a();
            });
        }

        // Reached only when no living NPC admiral matched. fa can be null when no NPC Fleet
        // Admiral record exists, which the next check guards against.
        OldGenerationData.NpcFleetAdmiral fa = oldGen.getNpcFleetAdmiral();
        if (fa != null && fa.codename.equalsIgnoreCase(codename) && fa.isAlive()) {
            if (!fa.isSpawnedInWorld()) {
                context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "Fleet Admiral " + codename + " is not currently spawned."));
                return 0;
            }
            return removeNpcBoss(context, player, fa.getSpawnedEntityUUID(), codename, () -> {
                fa.setSpawnedInWorld(false, null);
                oldGen.func_76185_a();
            });
        }

        // Also reached when the codename belongs only to dead NPCs.
        context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "No alive NPC with codename: " + codename));
        return 0;
    }
    
    // Strip the NPC Admiral of their command and clean up trackers
    private static int removeNpcAdmiral(CommandSource source, String codename) {
        // The seat is found through the id NpcIdentity.of derives from the codename, not by
        // searching the NPC records. It only matches if the seat was stored under that same
        // derived id.
        net.minecraft.world.server.ServerWorld world = source.func_197023_e();
        
        net.Jalverix.zitoenpiece.data.navy.AdmiralData data = net.Jalverix.zitoenpiece.data.navy.AdmiralData.get(world);
        java.util.UUID id = net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity.of(codename);
        
        boolean wasFleetAdmiral = false;
        
        // Strip Fleet Admiral if applicable
        net.Jalverix.zitoenpiece.data.world.NavyData navyData = net.Jalverix.zitoenpiece.data.world.NavyData.get(world);
        // Each store is null-checked separately. A missing store only means its seat is not
        // considered.
        if (navyData != null && id.equals(navyData.getFleetAdmiralUUID())) {
            navyData.setFleetAdmiralUUID(null);
            wasFleetAdmiral = true;
        }
        
        // Membership is read before removeAdmiral runs, so the code still knows afterwards whether
        // an admiral seat was held.
        boolean wasAdmiral = data != null && data.isAdmiral(id);
        if (data != null) {
            data.removeAdmiral(id);
        }
        
        // When neither seat was held nothing has changed, and the NPC record is left untouched.
        if (!wasAdmiral && !wasFleetAdmiral) {
            source.func_197021_a(new StringTextComponent("No NPC Admiral named '" + codename + "' holds a seat."));
            return 0;
        }
        
        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen != null) {
            // A former Fleet Admiral is killed through the Fleet Admiral record, even if it also
            // held an admiral seat. Otherwise the admiral record is killed by codename.
            if (wasFleetAdmiral) {
                oldGen.killNpcFleetAdmiral();
            } else {
                oldGen.killNpcAdmiral(codename);
            }
        }
        
        source.func_197030_a(new StringTextComponent(TextFormatting.RED + codename + " has been removed from the Navy's high command."), true);
        return 1;
    }
    
    private static int setStarsSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return setStars(context.getSource(), player, amount);
    }
    
    private static int setStarsTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return setStars(context.getSource(), target, amount);
    }
    
    /**
     * Sets, rather than adds to, the player's bonus stars. A player without contribution data gets
     * an error and 0. After the change the contribution data is synced to the client, and the
     * message reports the total that AdmiralStarCalculator derives for the player against a fixed
     * maximum of 8.
     */
    private static int setStars(CommandSource source, ServerPlayerEntity player, int amount) {
        IContributionData data = ContributionCapability.get(player);
        if (data == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "No contribution data for "
                    + player.func_145748_c_().getString()));
            return 0;
        }
        data.setBonusStars(amount);
        NavyMissionEventHandler.syncToClient(player);
        int total = AdmiralStarCalculator.calculateStars(player);
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Set "
                + player.func_145748_c_().getString() + "'s bonus stars to " + TextFormatting.GOLD + amount
                + TextFormatting.GREEN + " (total now " + total + "/" + 8 + ")"), true);
        return 1;
    }
    
    /**
     * Walks every ServerWorld the server returns, looking for a living entity with the stored
     * UUID, and acts on the first one found. A null UUID skips the search entirely. onComplete
     * runs whatever the outcome, so the NPC record is marked not spawned even when the entity
     * cannot be found. The method always returns 1; only the message differs, warning that the
     * boss was in an unloaded area.
     */
    private static int removeNpcBoss(CommandContext<CommandSource> context, ServerPlayerEntity player, java.util.UUID entityUUID, String codename, Runnable onComplete) {
        boolean found = false;

        if (entityUUID != null) {
            for (net.minecraft.world.server.ServerWorld sw : player.func_184102_h().func_212370_w()) {
                net.minecraft.entity.Entity entity = sw.func_217461_a(entityUUID);
                if (entity != null && entity.func_70089_S()) {
                    entity.func_70106_y();
                    found = true;
                    break;
                }
            }
        }

        // Runs after the search on both paths, so a despawn request never leaves the record
        // flagged as spawned.
        onComplete.run();

        if (found) {
            context.getSource().func_197030_a(new StringTextComponent(TextFormatting.GREEN + codename + " has been safely retrieved."), true);
        } else {
            context.getSource().func_197030_a(new StringTextComponent(TextFormatting.YELLOW + codename + " was in an unloaded area. Marked as retrieved."), true);
        }
        return 1;
    }

    /**
     * Resolves the NPC in the same order as despawnBoss and refuses one already flagged as
     * spawned. It then creates an NPC admiral boss about 10 blocks from the player and sets it up
     * with the NPC's codename and doriki. Finally it adds the boss to the world and stores the new
     * entity's UUID on the NPC record, which is the UUID despawnBoss later searches for.
     */
    private static int spawnBoss(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        String codename = StringArgumentType.getString(context, "codename");

        OldGenerationData oldGen = OldGenerationData.get(player.func_71121_q());

        // Find target — NPC admiral list first, then fleet admiral fallback
        OldGenerationData.NpcAdmiral target = null;
        for (OldGenerationData.NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            if (npc.codename.equalsIgnoreCase(codename) && npc.isAlive()) {
                target = npc;
                break;
            }
        }

        // An admiral match that is already spawned stops here. The Fleet Admiral branch below runs
        // only when no admiral matched, so it cannot override this check.
        if (target != null && target.isSpawnedInWorld()) {
            context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "Admiral " + codename + " is already spawned in the world."));
            return 0;
        }

        boolean isFA = false;
        // isFA is set only when target is null. Exactly one of target and isFA identifies the
        // chosen NPC past the next check.
        if (target == null && oldGen.getNpcFleetAdmiral() != null && oldGen.getNpcFleetAdmiral().codename.equalsIgnoreCase(codename) && oldGen.getNpcFleetAdmiral().isAlive()) {
            if (oldGen.getNpcFleetAdmiral().isSpawnedInWorld()) {
                context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "Fleet Admiral " + codename + " is already spawned."));
                return 0;
            }
            isFA = true;
        }

        if (target == null && !isFA) {
            context.getSource().func_197021_a(new StringTextComponent(TextFormatting.RED + "No alive NPC Admiral with codename: " + codename));
            return 0;
        }

        net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity boss = ModEntities.NPC_ADMIRAL_BOSS.get().func_200721_a(player.func_71121_q());
        if (boss == null) return 0;

        // The offset is 10 blocks along the rotation: x minus sin and z plus cos. At 0 degrees the
        // boss lands at x+0, z+10. At 90 degrees it lands at x-10, z+0.
        double angle = Math.toRadians(player.field_70177_z);
        double spawnX = player.func_226277_ct_() - (Math.sin(angle) * 10.0);
        double spawnZ = player.func_226281_cx_() + (Math.cos(angle) * 10.0);
        // Y is taken from the MOTION_BLOCKING_NO_LEAVES heightmap at the offset column. The boss
        // therefore stands on the surface there, not at the player's height, and leaves are
        // ignored.
        int spawnY = player.func_71121_q().func_201676_a(net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, (int)Math.floor(spawnX), (int)Math.floor(spawnZ));
        boss.func_70107_b(spawnX, spawnY, spawnZ);

        if (isFA) {
            // The last argument tells setupBoss whether this boss is the Fleet Admiral.
            boss.setupBoss(player, oldGen.getNpcFleetAdmiral().codename, oldGen.getNpcFleetAdmiral().doriki, true);
        } else {
            boss.setupBoss(player, target.codename, target.doriki, false);
        }

        // The boss is added to the world before its UUID is recorded. Its UUID is the same object
        // used by both record updates below.
        player.func_71121_q().func_217376_c(boss);

        if (isFA) {
            oldGen.getNpcFleetAdmiral().setSpawnedInWorld(true, boss.func_110124_au());
        }
        if (target != null) {
            target.setSpawnedInWorld(true, boss.func_110124_au());
        }

        oldGen.func_76185_a();

        context.getSource().func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Spawned NPC Admiral Boss: " + codename), true);
        return 1;
    }
    /**
     * Builds one multi-line message, sent only to the executing player. It shows the Fleet Admiral
     * seat, then player admirals with codename, name and strikes, then living NPC admirals with
     * doriki and any devil fruit. Numbering runs on across these groups, and Vacant lines pad it
     * up to 3.
     */
    private static int showAdmirals(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        net.minecraft.world.server.ServerWorld world = player.func_71121_q();
        
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);
        OldGenerationData oldGen = OldGenerationData.get(world);
        
        StringBuilder sb = new StringBuilder();
        sb.append(TextFormatting.GOLD).append("Navy High Command\n\n");
        
        sb.append(TextFormatting.YELLOW).append("Fleet Admiral: ");
        java.util.UUID faUUID = navyData.getFleetAdmiralUUID();
        // The NPC Fleet Admiral's seat holds his NPC identity; he is listed by the branch below.
        if (faUUID != null && !NpcIdentity.isNpc(world, faUUID)) {
            String codename = admiralData.getCodename(faUUID);
            // The player name is looked up twice through the server. A null result shows "Unknown"
            // instead of the name.
            String playerName = world.func_73046_m().func_152358_ax().func_152652_a(faUUID) != null ? world.func_73046_m().func_152358_ax().func_152652_a(faUUID).getName() : "Unknown";
            sb.append(TextFormatting.GOLD).append(codename).append(TextFormatting.GRAY).append(" (").append(playerName).append(")\n");
        } else if (oldGen.isNpcFleetAdmiralAlive()) {
            sb.append(TextFormatting.GOLD).append(oldGen.getNpcFleetAdmiral().codename).append(TextFormatting.GRAY).append(" [NPC]");
            if (!oldGen.getNpcFleetAdmiral().devilFruit.isEmpty()) {
                sb.append(TextFormatting.DARK_PURPLE).append(" - ").append(oldGen.getNpcFleetAdmiral().devilFruit);
            }
            sb.append("\n");
        } else {
            // Vacant appears only when the seat holds no player and no NPC Fleet Admiral is alive.
            sb.append(TextFormatting.RED).append("Vacant\n");
        }
        
        sb.append("\n").append(TextFormatting.YELLOW).append("Admirals:\n");

        // slot counts every listed line, player and NPC, so it also decides how many Vacant lines
        // follow.
        int slot = 1;

        // Player admirals first
        for (java.util.UUID uuid : admiralData.getAdmiralList()) {
            // The Fleet Admiral is already listed above, and the NPC admirals' seats below
            if (navyData.isFleetAdmiral(uuid) || NpcIdentity.isNpc(world, uuid)) continue;

            String codename = admiralData.getCodename(uuid);
            String playerName = world.func_73046_m().func_152358_ax().func_152652_a(uuid) != null ? world.func_73046_m().func_152358_ax().func_152652_a(uuid).getName() : "Unknown";
            // The strike count is shown against a fixed 3.
            sb.append(TextFormatting.WHITE).append("  ").append(slot).append(". ")
                    .append(TextFormatting.GOLD).append(codename)
                    .append(TextFormatting.GRAY).append(" (").append(playerName).append(")")
                    .append(TextFormatting.DARK_GRAY).append(" [").append(admiralData.getStrikes(uuid)).append("/3 strikes]\n");
            slot++;
        }

        // Alive NPC admirals next
        for (OldGenerationData.NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            // Dead NPC admirals take no slot and are not shown.
            if (!npc.isAlive()) continue;

            sb.append(TextFormatting.WHITE).append("  ").append(slot).append(". ")
                    .append(TextFormatting.GOLD).append(npc.codename)
                    .append(TextFormatting.GRAY).append(" [NPC]")
                    .append(TextFormatting.AQUA).append(" Doriki: ").append(npc.doriki);
            if (!npc.devilFruit.isEmpty()) {
                sb.append(TextFormatting.DARK_PURPLE).append(" - ").append(npc.devilFruit);
            }
            sb.append("\n");
            slot++;
        }

        // Vacant slots last
        while (slot <= 3) {
            sb.append(TextFormatting.DARK_GRAY).append("  ").append(slot).append(". Vacant\n");
            slot++;
        }
        
        player.func_145747_a(new StringTextComponent(sb.toString()), player.func_110124_au());
        return 1;
    }
    
    private static int setRankSelf(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity player = context.getSource().func_197035_h();
        String rankName = StringArgumentType.getString(context, "rankName");
        return setRank(context.getSource(), player, rankName);
    }
    
    private static int setRankTarget(CommandContext<CommandSource> context) throws CommandSyntaxException {
        ServerPlayerEntity target = EntityArgument.func_197089_d(context, "target");
        String rankName = StringArgumentType.getString(context, "rankName");
        return setRank(context.getSource(), target, rankName);
    }
    
    /**
     * Rejects players who are not marines and unknown rank names. Then it clears any active
     * mission and writes the rank ordinal, the rank's loyalty, the contribution ceiling and a
     * contribution floor, and it adjusts the cape. Admiral and Fleet Admiral are not granted
     * outright: the player is held at Vice Admiral unless already an admiral, and a promotion flow
     * that asks for a codename is started. Lower ranks strip any admiral or Fleet Admiral seat,
     * then sync stats and contribution data to the client.
     */
    private static int setRank(CommandSource source, ServerPlayerEntity player, String rankName) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isMarine()) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + player.func_145748_c_().getString()
                    + " is not a marine!"));
            return 0;
        }
        
        // The name is matched case-insensitively against the enum names. The first match wins.
        FactionHelper.MarineRank targetRank = null;
        for (FactionHelper.MarineRank r : FactionHelper.MarineRank.values()) {
            if (r.name().equalsIgnoreCase(rankName)) {
                targetRank = r;
                break;
            }
        }
        if (targetRank == null) {
            source.func_197021_a(new StringTextComponent(TextFormatting.RED + "Unknown rank: " + rankName));
            return 0;
        }
        
        IContributionData data = ContributionCapability.get(player);
        
        // Clear active missions
        NavyMissionManager manager = NavyMissionManager.getInstance();
        // The active mission's entities are cleaned up and its entry removed from the manager's
        // map. Together with the resets below, this keeps mission entities and progress from
        // carrying over into the new rank.
        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        if (active != null) {
            NavyMissionSpawner.cleanupMissionEntities(player.func_71121_q(), active);
            manager.getAllActiveMissions().remove(player.func_110124_au());
        }
        data.setActiveMissionId("");
        data.setMissionProgress(0);
        data.setCurrentWave(0);
        
        data.setMarineRankOrdinal(targetRank.ordinal());
        stats.setLoyalty(targetRank.getRequiredLoyalty());
        // The ceiling is the contribution the next rank requires, taken from NavyRankHelper.
        FactionHelper.MarineRank nextRank = NavyRankHelper.getNextRank(targetRank);
        data.setContributionCeiling(NavyRankHelper.getContributionRequired(nextRank));
        int required = NavyRankHelper.getContributionRequired(targetRank);
        // Contribution is only ever raised to the new rank's requirement, never lowered. A
        // requirement of Integer.MAX_VALUE is skipped. Example: required 500 with contribution 200
        // becomes 500, while contribution 800 stays 800.
        if (required != Integer.MAX_VALUE && data.getContribution() < required) {
            data.setContribution(required);
        }
        data.setRankUpReady(false);
        
        // The check relies on enum order. COMMANDER and every rank above it get a cape if missing
        // and have it updated for the rank, while lower ranks lose it.
        if (targetRank.ordinal() >= FactionHelper.MarineRank.COMMANDER.ordinal()) {
            if (!MarineCapeHelper.hasCape(player)) {
                MarineCapeHelper.giveCape(player);
            }
            MarineCapeHelper.updateCapeOnRankUp(player, targetRank);
        } else {
            MarineCapeHelper.removeCape(player);
        }
        
        // Handle admirals
        if (targetRank == FactionHelper.MarineRank.FLEET_ADMIRAL) {
            // By this point the rank ordinal and loyalty already hold Fleet Admiral values from
            // the common steps above.
            net.Jalverix.zitoenpiece.data.navy.AdmiralData admiralData =
                    net.Jalverix.zitoenpiece.data.navy.AdmiralData.get(player.func_71121_q());
            net.Jalverix.zitoenpiece.data.world.NavyData navyData =
                    net.Jalverix.zitoenpiece.data.world.NavyData.get(player.func_71121_q());

            // The seat may be empty or already this player's. Any other holder makes the command
            // stop here with 0.
            if (navyData.getFleetAdmiralUUID() != null
                    && !navyData.getFleetAdmiralUUID().equals(player.func_110124_au())) {
                source.func_197021_a(new StringTextComponent(
                        TextFormatting.RED + "Fleet Admiral slot is already taken."));
                return 0;
            }

            // Flag the pending Fleet Admiral promotion
            player.getPersistentData().func_74757_a("zp_pending_fleet_promotion", true);

            // A pending Fleet Admiral promotion flag was just set in persistent data. A player not
            // yet an admiral is held at Vice Admiral until the promotion flow finishes, while an
            // existing admiral keeps the Fleet Admiral values already written.
            if (!admiralData.isAdmiral(player.func_110124_au())) {
                data.setMarineRankOrdinal(FactionHelper.MarineRank.VICE_ADMIRAL.ordinal());
                stats.setLoyalty(FactionHelper.MarineRank.VICE_ADMIRAL.getRequiredLoyalty());
            }

            AdmiralPromotionHelper.forceStartPromotion(player);

            source.func_197030_a(new StringTextComponent(TextFormatting.GREEN +
                            "Fleet Admiral promotion started for " + player.func_145748_c_().getString() +
                            ". They must choose a codename."),
                    true);
            return 1;
        }
        if (targetRank == FactionHelper.MarineRank.ADMIRAL) {
            net.Jalverix.zitoenpiece.data.navy.AdmiralData admiralData = net.Jalverix.zitoenpiece.data.navy.AdmiralData.get(player.func_71121_q());
            // An existing admiral gets a non-broadcast notice and 1. The common updates made above
            // remain in place.
            if (admiralData.isAdmiral(player.func_110124_au())) {
                source.func_197030_a(new StringTextComponent(TextFormatting.YELLOW + player.func_145748_c_().getString() +
                        " is already an Admiral."), false);
                return 1;
            }

            // Set to VICE_ADMIRAL first
            data.setMarineRankOrdinal(FactionHelper.MarineRank.VICE_ADMIRAL.ordinal());
            stats.setLoyalty(FactionHelper.MarineRank.VICE_ADMIRAL.getRequiredLoyalty());

            // Force-start admiral promotion flow
            AdmiralPromotionHelper.forceStartPromotion(player);

            source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Admiral promotion started for " +
                            player.func_145748_c_().getString() + ". They must choose a codename."),
                    true);
            return 1;
        }
        
        // Demote from admiral if applicable
        net.Jalverix.zitoenpiece.data.navy.AdmiralData admiralData = net.Jalverix.zitoenpiece.data.navy.AdmiralData.get(player.func_71121_q());
        // Any rank below Admiral strips a held seat. The Fleet Admiral check comes first because
        // that holder can also appear in the admiral list, and demoteFleetAdmiral is the path for
        // that seat.
        net.Jalverix.zitoenpiece.data.world.NavyData navyData = net.Jalverix.zitoenpiece.data.world.NavyData.get(player.func_71121_q());
        if (navyData.isFleetAdmiral(player.func_110124_au())) {
            AdmiralPromotionHelper.demoteFleetAdmiral(player, "Rank changed by command");
        } else if (admiralData.isAdmiral(player.func_110124_au())) {
            AdmiralPromotionHelper.demoteAdmiral(player, "Rank changed by command");
        }
        
        // Only this path sends the stats sync packet. Both admiral branches return before reaching
        // it.
        xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket syncPacket =
                new xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket(player.func_145782_y(), stats);
        xyz.pixelatedw.mineminenomi.wypi.WyNetwork.sendTo(syncPacket, player);
        net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler.syncToClient(player);
        
        source.func_197030_a(new StringTextComponent(TextFormatting.GREEN + "Set "
                + player.func_145748_c_().getString() + "'s rank to " + TextFormatting.GOLD
                + targetRank.getLocalizedName()), true);
        return 1;
    }
}
