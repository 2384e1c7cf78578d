package net.Jalverix.zitoenpiece.events.combat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Implements {@code death_inventory_loss_percent}: when a player dies (and the vanilla
 * {@code keepInventory} rule is off), a random fraction of their inventory is saved and
 * given back after respawn, while the remainder drops as normal items.
 *
 * <p>Mechanic:
 * <ul>
 *   <li>At death, collect every non-empty main/armor/offhand slot. Keep {@code 1 -
 *       lossPercent} of them at random: remove those from the inventory and stash a
 *       saved copy.</li>
 *   <li>Vanilla then drops only what remains (the percentage that was not kept).</li>
 *   <li>On respawn ({@link net.minecraftforge.event.entity.player.PlayerEvent.Clone}) the
 *       saved stacks are restored; anything that no longer fits is dropped at the player
 *       so nothing is silently deleted.</li>
 * </ul>
 *
 * <p>Does nothing when the world has {@code keepInventory=true} or when the configured
 * loss is 100% (vanilla behaviour).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class DeathInventoryHandler {

    private static final String TAG_KEPT = "ZPKeptItems";
    private static final Random RANDOM = new Random();

    private DeathInventoryHandler() {
    }

    /**
     * HIGHEST priority so the kept stacks leave the inventory before other death listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) {
            return;
        }
        if (player.field_70170_p.func_82736_K().func_223586_b(GameRules.field_223600_c)) {
            return; // keepInventory already keeps everything
        }
        int lossPercent = JalverixPieceConfig.getDeathInventoryLossPercent();
        // At 100% or more nothing is kept. At 0% or below, every occupied slot is kept.
        if (lossPercent >= 100) {
            return; // vanilla drop-everything
        }

        PlayerInventory inventory = player.field_71071_by;
        // Slots share one index space: main first, then armor, then offhand. getStack, setStack
        // and trySetStack rely on this order.
        List<Integer> occupied = new ArrayList<>();
        collectSlots(inventory.field_70462_a, 0, occupied);
        collectSlots(inventory.field_70460_b, inventory.field_70462_a.size(), occupied);
        collectSlots(inventory.field_184439_c,
                inventory.field_70462_a.size() + inventory.field_70460_b.size(), occupied);
        if (occupied.isEmpty()) {
            return;
        }

        // lossPercent% are dropped, so (100 - lossPercent)% are kept
        int keepCount = (int) Math.round(occupied.size() * (100 - lossPercent) / 100.0);
        if (keepCount <= 0) {
            return;
        }
        // After shuffling, the first keepCount entries are a random choice of slots.
        Collections.shuffle(occupied, RANDOM);

        ListNBT kept = new ListNBT();
        // The second bound caps a keepCount above the slot count, as a negative loss percent
        // produces.
        for (int i = 0; i < keepCount && i < occupied.size(); i++) {
            int slot = occupied.get(i);
            ItemStack stack = getStack(inventory, slot);
            if (!stack.func_190926_b()) {
                CompoundNBT entry = new CompoundNBT();
                // The absolute slot index is stored so the stack can return to the same place.
                entry.func_74768_a("Slot", slot);
                stack.func_77955_b(entry);
                kept.add(entry);
                // The slot is emptied here so the stack is not also dropped, which would duplicate
                // it.
                setStack(inventory, slot, ItemStack.field_190927_a);
            }
        }
        if (!kept.isEmpty()) {
            // Stored on the dying player's persistent data; onClone reads it from the original
            // entity.
            player.getPersistentData().func_218657_a(TAG_KEPT, kept);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) {
            return; // only restore on real death
        }
        PlayerEntity original = event.getOriginal();
        PlayerEntity clone = event.getPlayer();
        if (original == null || clone == null) {
            return;
        }
        CompoundNBT originalData = original.getPersistentData();
        if (!originalData.func_74764_b(TAG_KEPT)) {
            return;
        }
        // 10 is the NBT compound tag type, matching the entries written in onDeath.
        ListNBT kept = originalData.func_150295_c(TAG_KEPT, 10);
        // Removed before restoring, so the same stash cannot be restored twice.
        originalData.func_82580_o(TAG_KEPT);

        PlayerInventory inventory = clone.field_71071_by;
        for (int i = 0; i < kept.size(); i++) {
            CompoundNBT entry = kept.func_150305_b(i);
            int slot = entry.func_74762_e("Slot");
            ItemStack stack = ItemStack.func_199557_a(entry);
            if (stack.func_190926_b()) {
                continue;
            }
            // The original slot is tried first, then any free slot. Only after both is the stack
            // dropped at the player, so nothing is lost.
            if (!trySetStack(inventory, slot, stack) && !inventory.func_70441_a(stack)) {
                clone.func_71019_a(stack, false);
            }
        }
    }

    /**
     * Appends the indices of every occupied slot in {@code stacks} to {@code out},
     * offset by {@code offset} to map into the full inventory index space.
     */
    private static void collectSlots(List<ItemStack> stacks, int offset, List<Integer> out) {
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) {
                out.add(offset + i);
            }
        }
    }

    /** Returns the {@link ItemStack} at the given absolute inventory index. */
    private static ItemStack getStack(PlayerInventory inventory, int slot) {
        int mainSize = inventory.field_70462_a.size();
        int armorSize = inventory.field_70460_b.size();
        if (slot < mainSize) {
            return inventory.field_70462_a.get(slot);
        } else if (slot < mainSize + armorSize) {
            return inventory.field_70460_b.get(slot - mainSize);
        } else {
            return inventory.field_184439_c.get(slot - mainSize - armorSize);
        }
    }

    /** Replaces the {@link ItemStack} at the given absolute inventory index. */
    private static void setStack(PlayerInventory inventory, int slot, ItemStack stack) {
        int mainSize = inventory.field_70462_a.size();
        int armorSize = inventory.field_70460_b.size();
        if (slot < mainSize) {
            inventory.field_70462_a.set(slot, stack);
        } else if (slot < mainSize + armorSize) {
            inventory.field_70460_b.set(slot - mainSize, stack);
        } else {
            inventory.field_184439_c.set(slot - mainSize - armorSize, stack);
        }
    }

    /**
     * Sets the stack at {@code slot} only if the target slot is empty, so restoring a
     * saved item never overwrites something put there during respawn.
     */
    private static boolean trySetStack(PlayerInventory inventory, int slot, ItemStack stack) {
        int mainSize = inventory.field_70462_a.size();
        int armorSize = inventory.field_70460_b.size();
        int total = mainSize + armorSize + inventory.field_184439_c.size();
        // An index outside this inventory is not placed here and falls through to adding anywhere.
        if (slot < 0 || slot >= total) {
            return false;
        }
        if (!getStack(inventory, slot).func_190926_b()) {
            return false;
        }
        setStack(inventory, slot, stack);
        return true;
    }
}
