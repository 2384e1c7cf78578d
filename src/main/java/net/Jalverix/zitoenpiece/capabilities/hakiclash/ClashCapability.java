/*
 * Registers the clash-state capability with Forge and attaches it to entities when Forge fires the
 * attach event. Players get a provider under one key; mob entities get one under a second key only
 * when their type's registry name contains "lala" or "boss". getClashState looks the capability up
 * on any entity. CLASH_STATE_CAP stays null until Forge injects it after register has run, so
 * lookups made earlier find nothing.
 */
package net.Jalverix.zitoenpiece.capabilities.hakiclash;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClashCapability {

    @CapabilityInject(IClashState.class)
    public static Capability<IClashState> CLASH_STATE_CAP = null;

    public static void register() {
        // The storage handles NBT for the provider, and ClashStateImpl::new is the default factory
        // Forge uses when it builds an instance itself.
        CapabilityManager.INSTANCE.register(IClashState.class, new ClashStateStorage(), ClashStateImpl::new);
    }

    public static LazyOptional<IClashState> getClashState(Entity entity) {
        // The side is null because the state is the same from every side.
        return entity.getCapability(CLASH_STATE_CAP, null);
    }

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ClashStateProvider.PLAYER_ID, new ClashStateProvider());
        }
        if (event.getObject() instanceof MobEntity) {
            // The registry name is turned into a full string such as namespace:path, so the
            // substring test below can match either part.
            String type = event.getObject().func_200600_R().getRegistryName().toString();
            // For example, a type named with "boss" anywhere in its name gets clash state, while
            // other mobs get none and getClashState on them comes back empty.
            if (type.contains("lala") || type.contains("boss")) {
                event.addCapability(ClashStateProvider.MOB_ID, new ClashStateProvider());
            }
        }
    }
}
