/*
 * Channelled reading that turns one Ancient Text from the player's inventory into a dig-site map.
 * onUse checks that the player is an archaeologist holding a text, records the start tick and the
 * level's charge time, and starts charging. onEndCharging accepts the hold if it lasted within 5
 * ticks of the required time. It then looks up the text slot again and asks NavyMissionSpawner for
 * a site near the player. Only when a site is found does it remove one text and hand over a map
 * tagged with the site and the level. It finishes with a sound, 30 profession XP and the level's
 * cooldown. The chargeStartTime and requiredChargeTime fields link onUse to onEndCharging.
 */
package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistHandler;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.items.DigSiteMapItem;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class DecipherAbility extends Ability {

    /**
     * Lowest archaeologist level that canUnlock accepts.
     */
    public static final int UNLOCK_LEVEL = 5;

    // Charge time per lvl (ticks)
    private static final float[] CHARGE_TIMES = {160.0F,150.0F,140.0F,130.0F,120.0F,110.0F,100.0F,90.0F,80.0F,70.0F};
    // Cooldown time per lvl (ticks)
    private static final float[] COOLDOWNS = {1200.0F,1140.0F,1080.0F,1020.0F,960.0F,900.0F,840.0F,780.0F,720.0F,600.0F};

    private final ChargeComponent chargeComponent;
    /**
     * Charge time in ticks that the current channel must reach, taken from CHARGE_TIMES in onUse.
     */
    private float requiredChargeTime = 0;
    /**
     * World game time when onUse began the channel.
     */
    private long chargeStartTime = 0;

    public DecipherAbility(AbilityCore<DecipherAbility> core) {
        super(core);
        this.isNew = true;

        // Channel ability (careful reading)
        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);

        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data == null || !data.isArchaeologist()) return false;
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }

    private void onUse(LivingEntity entity, IAbility iAbility) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isArchaeologist()) {
            send(player, TextFormatting.WHITE + "You must be an Archaeologist to use this ability!");
            return;
        }

        // This is only checked here. The slot is found again when charging ends because the
        // inventory can change during the channel.
        if (findAncientTextSlot(player) < 0) {
            send(player, TextFormatting.WHITE + "You need an Ancient Text to decipher.");
            return;
        }

        int level = profData.getProfessionLevel();
        this.requiredChargeTime = getChargeTime(level);
        this.chargeStartTime = player.field_70170_p.func_82737_E();

        this.chargeComponent.startCharging(player, this.requiredChargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility iAbility) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // Sound cue (flipping pages).
        player.field_70170_p.func_184148_a(
                null,
                player.func_226277_ct_(),
                player.func_226278_cu_(),
                player.func_226281_cx_(),
                SoundEvents.field_219617_ah,
                SoundCategory.PLAYERS,
                0.8F,
                1.0F
        );
        send(player, TextFormatting.WHITE + "Studying the text...");
    }

    private void onEndCharging(LivingEntity entity, IAbility iAbility) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        // Did they reach the target time?
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        // A 5-tick tolerance applies: at level 4 the charge is 130 ticks, so 125 elapsed ticks are
        // enough. An early release uses up no text and starts no cooldown.
        if (elapsedTicks < this.requiredChargeTime - 5) {
            // They let go early, so text unread, no book consumed.
            send(player, TextFormatting.WHITE + "You lost your place in the text.");
            return;
        }

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isArchaeologist()) return;

        // The slot is looked up again rather than stored, so a text moved or dropped during the
        // channel is still handled.
        int textSlot = findAncientTextSlot(player);
        if (textSlot < 0) {
            send(player, TextFormatting.WHITE + "You need an Ancient Text to decipher.");
            return;
        }

        // Without a registered map item the ability stops quietly before consuming anything.
        if (ModItems.DIG_SITE_MAP == null) return; // cant give map yet

        ServerWorld serverWorld = player.func_71121_q();

        // Pick a site location for the map.
        BlockPos site = NavyMissionSpawner.findValidLocation(
                serverWorld,
                player.func_233580_cy_(),
                150,
                400
        );

        // When no site is found the text is kept and no cooldown starts, so the player can try
        // again elsewhere.
        if (site == null) {
            send(player, TextFormatting.WHITE + "The text describes a place you cannot find from here.");
            return;
        }

        // Consume the item
        int level = profData.getProfessionLevel();
        // One text is removed from the slot found above, and only after a site exists. Any failure
        // earlier leaves the inventory unchanged.
        player.field_71071_by.func_70301_a(textSlot).func_190918_g(1);

        // Give item
        ItemStack map = new ItemStack(ModItems.DIG_SITE_MAP);
        // The map records the site together with the reader's level at the time it was deciphered.
        DigSiteMapItem.setSite(map, site, level);

        // If the inventory cannot take the map, it is dropped at the player instead of being lost.
        if (!player.field_71071_by.func_70441_a(map)) {
            player.func_71019_a(map, false);
        }

        // Only the X and Z of the site are shown in chat.
        send(player, TextFormatting.GREEN
                + "The text mentions a place: "
                + TextFormatting.YELLOW + "X:" + site.func_177958_n()
                + " Z:" + site.func_177952_p());

        // Sound cue
        serverWorld.func_184133_a(
                null,
                player.func_233580_cy_(),
                SoundEvents.field_190021_aL,
                SoundCategory.PLAYERS,
                0.8F,
                1.1F
        );

        // XP reward
        ArchaeologistHandler.awardXp(player, profData, 30.0);

        // Start cooldown
        this.cooldownComponent.startCooldown(entity, getCooldown(level));
    }

    /**
     * Returns the first inventory index holding an Ancient Text, or -1 if there is none. It also
     * returns -1 when the item is not registered.
     */
    private int findAncientTextSlot(ServerPlayerEntity player) {
        if (ModItems.ANCIENT_TEXT == null) return -1;

        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == ModItems.ANCIENT_TEXT) {
                return i;
            }
        }
        return -1;
    }

    private float getChargeTime(int level) {
        // Clamped the same way as BrushAbility: levels below 1 use 160 ticks and levels above 10
        // use 70.
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }

    private float getCooldown(int level) {
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
