/*
 * Registers an operator "/haki" command tree whose five subcommands (awaken, unawaken, token,
 * master, unlearn) edit a player's awakening stats, willpower stat tokens and talents, unlocked
 * abilities and mastery tiers. After editing, each successful handler sends sync packets so the
 * target's client matches the server. Ability names for master and unlearn are looked up in a map
 * from short key to talent ID, base haki type, ability core and display name. That map is filled
 * on first use by the suggestion provider or a handler, not when the class loads. Each handler
 * returns 1 on success, or 0 after reporting why it did nothing, and that number becomes the
 * command result.
 */
package net.Jalverix.zitoenpiece.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.events.hakisystem.HakiAwakeningTracker;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.enums.HakiType;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Admin commands for managing the awakening system.
 */
public final class HakiCommands
{
    /**
     * Holds only static members, so it is never instantiated.
     */
    private HakiCommands() {}

    /**
     * Keyed by the lowercase names typed in commands, and kept in insertion order so
     * tab-completion lists abilities grouped by haki type. The same key is the one masterAbility
     * and unlearnAbility pass to the mastery tier store.
     */
    private static final Map<String, AbilityInfo> ABILITIES = new LinkedHashMap<>();

    /**
     * Offers the three full type names. awakenHaki accepts only these, since it parses them with
     * the enum's valueOf. unawakenHaki also accepts the short aliases it switches on, such as
     * "buso".
     */
    private static final SuggestionProvider<CommandSource> HAKI_TYPE_SUGGESTIONS =
            (context, builder) ->
            {
                builder.suggest("busoshoku");
                builder.suggest("kenbunshoku");
                builder.suggest("haoshoku");
                return builder.buildFuture();
            };

    /**
     * Set on the first initAbilities call so that later calls return at once and the map is never
     * filled twice.
     */
    private static boolean ABILITIES_INITIALIZED = false;

    /**
     * Calls initAbilities before reading the map, so suggestions are complete even when no master
     * or unlearn command has run yet.
     */
    private static final SuggestionProvider<CommandSource> ABILITY_SUGGESTIONS =
            (context, builder) ->
            {
                initAbilities();
                for (String key : ABILITIES.keySet())
                {
                    builder.suggest(key);
                }
                return builder.buildFuture();
            };

    /**
     * Fills ABILITIES once. Each entry's talent ID is what the willpower talent set stores, its
     * base type decides which awakening masterAbility ensures, its core is the ability added or
     * removed, and its display name is used in chat messages. Entries from ModAbilities call get()
     * here, at first use rather than at class load.
     */
    private static void initAbilities()
    {
        if (ABILITIES_INITIALIZED) return;
        ABILITIES_INITIALIZED = true;

        // Busoshoku — class constants (talent ID, base type, core, display name)
        ABILITIES.put("hardening",        new AbilityInfo("buso_hardening",          HakiType.BUSOSHOKU, BusoshokuHakiHardeningAbility.INSTANCE,       "Hardening"));
        ABILITIES.put("imbuing",           new AbilityInfo("buso_imbuing",            HakiType.BUSOSHOKU, BusoshokuHakiImbuingAbility.INSTANCE,          "Imbuing"));
        ABILITIES.put("full_body_hardening",new AbilityInfo("buso_full_body_hardening",HakiType.BUSOSHOKU, BusoshokuHakiFullBodyHardeningAbility.INSTANCE,  "Full Body Hardening"));
        ABILITIES.put("emission",          new AbilityInfo("buso_emission",           HakiType.BUSOSHOKU, BusoshokuHakiEmissionAbility.INSTANCE,         "Emission"));
        // Emission Block and Emission Shockwave come from ModAbilities, while the plain Emission
        // core is a constant from the ability library.
        ABILITIES.put("emission_block",    new AbilityInfo("buso_emission_block",     HakiType.BUSOSHOKU, ModAbilities.BUSOSHOKU_HAKI_EMISSION_BLOCK.get(),    "Emission Block"));
        ABILITIES.put("emission_shockwave",new AbilityInfo("buso_emission_shockwave", HakiType.BUSOSHOKU, ModAbilities.BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE.get(),"Emission Shockwave"));
        ABILITIES.put("internal_destruction",new AbilityInfo("buso_internal_destruction",HakiType.BUSOSHOKU, BusoshokuHakiInternalDestructionAbility.INSTANCE,"Internal Destruction"));
        // Grouped under BUSOSHOKU even though its talent ID starts with "haki_", so "/haki master
        // effect_nullification 1" on a player without armament awakens Busoshoku first.
        ABILITIES.put("effect_nullification",new AbilityInfo("haki_effect_nullification",HakiType.BUSOSHOKU, ModAbilities.HAKI_EFFECT_NULLIFICATION.get(),    "Effect Nullification"));

        // Kenbunshoku
        ABILITIES.put("aura",              new AbilityInfo("ken_aura_sense",    HakiType.KENBUNSHOKU, KenbunshokuHakiAuraAbility.INSTANCE,         "Aura Sense"));
        ABILITIES.put("intent_sense",      new AbilityInfo("ken_intent_sense",  HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(),  "Intent Sense"));
        ABILITIES.put("emotion_sense",     new AbilityInfo("ken_emotion_sense", HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_EMOTION_SENSE.get(),  "Emotion Sense"));
        ABILITIES.put("strength_sense",    new AbilityInfo("ken_strength_sense",HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get(), "Strength Sense"));
        ABILITIES.put("future_sight",      new AbilityInfo("ken_future_sight",  HakiType.KENBUNSHOKU, KenbunshokuHakiFutureSightAbility.INSTANCE,  "Future Sight"));
        ABILITIES.put("clairvoyance",      new AbilityInfo("ken_clairvoyance",  HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get(), "Clairvoyance"));
        // Foresight and Future Sight are separate entries with different cores and talent IDs.
        ABILITIES.put("foresight",         new AbilityInfo("ken_foresight",     HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_HAKI_FORESIGHT.get(),    "Foresight"));
        ABILITIES.put("suppression",       new AbilityInfo("ken_suppression",   HakiType.KENBUNSHOKU, ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get(),  "Suppression"));

        // Haoshoku
        ABILITIES.put("voice_of_all_things",new AbilityInfo("voice_of_all_things",HakiType.HAOSHOKU, ModAbilities.VOICE_OF_ALL_THINGS.get(),           "Voice of All Things"));
        // The key "haoshoku" names the single Conqueror ability entry, which is separate from the
        // "haoshoku" haki type word used by awaken and unawaken.
        ABILITIES.put("haoshoku",           new AbilityInfo("hao_conqueror",      HakiType.HAOSHOKU, HaoshokuHakiAbility.INSTANCE,                  "Conqueror's Haki"));
        ABILITIES.put("infusion",           new AbilityInfo("hao_infusion",        HakiType.HAOSHOKU, HaoshokuHakiInfusionAbility.INSTANCE, "Infusion"));
        ABILITIES.put("observation_killer", new AbilityInfo("hao_killer_of_observation", HakiType.HAOSHOKU, ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get(), "Killer of Observation"));
        ABILITIES.put("guard",              new AbilityInfo("hao_guard",             HakiType.HAOSHOKU, ModAbilities.HAOSHOKU_HAKI_GUARD.get(),           "Guard"));
        ABILITIES.put("transmission",       new AbilityInfo("hao_transmission",       HakiType.HAOSHOKU, ModAbilities.TRANSMISSION.get(),                   "Transmission"));
        ABILITIES.put("sealing",            new AbilityInfo("hao_sealing",            HakiType.HAOSHOKU, ModAbilities.HAOSHOKU_HAKI_SEALING.get(),         "Sealing"));
    }

    /**
     * Builds the command tree in one dispatcher registration. The requires predicate on the root
     * node applies to every subcommand below it. Variants without a target argument take the
     * player from the command source itself.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher)
    {
        // token declares two sibling "amount" branches: one runs on the source's player, the other
        // continues to a target argument. master requires a tier from 1 to 3 before it can run.
        // unlearn can run with just the ability name.
        dispatcher.register(
                Commands.func_197057_a("haki")
                        .requires(source -> source.func_197034_c(2))

                        .then(Commands.func_197057_a("awaken")
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .then(Commands.func_197056_a("type", StringArgumentType.string())
                                                .suggests(HAKI_TYPE_SUGGESTIONS)
                                                .executes(ctx -> awakenHaki(ctx.getSource(),
                                                        EntityArgument.func_197089_d(ctx, "target"),
                                                        StringArgumentType.getString(ctx, "type"))))))

                        .then(Commands.func_197057_a("unawaken")
                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                        .then(Commands.func_197056_a("type", StringArgumentType.string())
                                                .suggests(HAKI_TYPE_SUGGESTIONS)
                                                .executes(ctx -> unawakenHaki(ctx.getSource(),
                                                        EntityArgument.func_197089_d(ctx, "target"),
                                                        StringArgumentType.getString(ctx, "type"))))))

                        .then(Commands.func_197057_a("token")
                                .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(-1000, 1000))
                                        .executes(ctx -> giveTokens(ctx.getSource(),
                                                ctx.getSource().func_197035_h(),
                                                IntegerArgumentType.getInteger(ctx, "amount"))))
                                .then(Commands.func_197056_a("amount", IntegerArgumentType.integer(-1000, 1000))
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(ctx -> giveTokens(ctx.getSource(),
                                                        EntityArgument.func_197089_d(ctx, "target"),
                                                        IntegerArgumentType.getInteger(ctx, "amount"))))))

                        .then(Commands.func_197057_a("master")
                                .then(Commands.func_197056_a("ability", StringArgumentType.string())
                                        .suggests(ABILITY_SUGGESTIONS)
                                        // /haki master <ability> <tier>  — targets self
                                        .then(Commands.func_197056_a("tier", IntegerArgumentType.integer(1, 3))
                                                .executes(ctx -> masterAbility(ctx.getSource(),
                                                        ctx.getSource().func_197035_h(),
                                                        StringArgumentType.getString(ctx, "ability"),
                                                        IntegerArgumentType.getInteger(ctx, "tier")))
                                                // /haki master <ability> <tier> <target>
                                                .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                        .executes(ctx -> masterAbility(ctx.getSource(),
                                                                EntityArgument.func_197089_d(ctx, "target"),
                                                                StringArgumentType.getString(ctx, "ability"),
                                                                IntegerArgumentType.getInteger(ctx, "tier")))))))

                        .then(Commands.func_197057_a("unlearn")
                                .then(Commands.func_197056_a("ability", StringArgumentType.string())
                                        .suggests(ABILITY_SUGGESTIONS)
                                        // /haki unlearn <ability>  — targets self
                                        .executes(ctx -> unlearnAbility(ctx.getSource(),
                                                ctx.getSource().func_197035_h(),
                                                StringArgumentType.getString(ctx, "ability")))
                                        // /haki unlearn <ability> <target>
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(ctx -> unlearnAbility(ctx.getSource(),
                                                        EntityArgument.func_197089_d(ctx, "target"),
                                                        StringArgumentType.getString(ctx, "ability"))))))
        );
    }

    /**
     * Awakens one haki type on the target through HakiAwakeningTracker. It reports an error and
     * returns 0 if the stats capability is missing or the type name does not parse. An already
     * awakened type is only noted in chat and is granted again anyway.
     */
    private static int awakenHaki(CommandSource source, ServerPlayerEntity target, String typeString)
            throws CommandSyntaxException
    {
        IAwakeningStats stats = AwakeningStatsCapability.get(target);
        if (stats == null)
        {
            source.func_197021_a(new StringTextComponent("Target entity has no Awakening stats capability."));
            return 0;
        }

        HakiType hakiType;
        // Uppercasing lets "kenbunshoku" parse as KENBUNSHOKU. A short form like "ken" throws
        // IllegalArgumentException and ends in the error message below.
        try { hakiType = HakiType.valueOf(typeString.toUpperCase()); }
        catch (IllegalArgumentException e)
        {
            source.func_197021_a(new StringTextComponent("Unknown Haki type: " + typeString
                    + ". Must be BUSOSHOKU, KENBUNSHOKU, or HAOSHOKU."));
            return 0;
        }

        // At most one of these three checks can match for a given hakiType. The flag is true only
        // when the requested type's own awakened flag is set.
        boolean alreadyAwakened = hakiType == HakiType.BUSOSHOKU  && stats.isBusoAwakened();
        if (hakiType == HakiType.KENBUNSHOKU && stats.isKenAwakened()) alreadyAwakened = true;
        if (hakiType == HakiType.HAOSHOKU    && stats.isHaoAwakened()) alreadyAwakened = true;

        if (alreadyAwakened)
            source.func_197030_a(new StringTextComponent(target.func_200200_C_().getString()
                    + " has already awakened " + typeString.toUpperCase() + " Haki. Re-granting abilities..."), true);

        // Runs whether or not the type was already awakened. The sync packet is sent after the
        // grant so the client sees the updated stats.
        HakiAwakeningTracker.grantHakiCommand(target, hakiType, stats);
        new SyncAwakeningStatsPacket(stats).sendToClient(target);
        source.func_197030_a(new StringTextComponent(target.func_200200_C_().getString()
                + " has been granted " + typeString.toUpperCase() + " Haki."), true);
        return 1;
    }

    /**
     * Reverses an awakening for one haki type. It clears the awakened flag and resets the
     * awakening score to 0. It then removes a fixed set of abilities: hardening and imbuing for
     * Busoshoku, aura and intent sense for Kenbunshoku, and the Conqueror ability for Haoshoku.
     * Other abilities listed in ABILITIES stay unlocked.
     */
    private static int unawakenHaki(CommandSource source, ServerPlayerEntity target, String type)
    {
        IAwakeningStats stats = AwakeningStatsCapability.get(target);
        if (stats == null)
        {
            source.func_197021_a(new StringTextComponent("§cTarget has no awakening stats capability!"));
            return 0;
        }

        // Lowercasing makes the aliases match regardless of case. For example "BUSO" and
        // "Busoshoku" both reach the first case.
        type = type.toLowerCase();
        switch (type)
        {
            case "busoshoku":
            case "buso":
                stats.setBusoAwakened(false);
                stats.setBusoAwakeningScore(0f);
                removeAbility(target, BusoshokuHakiHardeningAbility.INSTANCE);
                removeAbility(target, BusoshokuHakiImbuingAbility.INSTANCE);
                source.func_197030_a(new StringTextComponent("§aBusoshoku Haki unawakened for §e" + target.func_200200_C_().getString()), true);
                target.func_145747_a(new StringTextComponent("§cYour Armament Haki has been unawakened."), target.func_110124_au());
                break;

            case "kenbunshoku":
            case "ken":
                stats.setKenAwakened(false);
                stats.setKenAwakeningScore(0f);
                removeAbility(target, KenbunshokuHakiAuraAbility.INSTANCE);
                removeAbility(target, ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
                source.func_197030_a(new StringTextComponent("§aKenbunshoku Haki unawakened for §e" + target.func_200200_C_().getString()), true);
                target.func_145747_a(new StringTextComponent("§cYour Observation Haki has been unawakened."), target.func_110124_au());
                break;

            // "conq" and "hao" are extra aliases that only this command accepts.
            case "haoshoku":
            case "conq":
            case "hao":
                stats.setHaoAwakened(false);
                stats.setConqAwakeningScore(0f);
                // Haoshoku alone also clears the qualified flag, together with the awakened flag
                // and the score.
                stats.setConqQualified(false);
                removeAbility(target, HaoshokuHakiAbility.INSTANCE);
                source.func_197030_a(new StringTextComponent("§aHaoshoku Haki unawakened for §e" + target.func_200200_C_().getString()), true);
                target.func_145747_a(new StringTextComponent("§cYour Conqueror's Haki has been unawakened."), target.func_110124_au());
                break;

            // Returns before the sync at the end, so an unknown type changes and sends nothing.
            default:
                source.func_197021_a(new StringTextComponent("§cUnknown Haki type: " + type));
                return 0;
        }

        // Reached only by the three matched cases, after the stats changes are complete.
        ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats), target);
        return 1;
    }

    /**
     * Adds or removes willpower stat tokens by changing the earned count. Spent tokens are never
     * refunded. The handler result comes out of the willpower capability's map call, so if the
     * target has no willpower data, only the orElseGet branch runs and reports it.
     */
    private static int giveTokens(CommandSource source, ServerPlayerEntity target, int amount)
    {
        return WillpowerDataCapability.get(target).map(wp ->
        {
            // Zero is rejected inside the map, so a target without willpower data gets the
            // missing-data message instead of this one.
            if (amount == 0)
            {
                source.func_197021_a(new StringTextComponent("§cAmount cannot be zero."));
                return 0;
            }
            if (amount > 0)
            {
                // Positive amounts are added straight to the earned total, with no upper limit
                // applied here beyond the argument range of 1000.
                wp.setStatTokensEarnedUnchecked(wp.getStatTokensEarned() + amount);
                source.func_197030_a(new StringTextComponent("§aGave §e" + amount + " §astat tokens to §e" + target.func_200200_C_().getString()), true);
            }
            else
            {
                // Removal is capped at the unspent tokens. For example, earned 10, spent 7 and
                // amount -5 give available 3 and removed 3. Earned becomes 7, and the message
                // notes that only 3 were unspent.
                int requested = Math.abs(amount);
                int earned    = wp.getStatTokensEarned();
                int spent     = wp.getStatTokensSpent();
                // Math.max keeps available at 0 if spent ever exceeds earned, so that case takes
                // the "no unspent tokens" path.
                int available = Math.max(0, earned - spent);
                if (available <= 0)
                {
                    source.func_197021_a(new StringTextComponent("§c" + target.func_200200_C_().getString() + " has no unspent stat tokens to remove."));
                    return 0;
                }
                int removed = Math.min(requested, available);
                // Since removed is at most earned minus spent, earned never drops below spent.
                wp.setStatTokensEarnedUnchecked(earned - removed);
                if (removed < requested)
                    source.func_197030_a(new StringTextComponent("§cRemoved §e" + removed + " §ctokens from §e" + target.func_200200_C_().getString() + " §7(only " + available + " were unspent)"), true);
                else
                    source.func_197030_a(new StringTextComponent("§cRemoved §e" + removed + " §ctokens from §e" + target.func_200200_C_().getString()), true);
            }
            // Sent after either branch succeeds. The early returns for zero amount or no unspent
            // tokens send nothing.
            new SyncWillpowerStatePacketFull(wp).sendToClient(target);
            return 1;
        }).orElseGet(() ->
        {
            source.func_197021_a(new StringTextComponent("§cTarget has no willpower data."));
            return 0;
        });
    }

    /**
     * Sets training tier for an ability. Automatically grants the ability if not yet obtained.
     */
    private static int masterAbility(CommandSource source, ServerPlayerEntity target,
                                      String abilityName, int tier)
    {
        // Needed because the command can run before any tab-completion has filled the map.
        initAbilities();
        // All map keys are lowercase, so "Hardening" and "hardening" resolve to the same entry.
        String key = abilityName.toLowerCase();
        AbilityInfo info = ABILITIES.get(key);
        if (info == null)
        {
            source.func_197021_a(new StringTextComponent("§cUnknown ability: " + abilityName
                    + ". Use tab-complete for valid names."));
            return 0;
        }

        IAwakeningStats stats = AwakeningStatsCapability.get(target);
        IHakiMasteryData mastery = HakiMasteryCapability.get(target);
        IAbilityData abilityData = AbilityDataCapability.get(target);
        // All three capabilities are checked before anything is changed, so a missing one leaves
        // the target untouched.
        if (stats == null || mastery == null || abilityData == null)
        {
            source.func_197021_a(new StringTextComponent("§cTarget is missing required haki capabilities."));
            return 0;
        }

        // Ensure the base type is awakened before granting abilities.
        boolean needsAwaken = (info.baseType == HakiType.BUSOSHOKU  && !stats.isBusoAwakened())
                || (info.baseType == HakiType.KENBUNSHOKU && !stats.isKenAwakened())
                || (info.baseType == HakiType.HAOSHOKU    && !stats.isHaoAwakened());
        // Awakening comes first, so the base type's grant happens before the specific ability core
        // is added.
        if (needsAwaken)
            HakiAwakeningTracker.grantHakiCommand(target, info.baseType, stats);

        // Grant the ability if not yet obtained
        if (info.core != null && !abilityData.hasUnlockedAbility(info.core))
            abilityData.addUnlockedAbility(info.core, AbilityUnlock.COMMAND);

        // Unlock the talent and sync to client
        WillpowerDataCapability.get(target).ifPresent(wp ->
        {
            // If the target has no willpower data, this whole block is skipped and the command
            // still reports success.
            if (!wp.isTalentUnlocked(info.talentId))
                wp.unlockTalent(info.talentId);
            new SyncWillpowerStatePacketFull(wp).sendToClient(target);
        });

        // Set the training tier directly
        mastery.setTierForAbility(key, tier);
        // The tier is stored under the command key, for example "emission_block", not under the
        // talent ID "buso_emission_block". unlearnAbility zeroes the same key.
        mastery.setDirty(true);
        // Awakening stats are synced as well because the awakening step above may have changed
        // them.
        ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery), target);
        ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats), target);

        // The tier argument is limited to 1 through 3, so only those values reach getTierName from
        // here.
        String tierName = IHakiMasteryData.getTierName(tier);
        source.func_197030_a(new StringTextComponent("§aSet §e" + info.displayName
                + " §ato §e" + tierName + " §afor §e" + target.func_200200_C_().getString()), true);
        target.func_145747_a(new StringTextComponent(
                "§6Your " + info.displayName + " has been set to " + tierName + "."), target.func_110124_au());
        return 1;
    }

    /**
     * Removes an ability completely: talent out of pool, AbilityCore removed, mastery tier zeroed.
     */
    private static int unlearnAbility(CommandSource source, ServerPlayerEntity target, String abilityName)
    {
        // Same lazy fill and lowercase lookup as masterAbility, so both commands accept the same
        // names.
        initAbilities();
        String key = abilityName.toLowerCase();
        AbilityInfo info = ABILITIES.get(key);
        if (info == null)
        {
            source.func_197021_a(new StringTextComponent("§cUnknown ability: " + abilityName
                    + ". Use tab-complete for valid names."));
            return 0;
        }

        // Only the mastery capability is required. The ability and talent steps quietly skip a
        // target that lacks ability or willpower data.
        IHakiMasteryData mastery = HakiMasteryCapability.get(target);
        if (mastery == null)
        {
            source.func_197021_a(new StringTextComponent("§cTarget has no haki mastery capability."));
            return 0;
        }

        // Zero the tier
        mastery.setTierForAbility(key, 0);
        // The tier is zeroed rather than removed, under the same key masterAbility wrote.
        mastery.setDirty(true);

        // Remove the AbilityCore along with any equipped or passive instances
        if (info.core != null)
            removeAbility(target, info.core);

        // Remove the talent from the unlocked set
        WillpowerDataCapability.get(target).ifPresent(wp ->
        {
            // The remaining IDs are copied before clearUnlockedTalents so they survive the clear
            // even if the getter returns the live set. They are then unlocked again one by one in
            // HashSet order.
            if (wp.isTalentUnlocked(info.talentId))
            {
                // Rebuild the set without this talent
                java.util.Set<String> updated = new java.util.HashSet<>(wp.getUnlockedTalentIds());
                updated.remove(info.talentId);
                wp.clearUnlockedTalents();
                for (String id : updated)
                    wp.unlockTalent(id);
            }
            // Sent even when the talent was not unlocked, so the client still receives current
            // willpower state.
            new SyncWillpowerStatePacketFull(wp).sendToClient(target);
        });

        // Unlearning does not touch awakening stats, so only mastery and willpower are synced.
        ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery), target);

        source.func_197030_a(new StringTextComponent("§aUnlearned §e" + info.displayName
                + " §afor §e" + target.func_200200_C_().getString()), true);
        target.func_145747_a(new StringTextComponent(
                "§7You no longer know " + info.displayName + "."), target.func_110124_au());
        return 1;
    }

    /**
     * Strips one ability core from a player in three places: the unlocked list, every equipped
     * slot holding an instance of it, and the passive list. It does nothing if the ability
     * capability or the core is null. Cores are compared by reference, which works because each
     * entry holds a single core instance.
     */
    private static void removeAbility(ServerPlayerEntity player, AbilityCore<?> core)
    {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null || core == null) return;

        if (abilityData.hasUnlockedAbility(core))
            abilityData.removeUnlockedAbility(core);

        // Matching slots are set to null by index rather than removed, so other equipped abilities
        // keep their slot positions. The list size is re-read on each pass.
        for (int i = 0; i < abilityData.getRawEquippedAbilities().size(); i++)
        {
            IAbility ability = abilityData.getRawEquippedAbilities().get(i);
            if (ability != null && ability.getCore() == core)
                abilityData.setEquippedAbility(i, null);
        }

        // Any passive instance whose core matches is removed, so the ability stops acting even
        // when it is no longer in the unlocked list.
        for (IAbility passive : abilityData.getPassiveAbilities())
        {
            if (passive != null && passive.getCore() == core)
                abilityData.removePassiveAbility(passive);
        }
    }

    /**
     * Immutable record of one ABILITIES entry. Its four fields are set once in the constructor and
     * read by the master and unlearn handlers.
     */
    private static final class AbilityInfo
    {
        final String            talentId;
        final HakiType          baseType;
        final AbilityCore<?>    core;
        final String            displayName;
        AbilityInfo(String talentId, HakiType baseType, AbilityCore<?> core, String displayName)
        {
            this.talentId   = talentId;
            this.baseType   = baseType;
            this.core       = core;
            this.displayName= displayName;
        }
    }
}
