// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    int MAX_EQUIPPED_ABILITIES = 80;

    boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock);

    boolean hasUnlockedAbility(AbilityCore<?> core);

    boolean removeUnlockedAbility(AbilityCore<?> core);

    Set<AbilityCoreUnlockWrapper> getUnlockedAbilities();

    Set<AbilityCore<?>> clearUnlockedAbilities();

    Set<AbilityCore<?>> clearUnlockedAbilities(Predicate<AbilityCore<?>> predicate);

    void setEquippedAbility(int slot, @Nullable IAbility ability);

    @Nullable
    IAbility getEquippedAbility(int slot);

    @Nullable
    <T extends IAbility> T getEquippedAbility(AbilityCore<T> core);

    int getEquippedAbilitySlot(AbilityCore<?> core);

    boolean hasEquippedAbility(AbilityCore<?> core);

    boolean removeEquippedAbility(AbilityCore<?> core);

    boolean removeEquippedAbility(IAbility ability);

    List<IAbility> getRawEquippedAbilities();

    List<IAbility> getEquippedAbilities();

    List<IAbility> getEquippedAbilities(Predicate<IAbility> predicate);

    void clearEquippedAbilities();

    void clearEquippedAbilities(Predicate<IAbility> predicate);

    boolean addPassiveAbility(IAbility ability);

    @Nullable
    <T extends IAbility> T getPassiveAbility(AbilityCore<T> core);

    boolean hasPassiveAbility(AbilityCore<?> core);

    boolean removePassiveAbility(AbilityCore<?> core);

    boolean removePassiveAbility(IAbility ability);

    Set<IAbility> getPassiveAbilities();

    Set<IAbility> getPassiveAbilities(Predicate<IAbility> predicate);

    void clearPassiveAbilities();

    void clearPassiveAbilities(Predicate<IAbility> predicate);

    @Nullable
    <T extends IAbility> T getEquippedOrPassiveAbility(AbilityCore<T> core);

    int getCombatBarSet();

    void setCombatBarSet(int set);
}
