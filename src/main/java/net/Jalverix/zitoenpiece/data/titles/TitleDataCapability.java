/*
 * Registers the ITitleData capability, attaches a Provider with its own TitleData to every player,
 * and wires the player events around it. Clones copy titles, and login, respawn and dimension
 * changes push a TitleNetwork sync. Each server tick runs TitleData.tick. The Provider saves
 * through the registered storage, so register() must run before saving or loading does anything.
 */
package net.Jalverix.zitoenpiece.data.titles;

import net.Jalverix.zitoenpiece.data.titles.network.TitleNetwork;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class TitleDataCapability {

    private static final ResourceLocation CAP_KEY = new ResourceLocation("zitoenpiece", "titles");

    @CapabilityInject(ITitleData.class)
    public static Capability<ITitleData> TITLE_DATA = null;

    public static void register() {
        // The storage flattens the set into numbered keys. For example, unlocked {a, b} with b
        // equipped becomes title_0 and title_1 in set iteration order, count 2 and equipped b;
        // with nothing equipped, the equipped key is left out.
        CapabilityManager.INSTANCE.register(
                ITitleData.class,
                new Capability.IStorage<ITitleData>() {
                    @Override
                    public INBT writeNBT(Capability<ITitleData> capability, ITitleData instance, Direction side) {
                        CompoundNBT tag = new CompoundNBT();
                        int i = 0;
                        for (String id : instance.getUnlockedTitles()) {
                            tag.func_74778_a("title_" + i, id);
                            i++;
                        }
                        tag.func_74768_a("count", i);
                        if (instance.getEquippedTitle() != null) {
                            tag.func_74778_a("equipped", instance.getEquippedTitle());
                        }
                        return tag;
                    }

                    @Override
                    public void readNBT(Capability<ITitleData> capability, ITitleData instance, Direction side, INBT nbt) {
                        if (!(nbt instanceof CompoundNBT)) return;
                        CompoundNBT tag = (CompoundNBT) nbt;
                        // Only the unlocked set is cleared, so an instance that already has an
                        // equipped title keeps it when the tag has no equipped entry. Entries that
                        // read back empty are skipped, and a tag without count loads no titles.
                        instance.getUnlockedTitles().clear();
                        if (tag.func_74764_b("count")) {
                            int count = tag.func_74762_e("count");
                            for (int i = 0; i < count; i++) {
                                String title = tag.func_74779_i("title_" + i);
                                if (title != null && !title.isEmpty()) {
                                    instance.unlockTitle(title);
                                }
                            }
                        }
                        // Reads the equipped id without checking that it is in the unlocked set.
                        // TitleData.tick drops it later only if a fruit change triggers the check
                        // and its canEquip fails.
                        if (tag.func_74764_b("equipped") && !tag.func_74779_i("equipped").isEmpty()) {
                            instance.setEquippedTitle(tag.func_74779_i("equipped"));
                        }
                    }
                },
                TitleData::new
        );
    }

    /**
     * Returns empty when the player is null or the capability has not been injected, so callers
     * can use ifPresent without null checks.
     */
    public static LazyOptional<ITitleData> get(PlayerEntity player) {
        if (player == null || TITLE_DATA == null) {
            return LazyOptional.empty();
        }
        return player.getCapability(TITLE_DATA);
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            event.addCapability(CAP_KEY, new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Titles are copied on every clone: a death, and the return from the End, which the game
        // also makes a new player entity for. If the original's capability is not present,
        // ifPresent skips it and nothing is copied.
        event.getOriginal().getCapability(TITLE_DATA).ifPresent(oldData -> {
            // Merges into the new player's set rather than replacing it, and keeps the new
            // player's equipped title when the old one had none.
            event.getPlayer().getCapability(TITLE_DATA).ifPresent(newData -> {
                for (String title : oldData.getUnlockedTitles()) {
                    newData.unlockTitle(title);
                }
                if (oldData.getEquippedTitle() != null) {
                    newData.setEquippedTitle(oldData.getEquippedTitle());
                }
            });
        });
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The instanceof check limits the sync to ServerPlayerEntity, which
        // TitleNetwork.sendToClient takes.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            TitleNetwork.sendToClient((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            TitleNetwork.sendToClient((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs in the END phase only, so the check happens once per tick rather than twice. The
        // field_72995_K test excludes the client world, which keeps the unlock scans and syncs on
        // the server.
        if (event.phase == TickEvent.Phase.END && !event.player.field_70170_p.field_72995_K) {
            get(event.player).ifPresent(data -> data.tick(event.player));
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            TitleNetwork.sendToClient((ServerPlayerEntity) event.getPlayer());
        }
    }

    public static class Provider implements ICapabilitySerializable<CompoundNBT> {

        /**
         * Each player gets its own TitleData, handed out through one LazyOptional.
         */
        private final ITitleData instance = new TitleData();
        private final LazyOptional<ITitleData> optional = LazyOptional.of(() -> instance);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            if (cap == TITLE_DATA) return optional.cast();
            return LazyOptional.empty();
        }

        @Override
        public CompoundNBT serializeNBT() {
            // Before injection, or without storage, saving yields an empty compound and loading
            // does nothing, so titles held at that point are not persisted.
            if (TITLE_DATA == null || TITLE_DATA.getStorage() == null) return new CompoundNBT();
            INBT nbt = TITLE_DATA.getStorage().writeNBT(TITLE_DATA, instance, null);
            return nbt instanceof CompoundNBT ? (CompoundNBT) nbt : new CompoundNBT();
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            if (TITLE_DATA == null || TITLE_DATA.getStorage() == null) return;
            TITLE_DATA.getStorage().readNBT(TITLE_DATA, instance, null, nbt);
        }
    }
}
