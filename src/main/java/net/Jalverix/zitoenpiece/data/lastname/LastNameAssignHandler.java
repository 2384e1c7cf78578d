/*
 * Gives each player a random last name once, chosen from a pool that depends on their trait,
 * records them in the world's family groups, and sends the name to their client. assignIfNeeded
 * does the rolling and runs at login; respawn and dimension change only re-add the player to the
 * group and resend the current name and flag. Each path stops early when family names are off in
 * the common config or the player has no last-name capability.
 */
package net.Jalverix.zitoenpiece.data.lastname;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.lastname.network.CLastNameSyncPacket;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class LastNameAssignHandler {

    /**
     * Pool for players with the CELESTIAL_DRAGON trait; each pool is picked from uniformly.
     */
    private static final List<String> CELESTIAL_DRAGON_LAST_NAMES = Arrays.asList(
            "Figarland", "Manmayer", "Rosward", "Shepherd", "Rimoshifu", "Satchels", "Donquixote"
    );

    private static final List<String> THE_WILL_OF_D_LAST_NAMES = Arrays.asList(
            "Monkey", "Portgas", "Marshall", "Gol", "Jaguar", "Davy", "Trafalgar", "Nefertari", "Clou"
    );

    private static final List<String> LAST_NAMES = Arrays.asList(
            "Charlotte", "Nico", "Roronoa", "Vinsmoke", "Kozuki", "Kurozumi", "Shimotsuki", "Eustass",
            "Capone", "Silvers", "Jewelry", "Basil", "Riku", "Don", "Scratchmen", "Scopper", "Edward", "Boa"
    );

    private static final Random RANDOM = new Random();

    /**
     * Picks by trait: a missing trait capability, no trait, or any trait other than the two named
     * falls through to LAST_NAMES. For example, with WILL_OF_D, nextInt(9) gives an index from 0
     * to 8 in that nine-name list.
     */
    private static String rollFor(ServerPlayerEntity player) {
        ITraitData trait = TraitCapability.get(player);
        Trait t = (trait == null || !trait.hasTrait()) ? null : trait.getTrait();

        if (t == Trait.CELESTIAL_DRAGON) {
            return CELESTIAL_DRAGON_LAST_NAMES.get(RANDOM.nextInt(CELESTIAL_DRAGON_LAST_NAMES.size()));
        } else if (t == Trait.WILL_OF_D) {
            return THE_WILL_OF_D_LAST_NAMES.get(RANDOM.nextInt(THE_WILL_OF_D_LAST_NAMES.size()));
        } else {
            return LAST_NAMES.get(RANDOM.nextInt(LAST_NAMES.size()));
        }
    }

    public static void assignIfNeeded(ServerPlayerEntity player) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) return;
        ILastNameData data = LastNameCapability.get(player);
        // The assigned flag, not an empty name, is what limits the roll to once per player.
        if (data == null || data.isAssigned()) return;

        ITraitData trait = TraitCapability.get(player);
        // A player who has the trait capability but no trait yet waits, so the name comes from the
        // right pool; with no trait capability at all the roll goes ahead.
        boolean ready = trait == null || trait.hasTrait();
        if (!ready) return;

        data.setLastName(rollFor(player));
        // The flag is set before the packet is built, so the client receives assigned as true.
        data.setAssigned(true);
        addToFamilyGroup(player, data.getLastName());

        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CLastNameSyncPacket(data.getLastName(), data.isAssigned())
        );
    }

    private static void addToFamilyGroup(ServerPlayerEntity player, String lastName) {
        FamilyGroupsData dataStore = FamilyGroupsData.get(player.field_70170_p);
        if (dataStore != null) {
            dataStore.addMember(lastName, player.func_110124_au());
        }
    }

    /**
     * After trying to assign, re-adds an assigned name to its family group and always sends the
     * sync packet, so a returning player's client gets the stored name even when assignIfNeeded
     * returned early. Adding again is harmless because each group is a set.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) return;
        ILastNameData data = LastNameCapability.get(event.getPlayer());
        if (data == null) return;

        if (event.getPlayer() instanceof ServerPlayerEntity) {
            assignIfNeeded((ServerPlayerEntity) event.getPlayer());
        }

        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity sp = (ServerPlayerEntity) event.getPlayer();
            if (data.isAssigned()) {
                addToFamilyGroup(sp, data.getLastName());
            }
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new CLastNameSyncPacket(data.getLastName(), data.isAssigned())
            );
        }
    }

    /**
     * Relies on the name carried over by LastNameCapability.onPlayerClone; re-adds the player
     * under it and resends it to the client.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) return;
        ILastNameData data = LastNameCapability.get(event.getPlayer());
        if (data == null) return;

        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity sp = (ServerPlayerEntity) event.getPlayer();
            addToFamilyGroup(sp, data.getLastName());
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new CLastNameSyncPacket(data.getLastName(), data.isAssigned())
            );
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) return;
        ILastNameData data = LastNameCapability.get(event.getPlayer());
        if (data == null) return;

        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity sp = (ServerPlayerEntity) event.getPlayer();
            addToFamilyGroup(sp, data.getLastName());
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sp),
                    new CLastNameSyncPacket(data.getLastName(), data.isAssigned())
            );
        }
    }
}
