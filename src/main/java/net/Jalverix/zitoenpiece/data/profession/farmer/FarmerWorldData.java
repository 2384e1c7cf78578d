/*
 * Keeps the wall-clock time of the last server-wide blessed fruit drop in a world's saved data and
 * answers whether the FarmerTables cooldown has passed. get() returns the one shared instance
 * under IDENTIFIER, or null with no running server; setLastBlessedFruitTime marks it dirty so the
 * new time is saved.
 */
package net.Jalverix.zitoenpiece.data.profession.farmer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Bless Fruit: 서버 전체의 최종 드롭 시점을 저장하는 클래스.
 */
public class FarmerWorldData extends WorldSavedData {

    private static final String IDENTIFIER = "zitoenpiece-farmer";

    /**
     * Zero means no drop recorded yet, which isBlessedFruitReady treats as ready.
     */
    private long lastBlessedFruitTime = 0;

    public FarmerWorldData() {
        super(IDENTIFIER);
    }

    @Nullable
    public static FarmerWorldData get() {
        if (ServerLifecycleHooks.getCurrentServer() == null) return null;

        return ServerLifecycleHooks.getCurrentServer().func_241755_D_()
                .func_217481_x().func_215752_a(FarmerWorldData::new, IDENTIFIER);
    }

    public long getLastBlessedFruitTime() {
        return lastBlessedFruitTime;
    }

    public void setLastBlessedFruitTime(long time) {
        this.lastBlessedFruitTime = time;
        func_76185_a(); // --> markDirty();
    }

    /** 현재 축복 과일 드롭이 가능한지 여부를 반환. */
    public boolean isBlessedFruitReady() {
        if (lastBlessedFruitTime <= 0) return true;

        // Wall-clock milliseconds, so the cooldown keeps running while the server is off; a drop
        // 48 hours ago leaves 24 of the 72 hours.
        long elapsed = System.currentTimeMillis() - lastBlessedFruitTime;
        return elapsed >= FarmerTables.BLESSED_FRUIT_COOLDOWN_MS;
    }

    /** 남아있는 쿨타임 시간을 반환 (ms 단위), 아니면 0을 반환. */
    public long getRemainingCooldownMs() {
        if (isBlessedFruitReady()) return 0;
        return FarmerTables.BLESSED_FRUIT_COOLDOWN_MS
                - (System.currentTimeMillis() - lastBlessedFruitTime);
    }


    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // A missing key reads as 0, so old or fresh saves start ready.
        this.lastBlessedFruitTime = nbt.func_74763_f("LastBlessedFruitTime");
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        nbt.func_74772_a("LastBlessedFruitTime", lastBlessedFruitTime);
        return nbt;
    }
}
