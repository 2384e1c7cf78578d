/*
 * Opens a dossier. Using the item on the client only sends a request packet to the server, and the
 * server does nothing on use. The item stack size is forced to 1.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

public class DossierItem extends Item {

    public DossierItem(Properties properties) {
        super(properties.func_200917_a(1));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        // The client asks the server for the dossier; nothing happens server-side on use.
        if (world.field_72995_K) {
            ModNetwork.sendToServer(new CRequestDossierPacket());
        }
        // The returned result is built from the held stack and the side flag, so client and server
        // report different outcomes.
        return ActionResult.func_233538_a_(player.func_184586_b(hand), world.field_72995_K);
    }
}
