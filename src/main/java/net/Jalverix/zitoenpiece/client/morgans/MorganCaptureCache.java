package net.Jalverix.zitoenpiece.client.morgans;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.network.CPhotoRequestPacket;
import net.Jalverix.zitoenpiece.network.MorganNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Requests captured photographs from the server and keeps them as
 * textures, reused for every photo carrying the same capture id.
 *
 * Decoded images are parked here and uploaded one at a time by
 * {@link #tickUploads()}.
 */
@OnlyIn(Dist.CLIENT)
public final class MorganCaptureCache {

    /**
     * Each capture id is in at most one useful state: uploaded (TEXTURES), asked for (REQUESTED)
     * or given up on (MISSING). Only clear() resets them, so an id is requested at most once
     * between clears.
     */
    private static final Map<UUID, ResourceLocation> TEXTURES = new HashMap<>();
    private static final Set<UUID> REQUESTED = new HashSet<>();
    private static final Set<UUID> MISSING = new HashSet<>();
    /**
     * PENDING is the only collection the decode thread touches directly, so every access to it
     * takes its lock. The decode thread reaches MISSING only through Minecraft.execute.
     */
    private static final Queue<Pending> PENDING = new ArrayDeque<>();

    private MorganCaptureCache() {
    }

    /** Returns the capture texture, requesting it from the server if needed. */
    @Nullable
    public static ResourceLocation get(UUID captureId) {
        // A missing capture stays null until clear(), and callers keep using their fallback.
        if (captureId == null || MISSING.contains(captureId)) {
            return null;
        }
        ResourceLocation loc = TEXTURES.get(captureId);
        if (loc != null) {
            return loc;
        }
        // add() is false when the id was already asked for, so calling this every frame still
        // sends one packet.
        if (REQUESTED.add(captureId)) {
            MorganNetwork.CHANNEL.sendToServer(new CPhotoRequestPacket(captureId));
        }
        return null;
    }

    /**
     * Uploads at most one pending capture as a texture per call.
     */
    public static void tickUploads() {
        Pending pending;

        // Only the poll holds the lock. The texture upload runs outside it.
        synchronized (PENDING) {
            pending = PENDING.poll();
        }

        if (pending == null) {
            return;
        }

        try {
            // The path is the id without hyphens, so a 36-character UUID string becomes 32 hex
            // characters.
            ResourceLocation loc = new ResourceLocation("zitoenpiece",
                    "morgans_photo/" + pending.id.toString().replace("-", ""));

            Minecraft.func_71410_x().func_110434_K().func_229263_a_(loc, new DynamicTexture(pending.image));
            TEXTURES.put(pending.id, loc);
        } catch (Throwable ignored) {
            // On success the image belongs to the DynamicTexture. Only on failure is it closed
            // here.
            pending.image.close();
            MISSING.add(pending.id);
        }
    }

    /** Accepts the encoded image data of a capture; empty data marks it missing. */
    public static void receive(UUID captureId, byte[] data) {
        if (captureId == null) {
            return;
        }

        // Empty data is the server's way of saying there is no capture, so no decode is attempted.
        if (data == null || data.length == 0) {
            MISSING.add(captureId);
            return;
        }

        // decode on a separate thread; the texture upload happens later in tickUploads()
        new Thread(() -> {
            NativeImage image;
            try {
                image = NativeImage.func_195713_a(new ByteArrayInputStream(data));
            } catch (Throwable ignored) {
                // MISSING is a plain HashSet, so the add is handed back to the client thread.
                Minecraft.func_71410_x().execute(() -> MISSING.add(captureId));
                return;
            }

            synchronized (PENDING) {
                PENDING.add(new Pending(captureId, image));
            }
        }, "MorganPhotoDecode").start();
    }

    /** Frees every uploaded texture and drops pending images. */
    public static void clear() {
        // Release each texture from the texture manager before its location is forgotten.
        for (ResourceLocation loc : TEXTURES.values()) {
            Minecraft.func_71410_x().func_110434_K().func_147645_c(loc);
        }

        TEXTURES.clear();
        REQUESTED.clear();
        MISSING.clear();

        // Queued images were never uploaded, so nothing else will close them.
        synchronized (PENDING) {
            for (Pending pending : PENDING) {
                pending.image.close();
            }

            PENDING.clear();
        }
    }

    private static class Pending {
        final UUID id;
        final NativeImage image;

        Pending(UUID id, NativeImage image) {
            this.id = id;
            this.image = image;
        }
    }
}
