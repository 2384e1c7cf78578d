/*
 * Gives players a persistent prisoner-state capability and carries that state across respawns.
 * register() supplies the NBT storage and the PrisonerData factory, and attachCapabilities adds a
 * PrisonerProvider to each player under ID. When a player is cloned, onPlayerClone copies the old
 * player's state onto the new one. onPlayerRespawn then reads that copied state and schedules
 * either a move into the cell or a recapture. Until INSTANCE has been injected, get() returns null
 * and both handlers stop early.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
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
public class PrisonerCapability {
    /**
     * Key passed to addCapability for each player's provider.
     */
    public static final ResourceLocation ID = new ResourceLocation("zitoenpiece", "prisoner_data");

    /**
     * Stays null until Forge injects it after registration, so get() and onPlayerClone test it
     * before use.
     */
    @CapabilityInject(IPrisonerData.class)
    public static Capability<IPrisonerData> INSTANCE = null;

    /**
     * The storage casts to PrisonerData, so it only handles that class; any other IPrisonerData
     * implementation would throw ClassCastException here.
     */
    public static void register() {
        CapabilityManager.INSTANCE.register(IPrisonerData.class,
                new Capability.IStorage<IPrisonerData>() {
                    @Nullable
                    @Override
                    public INBT writeNBT(Capability<IPrisonerData> cap, IPrisonerData i, Direction s) {
                        return ((PrisonerData) i).serializeNBT();
                    }

                    // The tag is cast to CompoundNBT, the type writeNBT produces; any other tag
                    // type throws.
                    @Override
                    public void readNBT(Capability<IPrisonerData> cap, IPrisonerData i, Direction s, INBT nbt) {
                        ((PrisonerData) i).deserializeNBT((CompoundNBT) nbt);
                    }
                },
                PrisonerData::new);
    }

    /**
     * Returns the entity's prisoner data, or a fresh default object if the entity has none.
     * Returns null while the capability has not been injected yet.
     */
    @SuppressWarnings("null")
    public static IPrisonerData get(Entity entity) {
        if (INSTANCE == null) return null;
        // Java evaluates the orElse argument eagerly, so a new PrisonerData is built on every
        // call. When the capability is absent, changes made to the returned object are not stored
        // on the entity.
        return entity.getCapability(INSTANCE).orElse(new PrisonerData());
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players receive the capability, so get() on any other entity always yields a
        // detached default object.
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(ID, new PrisonerProvider());
        }
    }

    // Copies prisoner state from the old player to the new one on clone.
    // After a death the old player's capabilities are invalidated, so they are
    // revived via reflection before the old data is read.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (INSTANCE == null) return;

        // Revival happens only after a death; for a clone that is not a death, the old player's
        // capabilities are read directly.
        if (event.isWasDeath()) {
            // Any failure of the reflective call is swallowed. If the capabilities stay invalid,
            // oldData below comes back null and nothing is copied.
            try {
                Method revive =
                        CapabilityProvider.class
                                .getDeclaredMethod("reviveCaps");
                revive.setAccessible(true);
                revive.invoke(event.getOriginal());
            } catch (Exception ignored) {}
        }

        // orElse(null) is used instead of get() so that a missing capability ends the copy rather
        // than copying defaults.
        @SuppressWarnings("null")
        IPrisonerData oldData = event.getOriginal().getCapability(INSTANCE).orElse(null);
        @SuppressWarnings("null")
        IPrisonerData newData = get(event.getPlayer());
        if (oldData == null || newData == null) return;

        // Fugitive state survives death/respawn
        newData.setFugitive(oldData.isFugitive());
        newData.setFugitiveTicks(oldData.getFugitiveTicks());

        // Apart from the fugitive pair above, fields are copied only for imprisoned or escaped
        // players; any other player keeps the new defaults.
        if (oldData.isImprisoned()) {
            newData.setImprisoned(true);
            newData.setLevel(oldData.getLevel());
            newData.setCellPos(oldData.getCellPos());
            newData.setCellId(oldData.getCellId());
            newData.setSentenceLengthTicks(oldData.getSentenceLengthTicks());
            newData.setSentenceServedTicks(oldData.getSentenceServedTicks()); // earned time never lost
            newData.setCrimeTag(oldData.getCrimeTag());
            newData.setImprisonedAt(oldData.getImprisonedAt());
            // Confiscated items must survive death.
            newData.getConfiscatedItems().putAll(oldData.getConfiscatedItems());
            // Stats snapshots survive death as well.
            newData.setBountySnapshot(oldData.getBountySnapshot());
            newData.setFameSnapshot(oldData.getFameSnapshot());
            newData.setDevotionSnapshot(oldData.getDevotionSnapshot());
            newData.setTicksOutOfCell(oldData.getTicksOutOfCell());
            newData.setBoundaryTierFired(oldData.getBoundaryTierFired());
            newData.setEscapee(oldData.isEscapee());
            newData.setEscapeAttempts(oldData.getEscapeAttempts());
            newData.setInNewkamaHaven(oldData.isInNewkamaHaven());
        }
        // Escapees keep their state so the respawn handler can recapture them
        // via ImpelDownService.recaptureToCell.
        if (oldData.isEscapee()) {
            // If both flags are set, this block rewrites the values the previous block already
            // copied. Because putAll works on a map keyed by slot, running it twice only
            // overwrites entries and adds no duplicates. An escapee who is not imprisoned does not
            // get ticksOutOfCell or boundaryTierFired copied, so both stay at 0.
            newData.setEscapee(true);
            newData.setLevel(oldData.getLevel());
            newData.setCellId(oldData.getCellId());
            newData.getConfiscatedItems().putAll(oldData.getConfiscatedItems());
            newData.setBountySnapshot(oldData.getBountySnapshot());
            newData.setFameSnapshot(oldData.getFameSnapshot());
            newData.setDevotionSnapshot(oldData.getDevotionSnapshot());
            // Preserve cell position, sentence length and earned time.
            newData.setCellPos(oldData.getCellPos());
            newData.setSentenceLengthTicks(oldData.getSentenceLengthTicks());
            newData.setSentenceServedTicks(oldData.getSentenceServedTicks());
            newData.setCrimeTag(oldData.getCrimeTag());
            newData.setImprisonedAt(oldData.getImprisonedAt());
            newData.setEscapeAttempts(oldData.getEscapeAttempts());
            newData.setInNewkamaHaven(oldData.isInNewkamaHaven());
        }
    }

    // ── Respawn: teleport prisoners to their cell, recapture escapees ────────
    // Relies on onPlayerClone having copied capability data to the new player.
    @SuppressWarnings("null")
    @SubscribeEvent
    public static void onPlayerRespawn(
            PlayerEvent.PlayerRespawnEvent event) {
        // Player instances that are not ServerPlayerEntity are skipped.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IPrisonerData data = get(player);
        if (data == null) return;
        if (data.isImprisoned()) {
            BlockPos cell = data.getCellPos();
            // A prisoner with no cell position stays at the normal respawn point.
            if (cell != null) {
                // Teleport is deferred to the server's task queue.
                player.func_184102_h().execute(() -> {
                    // The condition is re-checked when the queued task runs, because the player
                    // may have changed between scheduling and execution.
                    if (player.func_70089_S()) {
                        // Adding 0.5 to the first and third coordinates centres the player on the
                        // block; for example, a cell at (10, 64, -3) gives (10.5, 64, -2.5).
                        player.func_70634_a(
                                cell.func_177958_n() + 0.5,
                                cell.func_177956_o(),
                                cell.func_177952_p() + 0.5);
                    }
                });
            }
        } else if (data.isEscapee()) {
            // The imprisoned branch takes precedence, so a player flagged both imprisoned and
            // escapee is teleported to the cell, not recaptured.
            player.func_184102_h().execute(() -> {
                if (player.func_70089_S()) {
                    ImpelDownService.recaptureToCell(player);
                }
            });
        }
    }
}
