/*
 * Registers a passive-type Haki ability whose use, on the server only, hands the user to
 * IntentSenseHandler to start a dodge stance, followed by a 100-tick cooldown. Only players whose
 * awakening stats report Kenbunshoku as awakened can unlock it. Using it also requires the
 * Haki-enable and momentum checks.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

public class KenbunshokuHakiIntentSenseAbility extends Ability {

    /**
     * Built once, in the static block below, when the class loads.
     */
    public static final AbilityCore<KenbunshokuHakiIntentSenseAbility> INSTANCE;

    /**
     * Must stay above the static block: static initializers run in textual order, and the block
     * reads this array.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece", "kenbunshoku_haki_intent_sense",
            new Pair[]{ImmutablePair.of("Press G to activate a dodge stance.", null),
            ImmutablePair.of("If hit within the dodge window, dodge the attack entirely.", null),
            ImmutablePair.of("Successful dodges grant brief invulnerability.", null),
            ImmutablePair.of("Mastery tiers improve dodge window and reduce cooldown.", null)});

    static {
        INSTANCE = new AbilityCore.Builder<>("Kenbunshoku Haki: Intent Sense",
                AbilityCategory.HAKI, AbilityType.PASSIVE,
                KenbunshokuHakiIntentSenseAbility::new)
        .setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_intent_sense.png"))
        .addDescriptionLine(DESCRIPTION)
        .setUnlockCheck(KenbunshokuHakiIntentSenseAbility::canUnlock)
        .build();
    }

    public KenbunshokuHakiIntentSenseAbility(AbilityCore<KenbunshokuHakiIntentSenseAbility> core) {
        super(core);
        this.isNew = true;

        // Set 5 second (100 tick) cooldown
        this.setCooldown(100);
        
        // Registers the cooldown component
        this.addComponents(this.cooldownComponent);

        // Both checks are registered, so each is consulted before the use event runs.
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);

        this.addUseEvent(this::onActivate);
    }

    /**
     * Non-players, and players with no awakening-stats capability, can never unlock the ability.
     */
    private static boolean canUnlock(LivingEntity user) {
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;

        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (awakeningStats == null) return false;
        return awakeningStats.isKenAwakened();
    }

    private void onActivate(LivingEntity user, IAbility ability) {
        // Skips the call when the world is client-side, so the dodge stance starts only from the
        // server copy of the event.
        if (!user.field_70170_p.field_72995_K) {
            IntentSenseHandler.startDodgeStance(user);
        }
    }
}
