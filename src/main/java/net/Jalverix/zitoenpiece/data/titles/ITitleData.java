/*
 * Per-player title state: the set of unlocked ids, one optional equipped id, a per-tick refresh
 * and a copy from another instance.
 */
package net.Jalverix.zitoenpiece.data.titles;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;

public interface ITitleData {

    Set<String> getUnlockedTitles();

    boolean isUnlocked(String id);

    void unlockTitle(String id);

    void lockTitle(String id);

    void tick(PlayerEntity player);
    
    @Nullable
    String getEquippedTitle();
    
    void setEquippedTitle(@Nullable String id);
    
    void copyFrom(ITitleData other);
}
