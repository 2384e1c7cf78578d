/*
 * Persists the bounty board's state as world saved data under one identifier. It stores player and
 * contract poster NBT keyed by UUID, a FigureState per figure id, a HunterRecord per hunter UUID,
 * and generated figures keyed by id. get fetches the shared instance from the running server's
 * storage, reading loads every map from NBT, and writing saves them back. Mutators mark the data
 * dirty so it is saved, and the lookups for figure states and hunter records create and store a
 * default entry on first access.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class BountyBoardData extends WorldSavedData {

    /**
     * Passed to HunterRecord.registerDefeat each time markFigureDefeated records a killer.
     */
    public static final int RIVAL_THRESHOLD = 3;

    private static final String IDENTIFIER = "zitoenpiece_bountyboard";

    private final Map<UUID, CompoundNBT> playerPosters = new HashMap<>();

    private final Map<UUID, CompoundNBT> contractPosters = new HashMap<>();

    private final Map<String, FigureState> figureStates = new HashMap<>();

    private final Map<UUID, HunterRecord> hunterRecords = new HashMap<>();

    /**
     * LinkedHashMap keeps generated figures in insertion order. That is the order in which they
     * are saved, returned by getGeneratedFigures and scanned by getGeneratedFigureByUUID.
     */
    private final Map<String, GeneratedFigure> generatedFigures = new LinkedHashMap<>();

    public BountyBoardData() {
        super(IDENTIFIER);
    }

    /**
     * Returns null when no server is running. Otherwise the instance is loaded from the server's
     * saved-data storage, or created there with the no-arg constructor.
     */
    @Nullable
    public static BountyBoardData get() {
        if (ServerLifecycleHooks.getCurrentServer() == null) {
            return null;
        }
        return ServerLifecycleHooks.getCurrentServer().func_241755_D_().func_217481_x()
                .func_215752_a(BountyBoardData::new, IDENTIFIER);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Each map is cleared before refilling, so loading replaces rather than merges. A missing
        // tag reads as an empty compound or list and leaves that map empty. A key that is not a
        // valid UUID string makes UUID.fromString throw, which aborts the load.
        playerPosters.clear();
        CompoundNBT posters = nbt.func_74775_l("PlayerPosters");
        for (String key : posters.func_150296_c()) {
            playerPosters.put(UUID.fromString(key), posters.func_74775_l(key));
        }

        contractPosters.clear();
        CompoundNBT contracts = nbt.func_74775_l("ContractPosters");
        for (String key : contracts.func_150296_c()) {
            contractPosters.put(UUID.fromString(key), contracts.func_74775_l(key));
        }

        figureStates.clear();
        // Figure states and generated figures are stored as lists and keyed again by the id each
        // entry reports.
        ListNBT figures = nbt.func_150295_c("FigureStates", 10);
        for (int i = 0; i < figures.size(); i++) {
            FigureState state = FigureState.from(figures.func_150305_b(i));
            figureStates.put(state.getFigureId(), state);
        }

        generatedFigures.clear();
        ListNBT generated = nbt.func_150295_c("GeneratedFigures", 10);
        for (int i = 0; i < generated.size(); i++) {
            GeneratedFigure figure = GeneratedFigure.from(generated.func_150305_b(i));
            generatedFigures.put(figure.getId(), figure);
        }

        hunterRecords.clear();
        CompoundNBT hunters = nbt.func_74775_l("HunterRecords");
        for (String key : hunters.func_150296_c()) {
            hunterRecords.put(UUID.fromString(key), HunterRecord.from(hunters.func_74775_l(key)));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT posters = new CompoundNBT();
        for (Map.Entry<UUID, CompoundNBT> entry : playerPosters.entrySet()) {
            posters.func_218657_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("PlayerPosters", posters);

        CompoundNBT contracts = new CompoundNBT();
        for (Map.Entry<UUID, CompoundNBT> entry : contractPosters.entrySet()) {
            contracts.func_218657_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("ContractPosters", contracts);

        ListNBT figures = new ListNBT();
        for (FigureState state : figureStates.values()) {
            figures.add(state.write());
        }
        nbt.func_218657_a("FigureStates", figures);

        ListNBT generated = new ListNBT();
        for (GeneratedFigure figure : generatedFigures.values()) {
            generated.add(figure.write());
        }
        nbt.func_218657_a("GeneratedFigures", generated);

        CompoundNBT hunters = new CompoundNBT();
        for (Map.Entry<UUID, HunterRecord> entry : hunterRecords.entrySet()) {
            hunters.func_218657_a(entry.getKey().toString(), entry.getValue().write());
        }
        nbt.func_218657_a("HunterRecords", hunters);

        return nbt;
    }

    /**
     * Returns the live backing map; changes made through it are saved only after markDirty is
     * called.
     */
    public Map<UUID, CompoundNBT> getPlayerPosters() {
        return playerPosters;
    }

    @Nullable
    public CompoundNBT getPlayerPoster(UUID id) {
        return playerPosters.get(id);
    }

    public void setPlayerPoster(UUID id, CompoundNBT posterData) {
        playerPosters.put(id, posterData);
        this.func_76185_a();
    }

    public void removePlayerPoster(UUID id) {
        // Marks the data dirty only if an entry was actually removed.
        if (playerPosters.remove(id) != null) {
            this.func_76185_a();
        }
    }

    /**
     * Like getPlayerPosters, this is the live map, and changes are saved only after markDirty.
     */
    public Map<UUID, CompoundNBT> getContractPosters() {
        return contractPosters;
    }

    @Nullable
    public CompoundNBT getContractPoster(UUID id) {
        return contractPosters.get(id);
    }

    public void setContractPoster(UUID id, CompoundNBT posterData) {
        contractPosters.put(id, posterData);
        this.func_76185_a();
    }

    public void removeContractPoster(UUID id) {
        if (contractPosters.remove(id) != null) {
            this.func_76185_a();
        }
    }

    /**
     * Never returns null: an unknown id gets a new FigureState that is stored and marked dirty, so
     * even a read can add an entry. Changes made to the returned state need markDirty to be saved.
     */
    public FigureState getFigureState(String figureId) {
        FigureState state = figureStates.get(figureId);
        if (state == null) {
            state = new FigureState(figureId);
            figureStates.put(figureId, state);
            this.func_76185_a();
        }
        return state;
    }

    public Collection<GeneratedFigure> getGeneratedFigures() {
        // Returns a copy, so callers may add or remove generated figures while iterating the
        // result.
        return new ArrayList<>(generatedFigures.values());
    }

    @Nullable
    public GeneratedFigure getGeneratedFigure(String id) {
        return generatedFigures.get(id);
    }

    @Nullable
    public GeneratedFigure getGeneratedFigureByUUID(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        for (GeneratedFigure figure : generatedFigures.values()) {
            if (figure.getUUID().equals(uuid)) {
                return figure;
            }
        }
        return null;
    }

    public void addGeneratedFigure(GeneratedFigure figure) {
        generatedFigures.put(figure.getId(), figure);
        this.func_76185_a();
    }

    public void removeGeneratedFigure(String id) {
        if (generatedFigures.remove(id) != null) {
            // The figure's FigureState shares its id and is dropped along with it.
            figureStates.remove(id);
            this.func_76185_a();
        }
    }

    /**
     * Clears the figure's location and sets its availability to gameTime plus its cooldown; for
     * example, gameTime 1000 with 2400 cooldown ticks gives 3400. A null killer skips the hunter
     * record update.
     */
    public void markFigureDefeated(NotoriousFigure figure, long gameTime, UUID killer) {
        FigureState state = getFigureState(figure.getId());
        state.clearLocation();
        state.setAvailableAt(gameTime + figure.getCooldownTicks());

        if (killer != null) {
            HunterRecord record = getHunterRecord(killer);
            record.registerDefeat(figure.getId(), RIVAL_THRESHOLD);
        }

        this.func_76185_a();
    }

    public HunterRecord getHunterRecord(UUID id) {
        HunterRecord record = hunterRecords.get(id);
        if (record == null) {
            record = new HunterRecord();
            hunterRecords.put(id, record);
            this.func_76185_a();
        }
        return record;
    }

    /**
     * Gives public access to the dirty flag for callers that change returned objects such as
     * FigureState, HunterRecord or the poster maps.
     */
    public void markDirty() {
        this.func_76185_a();
    }
}
