// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * The abilities one entity has unlocked, equipped in its combat bar slots, and holds as passives. An unlocked passive
 * ability runs as a passive; a player's client copy is sent the unlocked and equipped abilities after each change.
 */
public class AbilityDataBase implements IAbilityData {
    @Nullable
    private LivingEntity dataOwner;
    private final Map<AbilityCore<?>, AbilityUnlock> unlockedAbilities = new LinkedHashMap<>();
    private final List<IAbility> equippedAbilities = new ArrayList<>(Collections.nCopies(MAX_EQUIPPED_ABILITIES, (IAbility) null));
    private final Set<IAbility> passiveAbilities = new LinkedHashSet<>();
    private int combatBarSet;

    public AbilityDataBase(@Nullable LivingEntity dataOwner) {
        this.dataOwner = dataOwner;
    }

    @Nullable
    public LivingEntity getDataOwner() {
        return this.dataOwner;
    }

    @Override
    public boolean addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) {
        if (core == null || this.unlockedAbilities.containsKey(core))
            return false;
        this.unlockedAbilities.put(core, unlock);
        if (core.isPassive() && this.dataOwner != null)
            this.addPassiveAbility(core.createAbility());
        this.sync();
        return true;
    }

    @Override
    public boolean hasUnlockedAbility(AbilityCore<?> core) {
        return this.unlockedAbilities.containsKey(core);
    }

    @Override
    public boolean removeUnlockedAbility(AbilityCore<?> core) {
        if (this.unlockedAbilities.remove(core) == null)
            return false;
        this.sync();
        return true;
    }

    @Override
    public Set<AbilityCoreUnlockWrapper> getUnlockedAbilities() {
        Set<AbilityCoreUnlockWrapper> set = new LinkedHashSet<>();
        for (Map.Entry<AbilityCore<?>, AbilityUnlock> entry : this.unlockedAbilities.entrySet())
            set.add(new AbilityCoreUnlockWrapper(entry.getKey(), entry.getValue()));
        return set;
    }

    /** The unlock kind of each unlocked ability, in unlock order. */
    public Map<AbilityCore<?>, AbilityUnlock> getUnlockedAbilityMap() {
        return this.unlockedAbilities;
    }

    @Override
    public Set<AbilityCore<?>> clearUnlockedAbilities() {
        return this.clearUnlockedAbilities(core -> true);
    }

    @Override
    public Set<AbilityCore<?>> clearUnlockedAbilities(Predicate<AbilityCore<?>> predicate) {
        Set<AbilityCore<?>> removed = new HashSet<>();
        for (AbilityCore<?> core : new ArrayList<>(this.unlockedAbilities.keySet())) {
            if (predicate.test(core)) {
                this.unlockedAbilities.remove(core);
                removed.add(core);
            }
        }
        if (!removed.isEmpty())
            this.sync();
        return removed;
    }

    @Override
    public void setEquippedAbility(int slot, @Nullable IAbility ability) {
        if (slot < 0 || slot >= this.equippedAbilities.size())
            return;
        IAbility old = this.equippedAbilities.set(slot, ability);
        if (old != null && old != ability && this.dataOwner != null)
            old.onRemove(this.dataOwner);
        if (ability != null && ability != old && this.dataOwner != null)
            ability.onEquip(this.dataOwner);
        if (ability != old)
            this.sync();
    }

    @Override
    @Nullable
    public IAbility getEquippedAbility(int slot) {
        if (slot < 0 || slot >= this.equippedAbilities.size())
            return null;
        return this.equippedAbilities.get(slot);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends IAbility> T getEquippedAbility(AbilityCore<T> core) {
        int slot = this.getEquippedAbilitySlot(core);
        return slot < 0 ? null : (T) this.equippedAbilities.get(slot);
    }

    @Override
    public int getEquippedAbilitySlot(AbilityCore<?> core) {
        for (int i = 0; i < this.equippedAbilities.size(); i++) {
            IAbility ability = this.equippedAbilities.get(i);
            if (ability != null && ability.getCore() == core)
                return i;
        }
        return -1;
    }

    @Override
    public boolean hasEquippedAbility(AbilityCore<?> core) {
        return this.getEquippedAbilitySlot(core) >= 0;
    }

    @Override
    public boolean removeEquippedAbility(AbilityCore<?> core) {
        int slot = this.getEquippedAbilitySlot(core);
        if (slot < 0)
            return false;
        this.setEquippedAbility(slot, null);
        return true;
    }

    @Override
    public boolean removeEquippedAbility(IAbility ability) {
        int slot = this.equippedAbilities.indexOf(ability);
        if (slot < 0)
            return false;
        this.setEquippedAbility(slot, null);
        return true;
    }

    @Override
    public List<IAbility> getRawEquippedAbilities() {
        return this.equippedAbilities;
    }

    @Override
    public List<IAbility> getEquippedAbilities() {
        return this.getEquippedAbilities(ability -> true);
    }

    @Override
    public List<IAbility> getEquippedAbilities(Predicate<IAbility> predicate) {
        List<IAbility> abilities = new ArrayList<>();
        for (IAbility ability : this.equippedAbilities) {
            if (ability != null && predicate.test(ability))
                abilities.add(ability);
        }
        return abilities;
    }

    @Override
    public void clearEquippedAbilities() {
        this.clearEquippedAbilities(ability -> true);
    }

    @Override
    public void clearEquippedAbilities(Predicate<IAbility> predicate) {
        for (int i = 0; i < this.equippedAbilities.size(); i++) {
            IAbility ability = this.equippedAbilities.get(i);
            if (ability != null && predicate.test(ability))
                this.setEquippedAbility(i, null);
        }
    }

    @Override
    public boolean addPassiveAbility(IAbility ability) {
        if (ability == null || this.hasPassiveAbility(ability.getCore()))
            return false;
        this.passiveAbilities.add(ability);
        if (this.dataOwner != null)
            ability.onEquip(this.dataOwner);
        return true;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends IAbility> T getPassiveAbility(AbilityCore<T> core) {
        for (IAbility ability : this.passiveAbilities) {
            if (ability.getCore() == core)
                return (T) ability;
        }
        return null;
    }

    @Override
    public boolean hasPassiveAbility(AbilityCore<?> core) {
        return this.getPassiveAbility(core) != null;
    }

    @Override
    public boolean removePassiveAbility(AbilityCore<?> core) {
        IAbility ability = this.getPassiveAbility(core);
        return ability != null && this.removePassiveAbility(ability);
    }

    @Override
    public boolean removePassiveAbility(IAbility ability) {
        if (!this.passiveAbilities.remove(ability))
            return false;
        if (this.dataOwner != null)
            ability.onRemove(this.dataOwner);
        return true;
    }

    @Override
    public Set<IAbility> getPassiveAbilities() {
        return this.passiveAbilities;
    }

    @Override
    public Set<IAbility> getPassiveAbilities(Predicate<IAbility> predicate) {
        return this.passiveAbilities.stream().filter(predicate).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public void clearPassiveAbilities() {
        this.clearPassiveAbilities(ability -> true);
    }

    @Override
    public void clearPassiveAbilities(Predicate<IAbility> predicate) {
        for (IAbility ability : new ArrayList<>(this.passiveAbilities)) {
            if (predicate.test(ability))
                this.removePassiveAbility(ability);
        }
    }

    @Override
    @Nullable
    public <T extends IAbility> T getEquippedOrPassiveAbility(AbilityCore<T> core) {
        T ability = this.getEquippedAbility(core);
        return ability != null ? ability : this.getPassiveAbility(core);
    }

    /** Sends a player's client the data as it now stands. */
    private void sync() {
        if (this.dataOwner instanceof ServerPlayerEntity)
            WyNetwork.sendTo(new SSyncAbilityDataPacket(this.dataOwner.func_145782_y(), this), (ServerPlayerEntity) this.dataOwner);
    }

    @Override
    public int getCombatBarSet() {
        return this.combatBarSet;
    }

    @Override
    public void setCombatBarSet(int set) {
        this.combatBarSet = set;
    }
}
