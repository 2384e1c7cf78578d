/*
 * Builds wanted-poster item stacks for a hunt and reads them back. create copies the entry's
 * poster data into the WPData compound, adds a TrackedPosition when coordinates are given, and
 * writes a separate ZPHunt compound holding target type, board type, key, display name, bounty and
 * integer coordinates. Every reader goes through readRoot, so a stack without a ZPHunt compound
 * counts as no hunt poster and each getter returns a default. matchesTarget is what ties a poster
 * to one hunt.
 */
package net.Jalverix.zitoenpiece.bounty;

import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds and inspects hunter-personalized wanted posters.
 *
 * The poster is the mineminenomi wanted poster item, to which we:
 *  - copy the board's card data into its WP_DATA tag, and
 *  - add a sibling ZPHunt tag carrying what the target is and where to find them.
 */
public class HuntPosterHelper {
    public static final String WP_DATA = "WPData";
    public static final String ROOT = "ZPHunt";

    private static final ResourceLocation POSTER_ITEM =
            new ResourceLocation("mineminenomi", "wanted_poster");

    @Nullable
    public static Item getPosterItem() {
        // With no item registered under this id, the result is null and create returns an empty
        // stack.
        if (!ForgeRegistries.ITEMS.containsKey(POSTER_ITEM)) return null;
        Item item = ForgeRegistries.ITEMS.getValue(POSTER_ITEM);
        // A registry lookup can give back air; that is treated the same as a missing item.
        return item == Items.field_190931_a ? null : item;
    }

    /**
     * Creates a hunter poster for the given target. For notorious villains pass the
     * tracked position so the poster can point the way.
     */
    public static ItemStack create(BountyEntry entry, @Nullable BlockPos coords) {
        Item posterItem = getPosterItem();
        if (posterItem == null) return ItemStack.field_190927_a;

        // The copy keeps the entry's own poster data unchanged when TrackedPosition is added
        // below.
        CompoundNBT wp = entry.getPosterData().func_74737_b();
        if (coords != null) {
            CompoundNBT tracked = new CompoundNBT();
            // Aims at the block centre: block x 10 becomes 10.5, while y stays at the block's
            // base.
            tracked.func_74780_a("x", coords.func_177958_n() + 0.5D);
            tracked.func_74780_a("y", coords.func_177956_o());
            tracked.func_74780_a("z", coords.func_177952_p() + 0.5D);
            wp.func_218657_a("TrackedPosition", tracked);
        }

        CompoundNBT root = new CompoundNBT();
        // Stored as an ordinal, so reordering the TargetType constants changes what existing
        // posters decode to.
        root.func_74768_a("TargetType", entry.getTargetType().ordinal());
        // Record which board the target came from; defaults to the bounty board.
        root.func_74768_a("BoardType", entry.getBoardType() == null
                ? BoardType.BOUNTY_BOARD.ordinal() : entry.getBoardType().ordinal());
        root.func_74778_a("TargetKey", entry.getTargetKey());
        root.func_74778_a("DisplayName", entry.getDisplayName());
        root.func_74772_a("Bounty", entry.getBounty());
        // The flag lets getCoords tell missing coordinates apart from a real position at 0, 0, 0,
        // since absent int keys read back as 0.
        if (coords != null) {
            root.func_74757_a("HasCoords", true);
            root.func_74768_a("X", coords.func_177958_n());
            root.func_74768_a("Y", coords.func_177956_o());
            root.func_74768_a("Z", coords.func_177952_p());
        } else {
            root.func_74757_a("HasCoords", false);
        }

        ItemStack stack = new ItemStack(posterItem);
        // This tag is created on the stack if it has none yet, so WPData and ZPHunt are written
        // into the stack itself.
        CompoundNBT stackTag = stack.func_196082_o();
        stackTag.func_218657_a(WP_DATA, wp);
        stackTag.func_218657_a(ROOT, root);
        return stack;
    }

    @Nullable
    private static CompoundNBT readRoot(ItemStack stack) {
        if (stack.func_190926_b()) return null;
        CompoundNBT tag = stack.func_77978_p();
        // Type 10 is the NBT compound type; a ZPHunt entry of any other type is treated as absent.
        if (tag == null || !tag.func_150297_b(ROOT, 10)) return null;
        return tag.func_74775_l(ROOT);
    }

    public static boolean isHuntPoster(ItemStack stack) { return readRoot(stack) != null; }

    public static BountyEntry.TargetType getTargetType(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        // A stack that is not a hunt poster reads as a PLAYER target, and the other getters give
        // an empty string, 0 or null.
        if (root == null) return BountyEntry.TargetType.PLAYER;
        return BountyEntry.TargetType.byOrdinal(root.func_74762_e("TargetType"));
    }

    public static BoardType getBoardType(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        if (root == null) return BoardType.BOUNTY_BOARD;
        return BoardType.byOrdinal(root.func_74762_e("BoardType"));
    }

    public static String getTargetKey(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        return root == null ? "" : root.func_74779_i("TargetKey");
    }

    public static String getDisplayName(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        return root == null ? "" : root.func_74779_i("DisplayName");
    }

    public static long getBounty(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        return root == null ? 0L : root.func_74763_f("Bounty");
    }

    @Nullable
    public static BlockPos getCoords(ItemStack stack) {
        CompoundNBT root = readRoot(stack);
        if (root == null || !root.func_74767_n("HasCoords")) return null;
        return new BlockPos(root.func_74762_e("X"), root.func_74762_e("Y"), root.func_74762_e("Z"));
    }

    public static boolean matchesTarget(ItemStack stack, BountyEntry.TargetType type, String key) {
        CompoundNBT root = readRoot(stack);
        if (root == null) return false;
        // Both type and key must agree, so the same key under a different target type does not
        // match.
        return BountyEntry.TargetType.byOrdinal(root.func_74762_e("TargetType")) == type
                && root.func_74779_i("TargetKey").equals(key);
    }
}
