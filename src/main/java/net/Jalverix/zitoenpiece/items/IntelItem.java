/*
 * Stores one investigated fact about a player on a single-item stack. A server-side right-click
 * files it into the user's dossier, or rewrites its value when the user is sneaking. createIntel
 * stamps the target UUID, name, field id, value and the game tick of investigation into the
 * stack's tag, and every other method reads those same keys back. The investigation tick drives a
 * seal of LOCK_DURATION_TICKS game ticks: isLocked and getRemainingLockSeconds measure against it,
 * isLockedFor adds the perk bypass, and both the use handler and the tooltip consult that state.
 * Filing consumes the stack, while forging edits the tag in place and keeps it.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.ClientPlayerAccess;
import net.Jalverix.zitoenpiece.data.dossier.DossierCapability;
import net.Jalverix.zitoenpiece.data.dossier.IDossierData;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.Jalverix.zitoenpiece.data.dossier.IntelForgery;
import net.Jalverix.zitoenpiece.data.wg.CipherPolIntelPerks;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Intel item. One per data point. Carries:
 *   - targetUUID (who the data is about)
 *   - fieldId    (which field)
 *   - fieldValue (string snapshot; may be forged by Cipher Pol)
 *   - timestamp  (when investigated; used for the 20-min lock)
 *
 * Right-click: add to player's dossier.
 * Shift-right-click: forge (Cipher Pol only).
 */
public class IntelItem extends Item {

    /** Default: 20 minutes = 24000 ticks */
    public static final long LOCK_DURATION_TICKS = 20L * 60L * 20L;

    /**
     * Stack size is capped at 1, so each intel keeps its own tag and the single shrink in the use
     * handler empties the stack.
     */
    public IntelItem(Properties properties) {
        super(properties.func_200917_a(1));
    }

    // =========================================================
    // Factory helper
    // =========================================================

    public static ItemStack createIntel(Item item,
                                         UUID targetUUID,
                                         String targetName,
                                         IntelField field,
                                         String value,
                                         long investigationTick) {
        // The readers below use only the tag written here. FieldId stores the field's id so
        // getField can resolve it back, and InvestigationTick is later subtracted from the world's
        // game time, so the seal runs from this value.
        ItemStack stack = new ItemStack(item);
        CompoundNBT nbt = stack.func_196082_o();
        nbt.func_74778_a("TargetUUID", targetUUID.toString());
        nbt.func_74778_a("TargetName", targetName);
        nbt.func_74778_a("FieldId",    field.getId());
        nbt.func_74778_a("FieldValue", value);
        nbt.func_74772_a("InvestigationTick", investigationTick);

        // The custom name only labels the stack; the use handler and tooltip read the target name
        // from the TargetName key, not from this name.
        stack.func_200302_a(new StringTextComponent(
                TextFormatting.YELLOW + "Intel: " + TextFormatting.WHITE + targetName));
        return stack;
    }

    public static boolean isLocked(ItemStack stack, long currentTick) {
        CompoundNBT nbt = stack.func_77978_p();
        // A stack with no tag or no stored tick is never sealed.
        if (nbt == null || !nbt.func_74764_b("InvestigationTick")) return false;
        long inv = nbt.func_74763_f("InvestigationTick");
        // Example: a stack stamped at tick 1000 and read at tick 13000 has 12000 ticks elapsed,
        // below 24000, so it is still sealed; from tick 25000 on it is open.
        return (currentTick - inv) < LOCK_DURATION_TICKS;
    }

    public static int getRemainingLockSeconds(ItemStack stack, long currentTick) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null || !nbt.func_74764_b("InvestigationTick")) return 0;
        long inv = nbt.func_74763_f("InvestigationTick");
        // Same subtraction as isLocked, turned into whole seconds at 20 ticks each and truncated.
        // 12000 ticks left gives 600 seconds, while 19 ticks left gives 0 even though isLocked
        // still reports the stack sealed.
        long remaining = LOCK_DURATION_TICKS - (currentTick - inv);
        if (remaining <= 0) return 0;
        return (int) (remaining / 20L);
    }

    @Nullable
    public static UUID getTargetUUID(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null || !nbt.func_74764_b("TargetUUID")) return null;
        // A malformed UUID string yields null instead of throwing, and the use handler treats that
        // as an unusable stack.
        try { return UUID.fromString(nbt.func_74779_i("TargetUUID")); }
        catch (IllegalArgumentException e) { return null; }
    }

    @Nullable
    public static IntelField getField(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null || !nbt.func_74764_b("FieldId")) return null;
        // The use handler and forge both treat a null result here as an unusable stack and refuse
        // it.
        return IntelField.fromId(nbt.func_74779_i("FieldId"));
    }

    // =========================================================
    // Use
    // =========================================================

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Only the server files or forges; any other caller returns early with a sided result and
        // changes nothing.
        if (world.field_72995_K || !(player instanceof ServerPlayerEntity)) {
            return ActionResult.func_233538_a_(stack, world.field_72995_K);
        }

        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        // Game time is the same clock the investigation tick was stamped with, and it feeds both
        // the seal check and the filing time stored in the dossier.
        long now = world.func_82737_E();

        // ---- Shift-right-click: Cipher Pol forging ----
        if (player.func_225608_bj_()) {
            // Sneaking is checked before the seal, so a forger can alter sealed intel; without the
            // perk the click fails and nothing else is tried.
            if (!CipherPolIntelPerks.canForge(sp)) return ActionResult.func_226251_d_(stack);
            forge(sp, stack);
            return ActionResult.func_226248_a_(stack);
        }

        // ---- Plain right-click: add to dossier ----
        if (isLockedFor(sp, stack, now)) {
            // Example: 750 seconds remaining prints as 12m 30s.
            int sec = getRemainingLockSeconds(stack, now);
            int min = sec / 60;
            int s   = sec % 60;
            sp.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "This intel is sealed for " + min + "m " + s + "s."),
                    Util.field_240973_b_);
            return ActionResult.func_226251_d_(stack);
        }

        CompoundNBT nbt = stack.func_77978_p();
        // The seal check above treats a tagless stack as unsealed, so the missing tag is caught
        // here instead.
        if (nbt == null) return ActionResult.func_226251_d_(stack);

        UUID targetUUID   = getTargetUUID(stack);
        String targetName = nbt.func_74779_i("TargetName");
        IntelField field  = getField(stack);
        String value      = nbt.func_74779_i("FieldValue");

        // TargetName and FieldValue read as empty strings when absent, but a missing or bad UUID
        // or field stops the filing.
        if (targetUUID == null || field == null) return ActionResult.func_226251_d_(stack);

        IDossierData dossier = DossierCapability.get(sp);
        if (dossier == null) return ActionResult.func_226251_d_(stack);

        // addIntel reports whether this was a new entry, which only chooses between the two
        // messages; the stack is consumed in both cases.
        boolean fresh = dossier.addIntel(targetUUID, targetName, field, value, now);
        if (fresh) {
            sp.func_145747_a(new StringTextComponent(
                    TextFormatting.GREEN + "New intel acquired: " + TextFormatting.YELLOW +
                    field.getDisplayName() + TextFormatting.GRAY + " on " + targetName),
                    Util.field_240973_b_);
        } else {
            sp.func_145747_a(new StringTextComponent(
                    TextFormatting.AQUA + "Intel updated: " + TextFormatting.YELLOW +
                    field.getDisplayName() + TextFormatting.GRAY + " on " + targetName),
                    Util.field_240973_b_);
        }

        // With a stack size of 1 this empties the hand, and it runs only after the dossier has
        // accepted the intel.
        stack.func_190918_g(1);
        return ActionResult.func_226248_a_(stack);
    }

    /**
     * Whether this intel is still sealed for the player.
     * Players with the seal-ignoring perk bypass every seal.
     */
    public static boolean isLockedFor(PlayerEntity player, ItemStack stack, long now) {
        // The perk is checked first, so a bypassing player never has the stack's tick read.
        if (CipherPolIntelPerks.ignoresSeal(player)) return false;
        return isLocked(stack, now);
    }

    /**
     * Rewrites FieldValue on the held stack itself, so a forged stack keeps its target, field and
     * seal tick and can be forged again.
     */
    private static void forge(ServerPlayerEntity sp, ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null) return;
        IntelField field = getField(stack);
        if (field == null) return;

        String current = nbt.func_74779_i("FieldValue");
        String forged  = IntelForgery.next(field, current);
        // When IntelForgery.next offers nothing different from the current value, the tag is left
        // untouched and the player is told so.
        if (forged.equals(current)) {
            sp.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "Nothing believable to put here."),
                    Util.field_240973_b_);
            return;
        }

        nbt.func_74778_a("FieldValue", forged);
        sp.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_PURPLE + field.getDisplayName() + " now reads: "
                + TextFormatting.WHITE + forged),
                Util.field_240973_b_);
    }

    // =========================================================
    // Tooltip
    // =========================================================

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world,
                              List<ITextComponent> tooltip, ITooltipFlag flag) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null) return;

        String targetName = nbt.func_74779_i("TargetName");
        IntelField field  = IntelField.fromId(nbt.func_74779_i("FieldId"));

        // The target and type lines appear only when the field id resolves.
        if (field != null) {
            tooltip.add(new StringTextComponent(
                    TextFormatting.GRAY + "Target: " + TextFormatting.WHITE + targetName));
            tooltip.add(new StringTextComponent(
                    TextFormatting.GRAY + "Type: " + TextFormatting.AQUA + field.getDisplayName()));
        }
        // Without a world there is no game time, so the seal and action hints are skipped.
        if (world == null) return;

        // Resolve the viewing player so the seal state and forging hint reflect their perks.
        PlayerEntity viewer = DistExecutor.unsafeCallWhenOn(
                Dist.CLIENT, () -> ClientPlayerAccess::getLocalPlayer);
        // The viewer comes from the client player accessor only on the client distribution;
        // elsewhere this is null and the hints are skipped.
        if (viewer == null) return;

        long now = world.func_82737_E();
        // Applies the same rule as isLockedFor, but to whoever is viewing rather than to a server
        // player.
        boolean sealed = isLocked(stack, now) && !CipherPolIntelPerks.ignoresSeal(viewer);

        tooltip.add(new StringTextComponent(""));
        if (sealed) {
            int sec = getRemainingLockSeconds(stack, now);
            tooltip.add(new StringTextComponent(
                    TextFormatting.RED + "Sealed: " + sec / 60 + "m " + sec % 60 + "s"));
            tooltip.add(new StringTextComponent(
                    TextFormatting.DARK_GRAY + "Cannot consume or drop yet."));
            // A sealed stack shows only the countdown, not the use or forging hints.
            return;
        }
        tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Right-click to add to dossier."));
        // The forging hint follows the same perk check that gates sneaking use.
        if (CipherPolIntelPerks.canForge(viewer)) {
            tooltip.add(new StringTextComponent(TextFormatting.DARK_PURPLE + "Shift right-click to alter."));
        }
    }
}
