package net.Jalverix.zitoenpiece.mixin.hakichanges;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;

/**
 * Replaces the texture and color of the hardening overlay after construction.
 *
 * The reflective field handles are resolved once, on the first construction;
 * static AtomicBooleans guard against re-initialization and retries after a failure.
 */
@Mixin(value = BusoshokuHakiHardeningAbility.class, remap = false)
public abstract class BusoshokuHakiHardeningAbilityMixin {

    @Unique
    private static final AtomicBoolean zitoenpiece$initialized = new AtomicBoolean(false);

    @Unique
    private static final AtomicBoolean zitoenpiece$initFailed = new AtomicBoolean(false);

    @Unique
    private static final ResourceLocation CUSTOM_TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/models/buso.png");

    @Unique
    private static final Color CUSTOM_COLOR = new Color(255, 255, 255, 220);

    /**
     * These stay null until initialization. The texture and color handles also stay null if
     * AbilityOverlay has no field of that type.
     */
    @Unique
    private static Field zitoenpiece$overlaysField = null;

    @Unique
    private static Field zitoenpiece$textureField = null;

    @Unique
    private static Field zitoenpiece$colorField = null;

    @Shadow
    private SkinOverlayComponent skinOverlayComponent;

    @Unique
    private static void zitoenpiece$initializeReflection() {
        // This is a lock-free fast path once initialization has either succeeded or failed.
        if (zitoenpiece$initialized.get() || zitoenpiece$initFailed.get()) {
            return;
        }
        synchronized (BusoshokuHakiHardeningAbilityMixin.class) {
            // Check again under the lock, because another thread may have finished while this one
            // waited.
            if (zitoenpiece$initialized.get() || zitoenpiece$initFailed.get()) {
                return;
            }
            try {
                zitoenpiece$overlaysField = SkinOverlayComponent.class.getDeclaredField("overlays");
                zitoenpiece$overlaysField.setAccessible(true);

                // The first ResourceLocation field is the texture, the first Color field the color
                for (Field field : AbilityOverlay.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    // getDeclaredFields returns fields in no guaranteed order, so "first" means
                    // the first one returned.
                    if (field.getType() == ResourceLocation.class && zitoenpiece$textureField == null) {
                        zitoenpiece$textureField = field;
                    } else if (field.getType() == Color.class && zitoenpiece$colorField == null) {
                        zitoenpiece$colorField = field;
                    }
                }

                zitoenpiece$initialized.set(true);
                System.out.println("[JalverixPiece] Hardening overlay reflection initialized successfully");
            } catch (Exception e) {
                // A failure is final: every later construction skips the replacement with no
                // retry.
                zitoenpiece$initFailed.set(true);
                System.err.println("[JalverixPiece] Failed to initialize Hardening overlay reflection: " + e.getMessage());
            }
        }
    }

    /**
     * At RETURN the constructor body has run, so skinOverlayComponent and its overlays exist.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void replaceOverlay(AbilityCore core, CallbackInfo ci) {
        zitoenpiece$initializeReflection();

        if (zitoenpiece$initFailed.get()) {
            return;
        }

        if (zitoenpiece$overlaysField == null) {
            return;
        }

        // Reflection errors are swallowed. Overlays updated before the error keep the new values,
        // so an update can be partial.
        try {
            @SuppressWarnings("unchecked")
            Map<?, AbilityOverlay> overlaysMap = (Map<?, AbilityOverlay>) zitoenpiece$overlaysField.get(skinOverlayComponent);

            if (overlaysMap == null || overlaysMap.isEmpty()) {
                return;
            }

            for (AbilityOverlay overlay : overlaysMap.values()) {
                if (overlay == null) {
                    continue;
                }
                if (zitoenpiece$textureField != null) {
                    // Overlay objects are changed in place, so anything else holding the same
                    // instance sees the new texture and color.
                    zitoenpiece$textureField.set(overlay, CUSTOM_TEXTURE);
                }
                if (zitoenpiece$colorField != null) {
                    zitoenpiece$colorField.set(overlay, CUSTOM_COLOR);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
