/*
 * Awards Scientist profession XP for brewing. When a brew finishes, its result stacks are marked
 * in a weak-keyed set. When a server player who is a Scientist closes a brewing stand, the marked
 * stacks still in its bottle slots are counted and removed from the set. awardBrewingXP turns that
 * count into XP and calls ScientistLevelHandler when the award reports a level-up.
 */
package net.Jalverix.zitoenpiece.data.profession.scientist;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.BrewingStandContainer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ScientistBrewingHandler {

    /**
     * Flat XP per counted bottle: 3 bottles give 5.0 * 3 = 15.0 XP.
     */
    public static final double XP_PER_VANILLA_BREW = 5.0;

    /**
     * Weak keys let stacks no longer referenced elsewhere drop out after garbage collection, so
     * the set does not keep them alive.
     */
    private static final Set<ItemStack> BREWED = Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onPotionBrewed(PotionBrewEvent.Post event) {
        for (int i = 0; i < event.getLength(); i++) {
            ItemStack stack = event.getItem(i);
            if (!stack.func_190926_b()) BREWED.add(stack);
        }
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (!(event.getContainer() instanceof BrewingStandContainer)) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isScientist()) return;

        // The stand's three bottle slots come first in its container.
        int potions = 0;
        for (int i = 0; i < 3; i++) {
            // Removing while counting means each stack is rewarded once; closing the stand again
            // finds nothing left to count.
            if (BREWED.remove(event.getContainer().func_75139_a(i).func_75211_c())) potions++;
        }
        // With no marked bottles the count is 0 and the award is 0 XP.
        awardBrewingXP(player, potions);
    }

    public static void awardBrewingXP(ServerPlayerEntity player, int potionCount) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // Repeats the Scientist check, so callers outside the close handler are held to the same
        // rule.
        if (profData == null || !profData.isScientist()) return;

        double xp = XP_PER_VANILLA_BREW * potionCount;
        
        // Level read before the award so the level-up handler gets both the old and the new level.
        int oldLevel = profData.getProfessionLevel();
        if (ProfessionExpHelper.award(player, profData, xp)) {
             ScientistLevelHandler.onScientistLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
        }
    }
}
