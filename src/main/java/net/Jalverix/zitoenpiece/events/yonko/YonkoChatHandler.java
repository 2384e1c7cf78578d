/*
 * Adds a dark red bold "[Yonko] " prefix to chat messages and player display names when YonkoData
 * lists the player as Yonko. Chat becomes prefix, then name, ": " and the message; display names
 * become the prefix followed by whatever name the event already holds.
 */
package net.Jalverix.zitoenpiece.events.yonko;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds a red [Yonko] prefix to chat and player names for Yonko members.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class YonkoChatHandler {

    /**
     * The color and bold codes are written as section codes inside the text itself rather than as
     * a style, so they color the text that follows in the same line, and the chat line needs its
     * own white code before the colon.
     */
    private static final ITextComponent YONKO_PREFIX = new StringTextComponent(
            TextFormatting.DARK_RED.toString() + TextFormatting.BOLD + "[Yonko] "
    );

    @SubscribeEvent
    public static void onPlayerChat(ServerChatEvent event) {
        ServerPlayerEntity player = event.getPlayer();
        YonkoData yonkoData = YonkoData.get(player.func_71121_q());

        // Non-Yonko players and a null YonkoData leave the event unchanged, because the component
        // is only replaced inside this branch.
        if (yonkoData != null && yonkoData.isYonko(player.func_110124_au())) {
            // Example: Yonko "Ace" typing "hi" produces "[Yonko] Ace: hi", with the raw message
            // appended as plain text.
            ITextComponent newComponent = YONKO_PREFIX.func_230532_e_()
                    .func_230529_a_(player.func_145748_c_())
                    .func_230529_a_(new StringTextComponent(TextFormatting.WHITE + ": "))
                    .func_230529_a_(new StringTextComponent(event.getMessage()));

            event.setComponent(newComponent);
        }
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        UUID playerUUID = event.getPlayer().func_110124_au();

        if (event.getPlayer().field_70170_p.field_72995_K)
            return;

        // The ServerWorld cast below depends on this check, since YonkoData.get is given a
        // ServerWorld.
        if (!(event.getPlayer().field_70170_p instanceof ServerWorld))
            return;

        YonkoData yonkoData = YonkoData.get((ServerWorld) event.getPlayer().field_70170_p);

        if (yonkoData != null && yonkoData.isYonko(playerUUID)) {
            // Builds on the event's current display name, so changes made to it earlier are kept
            // behind the prefix.
            ITextComponent newName = YONKO_PREFIX.func_230532_e_().func_230529_a_(event.getDisplayname());
            event.setDisplayname(newName);
        }
    }
}
