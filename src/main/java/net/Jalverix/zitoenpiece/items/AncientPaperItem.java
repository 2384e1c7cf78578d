/*
 * Paper item that copies the holder's Haki affinity from the awakening-stats capability into its
 * own NBT, then shows it through a tint color and a tooltip. On first use the stats are
 * initialized if needed, and the primary, negative, neutral, specialty and joker values are
 * written under fixed keys. Once the primary key exists, further use returns early, so the paper
 * keeps that snapshot even if the player's affinity later changes. getColor and the tooltip read
 * only the stack's NBT, never the player.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Ancient Paper: right-click to reveal your Haki affinity.
 * Tint index 0 = affinity color.
 */
public class AncientPaperItem extends Item {

    // Affinity colors (RGB without alpha)
    public static final int COLOR_UNREVEALED = 0xC4A672;    // tan
    public static final int COLOR_CONQUEROR  = 0xCC3333;    // red
    public static final int COLOR_OBSERVATION = 0x3399FF;   // blue
    public static final int COLOR_ARMAMENT   = 0x9933CC;    // purple

    /**
     * These key strings are the stored NBT names; renaming one makes already-written papers lose
     * that field, and losing Affinity makes them read as unrevealed.
     */
    private static final String TAG_AFFINITY  = "Affinity";
    private static final String TAG_NEGATIVE  = "Negative";
    private static final String TAG_NEUTRAL   = "Neutral";
    private static final String TAG_SPECIALTY = "Specialty";
    private static final String TAG_JOKER     = "Joker";

    public AncientPaperItem() {
        super(new Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(16));
    }

    // ─── NBT helpers ──────────────────────────────────────────────────────────

    public static void setAffinity(ItemStack stack, HakiType affinity) {
        // affinity.name() is called directly, so affinity must be non-null; only the primary key
        // is written.
        stack.func_196082_o().func_74778_a(TAG_AFFINITY, affinity.name());
    }

    public static void setAllAffinityData(ItemStack stack, HakiType primary, HakiType negative,
            HakiType neutral, HakiSpecialty specialty, String joker) {
        // Each null argument is skipped, so a key already on the tag keeps its old value rather
        // than being removed.
        CompoundNBT tag = stack.func_196082_o();
        if (primary != null) {
            tag.func_74778_a(TAG_AFFINITY, primary.name());
        }
        if (negative != null) {
            tag.func_74778_a(TAG_NEGATIVE, negative.name());
        }
        if (neutral != null) {
            tag.func_74778_a(TAG_NEUTRAL, neutral.name());
        }
        if (specialty != null) {
            tag.func_74778_a(TAG_SPECIALTY, specialty.name());
        }
        if (joker != null) {
            tag.func_74778_a(TAG_JOKER, joker);
        }
    }

    @Nullable
    public static HakiType getAffinity(ItemStack stack) {
        // A stack with no tag or no Affinity key returns null, which getColor, the use handler and
        // the tooltip all treat as unrevealed.
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b(TAG_AFFINITY)) {
            return HakiType.fromString(tag.func_74779_i(TAG_AFFINITY));
        }
        return null;
    }

    @Nullable
    public static HakiType getNegative(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b(TAG_NEGATIVE)) {
            return HakiType.fromString(tag.func_74779_i(TAG_NEGATIVE));
        }
        return null;
    }

    @Nullable
    public static HakiType getNeutral(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b(TAG_NEUTRAL)) {
            return HakiType.fromString(tag.func_74779_i(TAG_NEUTRAL));
        }
        return null;
    }

    @Nullable
    public static HakiSpecialty getSpecialty(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b(TAG_SPECIALTY)) {
            // A stored name that matches no HakiSpecialty constant yields null instead of
            // throwing, so the tooltip just omits that line.
            try {
                return HakiSpecialty.valueOf(tag.func_74779_i(TAG_SPECIALTY));
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    public static String getJoker(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74764_b(TAG_JOKER)) {
            // The joker id is returned as stored; formatJokerName resolves it against
            // ModHakiTalents only for display.
            return tag.func_74779_i(TAG_JOKER);
        }
        return null;
    }

    // ─── Color tint ───────────────────────────────────────────────────────────

    /**
     * Returns the tint color for tint index 0 (paper body layer); other layers stay white.
     */
    public static int getColor(ItemStack stack, int tintIndex) {
        // Example: a KENBUNSHOKU paper returns COLOR_OBSERVATION at index 0 and 0xFFFFFF at index
        // 1; any HakiType not listed in the switch falls back to the unrevealed tan.
        if (tintIndex != 0) return 0xFFFFFF;
        HakiType affinity = getAffinity(stack);
        if (affinity == null) return COLOR_UNREVEALED;
        switch (affinity) {
            case HAOSHOKU:   return COLOR_CONQUEROR;
            case KENBUNSHOKU: return COLOR_OBSERVATION;
            case BUSOSHOKU:  return COLOR_ARMAMENT;
            default:         return COLOR_UNREVEALED;
        }
    }

    /**
     * Unregistered joker ids are displayed raw; a null id shows none.
     */
    private static String formatJokerName(String jokerId) {
        if (jokerId == null) return "none";
        HakiTalent talent = ModHakiTalents.get(jokerId);
        return talent != null ? talent.getDisplayName().getString() : jokerId;
    }

    // ─── Use ──────────────────────────────────────────────────────────────────

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // Already revealed?
        if (getAffinity(stack) != null) {
            // Returning here, before any capability access, is what keeps the first reveal fixed
            // on the paper.
            return ActionResult.func_226250_c_(stack);
        }

        // The write happens only when field_72995_K is false and the player is a
        // ServerPlayerEntity; otherwise the stack falls through to the final return unchanged.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            IAwakeningStats stats = AwakeningStatsCapability.get(serverPlayer);
            if (stats != null) {
                // Stats that are not yet initialized are initialized before the primary is read,
                // so the read does not rely on an earlier roll.
                if (!stats.isAffinityInitialized()) {
                    stats.initializeStats(serverPlayer);
                }
                HakiType affinity = stats.getPrimaryAffinity();
                // If the primary is still null, nothing is written, the biography flag stays unset
                // and no sound plays, so the paper remains open to a later reveal.
                if (affinity != null) {
                    setAllAffinityData(stack, affinity, stats.getNegativeAffinity(),
                            stats.getNeutralAffinity(), stats.getAffinitySpecialty(), stats.getAffinityJoker());
                    IBiographyData bio = BiographyCapability.get(serverPlayer);
                    // The biography flag is set only when affinity data was actually written to
                    // the stack.
                    if (bio != null) bio.setRevealedAffinity(true);

                    // Reveal sound
                    world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
                            player.func_226281_cx_(), SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.0f, 1.2f);
                }
            }
        }

        // The stack is not consumed; the same paper keeps the revealed data.
        return ActionResult.func_226248_a_(stack);
    }

    // ─── Tooltip ──────────────────────────────────────────────────────────────

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
        // The tooltip reads the stack alone. Example: a paper filled by a player without Conqueror
        // access after an Ancient Flower reroll has no Neutral key, because the reroll leaves
        // neutral null and setAllAffinityData skips it, so no Neutral line appears.
        HakiType primary = getAffinity(stack);
        if (primary == null) {
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Right-click to reveal."));
        } else {
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Affinity: "
                    + TextFormatting.YELLOW + primary.getDisplayName()));
            HakiType negative = getNegative(stack);
            if (negative != null) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Weak: "
                        + TextFormatting.RED + negative.getDisplayName()));
            }
            HakiType neutral = getNeutral(stack);
            if (neutral != null) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Neutral: "
                        + TextFormatting.WHITE + neutral.getDisplayName()));
            }
            HakiSpecialty specialty = getSpecialty(stack);
            if (specialty != null) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Specialty: "
                        + TextFormatting.AQUA + specialty.getDisplayName()));
            }
            String joker = getJoker(stack);
            if (joker != null) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Joker: "
                        + TextFormatting.LIGHT_PURPLE + formatJokerName(joker)));
            }
        }
    }
}
