package net.Jalverix.zitoenpiece.mixin.commands;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.data.ancientchest.AncientChestUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.commands.CheckFruitsCommand;

/**
 * Overrides the status label of
 * {@link CheckFruitsCommand#getStatusColor(OneFruitEntry)} (current
 * status) and
 * {@link CheckFruitsCommand#getStatusColor(OneFruitEntry.HistoryEntry)}
 * (history status) for IN_USE fruits. Fruits guarding an Ancient Chest,
 * stored in one, or infused into a weapon get the coloured
 * {@code GUARDIAN}, {@code CHEST} or {@code BOUND} label instead of the
 * generic IN_USE one.
 *
 * <p>
 * For history entries the sub-state is read from the start of the status
 * message.
 */
@Mixin(CheckFruitsCommand.class)
public class CheckFruitsCommandMixin {

    @Inject(
        method = "getStatusColor(Lxyz/pixelatedw/mineminenomi/api/OneFruitEntry;)Ljava/lang/String;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false)
    private static void onGetStatusColor(OneFruitEntry entry,
            CallbackInfoReturnable<String> cir) {
        // Only IN_USE entries are relabelled. For null or any other status no value is set, so the
        // command's own label is used.
        if (entry == null || entry.getStatus() != OneFruitEntry.Status.IN_USE) return;
        // The order decides overlaps: GUARDIAN beats CHEST, which beats BOUND. If none match, no
        // value is set and the generic IN_USE label stays.
        if (AncientChestUtils.isFruitGuardian(entry)) {
            // The section-sign codes colour and bold the label. The trailing reset keeps that
            // style from carrying into later text.
            cir.setReturnValue("\u00A72\u00A7lGUARDIAN\u00A7r");
        } else if (AncientChestUtils.isFruitInChest(entry)) {
            cir.setReturnValue("\u00A76\u00A7lCHEST\u00A7r");
        } else if (InfusedWeaponUtils.isFruitBoundToWeapon(entry)) {
            cir.setReturnValue("\u00A7b\u00A7lBOUND\u00A7r");
        }
    }

    @Inject(
        method = "getStatusColor(Lxyz/pixelatedw/mineminenomi/api/OneFruitEntry$HistoryEntry;)Ljava/lang/String;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false)
    private static void onGetStatusColorHistory(OneFruitEntry.HistoryEntry entry,
            CallbackInfoReturnable<String> cir) {
        if (entry == null || entry.getStatus() != OneFruitEntry.Status.IN_USE) return;
        String statusMessage = entry.getStatusMessage();
        // Matching is by exact, case-sensitive prefix. Any other wording keeps the generic IN_USE
        // label.
        if (statusMessage == null) return;
        if (statusMessage.startsWith("Guarding an Ancient Chest")) {
            cir.setReturnValue("\u00A72\u00A7lGUARDIAN\u00A7r");
        } else if (statusMessage.startsWith("Stored in an Ancient Chest")) {
            cir.setReturnValue("\u00A76\u00A7lCHEST\u00A7r");
        } else if (statusMessage.startsWith("Infused into weapon")) {
            cir.setReturnValue("\u00A7b\u00A7lBOUND\u00A7r");
        }
    }
}
