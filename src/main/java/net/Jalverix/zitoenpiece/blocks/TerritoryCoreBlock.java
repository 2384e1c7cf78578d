/*
 * Defines the territory core block, which holds a TerritoryCoreBlockEntity carrying the territory
 * id and routes server-side player actions by that id. Using an unclaimed core opens the naming
 * screen for its pending placer. Using a fallen core lets the winning group pillage or capture it.
 * Using a live core syncs war status, plus permissions and sub-territories for managers, then
 * opens the core screen. Clicks only report whether war allows damage, harvest and removal are
 * blocked unless a global war is active, and replacing the block with a different one deletes the
 * territory's protected area, territory entry and war records.
 */
package net.Jalverix.zitoenpiece.blocks;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimManager;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.OpenTerritoryCoreScreenPacket;
import net.Jalverix.zitoenpiece.network.territory.OpenTerritoryNameScreenPacket;
import net.Jalverix.zitoenpiece.network.territory.SSubTerritoryListPacket;
import net.Jalverix.zitoenpiece.network.territory.STerritoryPermissionsSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.SWarStatusSyncPacket;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

public class TerritoryCoreBlock extends Block {

    // Outline shape: a full-height pillar inset by 2 pixels on each horizontal side
    private static final VoxelShape SHAPE = Block.func_208617_a(2, 0, 2, 14, 16, 14);

    public TerritoryCoreBlock() {
        // A hardness of -1 keeps the core from being mined normally. Harvesting is further gated
        // on an active war in func_176208_a and removedByPlayer.
        super(AbstractBlock.Properties
                .func_200949_a(Material.field_151573_f, MaterialColor.field_151647_F)
                .func_200948_a(-1.0F, 3600000.0F)
                .func_200947_a(SoundType.field_185852_e)
                .func_226896_b_()
                .func_235838_a_(state -> 10)
                .func_222380_e());
    }

    /**
     * Every state carries a tile entity, built from the TERRITORY_CORE type in createTileEntity,
     * and every handler below reads the territory id from it.
     */
    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return ((TileEntityType<?>) ModTileEntities.TERRITORY_CORE.get()).func_200968_a();
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos,
                                     ISelectionContext ctx) {
        return SHAPE;
    }

    /**
     * Returns an empty shape for this query, in contrast to the inset SHAPE returned above.
     */
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos,
                                     ISelectionContext ctx) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * ENTITYBLOCK_ANIMATED leaves drawing the block to its tile entity renderer instead of a
     * static block model.
     */
    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        return BlockRenderType.ENTITYBLOCK_ANIMATED;
    }

    // ── Interaction ───────────────────────────────────────────────────────

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                            PlayerEntity player, Hand hand,
                                            BlockRayTraceResult hit) {
        // On the client the call only reports success. Every check, message and packet below
        // happens on the server, which holds the claim, war and territory data.
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.FAIL;
        if (!(world instanceof ServerWorld)) return ActionResultType.FAIL;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld serverWorld = (ServerWorld) world;

        // Without the expected tile entity there is no territory id to route on, so the use fails
        // with no message.
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof TerritoryCoreBlockEntity)) return ActionResultType.FAIL;
        TerritoryCoreBlockEntity core = (TerritoryCoreBlockEntity) te;
        String territoryId = core.getTerritoryId();

        // A null or empty id means the core was placed but not yet named. The pending claim for
        // this position decides who may name it: no claim means an orphaned core, a different
        // placer UUID is refused, and only the placer is sent the name screen.
        if (territoryId == null || territoryId.isEmpty()) {
            TerritoryClaimManager.PendingClaim pending = TerritoryClaimManager.getPending(serverWorld, pos);
            if (pending == null) {
                player.func_145747_a(new StringTextComponent("§cThis territory core is invalid and will be removed."), player.func_110124_au());
                return ActionResultType.FAIL;
            }
            if (!pending.getPlacerUUID().equals(player.func_110124_au())) {
                player.func_145747_a(new StringTextComponent("§cThis territory core is being claimed by someone else!"), player.func_110124_au());
                return ActionResultType.FAIL;
            }

            TerritoryClaimManager.touch(serverWorld, pos);
            ModNetwork.sendToPlayer(new OpenTerritoryNameScreenPacket(pos), serverPlayer);
            return ActionResultType.SUCCESS;
        }

        // Fallen status is checked before the normal territory lookup, so a fallen territory never
        // opens the core screen. Only members of the winning group may act: sneaking pillages the
        // territory, otherwise it is captured at this position.
        TerritoryWarData warData = TerritoryWarData.get(serverWorld);
        TerritoryWarData.FallenEntry fallenWar = warData.getFallen(territoryId);
        if (fallenWar != null) {
            if (!TerritoryWarManager.isInGroup(serverPlayer, fallenWar.winnerGroupKey)) {
                player.func_145747_a(new StringTextComponent(
                        "§cThis territory has fallen, only the victors may decide its fate!"), player.func_110124_au());
                return ActionResultType.FAIL;
            }
            if (player.func_225608_bj_()) {
                TerritoryWarManager.pillage(serverWorld, territoryId, serverPlayer);
            } else {
                TerritoryWarManager.capture(serverWorld, pos, territoryId, serverPlayer);
            }
            return ActionResultType.SUCCESS;
        }

        TerritoryData data = TerritoryData.get(serverWorld);
        TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
        // A named core whose territory entry no longer exists fails silently.
        if (entry == null) return ActionResultType.FAIL;

        // canManage decides which sync packets are sent and is also the flag passed to the war
        // status and open-screen packets. Every viewer gets the war status sync.
        boolean canManage = TerritoryAccess.canManage(serverWorld, territoryId, serverPlayer);

        ModNetwork.sendToPlayer(SWarStatusSyncPacket.build(serverWorld, serverPlayer, pos, territoryId, canManage), serverPlayer);

        if (canManage) {
            ModNetwork.sendToPlayer(STerritoryPermissionsSyncPacket.build(serverPlayer, pos, entry), serverPlayer);
            ModNetwork.sendToPlayer(SSubTerritoryListPacket.build(serverWorld, pos, territoryId), serverPlayer);
        }

        // The open-screen packet goes out last, after the war status packet and any manager-only
        // sync packets.
        ModNetwork.sendToPlayer(
                new OpenTerritoryCoreScreenPacket(pos, core.getDisplayName(), canManage),
                serverPlayer);

        return ActionResultType.SUCCESS;
    }

    /**
     * Only tells the clicking player whether the core can be damaged now; it changes no state. The
     * yellow message is shown when a global war is active or any war involving this territory has
     * phase 1. For example, with no global war and involved wars with phases 0 and 1,
     * declaredActive becomes true.
     */
    @Override
    public void func_196270_a(BlockState state, World world, BlockPos pos,
                               PlayerEntity player) {
        if (world.field_72995_K) return;
        if (!(world instanceof ServerWorld)) return;

        ServerWorld sw = (ServerWorld) world;

        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof TerritoryCoreBlockEntity)) return;
        TerritoryCoreBlockEntity core = (TerritoryCoreBlockEntity) te;

        String territoryId = core.getTerritoryId();
        // Unclaimed cores get no message at all.
        if (territoryId == null || territoryId.isEmpty()) return;

        // A null WarStateData counts as no global war. The loop below stops at the first involved
        // war whose phase is 1.
        WarStateData globalWar = WarStateData.get(sw);
        boolean globalActive = globalWar != null && globalWar.isWarActive();
        
        TerritoryWarData warData = TerritoryWarData.get(sw);
        boolean declaredActive = false;
        for (TerritoryWarData.WarEntry war : warData.getWarsInvolving(territoryId)) {
            if (war.phase == 1) {
                declaredActive = true;
                break;
            }
        }

        if (globalActive || declaredActive) {
            player.func_145747_a(new StringTextComponent(
                    "§eStrike the core's guardian with your weapons and abilities to damage it!"),
                    player.func_110124_au());
        } else {
            player.func_145747_a(new StringTextComponent(
                    "§cTerritory cores can only be damaged during war!"),
                    player.func_110124_au());
        }
    }

    @Override
    public void func_176208_a(World world, BlockPos pos, BlockState state,
                               PlayerEntity player) {
        // On the server, harvest effects are skipped unless a global war is active, because
        // returning early skips super; removedByPlayer keeps the block in place under the same
        // rule. Declared wars do not count here, unlike in the click message. The client always
        // calls super.
        if (!world.field_72995_K && world instanceof ServerWorld) {
            WarStateData war = WarStateData.get(world);
            if (war == null || !war.isWarActive()) return;
        }
        super.func_176208_a(world, pos, state, player);
    }

    @Override
    public boolean removedByPlayer(BlockState state, World world, BlockPos pos, PlayerEntity player,
                                   boolean willHarvest, FluidState fluid) {
        if (!world.field_72995_K && world instanceof ServerWorld) {
            WarStateData war = WarStateData.get(world);
            if (war == null || !war.isWarActive()) return false;
        }
        return super.removedByPlayer(state, world, pos, player, willHarvest, fluid);
    }

    /**
     * Cleans up territory records only on the server, and only when the block is replaced by a
     * different block; changing to another state of this same block keeps everything. The id is
     * read from the tile entity before super runs, since the base method removes the tile entity
     * when the block changes.
     */
    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos,
                               BlockState newState, boolean isMoving) {
        if (!state.func_203425_a(newState.func_177230_c()) && !world.field_72995_K && world instanceof ServerWorld) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof TerritoryCoreBlockEntity) {
                TerritoryCoreBlockEntity core = (TerritoryCoreBlockEntity) te;
                String territoryId = core.getTerritoryId();
                if (territoryId != null && !territoryId.isEmpty()) {
                    TerritoryData data = TerritoryData.get((ServerWorld) world);
                    // Cleanup runs only for a territory still present in TerritoryData. First its
                    // restricted area in ProtectedAreasData under the same id is removed (skipped
                    // if that data is null), then the territory entry, then its records in
                    // TerritoryWarData.
                    if (data.getTerritory(territoryId) != null) {
                        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
                        if (protectedData != null) {
                            protectedData.removeRestrictedArea(territoryId);
                        }
                        data.removeTerritory(territoryId);
                        TerritoryWarData.get((ServerWorld) world).clearTerritoryRecords(territoryId);
                    }
                }
            }
        }
        // super always runs last, whether or not cleanup happened.
        super.func_196243_a(state, world, pos, newState, isMoving);
    }
}
