package net.Jalverix.zitoenpiece.mixin.charactercreator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen;

/**
 * Keeps the character-creator screen's {@code maxOpt} counter and stored {@code options[]}
 * values within each page's valid range.
 *
 * The bounds are refreshed at the start of page navigation - both moving up
 * ({@code increaseSelectedPage}) and down ({@code decreaseSelectedPage}) - and the options
 * are clamped right before {@code getSelectedId} is read. {@code require = 0} lets the
 * mixin skip any of these targets if it is not found.
 */
@Mixin(value = CharacterCreatorScreen.class, remap = false)
public class CharacterCreatorBoundsMixin {

    @Shadow private int page;
    @Shadow private int maxOpt;
    @Shadow private int[] options;

    @Inject(method = "increaseSelectedPage", at = @At("HEAD"), require = 0)
    private void zitoenpiece$refreshBoundsOnIncrease(CallbackInfo ci) {
        zitoenpiece$refreshBounds();
    }

    @Inject(method = "decreaseSelectedPage", at = @At("HEAD"), require = 0)
    private void zitoenpiece$refreshBoundsOnDecrease(CallbackInfo ci) {
        zitoenpiece$refreshBounds();
    }

    @Inject(method = "getSelectedId", at = @At("HEAD"), require = 0)
    private void zitoenpiece$clampBeforeRead(CallbackInfoReturnable<Integer> cir) {
        zitoenpiece$clampAll();
    }

    /** Recomputes maxOpt from the current page and clamps every stored option id. */
    private void zitoenpiece$refreshBounds() {
        // page indexes CharacterCreatorEntry.values(), so an out-of-range page would throw. In
        // that case maxOpt and options are left as they are.
        if (page < 0 || page >= CharacterCreatorEntry.values().length) return;
        // maxOpt is one past the highest valid id. An entry of size 4 gives maxOpt 5, so ids 0..4
        // are valid.
        maxOpt = CharacterCreatorEntry.values()[page].getSize() + 1;
        zitoenpiece$clampAll();
    }

    /**
     * Pulls every stored option id back into its page's valid range. A page whose entry
     * reports size N accepts ids {@code [0..N]}.
     */
    private void zitoenpiece$clampAll() {
        if (options == null) return;
        CharacterCreatorEntry[] entries = CharacterCreatorEntry.values();
        // options and the entry list can differ in length. Only indices present in both are
        // clamped; extra option slots are not touched.
        int limit = Math.min(options.length, entries.length);
        for (int i = 0; i < limit; i++) {
            int pageMax = entries[i].getSize() + 1;
            // The lower clamp runs second, so it wins. An entry whose size gives pageMax 0 ends at
            // id 0, never -1.
            if (options[i] >= pageMax) options[i] = pageMax - 1;
            if (options[i] < 0)        options[i] = 0;
        }
    }
}
