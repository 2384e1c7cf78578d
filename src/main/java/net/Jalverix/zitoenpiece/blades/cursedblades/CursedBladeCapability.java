/*
 * Registers the cursed blade capability with Forge's CapabilityManager, pairing an NBT storage
 * with CursedBladeData::new as the default factory. writeNBT copies each field of an
 * ICursedBladeData into one CompoundNBT under fixed keys, and readNBT reads the same keys back, so
 * a key added on one side must be added on the other. Enum fields are saved by name, and recent
 * targets are saved as a list of compounds that each hold one UUID. CAPABILITY is filled in by
 * @CapabilityInject once registration happens and is null before that.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class CursedBladeCapability {

    @CapabilityInject(ICursedBladeData.class)
    public static Capability<ICursedBladeData> CAPABILITY = null;

    public static void register() {
        // The storage handles persistence, and the factory in the third argument builds the
        // default instance.
        CapabilityManager.INSTANCE.register(
                ICursedBladeData.class,
                new Capability.IStorage<ICursedBladeData>() {
                    @Override
                    public INBT writeNBT(Capability<ICursedBladeData> capability, ICursedBladeData instance, Direction side) {
                        CompoundNBT tag = new CompoundNBT();

                        tag.func_74757_a("Cursed", instance.isCursed());
                        // OwnerUUID and LastHitTargetUUID are written only when non-null. readNBT
                        // sets them only when the key is present, so an absent key leaves the
                        // instance's current value unchanged.
                        if (instance.getOwnerUUID() != null) {
                            tag.func_186854_a("OwnerUUID", instance.getOwnerUUID());
                        }
                        tag.func_74778_a("TamerName", instance.getTamerName());
                        // Stored by enum constant name, so renaming a constant changes what
                        // readNBT can match on load.
                        tag.func_74778_a("Personality", instance.getPersonality().name());
                        tag.func_74768_a("Trust", instance.getTrust());
                        tag.func_74757_a("Tamed", instance.isTamed());
                        tag.func_74778_a("Mood", instance.getMood().name());
                        tag.func_74772_a("LastCombatTime", instance.getLastCombatTime());

                        // Recent targets list
                        ListNBT targetList = new ListNBT();
                        // Each target becomes its own compound under the key "UUID", keeping the
                        // saved order of getRecentTargets.
                        for (UUID uuid : instance.getRecentTargets()) {
                            CompoundNBT entry = new CompoundNBT();
                            entry.func_186854_a("UUID", uuid);
                            targetList.add(entry);
                        }
                        tag.func_218657_a("RecentTargets", targetList);
                        tag.func_74768_a("SameTargetHits", instance.getSameTargetHits());
                        tag.func_74772_a("LastKillTime", instance.getLastKillTime());
                        tag.func_74768_a("HitsSinceKill", instance.getHitsSinceKill());
                        tag.func_74772_a("LastRebellionCheck", instance.getLastRebellionCheck());
                        tag.func_74757_a("AttackCancelled", instance.isAttackCancelled());
                        tag.func_74776_a("AccumulatedDamageDealt", instance.getAccumulatedDamageDealt());
                        tag.func_74776_a("AccumulatedDamageTaken", instance.getAccumulatedDamageTaken());
                        tag.func_74768_a("PrestigeStacks", instance.getPrestigeStacks());
                        if (instance.getLastHitTargetUUID() != null) {
                            tag.func_186854_a("LastHitTargetUUID", instance.getLastHitTargetUUID());
                        }
                        tag.func_74768_a("SameTargetTicks", instance.getSameTargetTicks());

                        // Every key written here is read back by readNBT, except that the nullable
                        // UUIDs may be absent.
                        return tag;
                    }

                    @Override
                    public void readNBT(Capability<ICursedBladeData> capability, ICursedBladeData instance, Direction side, INBT nbt) {
                        // A tag that is not a compound is ignored, leaving the instance as it was.
                        if (!(nbt instanceof CompoundNBT)) return;
                        CompoundNBT tag = (CompoundNBT) nbt;

                        instance.setCursed(tag.func_74767_n("Cursed"));
                        if (tag.func_186855_b("OwnerUUID")) {
                            instance.setOwnerUUID(tag.func_186857_a("OwnerUUID"));
                        }
                        instance.setTamerName(tag.func_74779_i("TamerName"));
                        try {
                            // valueOf throws IllegalArgumentException for a name that matches no
                            // constant, and the catch then falls back to SADISTIC.
                            instance.setPersonality(ICursedBladeData.PersonalityType.valueOf(tag.func_74779_i("Personality")));
                        } catch (IllegalArgumentException e) {
                            instance.setPersonality(ICursedBladeData.PersonalityType.SADISTIC);
                        }
                        instance.setTamed(tag.func_74767_n("Tamed"));
                        instance.setTrust(tag.func_74762_e("Trust"));
                        try {
                            // Same pattern as personality: an unmatched mood name falls back to
                            // CALM.
                            instance.setMood(ICursedBladeData.Mood.valueOf(tag.func_74779_i("Mood")));
                        } catch (IllegalArgumentException e) {
                            instance.setMood(ICursedBladeData.Mood.CALM);
                        }
                        instance.setLastCombatTime(tag.func_74763_f("LastCombatTime"));

                        // Recent targets
                        List<UUID> targets = new ArrayList<>();
                        ListNBT targetList = tag.func_150295_c("RecentTargets", 10);
                        for (int i = 0; i < targetList.size(); i++) {
                            CompoundNBT entry = targetList.func_150305_b(i);
                            // Entries without a UUID key are skipped, so the rebuilt list can be
                            // shorter than the stored one.
                            if (entry.func_186855_b("UUID")) {
                                targets.add(entry.func_186857_a("UUID"));
                            }
                        }
                        // The list is handed over whole, in saved order.
                        instance.setRecentTargets(targets);
                        instance.setSameTargetHits(tag.func_74762_e("SameTargetHits"));
                        instance.setLastKillTime(tag.func_74763_f("LastKillTime"));
                        instance.setHitsSinceKill(tag.func_74762_e("HitsSinceKill"));
                        instance.setLastRebellionCheck(tag.func_74763_f("LastRebellionCheck"));
                        instance.setAttackCancelled(tag.func_74767_n("AttackCancelled"));
                        instance.setAccumulatedDamageDealt(tag.func_74760_g("AccumulatedDamageDealt"));
                        instance.setAccumulatedDamageTaken(tag.func_74760_g("AccumulatedDamageTaken"));
                        instance.setPrestigeStacks(tag.func_74762_e("PrestigeStacks"));
                        if (tag.func_186855_b("LastHitTargetUUID")) {
                            instance.setLastHitTargetUUID(tag.func_186857_a("LastHitTargetUUID"));
                        }
                        // This is the last key read, matching the last key writeNBT writes.
                        instance.setSameTargetTicks(tag.func_74762_e("SameTargetTicks"));
                    }
                },
                CursedBladeData::new
        );
    }
}
