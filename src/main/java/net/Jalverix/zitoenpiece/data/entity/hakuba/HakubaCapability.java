package net.Jalverix.zitoenpiece.data.entity.hakuba;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Capability registration and convenience accessors for the Hakuba active state.
 */
public class HakubaCapability {

    /** Injected by Forge once the capability is registered; null until then. */
    @CapabilityInject(IHakubaData.class)
    public static Capability<IHakubaData> INSTANCE = null;

    /** Registers the capability interface with Forge. */
    public static void register() {
        // HakubaData::new supplies each default instance: inactive, zero active ticks, saved rogue
        // flag false.
        CapabilityManager.INSTANCE.register(IHakubaData.class, new HakubaStorage(), HakubaData::new);
    }

    /**
     * Returns the non-lazy Hakuba data for the given entity, or {@code null}.
     *
     * @param entity the target entity
     * @return capability instance, or {@code null}
     */
    @Nullable
    public static IHakubaData get(@Nullable LivingEntity entity) {
        // INSTANCE stays null until Forge injects it, so calls made before registration return
        // null instead of throwing.
        if (entity == null || INSTANCE == null) return null;
        return entity.getCapability(INSTANCE).orElse(null);
    }

    /**
     * Returns the lazy Hakuba data optional for the given entity.
     *
     * @param entity the target entity
     * @return lazy optional, may be empty
     */
    public static LazyOptional<IHakubaData> getLazy(@Nullable LivingEntity entity) {
        // Same guard as get(): a null entity or an uninjected capability gives an empty optional,
        // never null.
        if (entity == null || INSTANCE == null) return LazyOptional.empty();
        return entity.getCapability(INSTANCE);
    }

    /**
     * Convenience helper: returns {@code true} if the entity is currently running Hakuba.
     *
     * @param entity the target entity
     * @return {@code true} if the entity is active in Hakuba, {@code false} otherwise
     */
    public static boolean isActive(@Nullable LivingEntity entity) {
        // A null entity, an uninjected capability and a missing attachment all read as inactive.
        IHakubaData data = get(entity);
        return data != null && data.isActive();
    }
}
