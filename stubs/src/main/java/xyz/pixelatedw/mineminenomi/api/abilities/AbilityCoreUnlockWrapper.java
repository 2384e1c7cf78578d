// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Objects;

/** An unlocked ability: its core and how it was unlocked. */
public class AbilityCoreUnlockWrapper<A extends IAbility> {
    private final AbilityCore<A> abilityCore;
    private final AbilityUnlock unlockType;

    public AbilityCoreUnlockWrapper(AbilityCore<A> abilityCore, AbilityUnlock unlockType) {
        this.abilityCore = abilityCore;
        this.unlockType = unlockType;
    }

    public AbilityCore<A> getAbilityCore() {
        return this.abilityCore;
    }

    public AbilityUnlock getUnlockType() {
        return this.unlockType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AbilityCoreUnlockWrapper && ((AbilityCoreUnlockWrapper<?>) other).abilityCore == this.abilityCore;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.abilityCore);
    }
}
