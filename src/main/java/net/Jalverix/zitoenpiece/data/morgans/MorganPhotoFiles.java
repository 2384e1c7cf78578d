package net.Jalverix.zitoenpiece.data.morgans;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.math.MathHelper;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Stores plate PNGs on disk, one file per photo id, under the overworld's save folder.
 */
public final class MorganPhotoFiles
{
    private MorganPhotoFiles() {}

    /** Where a plate lives, under the world folder. */
    private static final String DIR = "data/zitoenpiece_photos";

    /** The hard cap on a plate's size in bytes. */
    public static final int MAX_BYTES = 30000;

    @Nullable
    private static File directory()
    {
        // With no running server there is no save folder, and every method then returns null,
        // returns false or does nothing.
        if (ServerLifecycleHooks.getCurrentServer() == null) return null;
        // The overworld's save folder.
        ServerWorld overworld = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        // Always the overworld's folder, whichever dimension the plate came from.
        File root = overworld.func_73046_m().func_240776_a_(FolderName.field_237253_i_).toFile();
        File dir = new File(root, DIR);
        // A folder that cannot be created makes fileFor return null, so write reports false.
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir;
    }

    @Nullable
    private static File fileFor(UUID photoId)
    {
        File dir = directory();
        if (dir == null || photoId == null) return null;
        // One file per id, named by the UUID's text form. Writing the same id again replaces the
        // file.
        return new File(dir, photoId + ".png");
    }

    /**
     * Store a plate's PNG under its id. Returns true if it was written; empty or oversized data
     * is refused.
     */
    public static boolean write(UUID photoId, byte[] png)
    {
        // The cap is checked here and again in read, so a larger file placed in the folder is
        // never returned.
        if (png == null || png.length == 0 || png.length > MAX_BYTES) return false;
        File file = fileFor(photoId);
        if (file == null) return false;
        try { Files.write(file.toPath(), png); return true; }
        catch (IOException ignored) { return false; }
    }

    /** The plate's PNG, or null if it is missing, unreadable or oversized. */
    @Nullable
    public static byte[] read(UUID photoId)
    {
        File file = fileFor(photoId);
        if (file == null || !file.exists()) return null;
        try
        {
            byte[] png = Files.readAllBytes(file.toPath());
            return png.length > MAX_BYTES ? null : png;
        }
        catch (IOException ignored) { return null; }
    }

    /** Drop a plate's file. */
    public static void delete(UUID photoId)
    {
        File file = fileFor(photoId);
        if (file != null && file.exists()) file.delete();
    }

    /**
     * True if {@code png} starts with the PNG signature.
     */
    public static boolean isPng(byte[] png)
    {
        // Needs at least the eight bytes of the PNG signature; only the first four are compared.
        return png != null && png.length >= 8
            && (png[0] & 0xFF) == 0x89 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G';
    }

    /**
     * Clamp a dimension to 1..512.
     */
    public static int clampSize(int dim)
    {
        // For example, 0 becomes 1 and 1000 becomes 512.
        return MathHelper.func_76125_a(dim, 1, 512);
    }
}
