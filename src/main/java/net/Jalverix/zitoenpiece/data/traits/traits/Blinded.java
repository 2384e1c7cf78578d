package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Blinded trait behavior.
 *
 * Behavior:
 * - If not yet awakened, the player's Kenbunshoku Haki is awakened
 *   (IAwakeningStats.setKenAwakened(true)), Observation Haki (Aura) and Intent Sense are unlocked,
 *   and the Kenbunshoku exp is raised to at least 1.
 * - The equipped aura has its cooldown cleared and its threshold time removed while continuous.
 * - The player is blinded (black, dense fog) while the aura is not continuously active.
 * - The FOV is fixed to 1.0 for players with this trait.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Blinded {

    private Blinded() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!JalverixPieceConfig.isTraitEnabled(Trait.BLINDED)) return; // trait disabled via config
        if (event.phase != TickEvent.Phase.END) return;

        // Server authoritative
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        ITraitData trait = TraitCapability.get(player);
        if (trait == null || trait.getTrait() != Trait.BLINDED) return;

        IAwakeningStats stats = AwakeningStatsCapability.get(player);

        // 1) If not awakened, awaken Kenbunshoku Haki
        if (stats != null && !stats.isKenAwakened()) {
            stats.setKenAwakened(true);

            // Unlock abilities (COMMAND unlock)
            IAbilityData abilities = AbilityDataCapability.get(player);
            IHakiData hakiData = HakiDataCapability.get(player);

            if (abilities != null) {
                abilities.addUnlockedAbility(KenbunshokuHakiAuraAbility.INSTANCE, AbilityUnlock.COMMAND);
                abilities.addUnlockedAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(), AbilityUnlock.COMMAND);
            }

            if (hakiData != null) {
                // Only raises the exp to the floor of 1: 0 becomes 1, while 5 stays 5.
                hakiData.setKenbunshokuHakiExp(Math.max(hakiData.getKenbunshokuHakiExp(), 1.0F));
            }

            player.func_145747_a(new StringTextComponent(TextFormatting.AQUA + "" + TextFormatting.BOLD
                    + "Due to your condition... You were forced to rely on Observation Haki!"), player.func_110124_au());

            // The awakening flag changed on the server, so this player's client is sent the new
            // stats once.
            if (player instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats), (ServerPlayerEntity) player);
            }
        }

        // 2) Keep the equipped aura usable
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        // Only an equipped aura is maintained. An unequipped aura gets no upkeep, and the player
        // counts as blinded.
        IAbility aura = abilityData.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (aura == null) return;

        ContinuousComponent cont = aura.getComponent(ModAbilityKeys.CONTINUOUS).orElse(null);
        CooldownComponent cd = aura.getComponent(ModAbilityKeys.COOLDOWN).orElse(null);

        // Clear any aura cooldown
        if (cd != null && cd.isOnCooldown()) {
            cd.stopCooldown(player);
        }

        // While continuous and not infinite, set the threshold time to -1
        if (cont != null && cont.isContinuous() && !cont.isInfinite()) {
            cont.setThresholdTime(player, -1);
        }
    }

    /**
     * Returns true when the player should be blinded (aura not continuous).
     * If Kenbunshoku aura is continuous, vision is restored.
     */
    public static boolean isPlayerBlinded(PlayerEntity player) {
        // Called from client render events with the local player, so the result depends on the
        // client's copy of the trait and ability data.
        if (!JalverixPieceConfig.isTraitEnabled(Trait.BLINDED)) return false; // trait disabled via config

        ITraitData trait = TraitCapability.get(player);
        if (trait == null || trait.getTrait() != Trait.BLINDED) return false;

        IAbilityData abilities = AbilityDataCapability.get(player);
        // Missing ability data, a missing equipped aura or a missing continuous component all
        // count as blinded. Only an active aura restores vision.
        if (abilities == null) return true;

        IAbility aura = abilities.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (aura == null) return true;

        ContinuousComponent cont = aura.getComponent(ModAbilityKeys.CONTINUOUS).orElse(null);
        return cont == null || !cont.isContinuous();
    }

    // ------------------------------------------------------------------------
    // Rendering (client-only)
    // ------------------------------------------------------------------------
    @Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
    public static class ClientEffects {

        @SubscribeEvent
        public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
            Minecraft mc = Minecraft.func_71410_x();
            // The local player is null when no world is loaded.
            if (mc.field_71439_g == null) return;

            if (Blinded.isPlayerBlinded(mc.field_71439_g)) {
                event.setDensity(0.1f);
                // Canceling is what makes the density set above take effect; without it the custom
                // value is not used.
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onFogColor(EntityViewRenderEvent.FogColors event) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null) return;

            if (Blinded.isPlayerBlinded(mc.field_71439_g)) {
                // Black fog combined with the dense fog above hides the surroundings.
                event.setRed(0.0f);
                event.setGreen(0.0f);
                event.setBlue(0.0f);
            }
        }

        /**
         * Fixes the FOV at 1.0 for players with the Blinded trait.
         */
        @SubscribeEvent
        public static void onFovUpdate(net.minecraftforge.client.event.FOVUpdateEvent event) {
            // Unlike the fog, this does not check whether the aura is active, so the FOV stays
            // fixed even while vision is restored.
            PlayerEntity player = event.getEntity();
            if (player == null) return;
            ITraitData trait = TraitCapability.get(player);
            if (trait != null && trait.getTrait() == Trait.BLINDED) {
                event.setNewfov(1.0f);
                return;
            }
        }
    }
}
