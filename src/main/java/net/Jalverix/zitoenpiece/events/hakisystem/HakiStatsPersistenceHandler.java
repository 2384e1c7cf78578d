/*
 * When a player respawns after death, copies six groups of Haki-related data from the old player
 * entity to the new one, each through its own capability. Every group reads both sides first and
 * is skipped when either side lacks the capability or has an unexpected implementation, so one
 * missing capability drops only that group. The revive call must come before any of the capability
 * reads.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.dossier.DossierCapability;
import net.Jalverix.zitoenpiece.data.dossier.DossierData;
import net.Jalverix.zitoenpiece.data.dossier.DossierEntry;
import net.Jalverix.zitoenpiece.data.dossier.IDossierData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Carries the Haki-system data (Buso/Ken EXP + overuse, substats, dossier, awakening, mastery, biography)
 * across death / respawn by copying it from the dead player to the new one.
 *
 * Runs at {@code HIGHEST} priority and {@code revive()}s the original so its capabilities can be read.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiStatsPersistenceHandler {

    /**
     * Lower-priority listeners on the same Clone event run after this one, so they already see the
     * copied values on the new player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Death only.
        if (!event.isWasDeath()) return;

        PlayerEntity oldPlayer = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Revive the original so its capabilities can be read.
        oldPlayer.revive();

        // Buso / Ken EXP + overuse.
        IHakiData oldHaki = HakiDataCapability.get(oldPlayer);
        IHakiData newHaki = HakiDataCapability.get(newPlayer);
        // Only the Buso and Ken EXP values and the overuse counter move across here; any other
        // state held by the haki data object is not copied by this block.
        if (oldHaki != null && newHaki != null) {
            newHaki.setBusoshokuHakiExp(oldHaki.getBusoshokuHakiExp());
            newHaki.setKenbunshokuHakiExp(oldHaki.getKenbunshokuHakiExp());
            // Any exception from the overuse getter or setter is swallowed, so the EXP values
            // copied just above stay in place and the remaining groups are still copied.
            try { newHaki.setHakiOveruse(oldHaki.getHakiOveruse()); } catch (Exception ignored) { }
        }

        // 2. Substats.
        IHakiSubStats oldSubs = HakiSubStatsCapability.get(oldPlayer);
        IHakiSubStats newSubs = HakiSubStatsCapability.get(newPlayer);
        if (oldSubs != null && newSubs != null) {
            // A round trip through the substats' own serialized form copies every field it writes,
            // so fields added to that serialization later carry over without changes here.
            newSubs.deserializeNBT(oldSubs.serializeNBT());
        }

        // 3. Dossier.
        IDossierData oldDossier = DossierCapability.get(oldPlayer);
        IDossierData newDossier = DossierCapability.get(newPlayer);
        // Both instanceof checks also reject null, and they skip any dossier implementation other
        // than DossierData.
        if (oldDossier instanceof DossierData && newDossier instanceof DossierData) {
            DossierData oldDD = (DossierData) oldDossier;
            DossierData newDD = (DossierData) newDossier;
            for (Map.Entry<UUID, net.Jalverix.zitoenpiece.data.dossier.DossierEntry> e : oldDD.getEntriesMap().entrySet()) {
                // The new map receives the same DossierEntry objects, not copies, and an entry
                // already stored under the same UUID on the new player is replaced.
                newDD.getEntriesMap().put(e.getKey(), e.getValue());
            }
        }

        // Awakening.
        IAwakeningStats oldAwaken = AwakeningStatsCapability.get(oldPlayer);
        IAwakeningStats newAwaken = AwakeningStatsCapability.get(newPlayer);
        if (oldAwaken instanceof AwakeningStats && newAwaken instanceof AwakeningStats) {
            // The fresh compound is only a transfer buffer: the old stats save into it and the new
            // stats load from it.
            CompoundNBT awakenNBT = new CompoundNBT();
            ((AwakeningStats) oldAwaken).saveNBT(awakenNBT);
            ((AwakeningStats) newAwaken).loadNBT(awakenNBT);
        }

        // Mastery.
        IHakiMasteryData oldMastery = HakiMasteryCapability.get(oldPlayer);
        IHakiMasteryData newMastery = HakiMasteryCapability.get(newPlayer);
        if (oldMastery != null && newMastery != null) {
            // Copy the whole serialized blob.
            newMastery.deserializeNBT(oldMastery.serializeNBT());
        }

        // Biography.
        IBiographyData oldBio = net.Jalverix.zitoenpiece.data.biography.BiographyCapability.get(oldPlayer);
        IBiographyData newBio = net.Jalverix.zitoenpiece.data.biography.BiographyCapability.get(newPlayer);
        if (oldBio != null && newBio != null) {
            // Unlike substats and mastery, biography data is copied field by field, so a counter
            // missing from this list does not survive death.
            newBio.setDuelWins(oldBio.getDuelWins());
            newBio.setDuelLosses(oldBio.getDuelLosses());
            newBio.setClashLosses(oldBio.getClashLosses());
            newBio.setPlayerKills(oldBio.getPlayerKills());
            newBio.setBlackBladesForged(oldBio.getBlackBladesForged());
        }
    }
}
