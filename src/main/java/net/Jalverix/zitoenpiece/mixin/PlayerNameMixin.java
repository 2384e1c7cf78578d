package net.Jalverix.zitoenpiece.mixin;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.lastname.NameFormatter;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts {@link PlayerEntity#getDisplayName()} to inject the formatted display name
 * everywhere Minecraft renders a player name:
 * chat messages, tab list, nameplates above the head, death messages, etc.
 */
@Mixin(PlayerEntity.class)
public abstract class PlayerNameMixin {

    /**
     * At HEAD, setting a return value skips the vanilla name building; returning without one lets
     * vanilla run as usual.
     */
    @Inject(method = "getDisplayName", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$injectLastName(CallbackInfoReturnable<ITextComponent> cir) {
        PlayerEntity player = (PlayerEntity) (Object) this;

        // Respect the family-names config toggle.
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) return;

        // Skip players without a world yet.
        if (player == null || player.field_70170_p == null) return;

        String formatted = NameFormatter.getFormattedName(player);
        // A null or empty formatted name falls back to the vanilla display name.
        if (formatted != null && !formatted.isEmpty()) {
            // The replacement is a plain text component built only from the formatted string.
            cir.setReturnValue(new StringTextComponent(formatted));
        }
    }
}
