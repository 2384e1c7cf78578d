/*
 * Saves and restores each stack's black blade data through a Forge capability storage, so the
 * provider can write and read every field as one compound tag. register must run before any stack
 * is serialized. Until it does, CAPABILITY stays null and the provider falls back to an empty tag
 * on save or skips reading. Writing and reading share the same key names, so renaming a key on
 * only one side stops existing saves from loading into that field.
 */
package net.Jalverix.zitoenpiece.blades.blackblade;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

/**
 * Registers the Capability<IBlackBladeData> with Forge's CapabilityManager.
 */
public class BlackBladeCapability {

    /**
     * Injected by Forge via the @CapabilityInject annotation.
     * Null until the capability has been registered.
     */
    @CapabilityInject(IBlackBladeData.class)
    public static Capability<IBlackBladeData> CAPABILITY = null;

    /**
     * Registers the interface with the storage below and with a factory that builds a fresh
     * BlackBladeData, holding its default values, whenever no stored data is supplied.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(
                IBlackBladeData.class,
                new Capability.IStorage<IBlackBladeData>() {

                    @Override
                    public INBT writeNBT(Capability<IBlackBladeData> capability,
                                         IBlackBladeData instance,
                                         Direction side) {
                        CompoundNBT tag = new CompoundNBT();
                        tag.func_74776_a("BlackBladeExp",       instance.getBlackBladeExp());
                        tag.func_74776_a("BlackBladeThreshold", instance.getBlackBladeThreshold());
                        tag.func_74757_a("IsBlackBlade",        instance.isBlackBlade());
                        // A null UUID is skipped rather than written, so a blade with no forger or
                        // no last target is saved without that key.
                        if (instance.getForgerUUID() != null)
                            tag.func_186854_a("ForgerUUID",     instance.getForgerUUID());
                        tag.func_74778_a("ForgerName",          instance.getForgerName());
                        if (instance.getLastTargetUUID() != null)
                            tag.func_186854_a("LastTargetUUID", instance.getLastTargetUUID());
                        tag.func_74768_a("SameTargetHits",      instance.getSameTargetHits());
                        tag.func_74768_a("KillStreak",          instance.getKillStreak());
                        return tag;
                    }

                    @Override
                    public void readNBT(Capability<IBlackBladeData> capability,
                                        IBlackBladeData instance,
                                        Direction side,
                                        INBT nbt) {
                        // Any tag that is not a compound leaves the instance unchanged, so it
                        // keeps its current or default values.
                        if (!(nbt instanceof CompoundNBT)) return;
                        CompoundNBT tag = (CompoundNBT) nbt;
                        instance.setBlackBladeExp(tag.func_74760_g("BlackBladeExp"));
                        instance.setBlackBladeThreshold(tag.func_74760_g("BlackBladeThreshold"));
                        instance.setBlackBlade(tag.func_74767_n("IsBlackBlade"));
                        // Each UUID key is checked before it is read, so a missing UUID leaves the
                        // current value in place, which is null for a fresh instance. The other
                        // fields are read with no presence check.
                        if (tag.func_186855_b("ForgerUUID"))
                            instance.setForgerUUID(tag.func_186857_a("ForgerUUID"));
                        instance.setForgerName(tag.func_74779_i("ForgerName"));
                        if (tag.func_186855_b("LastTargetUUID"))
                            instance.setLastTargetUUID(tag.func_186857_a("LastTargetUUID"));
                        instance.setSameTargetHits(tag.func_74762_e("SameTargetHits"));
                        instance.setKillStreak(tag.func_74762_e("KillStreak"));
                    }
                },
                BlackBladeData::new   // default factory used when no saved data exists
        );
    }
}
