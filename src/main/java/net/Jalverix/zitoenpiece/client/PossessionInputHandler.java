/*
 * Handles each movement-input update on the client during possession. While possessing, it sends
 * the raw forward, strafe, jump and sneak input, plus the player's field_70177_z and
 * field_70125_A, to the server, then clears the local input. While possessed, it clears input and
 * sends nothing. Both flags come from PossessionClientState, and possessing is checked first.
 */
package net.Jalverix.zitoenpiece.client;

import net.Jalverix.zitoenpiece.data.wg.possession.PossessionClientState;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.CPossessionInputPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.MovementInput;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class PossessionInputHandler {

    @SubscribeEvent
    public static void onInput(InputUpdateEvent event) {
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;

        MovementInput input = event.getMovementInput();

        // The packet is built before the input is cleared, so it carries the real keys; putting
        // the clearing first would send zeros on every update.
        if (PossessionClientState.possessing) {
            // sending input while possessing
            ModNetwork.sendToServer(new CPossessionInputPacket(
                    input.field_192832_b, // forward
                    input.field_78902_a,  // strafe
                    input.field_78901_c,              // jump
                    input.field_228350_h_,           // sneak
                    player.field_70177_z,
                    player.field_70125_A
            ));

            // Keep LOCAL player from moving/jumping
            input.field_192832_b = 0.0F;
            // The analog values and the directional flags are both cleared, so neither moves the
            // local player.
            input.field_78902_a = 0.0F;
            input.field_78901_c = false;

            input.field_187255_c = false;
            input.field_187256_d = false;
            input.field_187257_e = false;
            input.field_187258_f = false;

        } else if (PossessionClientState.possessed) {
            // While possessed, never move yourself
            input.field_192832_b = 0.0F;
            // This is the same clearing with no packet, so a possessed player's own keys never
            // move them.
            input.field_78902_a = 0.0F;
            input.field_78901_c = false;

            input.field_187255_c = false;
            input.field_187256_d = false;
            input.field_187257_e = false;
            input.field_187258_f = false;
        }
    }
}
