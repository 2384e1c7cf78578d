package net.Jalverix.zitoenpiece.data.profession.scout;

import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.abilities.profession.scout.InvestigateAbility;
import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;
import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.IntelItem;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ScoutEventHandler {

    private static final Random RANDOM = new Random();
    private static final int REVENGE_INTEL_COUNT = 3;

    /**
     * When a player is killed by another player:
     * - Destroy their sealed intel about that killer
     * - If any was destroyed, give 3 random intel fields on the dead player to the killer
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only the server handles this.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        // Applies only to a server player killed by another server player.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        // Check if killed by a player
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity deadPlayer = (ServerPlayerEntity) event.getEntity();
        ServerPlayerEntity killer = (ServerPlayerEntity) event.getSource().func_76346_g();
        UUID killerUUID = killer.func_110124_au();
        // One tick value drives both the lock check and the creation tick of the new intel.
        long currentTick = deadPlayer.field_70170_p.func_82737_E();

        // 1. Destroy sealed intel about the killer in dead player's inventory
        boolean hadLockedIntel = false;
        for (int i = 0; i < deadPlayer.field_71071_by.field_70462_a.size(); i++) {
            ItemStack stack = deadPlayer.field_71071_by.field_70462_a.get(i);
            if (stack.func_190926_b()) continue;
            if (!(stack.func_77973_b() instanceof IntelItem)) continue;

            UUID targetUUID = IntelItem.getTargetUUID(stack);
            // Only intel targeting the killer that is still locked at this tick is removed. Other
            // intel stays.
            if (targetUUID != null && targetUUID.equals(killerUUID)
                    && IntelItem.isLocked(stack, currentTick)) {
                // Destroy this sealed intel
                deadPlayer.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
                hadLockedIntel = true;
            }
        }

        // The killer is rewarded only if something was destroyed.
        if (!hadLockedIntel) return;

        deadPlayer.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_RED + "Your sealed intel was destroyed!"),
                Util.field_240973_b_);

        // 2. Give 3 random intel fields to the killer
        BiographySnapshot scoutSnapshot = InvestigateAbility.buildTargetSnapshot(deadPlayer);

        // Pick 3 random fields
        IntelField[] allFields = IntelField.values();
        java.util.List<IntelField> pool = new java.util.ArrayList<>(java.util.Arrays.asList(allFields));
        // Shuffling and then taking the first three gives distinct fields. If IntelField has fewer
        // than three values, given stays lower and the message shows the real count.
        java.util.Collections.shuffle(pool, RANDOM);

        Item intelItemType = ModItems.INTEL;
        int given = 0;
        for (IntelField field : pool) {
            if (given >= REVENGE_INTEL_COUNT) break;
            // All pieces come from one snapshot of the dead player.
            String value = field.extractFrom(scoutSnapshot);
            ItemStack intel = IntelItem.createIntel(
                    intelItemType, deadPlayer.func_110124_au(),
                    deadPlayer.func_200200_C_().getString(),
                    field, value, currentTick);

            // Place in killer's inventory
            if (!killer.field_71071_by.func_70441_a(intel)) {
                // If the add returns false, the stack goes to this call instead; given counts the
                // piece either way.
                killer.func_71019_a(intel, false);
            }
            given++;
        }

        killer.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "You intercepted intel! " +
                TextFormatting.GREEN + "Obtained " + given + " pieces on " +
                TextFormatting.WHITE + deadPlayer.func_200200_C_().getString()),
                Util.field_240973_b_);
    }

    /**
     * Intercept item toss (drop) events for locked intel items.
     * Prevents players from dropping sealed intel files.
     */
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        ItemStack stack = event.getEntityItem().func_92059_d();
        if (!(stack.func_77973_b() instanceof IntelItem)) return;

        PlayerEntity player = event.getPlayer();
        // Client-side tosses are ignored.
        if (player.field_70170_p.field_72995_K) return;

        long currentTick = player.field_70170_p.func_82737_E();
        // Only locked intel is held back; unlocked intel can be dropped freely.
        if (IntelItem.isLocked(stack, currentTick)) {
            // Re-add to inventory; with no room the drop goes ahead so the item is not lost
            if (!player.field_71071_by.func_70441_a(stack)) {
                return;
            }
            // Cancel the drop and keep in inventory
            event.setCanceled(true);
            int remaining = IntelItem.getRemainingLockSeconds(stack, currentTick);
            // Splits the remaining seconds, so 125 shows as 2m 5s.
            int min = remaining / 60;
            int sec = remaining % 60;
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "Cannot drop sealed intel! " + min + "m " + sec + "s remaining."),
                    Util.field_240973_b_);
        }
    }
}
