// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.PlayerData.
package net.minecraft.world.storage;

import java.io.File;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/** The players' files of a world ({@code <uuid>.dat} in its playerdata folder). */
public class PlayerData {
    private final File folder;

    public PlayerData(File folder) {
        this.folder = folder;
    }

    /** Writes the player (its NBT with its capabilities and persistent data). */
    public void save(PlayerEntity player) {
        DimensionSavedDataManager.write(player.func_189511_e(new CompoundNBT()), this.file(player));
    }

    /** Reads the player's file into the player; the NBT read, or null for a player never saved. */
    @Nullable
    public CompoundNBT load(PlayerEntity player) {
        File file = this.file(player);
        if (!file.exists()) return null;
        CompoundNBT nbt = DimensionSavedDataManager.read(file);
        player.func_70020_e(nbt);
        return nbt;
    }

    private File file(PlayerEntity player) {
        return new File(this.folder, player.func_110124_au() + ".dat");
    }
}
