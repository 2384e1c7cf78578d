/*
 * Sends the server's territory map for the current world to the player who uses the atlas. On the
 * server, the common config flag is checked first; if the territory system is off, the player gets
 * a chat notice and the use fails. Otherwise a sync packet is built from the server world and that
 * player and sent only to them. The item itself is never consumed.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.STerritoryMapSyncPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Territory Atlas — right-click to receive the territory map of this world
 * from the server.
 */
public class TerritoryAtlasItem extends Item {

    public TerritoryAtlasItem() {
        this(new Item.Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(1));
    }

    public TerritoryAtlasItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Only a server-side player triggers the packet; the client path falls through to a plain
        // success.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            // When the territory system is disabled server-wide, the atlas
            // does not open; a chat hint tells the player why.
            if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) {
                // §c is the Minecraft formatting code for red text.
                player.func_145747_a(new StringTextComponent("§cTerritory system is disabled."), player.func_110124_au());
                return ActionResult.func_226251_d_(stack);
            }
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            // The packet is built from this world and this player on each use and is sent to that
            // player alone.
            STerritoryMapSyncPacket pkt =
                    STerritoryMapSyncPacket.build(
                            (ServerWorld) world, serverPlayer);
            ModNetwork.sendToPlayer(pkt, serverPlayer);
            return ActionResult.func_226248_a_(stack);
        }

        return ActionResult.func_226248_a_(stack);
    }
}
