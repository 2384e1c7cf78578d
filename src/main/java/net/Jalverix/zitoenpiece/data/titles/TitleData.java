/*
 * Keeps a player's unlocked title ids and equipped id. Each tick it re-checks the TitleRegistry
 * definitions, but only when the player's devil fruit id differs from the one seen on the previous
 * tick. New unlocks and forced unequips trigger a TitleNetwork sync to the client.
 */
package net.Jalverix.zitoenpiece.data.titles;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.titles.network.TitleNetwork;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class TitleData implements ITitleData {

    private final Set<String> unlocked = new HashSet<>();
    private String equipped = null;
    /**
     * This field is neither saved nor copied by copyFrom. So a new instance, after a load or a
     * clone, whose player has a fruit sees a change and re-runs the checks on its first tick.
     */
    private String lastFruit = ""; 

    @Override public Set<String> getUnlockedTitles() { return unlocked; }
    @Override public boolean isUnlocked(String id) { return unlocked.contains(id); }
    @Override public void unlockTitle(String id) { unlocked.add(id); }
    @Override public void lockTitle(String id) {
        unlocked.remove(id);
        // Unequips the title when it was the equipped one. setEquippedTitle itself does no unlock
        // check.
        if (id != null && id.equals(equipped)) equipped = null;
    }
    @Override @Nullable public String getEquippedTitle() { return equipped; }
    @Override public void setEquippedTitle(@Nullable String id) { equipped = id; }

    @Override
    public void copyFrom(ITitleData other) {
        // Replaces the set rather than merging into it, unlike the clone handler in
        // TitleDataCapability.
        unlocked.clear();
        unlocked.addAll(other.getUnlockedTitles());
        equipped = other.getEquippedTitle();
    }

    @Override
    public void tick(PlayerEntity player) {
        // 1. Check if Devil Fruit changed
        String currentFruit = DevilFruitCapability.get(player).getDevilFruit()
                .map(ResourceLocation::toString).orElse("");
        boolean fruitChanged = !currentFruit.equals(lastFruit);
        lastFruit = currentFruit;

        boolean changed = false;

        // 2. Permanent Unlocks
        // Only check requirements when Devil Fruit changes
        if (fruitChanged) {
            // Unlocks are never taken back here. With the blackbeard title, gaining the Yami fruit
            // unlocks it; later losing the fruit only unequips it in the step below, and it stays
            // in the set.
            for (String id : TitleRegistry.getAllIds()) {
                if (!isUnlocked(id)) {
                    TitleDefinition def = TitleRegistry.get(id);
                    if (def != null && def.canEquip(player)) {
                        unlockTitle(id);
                        changed = true;
                    }
                }
            }

            // 3. Forced unequip if no longer meets requirements
            if (equipped != null) {
                TitleDefinition equippedDef = TitleRegistry.get(equipped);
                if (equippedDef != null && !equippedDef.canEquip(player)) {
                    setEquippedTitle(null);
                    changed = true;
                }
            }
        }

        if (changed && player instanceof ServerPlayerEntity) {
            TitleNetwork.sendToClient((ServerPlayerEntity) player);
        }
    }
}
