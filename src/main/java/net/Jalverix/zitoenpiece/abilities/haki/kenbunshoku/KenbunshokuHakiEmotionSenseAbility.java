/*
 * Declares a Kenbunshoku ability granted by a talent that carries only registration data: a
 * four-line description, a talent check for unlocking and an icon taken from its core. It
 * registers no events or components of its own.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Emotion Sense: ability granted by the "ken_emotion_sense" Kenbunshoku talent.
 */
public class KenbunshokuHakiEmotionSenseAbility extends Ability
{
    /**
     * One base line followed by one line each for the Awakened, Advanced and Mastered tiers,
     * registered under the zitoenpiece namespace.
     */
    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece",
            "kenbunshoku_haki_emotion_sense",
            ImmutablePair.of("Sense the emotions and intent of those around you.", null),
            ImmutablePair.of("Awakened: See aggro indicators on hostile NPCs. Sharpens Intent Sense.", null),
            ImmutablePair.of("Advanced: +10% damage while Aura Sense is active. Strength Sense reaches farther.", null),
            ImmutablePair.of("Mastered: Faintly sense Suppressed presences. Voice of All Things drains less.", null));

    public KenbunshokuHakiEmotionSenseAbility(AbilityCore<KenbunshokuHakiEmotionSenseAbility> core)
    {
        super(core);
        // isNew is set on every construction.
        this.isNew = true;
    }

    /**
     * True if the player has unlocked the "ken_emotion_sense" talent.
     */
    public static boolean canUnlock(LivingEntity user)
    {
        // Non-players never unlock it, and an absent willpower capability maps to false.
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map(willpower -> willpower.isTalentUnlocked("ken_emotion_sense"))
                .orElse(false);
    }

    public static AbilityCore<KenbunshokuHakiEmotionSenseAbility> getRegisteredCore()
    {
        return ModAbilities.KENBUNSHOKU_EMOTION_SENSE.get();
    }

    @Override
    public ResourceLocation getIcon(PlayerEntity player)
    {
        // Ignores the player argument and returns the same core icon for everyone.
        return this.getCore().getIcon();
    }
}
