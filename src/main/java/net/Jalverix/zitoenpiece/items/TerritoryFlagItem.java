/*
 * Lets a player claim land by using the flag item on a block, working only on the server. The
 * block above the clicked one becomes the target position, and a chain of checks runs that stops
 * at the first failure with a red chat message and FAIL. If a claimable structure covers the
 * position, the structure checks apply (record state, faction rivalry, free sub-slots); otherwise
 * the profile limits and distance checks apply. A pending claim, holding a refund copy of the
 * item, is registered before the core block is placed and removed again if placement fails. Only
 * after that does the client get the naming screen and the held stack shrink.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.StructureTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimManager;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimProfiles;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.events.StructureTerritoryHandler;
import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.OpenTerritoryNameScreenPacket;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class TerritoryFlagItem extends Item {

    public TerritoryFlagItem() {
        // The default build sits in the main item group with a stack size of 1, so the refund copy
        // and the later shrink each handle exactly one flag.
        this(new Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(1));
    }

    public TerritoryFlagItem(Properties properties) {
        super(properties);
    }



    /**
     * Returns a refusal message only for the two cross cases, Marines against World Government and
     * the reverse; any other pairing returns null. A null or empty owner faction also returns
     * null, so a structure with no record never blocks here, because the caller passes "" in that
     * case.
     */
    private static String checkFactionRivalry(ServerPlayerEntity player, String ownerFaction) {
        if (ownerFaction == null || ownerFaction.isEmpty()) return null;  
        String myFaction = TerritoryPermissionEvaluator.getFactionKey(player);
        if ("marines".equals(myFaction) && "world_government".equals(ownerFaction)) {
            return "§cThe Marines do not seize World Government property.";
        }
        if ("world_government".equals(myFaction) && "marines".equals(ownerFaction)) {
            return "§cThe World Government does not seize Marine property.";
        }
        return null;
    }

    /**
     * Needs the player's main territory, found through TerritoryWarManager, and compares its used
     * sub-slots plus this claim against the level-based maximum. For example, with 3 used and a
     * maximum of 3, the test is 3 + 1 > 3, so the claim is refused with "(3/3)". A null return
     * means the claim may proceed.
     */
    private static String checkStructureSlots(ServerWorld world, ServerPlayerEntity player) {
        TerritoryData data = TerritoryData.get(world);
        String mainId = TerritoryWarManager.findStakeTerritory(world, player);
        if (mainId == null) {
            return "§cYou need a main territory before claiming structures.";
        }
        TerritoryData.TerritoryEntry main = data.getTerritory(mainId);
        int used = data.countUsedSlots(mainId);
        int max = TerritoryLevelPerks.getSubSlots(main.getLevel());
        if (used + 1 > max) {
            return "§cNo free sub-territory slots (" + used + "/" + max + ").";
        }
        return null;         // == slots free → claim fine
    }

    /**
     * On the client this returns SUCCESS at once so the hand swings; the server makes the real
     * decision. Each rejection branch sends its own chat message and returns FAIL before anything
     * is stored or placed.
     */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        PlayerEntity player = context.func_195999_j();
        World world = context.func_195991_k();
        BlockPos pos = context.func_195995_a().func_177984_a();

        if (world.field_72995_K || player == null) {
            return ActionResultType.SUCCESS;  
        }
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.FAIL;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld serverWorld = (ServerWorld) world;

        // コンフィグ
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) {
            context.func_195999_j().func_145747_a(
                    new StringTextComponent("§cTerritory system is disabled."),
                    context.func_195999_j().func_110124_au());
            return ActionResultType.FAIL;
        }

        // クレーム権の有無
        TerritoryClaimProfiles.Profile profile =
                TerritoryClaimManager.resolveProfile(serverPlayer, serverWorld);
        // The resolved profile decides two things used below: whether this player may claim at
        // all, and whether their organisation may hold structures only.
        if (!profile.canClaim()) {
            context.func_195999_j().func_145747_a(
                    new StringTextComponent(profile.getDenyReason()),
                    context.func_195999_j().func_110124_au());
            return ActionResultType.FAIL;
        }

        
        // 建造物の判定
        StructureTerritoryHandler.StructureHit hit =
                StructureTerritoryHandler.findClaimableStructureAt(serverWorld, pos);
        boolean structureClaim = false;
        String structureKey = "";
        // A non-null hit means the position lies inside a claimable structure; its key selects
        // that structure's record in the registry.
        if (hit != null) {
            structureKey = hit.key();
            StructureTerritoryData registry = StructureTerritoryData.get(serverWorld);
            StructureTerritoryData.StructureRecord record =
                    registry.getRecord(structureKey);
            // 占領済みか
            if (record != null && record.state == 1) {
                TerritoryData claimedData = TerritoryData.get(serverWorld);
                TerritoryData.TerritoryEntry claimedEntry =
                        claimedData.getTerritory(record.territoryId);
                if (claimedEntry == null) {
                    // 主territoryが消滅 → recordをclearして再claim可能にする
                    registry.clearRecord(structureKey);
                } else if (!claimedEntry.isFactionOwned()) {
                    // プレイヤー所有なら力ずくで奪うしかない
                    context.func_195999_j().func_145747_a(
                            new StringTextComponent(
                                    "§cThis structure already belongs to someone. Take it by force instead."),
                            context.func_195999_j().func_110124_au());
                    return ActionResultType.FAIL;
                }
            }
            // 破壊済みは再取得不可
            if (record != null && record.state == 3) {
                context.func_195999_j().func_145747_a(
                        new StringTextComponent("§cThis structure was razed and cannot be claimed again."),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }
            // Without a record, the owner faction is passed as "", which makes the rivalry check
            // return null.
            String blockReason = checkFactionRivalry(serverPlayer,
                    record != null ? record.faction : "");
            if (blockReason != null) {
                context.func_195999_j().func_145747_a(
                        new StringTextComponent(blockReason),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }
            // 空きサブスロットを確認（構造物専用の組織は除く）
            if (!profile.isStructuresOnly()) {
                String slotError = checkStructureSlots(serverWorld, serverPlayer);
                if (slotError != null) {
                    context.func_195999_j().func_145747_a(
                            new StringTextComponent(slotError),
                            context.func_195999_j().func_110124_au());
                    return ActionResultType.FAIL;
                }
            }
            structureClaim = true;
        }

        if (structureClaim) {
            // 構造物のときfaction所有以外のterritoryと重ならない
            TerritoryData data = TerritoryData.get(serverWorld);
            TerritoryData.TerritoryEntry occupying = data.getTerritoryAt(pos);
            if (occupying != null && !occupying.isFactionOwned()) {
                context.func_195999_j().func_145747_a(
                        new StringTextComponent("§cThis area already belongs to a territory."),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }
        } else {

            // Past this point the claim is an ordinary territory, which structures-only
            // organisations may not place.
            if (profile.isStructuresOnly()) {
                // 構造物専用の組織は通常territoryを置けない
                context.func_195999_j().func_145747_a(
                        new StringTextComponent("§cYour organisation only holds structures. "
                                + "Place the flag inside a base, camp or village."),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }
            String limitError = TerritoryClaimManager.checkLimits(serverPlayer,
                    serverWorld, profile);
            if (limitError != null) {
                context.func_195999_j().func_145747_a(
                        new StringTextComponent(limitError),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }

            // 距離チェック
            String distanceError = TerritoryClaimManager.checkDistance(serverWorld, pos);
            if (distanceError != null) {
                context.func_195999_j().func_145747_a(
                        new StringTextComponent(distanceError),
                        context.func_195999_j().func_110124_au());
                return ActionResultType.FAIL;
            }
        }
		
        // 共通: 設置スペース確認
        BlockState existing = world.func_180495_p(pos);
        // The target block must be air or made of replaceable material; anything else would be
        // overwritten by the core.
        if (!world.func_175623_d(pos) && !existing.func_185904_a().func_76222_j()) {
            context.func_195999_j().func_145747_a(
                    new StringTextComponent("§cThere is no room for the territory core here!"),
                    context.func_195999_j().func_110124_au());
            return ActionResultType.FAIL;
        }


        // 返却用のアイテム
        ItemStack refundStack = ItemStack.field_190927_a;
        if (!serverPlayer.func_184812_l_()) {
            refundStack = context.func_195996_i().func_77946_l();
            refundStack.func_190920_e(1);
        }

        // The pending entry is registered before the core is placed. The structure variant also
        // records the key, display name and radius from the hit.
        if (structureClaim) {
            TerritoryClaimManager.registerStructurePending(
                    serverWorld, pos, serverPlayer.func_110124_au(),
                    refundStack, structureKey, hit.displayName(), hit.radius());
        } else {
            TerritoryClaimManager.registerPending(
                    serverWorld, pos, serverPlayer.func_110124_au(), refundStack);
        }

        // 重なるfaction領土の建造物範囲の保護を停止
        if (structureClaim) {
            TerritoryData claimData = TerritoryData.get(serverWorld);
            TerritoryData.TerritoryEntry occupying = claimData.getTerritoryAt(pos);
            if (occupying != null && occupying.isFactionOwned()) {
                TerritoryClaimManager.suspendStructureArea(
                        serverWorld, pos, occupying.getTerritoryId());
            }
        }

        // コア設置
        BlockState coreState = ModBlocks.TERRITORY_CORE.get().func_176223_P();
        // Flag 3 makes the block update and sends the change to clients. If placement fails, the
        // pending entry is removed so no claim is left without a core.
        if (!world.func_180501_a(pos, coreState, 3)) {
            TerritoryClaimManager.removePending(serverWorld, pos);
            context.func_195999_j().func_145747_a(
                    new StringTextComponent("§cCould not place the territory core here."),
                    context.func_195999_j().func_110124_au());
            return ActionResultType.FAIL;
        }

        // 名前入力ダイアログを開く
        ModNetwork.sendToPlayer(
                new OpenTerritoryNameScreenPacket(pos),
                serverPlayer);

        // The flag is used up only on this fully successful path, and never for creative players.
        if (!serverPlayer.func_184812_l_()) {
            context.func_195996_i().func_190918_g(1);
        }
        return ActionResultType.SUCCESS;
    }
}
