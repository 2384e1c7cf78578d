/*
 * Registers IProfessionData as a Forge capability whose storage delegates to saveNBT and loadNBT
 * and whose factory builds a ProfessionData, and offers static lookups on entities. CAPABILITY is
 * filled by Forge injection once register has run, so the lookups depend on that having happened
 * first.
 */
package net.Jalverix.zitoenpiece.data.profession.data;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability registration and accessor class.
 */
public class ProfessionDataCapability {

    @CapabilityInject(IProfessionData.class)
    public static Capability<IProfessionData> CAPABILITY = null;

    /**
     * Register capability
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(IProfessionData.class, new Capability.IStorage<IProfessionData>() {
            @Nullable
            @Override
            public INBT writeNBT(Capability<IProfessionData> capability, IProfessionData instance, Direction side) {
                return instance.saveNBT();
            }

            @Override
            public void readNBT(Capability<IProfessionData> capability, IProfessionData instance, Direction side,
                    INBT nbt) {
                // Tags of any other type are ignored, leaving the instance as it was.
                if (nbt instanceof CompoundNBT) {
                    instance.loadNBT((CompoundNBT) nbt);
                }
            }
        }, ProfessionData::new);
    }

    /**
     * Get profession data from an entity
     */
    public static LazyOptional<IProfessionData> get(Entity entity) {
        return entity.getCapability(CAPABILITY);
    }

    /**
     * Get profession data from an entity, or null if absent
     */
    @Nullable
    public static IProfessionData getNow(Entity entity) {
        // Null when the entity has no profession data attached.
        return get(entity).orElse(null);
    }

    /**
     * Check if player has specific profession
     */
    public static boolean hasProfession(PlayerEntity player, String professionName) {
        // False when the capability is absent or no profession is set; otherwise compares
        // professionName with func_110623_a of the stored id, as the is-helpers in IProfessionData
        // do.
        return get(player).map(data -> data.hasProfession() && data.getProfession().func_110623_a().equals(professionName))
                .orElse(false);
    }
}
