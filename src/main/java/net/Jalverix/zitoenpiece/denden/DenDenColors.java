package net.Jalverix.zitoenpiece.denden;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;

/**
 * Accessors for the owner and the two colors stored on a Personal Den Den Mushi
 * ItemStack.
 *
 * <p>
 * Both the owner and the colors are kept as arbitrary RGB values in the NBT of
 * the item stack itself (via {@link #setOwner} and {@link #setColors}), so they
 * travel with the stack wherever it goes. The colors are refreshed from the
 * owner's cached skin colors by {@code DenDenEvents.refreshOwnedSnails}.
 */
public final class DenDenColors {

    /**
     * Defaults used before the owner's colors are known.
     */
    public static final int DEFAULT_PRIMARY = 0xe2a0ae;

    public static final int DEFAULT_SECONDARY = 0x4d3b96;

    private static final String TAG_PRIMARY = "denDenPrimary";

    private static final String TAG_SECONDARY = "denDenSecondary";

    private static final String TAG_OWNER = "ownerUUID";

    private static final String TAG_OWNER_NAME = "ownerName";

    private DenDenColors() {
    }

    /**
     * The snail's shell color as 0xRRGGBB, defaulting when unset.
     */
    public static int getPrimary(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        // The mask strips any high byte from the stored int, so callers always get 0xRRGGBB; for
        // example 0xFFE2A0AE reads as 0xE2A0AE. A missing tag or key gives the default instead.
        return tag != null && tag.func_74764_b(TAG_PRIMARY) ? tag.func_74762_e(TAG_PRIMARY) & 0xFFFFFF : DEFAULT_PRIMARY;
    }

    /**
     * The snail's stripe color as 0xRRGGBB, defaulting when unset.
     */
    public static int getSecondary(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_74764_b(TAG_SECONDARY) ? tag.func_74762_e(TAG_SECONDARY) & 0xFFFFFF
                : DEFAULT_SECONDARY;
    }

    /**
     * Writes both colors. Returns true if either changed.
     */
    public static boolean setColors(ItemStack stack, int primary, int secondary) {
        // Colors are masked before the comparison, so 0xFF4D3B96 and 0x4D3B96 count as the same
        // color. What gets stored is exactly what the getters return.
        primary &= 0xFFFFFF;
        secondary &= 0xFFFFFF;
        CompoundNBT tag = stack.func_196082_o();
        // Presence is tested as well as the value, so the first write on a fresh stack always
        // reports a change, even if the value read back happens to match.
        boolean changed = tag.func_74762_e(TAG_PRIMARY) != primary || tag.func_74762_e(TAG_SECONDARY) != secondary
                || !tag.func_74764_b(TAG_PRIMARY) || !tag.func_74764_b(TAG_SECONDARY);
        tag.func_74768_a(TAG_PRIMARY, primary);
        tag.func_74768_a(TAG_SECONDARY, secondary);
        return changed;
    }

    /** Records the owner's UUID and name on the snail. */
    public static void setOwner(ItemStack stack, PlayerEntity player) {
        CompoundNBT tag = stack.func_196082_o();
        tag.func_186854_a(TAG_OWNER, player.func_110124_au());
        tag.func_74778_a(TAG_OWNER_NAME, player.func_146103_bH().getName());
    }

    /** The owning player's UUID, or null if the snail has no owner yet. */
    @Nullable
    public static UUID getOwner(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_186855_b(TAG_OWNER) ? tag.func_186857_a(TAG_OWNER) : null;
    }

    /**
     * The owner's username as recorded on the snail, or empty if unknown.
     */
    public static String getOwnerName(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        // This returns an empty string when the stack has no tag at all.
        return tag != null ? tag.func_74779_i(TAG_OWNER_NAME) : "";
    }

    /**
     * True if {@code player} owns {@code stack}. Compares by UUID.
     */
    public static boolean isOwner(ItemStack stack, PlayerEntity player) {
        UUID owner = getOwner(stack);
        // A snail with no recorded owner is owned by nobody, so it never matches any player.
        return owner != null && owner.equals(player.func_110124_au());
    }
}
