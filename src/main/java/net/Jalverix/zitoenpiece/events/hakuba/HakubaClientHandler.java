package net.Jalverix.zitoenpiece.events.hakuba;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks which players are currently in Hakuba state on the client side.
 *
 * <p>Also handles automatic third-person cycling for the local player:
 * <ul>
 *   <li>On Hakuba activation: saves current POV, sets to back view.</li>
 *   <li>On Hakuba deactivation: restores saved POV.</li>
 * </ul>
 * </p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class HakubaClientHandler
{
    public static final ResourceLocation HAKUBA_SKIN =
            new ResourceLocation("zitoenpiece", "textures/entity/player/hakuba.png");

    /**
     * Holds the UUIDs of every player in Hakuba, local or remote. The render layer reads it every
     * frame.
     */
    private static final Set<UUID> activeHakubaPlayers =
            Collections.synchronizedSet(new HashSet<>());

    /** The POV saved when Hakuba activated; restored on deactivation. */
    private static PointOfView savedCameraType = null;

    /**
     * Does nothing when the state is unchanged. Without this, a repeated activation would
     * overwrite the saved POV with the forced back view.
     */
    public static void setActive(UUID playerUuid, boolean active)
    {
        boolean wasActive = activeHakubaPlayers.contains(playerUuid);
        if (active == wasActive) return;

        if (active) activeHakubaPlayers.add(playerUuid);
        else        activeHakubaPlayers.remove(playerUuid);

        Minecraft mc = Minecraft.func_71410_x();
        // Other players' state is recorded above. Camera changes apply only to the local player,
        // and are skipped before that player exists.
        if (mc.field_71439_g == null) return;
        if (!playerUuid.equals(mc.field_71439_g.func_110124_au())) return;

        if (active)
        {
            // Save current POV and force third-person back so the player can see
            // the overlay around their character.
            savedCameraType = mc.field_71474_y.func_243230_g();
            mc.field_71474_y.func_243229_a(PointOfView.THIRD_PERSON_BACK);
        }
        else
        {
            // Restore whatever POV the player was using before the transformation.
            if (savedCameraType != null)
            {
                // Cleared after restoring, so a later deactivation cannot reapply a stale view.
                mc.field_71474_y.func_243229_a(savedCameraType);
                savedCameraType = null;
            }
        }
    }

    public static boolean isActive(UUID playerUuid)
    {
        return activeHakubaPlayers.contains(playerUuid);
    }

    /**
     * Forgets all active players and the saved POV without changing the camera.
     */
    public static void reset()
    {
        activeHakubaPlayers.clear();
        savedCameraType = null;
    }

    /**
     * Client-tick enforcer.
     *
     * While the local player is in Hakuba, force third-person back every tick in
     * case the user pressed F5 and switched views. Clears all state once the
     * player or world is gone.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Runs once per client tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null)
        {
            // Leaving the world drops all state, so no stale UUID or POV carries into the next
            // session. The reset only runs when there is something to clear.
            if (!activeHakubaPlayers.isEmpty() || savedCameraType != null) reset();
            return;
        }

        // Sets the view only when it differs, which undoes any manual view switch on the next
        // tick.
        if (activeHakubaPlayers.contains(mc.field_71439_g.func_110124_au())
                && mc.field_71474_y.func_243230_g() != PointOfView.THIRD_PERSON_BACK)
        {
            mc.field_71474_y.func_243229_a(PointOfView.THIRD_PERSON_BACK);
        }
    }
}
