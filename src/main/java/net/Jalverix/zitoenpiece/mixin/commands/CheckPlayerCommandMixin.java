/*
 * Redirects the feedback call in CheckPlayerCommand.checkPlayer so that extra per-player lines are
 * spliced into the report just before its last separator line. The lines come from the trait,
 * profession, age, origin, fame and haki awakening data, and each section is skipped when its data
 * is absent. All gathering sits in one try block, so an exception keeps the lines appended before
 * it and drops the rest. The result is sent as a new StringTextComponent built from
 * message.getString(), so only the text of the original component is carried over.
 */
package net.Jalverix.zitoenpiece.mixin.commands;

import com.mojang.brigadier.context.CommandContext;

import net.Jalverix.zitoenpiece.data.age.AgeCapability;
import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.origin.IOriginData;
import net.Jalverix.zitoenpiece.data.origin.OriginCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.commands.CheckPlayerCommand;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * With remap = false the method and target strings in the annotations below are used exactly as
 * written.
 */
@Mixin(value = CheckPlayerCommand.class, remap = false)
public abstract class CheckPlayerCommandMixin {

    /**
     * No ordinal is given, so every call to func_197030_a inside checkPlayer is routed here; the
     * trailing parameters receive checkPlayer's own arguments, which is how the player is reached.
     */
    @Redirect(
        method = "checkPlayer",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/command/CommandSource;func_197030_a(Lnet/minecraft/util/text/ITextComponent;Z)V")
    )
    private static void zitoenpiece$modifyOutput(CommandSource source, ITextComponent message,
                                                  boolean allowLogging, CommandContext<CommandSource> context,
                                                  ServerPlayerEntity player, boolean showAttributes) {
        String original = message.getString();

        // Find the last separator line and insert before it
        int lastEquals = original.lastIndexOf("===============================================");
        // lastIndexOf gives -1 when no separator exists, and the > 0 test also skips a separator
        // at index 0, so those messages are sent unchanged. For "Name\n====...", lastEquals is 5
        // and the extra lines go right after "Name\n".
        if (lastEquals > 0) {
            StringBuilder extra = new StringBuilder();

            // Lines appended before an exception stay in extra, because the builder is spliced in
            // after the catch either way.
            try {
                // Add Trait info
                ITraitData traitData = TraitCapability.get(player);
                if (traitData != null && traitData.hasTrait()) {
                    Trait playerTrait = traitData.getTrait();
                    if (playerTrait != null) {
                        String traitName = formatTraitName(playerTrait);
                        extra.append("Trait: ").append(traitName).append("\n");
                    }
                }

                // Add Profession info
                ProfessionDataCapability.get(player).ifPresent(data -> {
                    if (data.hasProfession()) {
                        ResourceLocation prof = data.getProfession();
                        if (prof != null) {
                            String profName = formatProfessionName(prof.func_110623_a());
                            int level = data.getProfessionLevel();
                            String title = data.getFormattedTitle();

                            extra.append("Profession: ").append(profName)
                                .append(" Lv.").append(level)
                                .append(" (").append(title).append(")\u00A7r\n");
                        }
                    }
                });

                // Add Age info
                player.getCapability(AgeCapability.CAPABILITY).ifPresent(data -> {
                    // The age is derived from the world's game time, so the shown value changes as
                    // that time advances.
                    long worldTick = player.field_70170_p.func_82737_E();
                    int currentAge = data.getCurrentAge(worldTick);
                    extra.append("Age: ").append(currentAge).append("\n");
                });

                // Add Origin info
                IOriginData originData = OriginCapability.get(player);
                if (originData != null) {
                    String originName = originData.getOriginName();
                    if (originName != null && !originName.isEmpty()) {
                        extra.append("Origin: ").append(originName).append("\n");
                    }
                }

                // Add Fame info (Marines and Bounty Hunters only)
                IEntityStats entityStats = EntityStatsCapability.get(player);
                if (entityStats != null && (entityStats.isMarine() || entityStats.isBountyHunter())) {
                    IFameData fameData = FameCapability.get(player);
                    if (fameData != null) {
                        extra.append("Fame: ").append(fameData.getFame()).append("\n");
                    }
                }

                // Add Awakening info
                IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
                if (awakeningStats != null) {
                    if (awakeningStats.isBusoAwakened()) {
                        extra.append("Busoshoku Awakening: Awakened\n");
                    } else {
                        // %.0f rounds to whole numbers; a score of 37.6 against a threshold of
                        // 100.0 prints "38/100".
                        extra.append("Busoshoku Awakening: ").append(String.format("%.0f/%.0f", awakeningStats.getBusoAwakeningScore(), awakeningStats.getBusoAwakeningThreshold())).append("\n");
                    }

                    if (awakeningStats.isKenAwakened()) {
                        extra.append("Kenbunshoku Awakening: Awakened\n");
                    } else {
                        extra.append("Kenbunshoku Awakening: ").append(String.format("%.0f/%.0f", awakeningStats.getKenAwakeningScore(), awakeningStats.getKenAwakeningThreshold())).append("\n");
                    }

                    // Checks run in order: Awakened wins over a failed check, which wins over
                    // Qualified; only when none apply is the raw score shown.
                    if (awakeningStats.isHaoAwakened()) {
                        extra.append("Haoshoku Awakening: Awakened\n");
                    } else if (awakeningStats.hasFailedConqCheck()) {
                        extra.append("Haoshoku Awakening: Ineligible\n");
                    } else if (awakeningStats.isConqQualified()) {
                        extra.append("Haoshoku Awakening: Qualified\n");
                    } else {
                        extra.append("Haoshoku Awakening: ").append(String.format("%.0f/%.0f", awakeningStats.getConqAwakeningScore(), awakeningStats.getConqAwakeningThreshold())).append("\n");
                    }

                    float hakiAffinity = awakeningStats.getHakiAffinity();
                    // An affinity of 0.5 or more counts as Armament. The percent is the distance
                    // from 0.5 scaled by 200 and truncated: 0.75 gives Armament (50%), 0.25 gives
                    // Observation (50%), and 0 or 1 gives 100%.
                    String hakiType = hakiAffinity >= 0.5f ? "Armament" : "Observation";
                    int affinityPercent = (int)(Math.abs(hakiAffinity - 0.5f) * 200);
                    extra.append("Haki Affinity: ").append(hakiType).append(" (").append(affinityPercent).append("%)\n");
                }
            } catch (Exception e) {
                // If anything fails, just don't add extra info
            }

            // When no section added anything, extra is empty and the rebuilt text equals the
            // original, though it is still resent as a new component.
            String modified = original.substring(0, lastEquals) + extra + original.substring(lastEquals);
            source.func_197030_a(new StringTextComponent(modified), allowLogging);
        } else {
            // Fallback - send original
            source.func_197030_a(message, allowLogging);
        }
    }

    /**
     * Format trait name from enum
     * Example: WILL_OF_D -> Will of D
     */
    private static String formatTraitName(Trait trait) {
        // The enum name is lowercased and split on underscores, so WILL_OF_D becomes ["will",
        // "of", "d"] and is rebuilt as "Will of D".
        String traitName = trait.name();
        // Convert from SNAKE_CASE to Title Case
        String[] words = traitName.toLowerCase().split("_");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // Special handling for "of" - keep lowercase
            if (word.equals("of")) {
                result.append("of");
            }
            // A trailing single "d" becomes an uppercase "D"
            else if (word.equals("d") && i == words.length - 1) {
                result.append("D");
            }
            // Regular words - capitalize first letter
            else {
                result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            // Add space between words
            if (i < words.length - 1) {
                result.append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Format profession name from path
     * Example: cook -> Cook
     */
    private static String formatProfessionName(String path) {
        // Only the first character is uppercased, so "master_chef" becomes "Master_chef"; a null
        // or empty path gives "Unknown".
        if (path == null || path.isEmpty()) return "Unknown";

        // Capitalize first letter
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }
}
