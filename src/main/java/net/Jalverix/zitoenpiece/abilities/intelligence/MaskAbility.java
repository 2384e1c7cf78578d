/*
 * Cycles the player through a fixed list of disguises and removes the active one when used again.
 * Only server-side players whose rank tier is at least the CP0 tier can use it. A per-instance
 * counter picks the next disguise, so each new disguise is the entry after the last one. The
 * disguise itself is stored through the disguise capability and applied by DisguiseHelper. Putting
 * on a disguise starts no cooldown; only going back to normal does.
 */
package net.Jalverix.zitoenpiece.abilities.intelligence;

import net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability;
import net.Jalverix.zitoenpiece.data.disguise.DisguiseHelper;
import net.Jalverix.zitoenpiece.data.disguise.IDisguiseData;
import net.Jalverix.zitoenpiece.data.wg.CipherPolIntelPerks;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class MaskAbility extends Ability {

    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "mask",
            new Pair[] { ImmutablePair.of("Put on the next disguise so nobody sees you. Use again to be yourself again.",
                    null) });

    /**
     * Cooldown length passed to the cooldown component. It is only applied when a disguise is
     * removed.
     */
    private static final float COOLDOWN = 600.0F;
    /**
     * Entity ids tried in order. The order decides which disguise comes next.
     */
    private static final String[] DISGUISES = {
            "mineminenomi:marine_grunt",
            "mineminenomi:pirate_grunt",
            "mineminenomi:bandit_grunt",
            "minecraft:villager"
    };

    /**
     * Counts uses that reached the disguise pick. Taken modulo the list length, so 5 picks entry
     * 1, the pirate grunt.
     */
    private int index = 0;

    public MaskAbility(AbilityCore<MaskAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    /**
     * Unlocking needs a player with any rank from CipherPolIntelPerks and a positive canForge
     * check. Using the ability adds a stricter CP0 tier check in onUse.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;

        return CipherPolIntelPerks.rankOf((PlayerEntity)entity) != null
                && CipherPolIntelPerks.canForge((PlayerEntity)entity);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity)entity;

        WGRank rank = CipherPolIntelPerks.rankOf(player);
        // A missing rank or any tier below CP0's is refused with a red message, and no cooldown
        // starts.
        if (rank == null || rank.getTier() < WGRank.CP0.getTier()) {
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "You cannot use this."),
                    net.minecraft.util.Util.field_240973_b_
            );
            return;
        }

        IDisguiseData data = DisguiseCapability.get(player);
        // Without disguise data there is nothing to toggle, so the use does nothing.
        if (data == null) return;

        // A second use while disguised clears the disguise. This is the only branch that starts
        // the cooldown.
        if (data.isDisguised()) {
            DisguiseHelper.clear(player);
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "You are yourself again."),
                    net.minecraft.util.Util.field_240973_b_
            );
            this.cooldownComponent.startCooldown(entity, COOLDOWN);
            return;
        }

        ResourceLocation pick = ResourceLocation.func_208304_a(DISGUISES[this.index % DISGUISES.length]);
        // The counter advances before the null check, so an id that fails to parse is skipped on
        // the next use instead of blocking the cycle.
        this.index++;

        if (pick == null) return;

        DisguiseHelper.set(player, pick);

        player.func_145747_a(
                new StringTextComponent(TextFormatting.DARK_PURPLE + "Nobody sees you now."),
                net.minecraft.util.Util.field_240973_b_
        );
    }
}
