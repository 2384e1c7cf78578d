// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class EntityStatsCapability {
    @CapabilityInject(IEntityStats.class)
    public static Capability<IEntityStats> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IEntityStats.class, new Capability.IStorage<IEntityStats>() {
            @Override
            public INBT writeNBT(Capability<IEntityStats> capability, IEntityStats instance, Direction side) {
                CompoundNBT props = new CompoundNBT();
                props.func_74780_a("doriki", instance.getDoriki());
                props.func_74772_a("bounty", instance.getBounty());
                props.func_74772_a("belly", instance.getBelly());
                props.func_74772_a("extol", instance.getExtol());
                props.func_74780_a("loyalty", instance.getLoyalty());
                props.func_74778_a("faction", instance.hasFaction() ? instance.getFaction().toString() : "");
                props.func_74778_a("race", instance.hasRace() ? instance.getRace().toString() : "");
                props.func_74778_a("fightingStyle", instance.hasFightingStyle() ? instance.getFightingStyle().toString() : "");
                props.func_74757_a("isRogue", instance.isRogue());
                props.func_74757_a("hasShadow", instance.hasShadow());
                props.func_74757_a("hasHeart", instance.hasHeart());
                props.func_74757_a("isCarried", instance.isCarried());
                props.func_74768_a("freedSlaves", instance.getFreedSlaves());
                return props;
            }

            @Override
            public void readNBT(Capability<IEntityStats> capability, IEntityStats instance, Direction side, INBT nbt) {
                CompoundNBT props = (CompoundNBT) nbt;
                instance.setDoriki(props.func_74769_h("doriki"));
                instance.setBounty(props.func_74763_f("bounty"));
                instance.setBelly(props.func_74763_f("belly"));
                instance.setExtol(props.func_74763_f("extol"));
                instance.setLoyalty(props.func_74769_h("loyalty"));
                instance.setFaction(props.func_74779_i("faction"));
                instance.setRace(props.func_74779_i("race"));
                instance.setFightingStyle(props.func_74779_i("fightingStyle"));
                instance.setRogue(props.func_74767_n("isRogue"));
                instance.setShadow(!props.func_74764_b("hasShadow") || props.func_74767_n("hasShadow"));
                instance.setHeart(!props.func_74764_b("hasHeart") || props.func_74767_n("hasHeart"));
                instance.setCarried(props.func_74767_n("isCarried"));
                instance.setFreedSlaves(props.func_74762_e("freedSlaves"));
            }
        }, () -> new EntityStatsBase(null));
        if (INSTANCE == null)
            INSTANCE = (Capability<IEntityStats>) CapabilityManager.INSTANCE.getCapability(IEntityStats.class.getName());
    }

    @Nullable
    public static IEntityStats get(LivingEntity entity) {
        if (entity == null || INSTANCE == null)
            return null;
        return entity.getCapability(INSTANCE, null).orElse(null);
    }
}
