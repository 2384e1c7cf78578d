/*
 * Changes how factions appear in the character creator book. The faction whose registry path is
 * civilian is forced visible, given a book order of 5 and given a selection icon from a
 * zitoenpiece texture. Marine and revolutionary are hidden when their config toggles are off. Each
 * hook reads the registry path and leaves a faction with no registry name to the original code.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap;
import xyz.pixelatedw.mineminenomi.api.charactercreator.FactionId;

@Mixin(value = FactionId.class, remap = false)
public class FactionIdMixin {

    /**
     * Built lazily on the first getInfo call for civilian; because the field is static, every
     * FactionId instance then shares it.
     */
    private static CharacterCreatorSelectionMap.SelectionInfo zitoenpiece$civilianInfo = null;

    @Inject(
        method = "isInBook",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zitoenpiece$modifyFactionVisibility(CallbackInfoReturnable<Boolean> cir) {
        FactionId self = (FactionId) (Object) this;
        if (self.getRegistryName() == null) return;
        String path = self.getRegistryName().func_110623_a();

        // These checks are not chained with else, but a path can equal only one literal, so at
        // most one override applies per call.
        if (path.equals("civilian")) {
            cir.setReturnValue(true);
        }

        // With the toggle on, the original isInBook result is kept rather than forced to true.
        if (path.equals("marine") && !JalverixPieceConfig.COMMON.marineInCharacterCreator.get()) {
            cir.setReturnValue(false);
        }

        if (path.equals("revolutionary") && !JalverixPieceConfig.COMMON.revolutionaryInCharacterCreator.get()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "getBookOrder",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zitoenpiece$setCivilianOrder(CallbackInfoReturnable<Integer> cir) {
        FactionId self = (FactionId) (Object) this;
        if (self.getRegistryName() != null && self.getRegistryName().func_110623_a().equals("civilian")) {
            cir.setReturnValue(5);
        }
    }

    @Inject(
        method = "getInfo",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zitoenpiece$civilianBookIcon(CallbackInfoReturnable<CharacterCreatorSelectionMap.SelectionInfo> cir) {
        FactionId self = (FactionId) (Object) this;
        if (self.getRegistryName() == null) return;

        if (!self.getRegistryName().func_110623_a().equals("civilian")) return;

        // Built once, so later calls return the same SelectionInfo object.
        if (zitoenpiece$civilianInfo == null) {
            zitoenpiece$civilianInfo = new CharacterCreatorSelectionMap.SelectionInfo(
                    new ResourceLocation("zitoenpiece", "textures/misc/civilian.png"));
        }

        cir.setReturnValue(zitoenpiece$civilianInfo);
    }
}
