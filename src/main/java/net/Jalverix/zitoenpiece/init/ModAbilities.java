/*
 * Declares the mod's ability cores and queues them in a deferred register under the zitoenpiece
 * namespace, so the ability library's registry builds them when its registry event fires. The
 * static block first creates the register and then adds each entry as a supplier that runs one
 * builder chain: name, category, optional type and constructor reference, then optional
 * description lines, haki nature, icon and unlock check. Other code holds the returned handles,
 * but their get() only yields a core after registration, which needs register(IEventBus) to have
 * been called on the bus at startup.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.abilities.celestial.DominionAbility;
import net.Jalverix.zitoenpiece.abilities.celestial.ServantSummonAbility;
import net.Jalverix.zitoenpiece.abilities.haki.EffectNullificationAbility;
import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.abilities.haki.busoshoku.BusoshokuHakiEmissionBlock;
import net.Jalverix.zitoenpiece.abilities.haki.busoshoku.BusoshokuHakiEmissionShockwaveAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiGuardAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiObservationKillerAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiSealingAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiTransmissionAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiEmotionSenseAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiForesightAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiIntentSenseAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiStrengthSenseAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuStrengthSensePassive;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.VoiceOfAllThingsAbility;
import net.Jalverix.zitoenpiece.abilities.intelligence.MaskAbility;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

/**
 * Final with a private constructor, it only holds static handles and is never instantiated.
 */
public final class ModAbilities {
    /**
     * Assigned in the static block rather than inline, and it must be set before any register call
     * below runs, or those calls would fail on a null register.
     */
    public static final DeferredRegister<AbilityCore<?>> ABILITIES;
    /**
     * Each handle is typed by the ability class its core creates and resolves lazily to the built
     * core once registration has happened; calling get() before that fails.
     */
    public static final RegistryObject<AbilityCore<DominionAbility>> DOMINION;
    public static final RegistryObject<AbilityCore<MaskAbility>> MASK;
    /**
     * The field name differs from the id it is registered under, "kenbunshoku_haki_clairvoyance",
     * and lookups by name use that id string, so renaming the field only affects Java references
     * while changing the string changes the registered id.
     */
    public static final RegistryObject<AbilityCore<KenbunshokuHakiClairvoyanceAbility>> KENBUNSHOKU_SUPERNATURAL_SENSORY;
    public static final RegistryObject<AbilityCore<KenbunshokuHakiStrengthSenseAbility>> KENBUNSHOKU_STRENGTH_SENSE;
    /**
     * Shares its display name and icon with KENBUNSHOKU_STRENGTH_SENSE; the two are told apart
     * only by their ids and by this one being PASSIVE while the other is ACTION.
     */
    public static final RegistryObject<AbilityCore<KenbunshokuStrengthSensePassive>> KENBUNSHOKU_STRENGTH_SENSE_PASSIVE;
    public static final RegistryObject<AbilityCore<KenbunshokuHakiEmotionSenseAbility>> KENBUNSHOKU_EMOTION_SENSE;
    public static final RegistryObject<AbilityCore<KenbunshokuHakiSuppressionAbility>> KENBUNSHOKU_HAKI_SUPPRESSION;
    public static final RegistryObject<AbilityCore<KenbunshokuHakiForesightAbility>> KENBUNSHOKU_HAKI_FORESIGHT;
    public static final RegistryObject<AbilityCore<KenbunshokuHakiIntentSenseAbility>> KENBUNSHOKU_INTENT_SENSE;
    public static final RegistryObject<AbilityCore<HaoshokuHakiGuardAbility>> HAOSHOKU_HAKI_GUARD;
    public static final RegistryObject<AbilityCore<HaoshokuHakiObservationKillerAbility>> HAOSHOKU_HAKI_OBSERVATION_KILLER;
    public static final RegistryObject<AbilityCore<VoiceOfAllThingsAbility>> VOICE_OF_ALL_THINGS;
    /**
     * Registered as "haoshoku_haki_transmission"; the shorter field name has no effect on the id.
     */
    public static final RegistryObject<AbilityCore<HaoshokuHakiTransmissionAbility>> TRANSMISSION;
    public static final RegistryObject<AbilityCore<HaoshokuHakiSealingAbility>> HAOSHOKU_HAKI_SEALING;
    public static final RegistryObject<AbilityCore<BusoshokuHakiEmissionBlock>> BUSOSHOKU_HAKI_EMISSION_BLOCK;
    public static final RegistryObject<AbilityCore<BusoshokuHakiEmissionShockwaveAbility>> BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE;
    public static final RegistryObject<AbilityCore<EffectNullificationAbility>> HAKI_EFFECT_NULLIFICATION;
    /**
     * Registered as "servant_summon" although its builder is given the name "Household".
     */
    public static final RegistryObject<AbilityCore<ServantSummonAbility>> SERVANT_SUMMON;

    /**
     * Blocks instantiation, since everything here is static.
     */
    private ModAbilities() {
    }

    /**
     * Hands the deferred register to the given bus; without this call no supplier below ever runs
     * and every handle stays empty. Call it once, with the mod's own event bus, during mod
     * construction, before registry events fire.
     */
    public static void register(IEventBus eventBus) {
        ABILITIES.register(eventBus);
    }

    static {
        // Created before any entry so the register exists when the lines below add to it; the
        // namespace string prefixes every id, giving for example "zitoenpiece:dominion".
        ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES, "zitoenpiece");
        // The lambda is not run here but once, when the registry event fires. The advanced
        // description carries a cooldown tooltip built from the literal 2400, so the shown figure
        // is fixed when the core is built and not read from an ability instance; the unlock check
        // is the ability's static canUnlock.
        DOMINION = ABILITIES.register("dominion", () -> (new AbilityCore.Builder("Dominion", AbilityCategory.FACTION, AbilityType.ACTION, DominionAbility::new)).addDescriptionLine(DominionAbility.DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{CooldownComponent.getTooltip(2400.0F)}).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/dominion.png")).setUnlockCheck(DominionAbility::canUnlock).build());
        MASK = ABILITIES.register("mask", () -> (new AbilityCore.Builder("Mask", AbilityCategory.FACTION, AbilityType.ACTION, MaskAbility::new)).addDescriptionLine(MaskAbility.DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{CooldownComponent.getTooltip(2400.0F)}).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/mask.png")).setUnlockCheck(MaskAbility::canUnlock).build());
        // Uses the builder form with no AbilityType argument, as do the transmission and both
        // emission entries; it also has no unlock check or description line.
        KENBUNSHOKU_SUPERNATURAL_SENSORY = ABILITIES.register("kenbunshoku_haki_clairvoyance", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Clairvoyance", AbilityCategory.HAKI, KenbunshokuHakiClairvoyanceAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_supernatural_sensory.png")).build());
        KENBUNSHOKU_STRENGTH_SENSE = ABILITIES.register("kenbunshoku_haki_strength_sense", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Strength Sense", AbilityCategory.HAKI, AbilityType.ACTION, KenbunshokuHakiStrengthSenseAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_strength_sense.png")).setUnlockCheck(KenbunshokuHakiStrengthSenseAbility::canUnlock).build());
        // Unlike the active strength sense above, this passive core sets no unlock check.
        KENBUNSHOKU_STRENGTH_SENSE_PASSIVE = ABILITIES.register("kenbunshoku_haki_strength_sense_passive", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Strength Sense", AbilityCategory.HAKI, AbilityType.PASSIVE, KenbunshokuStrengthSensePassive::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_strength_sense.png")).build());
        // The description line comes from a static field on the ability class, so the text is
        // edited there rather than here.
        KENBUNSHOKU_EMOTION_SENSE = ABILITIES.register("kenbunshoku_haki_emotion_sense", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Emotion Sense", AbilityCategory.HAKI, AbilityType.PASSIVE, KenbunshokuHakiEmotionSenseAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/emotion_sense.png")).addDescriptionLine(KenbunshokuHakiEmotionSenseAbility.DESCRIPTION).setUnlockCheck(KenbunshokuHakiEmotionSenseAbility::canUnlock).build());
        // Every HAKI-category entry sets SourceHakiNature.SPECIAL, while the three FACTION entries
        // (dominion, mask and the servant summon) set no haki nature.
        KENBUNSHOKU_HAKI_SUPPRESSION = ABILITIES.register("kenbunshoku_haki_suppression", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Haki Suppression", AbilityCategory.HAKI, AbilityType.ACTION, KenbunshokuHakiSuppressionAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_suppression.png")).build());
        KENBUNSHOKU_HAKI_FORESIGHT = ABILITIES.register("kenbunshoku_haki_foresight", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Foresight", AbilityCategory.HAKI, AbilityType.ACTION, KenbunshokuHakiForesightAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_foresight.png")).build());
        KENBUNSHOKU_INTENT_SENSE = ABILITIES.register("kenbunshoku_haki_intent_sense", () -> (new AbilityCore.Builder("Kenbunshoku Haki: Intent Sense", AbilityCategory.HAKI, AbilityType.PASSIVE, KenbunshokuHakiIntentSenseAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_intent_sense.png")).build());
        HAOSHOKU_HAKI_GUARD = ABILITIES.register("haoshoku_haki_guard", () -> (new AbilityCore.Builder("Haoshoku Haki: Guard", AbilityCategory.HAKI, AbilityType.ACTION, HaoshokuHakiGuardAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_guard.png")).build());
        HAOSHOKU_HAKI_OBSERVATION_KILLER = ABILITIES.register("haoshoku_haki_observation_killer", () -> (new AbilityCore.Builder("Haoshoku Haki: Observation Killer", AbilityCategory.HAKI, AbilityType.ACTION, HaoshokuHakiObservationKillerAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_observation_killer.png")).setUnlockCheck(HaoshokuHakiObservationKillerAbility::canUnlock).build());
        VOICE_OF_ALL_THINGS = ABILITIES.register("voice_of_all_things", () -> (new AbilityCore.Builder("Voice Of All Things", AbilityCategory.HAKI, AbilityType.ACTION, VoiceOfAllThingsAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/voice_of_all_things.png")).build());
        TRANSMISSION = ABILITIES.register("haoshoku_haki_transmission", () -> (new AbilityCore.Builder("Haoshoku Haki: Transmission", AbilityCategory.HAKI, HaoshokuHakiTransmissionAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_transmission.png")).build());
        HAOSHOKU_HAKI_SEALING = ABILITIES.register("haoshoku_haki_sealing", () -> (new AbilityCore.Builder("Haoshoku Haki: Sealing", AbilityCategory.HAKI, AbilityType.ACTION, HaoshokuHakiSealingAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_sealing.png")).setUnlockCheck(HaoshokuHakiSealingAbility::canUnlock).build());
        BUSOSHOKU_HAKI_EMISSION_BLOCK = ABILITIES.register("busoshoku_haki_emission_block", () -> (new AbilityCore.Builder("Busoshoku Haki: Emission Block", AbilityCategory.HAKI, BusoshokuHakiEmissionBlock::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/busoshoku_haki_emission_block.png")).build());
        // Its icon points at shockwave_punch.png rather than a file named after its id.
        BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE = ABILITIES.register("busoshoku_haki_emission_shockwave", () -> (new AbilityCore.Builder("Busoshoku Haki: Emission Shockwave", AbilityCategory.HAKI, BusoshokuHakiEmissionShockwaveAbility::new)).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/shockwave_punch.png")).build());
        // The only entry with two advanced tooltip lines: a cooldown tooltip from 150 and a charge
        // tooltip from 80, in that array order. Both are literals, so they must be kept in step
        // with the ability by hand.
        HAKI_EFFECT_NULLIFICATION = ABILITIES.register("haki_effect_nullification", () -> (new AbilityCore.Builder("Haki: Effect Nullification", AbilityCategory.HAKI, AbilityType.ACTION, EffectNullificationAbility::new)).addDescriptionLine(EffectNullificationAbility.DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{CooldownComponent.getTooltip(150.0F), ChargeComponent.getTooltip(80.0F)}).setSourceHakiNature(SourceHakiNature.SPECIAL).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/effect_null.png")).setUnlockCheck(EffectNullificationAbility::canUnlock).build());
        SERVANT_SUMMON = ABILITIES.register("servant_summon", () -> (new AbilityCore.Builder("Household", AbilityCategory.FACTION, AbilityType.ACTION, ServantSummonAbility::new)).addDescriptionLine(ServantSummonAbility.DESCRIPTION).addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{CooldownComponent.getTooltip(600.0F)}).setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/servant_summon.png")).setUnlockCheck(ServantSummonAbility::canUnlock).build());
    }
}
