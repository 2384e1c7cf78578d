/*
 * Three static entry points each take a decoded denden packet and build a screen from its data,
 * which they pass to func_147108_a on the Minecraft.func_71410_x() instance. Each one first
 * returns without effect while field_71439_g is null. openMorgans reuses a MorgansContactScreen
 * that is already in field_71462_r by calling apply with the new values instead of building a
 * fresh screen. prompt keeps the current screen as the parent of the request screen.
 */
package net.Jalverix.zitoenpiece.network.denden.client;

import net.Jalverix.zitoenpiece.client.screen.denden.ContactListScreen;
import net.Jalverix.zitoenpiece.client.screen.denden.ContactRequestScreen;
import net.Jalverix.zitoenpiece.client.screen.denden.MorgansContactScreen;
import net.Jalverix.zitoenpiece.network.denden.SContactRequestPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenContactsPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenMorgansPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side handlers for the denden contact packets.
 */
@OnlyIn(Dist.CLIENT)
public final class ContactsClientHandler
{
    /**
     * The private constructor means the class is only used through its static methods.
     */
    private ContactsClientHandler()
    {
    }

    public static void open(SOpenContactsPacket message)
    {
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing is shown while field_71439_g is null; the packet's data is dropped, not queued.
        if (mc.field_71439_g == null)
        {
            return;
        }
        mc.func_147108_a(new ContactListScreen(message.getNpcs(), message.getPlayers()));
    }

    public static void openMorgans(SOpenMorgansPacket message)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null)
        {
            return;
        }
        // Updating the open screen in place keeps its state and avoids stacking a second copy on
        // top of it.
        if (mc.field_71462_r instanceof MorgansContactScreen)
        {
            ((MorgansContactScreen) mc.field_71462_r).apply(
                    message.isSubscribed(),
                    message.hasPremium(),
                    message.getSubscriptionCost(),
                    message.getPremiumCost(),
                    message.getBelly());
        }
        else
        {
            // Only a ContactListScreen becomes the parent. For example, opening from the contact
            // list links back to it, while any other screen, or none, gives a null parent.
            net.minecraft.client.gui.screen.Screen parent =
                    mc.field_71462_r instanceof ContactListScreen ? mc.field_71462_r : null;
            mc.func_147108_a(new MorgansContactScreen(parent,
                    message.isSubscribed(), message.hasPremium(),
                    message.getSubscriptionCost(), message.getPremiumCost(), message.getBelly()));
        }
    }

    public static void prompt(SContactRequestPacket message)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null)
        {
            return;
        }
        // The parent is dropped when the current screen is already a ContactRequestScreen, so a
        // second request replaces the first instead of chaining back to it.
        net.minecraft.client.gui.screen.Screen parent =
                mc.field_71462_r instanceof ContactRequestScreen ? null : mc.field_71462_r;
        mc.func_147108_a(new ContactRequestScreen(parent, message.getRequesterId(), message.getRequesterName()));
    }
}
