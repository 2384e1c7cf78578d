// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The ability data capability: unlocked and equipped abilities are saved by their core's registry name. */
public class AbilityDataCapability {
    @CapabilityInject(IAbilityData.class)
    public static Capability<IAbilityData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IAbilityData.class, new Capability.IStorage<IAbilityData>() {
            @Override
            public INBT writeNBT(Capability<IAbilityData> capability, IAbilityData instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74768_a("combatBarSet", instance.getCombatBarSet());

                ListNBT unlocked = new ListNBT();
                for (AbilityCoreUnlockWrapper<?> wrapper : instance.getUnlockedAbilities()) {
                    ResourceLocation id = wrapper.getAbilityCore().getRegistryName();
                    if (id == null)
                        continue;
                    CompoundNBT entry = new CompoundNBT();
                    entry.func_74778_a("id", id.toString());
                    entry.func_74778_a("unlock", wrapper.getUnlockType().name());
                    unlocked.add(entry);
                }
                props.func_218657_a("unlockedAbilities", unlocked);

                ListNBT equipped = new ListNBT();
                for (int slot = 0; slot < IAbilityData.MAX_EQUIPPED_ABILITIES; slot++) {
                    IAbility ability = instance.getEquippedAbility(slot);
                    if (ability == null || ability.getCore() == null || ability.getCore().getRegistryName() == null)
                        continue;
                    CompoundNBT entry = new CompoundNBT();
                    entry.func_74768_a("slot", slot);
                    entry.func_74778_a("id", ability.getCore().getRegistryName().toString());
                    equipped.add(entry);
                }
                props.func_218657_a("equippedAbilities", equipped);
                return props;
            }

            @Override
            public void readNBT(Capability<IAbilityData> capability, IAbilityData instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                instance.setCombatBarSet(props.func_74762_e("combatBarSet"));

                // The data read replaces what was held; abilities held under the same core keep their instance.
                ListNBT unlocked = props.func_150295_c("unlockedAbilities", 10);
                Set<AbilityCore<?>> unlockedCores = new HashSet<>();
                for (int i = 0; i < unlocked.size(); i++) {
                    CompoundNBT entry = unlocked.func_150305_b(i);
                    AbilityCore<?> core = findCore(entry.func_74779_i("id"));
                    if (core != null) {
                        unlockedCores.add(core);
                        instance.addUnlockedAbility(core, unlockOf(entry.func_74779_i("unlock")));
                    }
                }
                for (AbilityCoreUnlockWrapper<?> wrapper : instance.getUnlockedAbilities()) {
                    if (!unlockedCores.contains(wrapper.getAbilityCore()))
                        instance.removeUnlockedAbility(wrapper.getAbilityCore());
                }

                ListNBT equipped = props.func_150295_c("equippedAbilities", 10);
                AbilityCore<?>[] equippedCores = new AbilityCore<?>[IAbilityData.MAX_EQUIPPED_ABILITIES];
                for (int i = 0; i < equipped.size(); i++) {
                    CompoundNBT entry = equipped.func_150305_b(i);
                    int slot = entry.func_74762_e("slot");
                    if (slot >= 0 && slot < equippedCores.length)
                        equippedCores[slot] = findCore(entry.func_74779_i("id"));
                }
                for (int slot = 0; slot < equippedCores.length; slot++) {
                    IAbility held = instance.getEquippedAbility(slot);
                    AbilityCore<?> heldCore = held == null ? null : held.getCore();
                    if (heldCore != equippedCores[slot])
                        instance.setEquippedAbility(slot, equippedCores[slot] == null ? null : equippedCores[slot].createAbility());
                }
            }
        }, () -> new AbilityDataBase(null));
        if (INSTANCE == null)
            INSTANCE = (Capability<IAbilityData>) CapabilityManager.INSTANCE.getCapability(IAbilityData.class.getName());
    }

    /** The core of that registry name: a registered one, else one built under that name. */
    @Nullable
    private static AbilityCore<?> findCore(String id) {
        if (id == null || id.isEmpty())
            return null;
        ResourceLocation key = new ResourceLocation(id);
        AbilityCore<?> core = AbilityCore.get(key);
        if (core != null)
            return core;
        for (AbilityCore<?> built : AbilityCore.getCores()) {
            if (key.equals(built.getRegistryName()))
                return built;
        }
        return null;
    }

    private static AbilityUnlock unlockOf(String name) {
        for (AbilityUnlock unlock : AbilityUnlock.values()) {
            if (unlock.name().equals(name))
                return unlock;
        }
        return AbilityUnlock.PROGRESSION;
    }

    @Nullable
    public static IAbilityData get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return entity.getCapability(INSTANCE, null).orElse(null);
    }
}
