package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.Map;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.BowItem;
import net.minecraft.item.CrossbowItem;
import net.minecraft.item.EggItem;
import net.minecraft.item.EnderPearlItem;
import net.minecraft.item.ExperienceBottleItem;
import net.minecraft.item.FireChargeItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ShieldItem;
import net.minecraft.item.SnowballItem;
import net.minecraft.item.ThrowablePotionItem;
import net.minecraft.item.TieredItem;
import net.minecraft.item.TridentItem;
import net.minecraft.util.ResourceLocation;

/**
 * Confiscates and restores a prisoner's inventory.
 *
 * <p>An item is confiscated when:</p>
 * <ul>
 *   <li>It is armor, a tiered tool, a ranged weapon, a shield or a
 *       throwable ({@link ArmorItem}, {@link TieredItem}, fire charge, etc).</li>
 *   <li>It is registered under the {@code mineminenomi} namespace and its
 *       class lives in an {@code .items.weapons.} package.</li>
 * </ul>
 *
 * <p>Copies of the confiscated stacks are kept and put back on release.</p>
 */
public class ImpelDownInventory {

    /**
     * Move every confiscatable item out of the player's inventory and
     * stash it into {@code data}, keyed by its slot so {@link #restore}
     * can put each item back where it was.
     */
    public static void confiscate(ServerPlayerEntity p, IPrisonerData data) {
        PlayerInventory inv = p.field_71071_by;
        int total = inv.func_70302_i_();
        Map<Integer, ItemStack> store = data.getConfiscatedItems();
        for (int i = 0; i < total; i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (!shouldConfiscate(stack)) continue;
            // The slot is emptied first. The local stack still holds the removed item, and the
            // copy below is taken from it.
            inv.func_70299_a(i, ItemStack.field_190927_a);
            /* Slot key already taken by an earlier stash: use the first
             * free key past the inventory size. */
            if (!store.containsKey(i)) {
                store.put(i, stack.func_77946_l());
            } else {
                // With an inventory size of 41, a clash on slot 5 is stored at 41, the next clash
                // at 42, and so on. Clashes arise only when the map still holds items from an
                // earlier stash.
                int alt = total;
                while (store.containsKey(alt)) alt++;
                store.put(alt, stack.func_77946_l());
            }
        }
    }

    /**
     * Return any stashed items to the player. Items whose slot is no
     * longer empty (or out of range) go into the inventory, or are
     * dropped if it is full.
     */
    public static void restore(ServerPlayerEntity p, IPrisonerData data) {
        // With nothing stashed there is nothing to clear, so return early.
        if (!data.hasConfiscatedItems()) return;
        PlayerInventory inv = p.field_71071_by;
        for (Map.Entry<Integer, ItemStack> e : data.getConfiscatedItems().entrySet()) {
            int slot = e.getKey();
            ItemStack stack = e.getValue();
            // Keys past the inventory size always take the else branch.
            if (slot < inv.func_70302_i_() && inv.func_70301_a(slot).func_190926_b()) {
                inv.func_70299_a(slot, stack);
            } else {
                /* Go to the first free inventory slot, or as a last resort
                 * drop at the player's feet so the item isn't deleted. */
                if (!inv.func_70441_a(stack)) {
                    p.func_71019_a(stack, false);
                }
            }
        }
        // Cleared only after every entry is placed, so a second restore gives nothing back twice.
        data.clearConfiscatedItems();
    }

    /** Should this item be confiscated from the prisoner?
     *  Empty stacks never are. */
    private static boolean shouldConfiscate(ItemStack stack) {
        // Empty stacks are rejected before any type check.
        if (stack.func_190926_b()) return false;
        Item item = stack.func_77973_b();
        /* Vanilla weapon / armor classes. */
        if (item instanceof ArmorItem) return true;
        if (item instanceof TieredItem) return true;
        if (item instanceof BowItem) return true;
        if (item instanceof net.minecraft.item.CrossbowItem) return true;
        if (item instanceof TridentItem) return true;
        if (item instanceof ShieldItem) return true;
        /* Throwables. */
        if (item instanceof SnowballItem) return true;
        if (item instanceof EggItem) return true;
        if (item instanceof EnderPearlItem) return true;
        if (item instanceof ThrowablePotionItem) return true;
        if (item instanceof FireChargeItem) return true;
        if (item instanceof ExperienceBottleItem) return true;

        /* Mod items — match registry namespace + class name. */
        ResourceLocation key = item.getRegistryName();
        // Items with no registry name are never confiscated.
        if (key == null) return false;
        if (!"mineminenomi".equals(key.func_110624_b())) return false;
        /* Anything in mineminenomi's items.weapons package counts as a
         * weapon. */
        String className = item.getClass().getName();
        // Matches on the class's package name. A mineminenomi item outside an items.weapons
        // package is kept, unless it matched a vanilla type above.
        return className.contains(".items.weapons.");
    }
}
