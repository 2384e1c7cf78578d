/*
 * Registers the player devotion capability, attaches it to every player entity and carries its
 * contents over when a player is cloned. Forge injects INSTANCE only after register has run; until
 * then get returns null and onPlayerClone returns at once. Saving and loading go through the
 * storage, which casts to DevotionData and hands off to its NBT methods. On a death clone the old
 * player's capabilities are revived first, then both instances are read and each value is copied
 * across.
 */
package net.Jalverix.zitoenpiece.data.wg;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DevotionCapability {

    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "devotion_data");

    /**
     * Stays null until Forge injects the registered capability, and every reader here checks for
     * null first.
     */
    @CapabilityInject(IDevotionData.class)
    public static Capability<IDevotionData> INSTANCE = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IDevotionData.class,
                new Capability.IStorage<IDevotionData>() {
                    @Override
                    @Nullable
                    public INBT writeNBT(Capability<IDevotionData> cap, IDevotionData instance, Direction side) {
                        // Casts to DevotionData, so an instance of any other IDevotionData class
                        // throws ClassCastException here and in readNBT.
                        return ((DevotionData) instance).serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<IDevotionData> cap, IDevotionData instance, Direction side, INBT nbt) {
                        ((DevotionData) instance).deserializeNBT((CompoundNBT) nbt);
                    }
                },
                DevotionData::new
        );
    }

    public static IDevotionData get(Entity entity) {
        if (INSTANCE == null || entity == null) return null;
        // Returns null when the entity lacks the capability, so callers must check for null.
        return entity.getCapability(INSTANCE).orElse(null);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get this data; other entities never carry the capability.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ID, new DevotionProvider());
        }
    }

    /**
     * LOWEST priority makes this copy run after clone listeners registered at higher priorities.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (INSTANCE == null) return;

        if (event.isWasDeath()) {
            // The dead player's capabilities are invalidated; revive them so the old data can be read
            try {
                // Any failure in the reflective call is swallowed; the old data may then be
                // unreadable, and the null check below stops the copy.
                Method reviveMethod = CapabilityProvider.class.getDeclaredMethod("reviveCaps");
                reviveMethod.setAccessible(true);
                reviveMethod.invoke(event.getOriginal());
            } catch (Exception ignored) {

            }
        }

        // Runs on every clone, whether or not it follows a death; if either side has no data,
        // nothing is copied.
        IDevotionData oldData = event.getOriginal().getCapability(INSTANCE).orElse(null);
        IDevotionData newData = event.getPlayer().getCapability(INSTANCE).orElse(null);
        if (oldData == null || newData == null) return;

        // Copies every value IDevotionData exposes through its setters, so the setters' clamping
        // and null defaults apply to the new instance.
        newData.setBranch(oldData.getBranch());
        newData.setRank(oldData.getRank());
        newData.setTrack(oldData.getTrack());
        newData.setDevotion(oldData.getDevotion());
        newData.setCipherPolNumber(oldData.getCipherPolNumber());
        newData.setStrikes(oldData.getStrikes());

        newData.setDirectiveCooldownUntil(oldData.getDirectiveCooldownUntil());
        newData.setDirectivesCompleted(oldData.getDirectivesCompleted());
        newData.setActiveDirectiveId(oldData.getActiveDirectiveId());
        newData.setDirectiveProgress(oldData.getDirectiveProgress());
        newData.setDirectivePoint(oldData.getDirectivePoint());
        newData.setDirectiveDeadline(oldData.getDirectiveDeadline());
        newData.setHasDirectiveTarget(oldData.hasDirectiveTarget());
        newData.setDirectiveTargetPos(oldData.getDirectiveTargetPos());
        newData.setDirectiveWaypoints(oldData.getDirectiveWaypoints());
        newData.setDirectiveSpawnedEntities(oldData.getDirectiveSpawnedEntities());

        // Feats are added one at a time rather than replacing the set, so any feats already on the
        // new player stay beside the old ones.
        for (String feat : oldData.getCompletedFeats()) {
            newData.markFeatCompleted(feat);
        }
    }
}
