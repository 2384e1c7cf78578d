/*
 * Carries player data across Forge's player clone event, using two handlers that run in priority
 * order. The HIGHEST handler revives the original after a death, and then the HIGH handler copies
 * trait, profession, willpower, honor and biography data onto the new player. Only the revive step
 * checks for a death, so the copy also runs on non-death clones. Each copy helper first checks its
 * static capability handle and then both players' data. If any of these is null, that helper
 * returns and leaves the clone's fresh value, and the other helpers still run.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.honor.HonorCapability;
import net.Jalverix.zitoenpiece.data.honor.IHonorData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Revives the original entity on death and copies Jalverix capability data onto the clone.
 *
 * <p>Every Jalverix capability is handled through a null-safe path so a missing capability simply
 * leaves the clone fresh instead of crashing respawn.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class JalverixCloneHandler {

    /**
     * Holds only static event handlers, so the private constructor keeps the class from being
     * instantiated.
     */
    private JalverixCloneHandler() {}

    /** Runs first: revives the original so its capabilities can be read. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void reviveOriginal(PlayerEvent.Clone event) {
        // Server side only
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        // Only a death clone returns here without reviving; a non-death clone leaves the original
        // untouched.
        if (!event.isWasDeath()) return;
        event.getOriginal().revive();
    }

    /** Runs second: copies Jalverix data from the original to the clone. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void copyData(PlayerEvent.Clone event) {
        // Server side only
        if (event.getPlayer().field_70170_p.field_72995_K) return;

        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // The helpers do not depend on one another, so a missing capability in one only skips that
        // copy.
        copyTrait(oldPlayer, newPlayer);
        copyProfession(oldPlayer, newPlayer);
        copyWillpower(oldPlayer, newPlayer);
        copyHonor(oldPlayer, newPlayer);
        copyBiography(oldPlayer, newPlayer);
    }

    // ==================== Personal Trait - by value ====================
    private static void copyTrait(PlayerEntity oldPlayer, PlayerEntity newPlayer) {
        // A null static handle means the capability is unavailable, and returning here skips both
        // lookups.
        if (TraitCapability.TRAIT_CAPABILITY == null) return;
        ITraitData oldData = TraitCapability.get(oldPlayer);
        ITraitData newData = TraitCapability.get(newPlayer);
        if (oldData == null || newData == null) return;
        // The trait is copied only when the original has one; otherwise the clone keeps whatever
        // trait its fresh data holds.
        if (oldData.hasTrait() && oldData.getTrait() != null) {
            newData.setTrait(oldData.getTrait());
        }
    }

    // ==================== Profession - by value ====================
    private static void copyProfession(PlayerEntity oldPlayer, PlayerEntity newPlayer) {
        if (ProfessionDataCapability.CAPABILITY == null) return;
        IProfessionData oldData = ProfessionDataCapability.getNow(oldPlayer);
        IProfessionData newData = ProfessionDataCapability.getNow(newPlayer);
        if (oldData == null || newData == null) return;
        // Round-tripping through NBT carries over every value the profession data writes in
        // saveNBT, without listing fields here.
        newData.loadNBT(oldData.saveNBT());
    }

    // ==================== Willpower - by value (via NBT) ====================
    private static void copyWillpower(PlayerEntity oldPlayer, PlayerEntity newPlayer) {
        if (WillpowerDataCapability.WILLPOWER_CAPABILITY == null) return;
        // Both lookups must be present; if either player lacks the capability, the nested
        // ifPresent calls copy nothing.
        WillpowerDataCapability.get(oldPlayer).ifPresent(oldCap ->
                WillpowerDataCapability.get(newPlayer).ifPresent(newCap ->
                        newCap.deserializeNBT(
                                oldCap.serializeNBT())));
    }

    // ==================== Honor - by value ====================
    private static void copyHonor(PlayerEntity oldPlayer, PlayerEntity newPlayer) {
        if (HonorCapability.HONOR_CAP == null) return;
        // orElse(null) turns an absent capability into null, so the check below can skip the copy.
        IHonorData oldData = oldPlayer.getCapability(HonorCapability.HONOR_CAP).orElse(null);
        IHonorData newData = newPlayer.getCapability(HonorCapability.HONOR_CAP).orElse(null);
        if (oldData == null || newData == null) return;
        newData.setHonor(oldData.getHonor());
    }

    // ==================== Biography - by value (revealedAffinity included) ====================
    private static void copyBiography(PlayerEntity oldPlayer, PlayerEntity newPlayer) {
        if (BiographyCapability.CAPABILITY == null) return;
        IBiographyData oldData = BiographyCapability.get(oldPlayer);
        IBiographyData newData = BiographyCapability.get(newPlayer);
        if (oldData == null || newData == null) return;

        // Biography is copied setter by setter: duel wins and losses, clash losses, player kills,
        // black blades forged, and the revealed-affinity flag.
        newData.setDuelWins(oldData.getDuelWins());
        newData.setDuelLosses(oldData.getDuelLosses());
        newData.setClashLosses(oldData.getClashLosses());
        newData.setPlayerKills(oldData.getPlayerKills());
        newData.setBlackBladesForged(oldData.getBlackBladesForged());
        newData.setRevealedAffinity(oldData.hasRevealedAffinity());
    }
}
