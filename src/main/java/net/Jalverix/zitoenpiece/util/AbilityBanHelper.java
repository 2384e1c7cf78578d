/*
 * Removes abilities named in the ability ban config from players on the server. isAbilityBanned
 * decides whether one ability's registry name matches any config entry. stripBannedAbilities walks
 * a player's equipped and passive abilities, clears or removes each match, and sends one red chat
 * notice if anything was taken. Two event handlers drive it: one runs it at login, and one runs it
 * from the player tick every CHECK_INTERVAL ticks.
 */
package net.Jalverix.zitoenpiece.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.config.AbilitiesConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Enforces the server-side ability ban list. Any banned ability is
 * unequipped from a player's ability data and removed from their passives,
 * both on login and every {@link #CHECK_INTERVAL} ticks thereafter.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AbilityBanHelper {
    // 30 seconds between bulk strip sweeps.
    private static final int CHECK_INTERVAL = 600;

    /**
     * Entries are compared case-insensitively in up to three ways. For id "mineminenomi:soru", the
     * entries "MineMineNoMi:Soru", "soru" and "SORU" all match. A bare entry such as "soru" also
     * matches "othermod:soru" through the path comparison, because the namespace is ignored there.
     * A null core or a null registry name counts as not banned.
     */
    public static boolean isAbilityBanned(AbilityCore<?> core) {
        if (core == null) return false;
        ResourceLocation id = core.getRegistryName();
        if (id == null) return false;

        String full = id.toString();
        String path = id.func_110623_a();

        // The list is fetched from the config value on every call rather than held in a field
        // here.
        List<? extends String> banned = AbilitiesConfig.BANNED_ABILITIES.get();
        for (String entry : banned) {
            if (entry.equalsIgnoreCase(full)) return true;
            if (entry.equalsIgnoreCase(path)) return true;
            if (!entry.contains(":") && ("mineminenomi:" + entry).equalsIgnoreCase(full)) return true;
        }
        return false;
    }

    public static void stripBannedAbilities(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return; // server-side only
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        boolean stripped = false;

        // Unequip banned abilities from hotbar slots
        Collection<? extends IAbility> equipped = abilityData.getEquippedAbilities();
        int slotIndex = 0;
        // Iterates a copy because setEquippedAbility changes the player's data during the loop.
        // slotIndex also advances past null entries, so it stays equal to each entry's position in
        // the collection.
        for (IAbility ability : new ArrayList<>(equipped)) {
            if (ability != null && isAbilityBanned(ability.getCore())) {
                abilityData.setEquippedAbility(slotIndex, null);
                stripped = true;
            }
            slotIndex++;
        }

        // Remove banned passive abilities
        for (IAbility passive : new ArrayList<>(abilityData.getPassiveAbilities())) {
            if (passive != null && isAbilityBanned(passive.getCore())) {
                abilityData.removePassiveAbility(passive.getCore());
                stripped = true;
            }
        }

        // The notice is sent at most once per call, however many abilities were removed.
        if (stripped && player instanceof ServerPlayerEntity) {
            player.func_145747_a(
                new StringTextComponent(TextFormatting.RED + "Some abilities were removed because they are currently banned."),
                Util.field_240973_b_
            );
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            stripBannedAbilities(event.getPlayer());
        }
    }

    // Server-side periodic sweep: catches bans edited into the config after
    // login and any ability the player gained after login.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases; keeping only END limits this to one check per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        // The sweep runs only when event.player.field_70173_aa is a multiple of 600, for example
        // at 600, 1200 and 1800; every other tick returns here.
        if (event.player.field_70173_aa % CHECK_INTERVAL != 0) return;
        stripBannedAbilities(event.player);
    }
}
