/*
 * On server-side login, walks the player's three inventory lists and clears every stack tag that
 * exists but has no entries. A count is written to standard output only when at least one tag was
 * cleared.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.List;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Removes empty NBT tags from the main, armor and offhand inventory stacks
 * of a player when they log in.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class EmptyTagCleanupHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        PlayerInventory inv = player.field_71071_by;

        int cleaned = 0;

        cleaned += cleanList(inv.field_70462_a);
        cleaned += cleanList(inv.field_70460_b);
        cleaned += cleanList(inv.field_184439_c);

        if (cleaned > 0) {
            System.out.println("[JalverixPiece] Cleaned " + cleaned + " stale empty NBT tag(s) from " + player.func_200200_C_().getString() + "'s inventory.");
        }
    }

    /**
     * Returns how many stacks had an empty tag set to null. Stacks where func_190926_b is true,
     * and stacks whose tag is null, are skipped. For example, a list with two empty-tag stacks and
     * one stack with a filled tag returns 2.
     */
    private static int cleanList(List<ItemStack> slots) {
        int n = 0;
        for (ItemStack s : slots) {
            if (s.func_190926_b()) continue;
            CompoundNBT tag = s.func_77978_p(); // may be null or empty
            if (tag != null && tag.isEmpty()) {
                s.func_77982_d(null);
                n++;
            }
        }
        return n;
    }
}
