/*
 * Persists one war-active flag per server world under "war_state", stored as the NBT boolean
 * "warActive".
 */
package net.Jalverix.zitoenpiece.data.world;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class WarStateData extends WorldSavedData {

    private static final String DATA_NAME = "war_state";

    private boolean warActive = false;

    public WarStateData() {
        super(DATA_NAME);
    }

    public static WarStateData get(World world) {
        // Any world that is not a ServerWorld gets null, so callers need a null check.
        if (!(world instanceof ServerWorld)) {
            return null;
        }
        ServerWorld serverWorld = (ServerWorld) world;
        return serverWorld.func_217481_x().func_215752_a(WarStateData::new, DATA_NAME);
    }

    public boolean isWarActive() {
        return warActive;
    }

    public void setWarActive(boolean active) {
        this.warActive = active;
        // Calls func_76185_a even when the value is unchanged.
        this.func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // A save without the key loads as not at war.
        this.warActive = nbt.func_74767_n("warActive");
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        nbt.func_74757_a("warActive", this.warActive);
        return nbt;
    }
}
