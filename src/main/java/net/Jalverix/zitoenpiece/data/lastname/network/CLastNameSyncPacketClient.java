/*
 * Another client-side applier for a decoded last-name packet. It schedules the work on the
 * client's main thread through Minecraft.execute, then copies the name and flag into the local
 * player's last-name capability. It prints a line to standard output when it aborts and after a
 * successful apply.
 */
package net.Jalverix.zitoenpiece.data.lastname.network;

import net.Jalverix.zitoenpiece.data.lastname.ILastNameData;
import net.Jalverix.zitoenpiece.data.lastname.LastNameCapability;
import net.minecraft.client.Minecraft;

public class CLastNameSyncPacketClient {

    public static void handle(CLastNameSyncPacket msg) {
        Minecraft mc = Minecraft.func_71410_x();

        // Defer all client work
        mc.execute(() -> {
            // When no player exists yet, for example before joining a world, the values are
            // discarded rather than held for later.
            if (mc.field_71439_g == null) {
                System.out.println("[LastNameSync] Client player is null, aborting");
                return;
            }

            ILastNameData data = LastNameCapability.get(mc.field_71439_g);
            if (data == null) {
                System.out.println("[LastNameSync] LastNameCapability is NULL on client player");
                return;
            }

            data.setLastName(msg.getLastName());
            data.setAssigned(msg.isAssigned());

            // This reads back from the capability, so it shows the stored values rather than the
            // packet's.
            System.out.println("[LastNameSync] Applied last name: " + data.getLastName()
                    + ", assigned=" + data.isAssigned());
        });
    }
}
