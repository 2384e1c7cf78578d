// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.CombatModeEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** The base mod's combat mode handlers. */
public class CombatModeEvents {
    /** The client half: draws the combat mode icon (drawing does nothing here). */
    public static class Client {
        public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        }
    }
}
