/*
 * Keeps the server's territory-war state and saves it with the world: open wars keyed by a short
 * id, fallen territories, defender immunity end times, per-player aggressor cooldown end times and
 * last damage times per territory. Callers reach the one shared instance through get and change it
 * through the mutating methods, which flag the data for saving so the next world save calls the
 * writer. A war starts in the declared phase and is moved to active by markActive; removing it or
 * clearing a territory's records is left to callers. The reader empties every map before refilling
 * it from the five named lists the writer produces, so a reload fully replaces the state in
 * memory.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

public class TerritoryWarData extends WorldSavedData
{
    /**
     * Phase values stored in WarEntry.phase and saved as an int; createWar sets the declared phase
     * and markActive sets the active one.
     */
    public static final int PHASE_DECLARED = 0;
    public static final int PHASE_ACTIVE = 1;

    /**
     * Key under which the world's saved-data storage files and looks up this data; the constructor
     * and get must both use it to reach the same instance.
     */
    private static final String DATA_NAME = "zitoenpiece_territory_wars";

    /**
     * Open wars keyed by warId; insertion order is kept, so getWarInvolving finds the oldest
     * matching war first and the writer saves wars in creation order.
     */
    private final Map<String, WarEntry> wars = new LinkedHashMap<>();

    /**
     * Fallen territories keyed by territory id; there is at most one entry per territory, since
     * setFallen replaces any earlier one.
     */
    private final Map<String, FallenEntry> fallen = new LinkedHashMap<>();

    /**
     * End time of each territory's defender immunity, as given by the caller; a territory with no
     * entry reads as 0.
     */
    private final Map<String, Long> defenderImmunity = new HashMap<>();

    /**
     * End time of each player's aggressor cooldown, keyed by player UUID rather than by territory.
     */
    private final Map<UUID, Long> aggressorCooldowns = new HashMap<>();

    /**
     * Last time each territory took damage, exactly as passed to setLastDamage.
     */
    private final Map<String, Long> lastDamage = new HashMap<>();

    public TerritoryWarData()
    {
        super(DATA_NAME);
    }

    /**
     * Fetches or creates the instance from the server's overworld storage, so every dimension
     * passed in gets the same shared data rather than one copy per world.
     */
    public static TerritoryWarData get(ServerWorld world)
    {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(TerritoryWarData::new, DATA_NAME);
    }

    // ── Wars ──────────────────────────────────────────────────────────────

    public String createWar(String aggressorTerritoryId, String defenderTerritoryId, String aggressorGroupKey, String defenderGroupKey, UUID declarerUUID, long prepEndTime, int fee)
    {
        // The id is the first 8 hex characters of a random UUID; the loop draws again on a clash
        // with an existing war id, so ids stay unique map keys.
        String id = UUID.randomUUID().toString().substring(0, 8);
        while(this.wars.containsKey(id)) id = UUID.randomUUID().toString().substring(0, 8);

        WarEntry war = new WarEntry();
        war.warId = id;
        war.aggressorTerritoryId = aggressorTerritoryId;
        war.defenderTerritoryId = defenderTerritoryId;
        war.aggressorGroupKey = aggressorGroupKey;
        war.defenderGroupKey = defenderGroupKey;
        war.declarerUUID = declarerUUID;
        // New wars start in the declared phase ending at prepEndTime; markActive later replaces
        // both the phase and its end time.
        war.phase = PHASE_DECLARED;
        war.phaseEndTime = prepEndTime;
        war.fee = fee;
        this.wars.put(id, war);
        // Flags the data so the next world save writes it; without this the new war could be lost
        // when the server stops.
        this.func_76185_a();
        return id;
    }

    public void removeWar(String warId)
    {
        // A save is flagged only when a war with that id was actually removed.
        if(this.wars.remove(warId) != null) this.func_76185_a();
    }

    /**
     * Returns the backing map itself, not a copy, so callers see and can alter the stored wars
     * directly.
     */
    public Map<String, WarEntry> getWars()
    {
        return this.wars;
    }

    @Nullable
    public WarEntry getWarInvolving(String territoryId)
    {
        // Returns the first war in creation order where the territory is either side, or null; a
        // territory in several wars yields only the oldest one.
        for(WarEntry war : this.wars.values())
        {
            if(war.aggressorTerritoryId.equals(territoryId) || war.defenderTerritoryId.equals(territoryId)) return war;
        }
        return null;
    }

    /**
     * Same match as getWarInvolving but collects every war; returns an empty list when none match.
     */
    public List<WarEntry> getWarsInvolving(String territoryId)
    {
        List<WarEntry> result = new ArrayList<>();
        for(WarEntry war : this.wars.values())
        {
            if(war.aggressorTerritoryId.equals(territoryId) || war.defenderTerritoryId.equals(territoryId)) result.add(war);
        }
        return result;
    }

    public boolean isInvolvedInWar(String territoryId)
    {
        return this.getWarInvolving(territoryId) != null;
    }

    public void markActive(String warId, long activeEndTime)
    {
        WarEntry war = this.wars.get(warId);
        // Unknown ids are ignored and no save is flagged.
        if(war == null) return;
        war.phase = PHASE_ACTIVE;
        war.phaseEndTime = activeEndTime;
        this.func_76185_a();
    }

    // ── Fallen ────────────────────────────────────────────────────────────

    public void setFallen(String territoryId, String winnerGroupKey, String parentTerritoryId, long expiryTime)
    {
        FallenEntry entry = new FallenEntry();
        entry.territoryId = territoryId;
        entry.winnerGroupKey = winnerGroupKey;
        entry.parentTerritoryId = parentTerritoryId;
        entry.expiryTime = expiryTime;
        this.fallen.put(territoryId, entry);
        this.func_76185_a();
    }

    @Nullable
    public FallenEntry getFallen(String territoryId)
    {
        return this.fallen.get(territoryId);
    }

    public Map<String, FallenEntry> getAllFallen()
    {
        return this.fallen;
    }

    public void clearFallen(String territoryId)
    {
        if(this.fallen.remove(territoryId) != null) this.func_76185_a();
    }

    // ── Defender immunity ─────────────────────────────────────────────────

    public void setDefenderImmunity(String territoryId, long until)
    {
        this.defenderImmunity.put(territoryId, until);
        this.func_76185_a();
    }

    public long getDefenderImmunityUntil(String territoryId)
    {
        // 0 means no immunity is recorded, so any comparison against a positive current time
        // treats it as already expired.
        return this.defenderImmunity.getOrDefault(territoryId, 0L);
    }

    // ── Aggressor cooldown ────────────────────────────────────────────────

    public void setAggressorCooldown(UUID playerUUID, long until)
    {
        this.aggressorCooldowns.put(playerUUID, until);
        this.func_76185_a();
    }

    public long getAggressorCooldownUntil(UUID playerUUID)
    {
        // 0 for players who have no recorded cooldown.
        return this.aggressorCooldowns.getOrDefault(playerUUID, 0L);
    }

    // ── Last damage ───────────────────────────────────────────────────────

    public void setLastDamage(String territoryId, long gameTime)
    {
        this.lastDamage.put(territoryId, gameTime);
        this.func_76185_a();
    }

    public long getLastDamage(String territoryId)
    {
        // 0 when the territory has no recorded damage.
        return this.lastDamage.getOrDefault(territoryId, 0L);
    }

    /**
     * Drops the fallen, immunity and last-damage records of one territory but leaves its wars and
     * all player cooldowns in place; a save is flagged even if nothing was removed.
     */
    public void clearTerritoryRecords(String territoryId)
    {
        this.fallen.remove(territoryId);
        this.defenderImmunity.remove(territoryId);
        this.lastDamage.remove(territoryId);
        this.func_76185_a();
    }

    // ── NBT ───────────────────────────────────────────────────────────────

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Clearing first makes reading replace the state instead of merging saved entries into
        // whatever is already held.
        this.wars.clear();
        this.fallen.clear();
        this.defenderImmunity.clear();
        this.aggressorCooldowns.clear();
        this.lastDamage.clear();

        // A missing list reads as empty, so saves lacking a section load with that map empty;
        // missing string keys read as empty strings.
        ListNBT warsList = nbt.func_150295_c("Wars", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < warsList.size(); i++)
        {
            CompoundNBT warNBT = warsList.func_150305_b(i);
            WarEntry war = new WarEntry();
            war.warId = warNBT.func_74779_i("Id");
            war.aggressorTerritoryId = warNBT.func_74779_i("AggressorTerritory");
            war.defenderTerritoryId = warNBT.func_74779_i("DefenderTerritory");
            war.aggressorGroupKey = warNBT.func_74779_i("AggressorGroup");
            war.defenderGroupKey = warNBT.func_74779_i("DefenderGroup");
            // The declarer is optional: entries saved without it load with a null declarerUUID.
            if(warNBT.func_186855_b("Declarer")) war.declarerUUID = warNBT.func_186857_a("Declarer");
            war.phase = warNBT.func_74762_e("Phase");
            war.phaseEndTime = warNBT.func_74763_f("PhaseEnd");
            war.fee = warNBT.func_74762_e("Fee");
            // Wars are keyed again by their saved id, matching how createWar keys them.
            this.wars.put(war.warId, war);
        }

        ListNBT fallenList = nbt.func_150295_c("Fallen", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < fallenList.size(); i++)
        {
            CompoundNBT fallenNBT = fallenList.func_150305_b(i);
            FallenEntry entry = new FallenEntry();
            entry.territoryId = fallenNBT.func_74779_i("Territory");
            entry.winnerGroupKey = fallenNBT.func_74779_i("WinnerGroup");
            entry.parentTerritoryId = fallenNBT.func_74779_i("Parent");
            entry.expiryTime = fallenNBT.func_74763_f("Expiry");
            this.fallen.put(entry.territoryId, entry);
        }

        ListNBT immunityList = nbt.func_150295_c("DefenderImmunity", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < immunityList.size(); i++)
        {
            CompoundNBT entry = immunityList.func_150305_b(i);
            this.defenderImmunity.put(entry.func_74779_i("Territory"), entry.func_74763_f("Until"));
        }

        ListNBT cooldownList = nbt.func_150295_c("AggressorCooldowns", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < cooldownList.size(); i++)
        {
            CompoundNBT entry = cooldownList.func_150305_b(i);
            // Cooldown entries that lack a player UUID are skipped rather than stored.
            if(entry.func_186855_b("Player")) this.aggressorCooldowns.put(entry.func_186857_a("Player"), entry.func_74763_f("Until"));
        }

        ListNBT damageList = nbt.func_150295_c("LastDamage", Constants.NBT.TAG_COMPOUND);
        for(int i = 0; i < damageList.size(); i++)
        {
            CompoundNBT entry = damageList.func_150305_b(i);
            this.lastDamage.put(entry.func_74779_i("Territory"), entry.func_74763_f("Time"));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT warsList = new ListNBT();
        for(WarEntry war : this.wars.values())
        {
            CompoundNBT warNBT = new CompoundNBT();
            warNBT.func_74778_a("Id", war.warId);
            warNBT.func_74778_a("AggressorTerritory", war.aggressorTerritoryId);
            warNBT.func_74778_a("DefenderTerritory", war.defenderTerritoryId);
            warNBT.func_74778_a("AggressorGroup", war.aggressorGroupKey);
            warNBT.func_74778_a("DefenderGroup", war.defenderGroupKey);
            // Written only when set, matching the optional read of Declarer.
            if(war.declarerUUID != null) warNBT.func_186854_a("Declarer", war.declarerUUID);
            warNBT.func_74768_a("Phase", war.phase);
            warNBT.func_74772_a("PhaseEnd", war.phaseEndTime);
            warNBT.func_74768_a("Fee", war.fee);
            warsList.add(warNBT);
        }
        nbt.func_218657_a("Wars", warsList);

        ListNBT fallenList = new ListNBT();
        for(FallenEntry entry : this.fallen.values())
        {
            CompoundNBT fallenNBT = new CompoundNBT();
            fallenNBT.func_74778_a("Territory", entry.territoryId);
            fallenNBT.func_74778_a("WinnerGroup", entry.winnerGroupKey);
            // A null parent is saved as an empty string, so after a reload parentTerritoryId reads
            // back as "" rather than null.
            fallenNBT.func_74778_a("Parent", entry.parentTerritoryId != null ? entry.parentTerritoryId : "");
            fallenNBT.func_74772_a("Expiry", entry.expiryTime);
            fallenList.add(fallenNBT);
        }
        nbt.func_218657_a("Fallen", fallenList);

        ListNBT immunityList = new ListNBT();
        for(Map.Entry<String, Long> entry : this.defenderImmunity.entrySet())
        {
            CompoundNBT e = new CompoundNBT();
            e.func_74778_a("Territory", entry.getKey());
            e.func_74772_a("Until", entry.getValue());
            immunityList.add(e);
        }
        nbt.func_218657_a("DefenderImmunity", immunityList);

        ListNBT cooldownList = new ListNBT();
        for(Map.Entry<UUID, Long> entry : this.aggressorCooldowns.entrySet())
        {
            CompoundNBT e = new CompoundNBT();
            e.func_186854_a("Player", entry.getKey());
            e.func_74772_a("Until", entry.getValue());
            cooldownList.add(e);
        }
        nbt.func_218657_a("AggressorCooldowns", cooldownList);

        ListNBT damageList = new ListNBT();
        for(Map.Entry<String, Long> entry : this.lastDamage.entrySet())
        {
            CompoundNBT e = new CompoundNBT();
            e.func_74778_a("Territory", entry.getKey());
            e.func_74772_a("Time", entry.getValue());
            damageList.add(e);
        }
        nbt.func_218657_a("LastDamage", damageList);

        return nbt;
    }

    // ── Inner data classes ────────────────────────────────────────────────

    public static class WarEntry
    {
        public String warId;
        public String aggressorTerritoryId;
        public String defenderTerritoryId;
        public String aggressorGroupKey;
        public String defenderGroupKey;
        public UUID declarerUUID;
        /**
         * Holds PHASE_DECLARED or PHASE_ACTIVE; phaseEndTime is the end of whichever phase is
         * current.
         */
        public int phase;
        public long phaseEndTime;
        public int fee;
    }

    public static class FallenEntry
    {
        public String territoryId;
        public String winnerGroupKey;
        /**
         * May be null when set through setFallen, but comes back as an empty string after a save
         * and reload.
         */
        public String parentTerritoryId;
        public long expiryTime;
    }
}
