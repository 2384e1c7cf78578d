/*
 * Consumable that, when its use finishes on a player, runs a full Haki reset and then rolls a
 * fresh affinity into the player's awakening-stats capability. func_77659_a changes no stats;
 * func_77654_b does the work, calling HakiResetHelper.fullReset for server players and then
 * rerollAffinity. rerollAffinity writes the primary, negative and neutral types, experience
 * multipliers, awakening thresholds, specialty and joker, then sends the stats to the client and
 * prints the results in chat.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.Random;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.HakiResetHelper;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.UseAction;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Ancient Flower — a consumable that performs a full Haki reset and then
 * re-rolls the player's Haki affinity.
 */
public class AncientFlowerItem extends Item {

    public AncientFlowerItem() {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(1));
    }

    // ─── Affinity reroll logic ────────────────────────────────────────────────

    private static void rerollAffinity(PlayerEntity player) {
        // Players without the capability get nothing rolled and receive no chat messages.
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        Random rand = new Random();

        // Clear the current affinity data
        stats.setAffinityInitialized(false);
        stats.setPrimaryAffinity(null);
        stats.setNegativeAffinity(null);
        stats.setNeutralAffinity(null);
        stats.setAffinitySpecialty(null);
        stats.setAffinityJoker(null);

        // Roll type pool
        HakiType[] pool = stats.hasConquerorAccess()
                ? HakiType.getAllTypes()
                : HakiType.getNonConquerorTypes();

        HakiType primary  = HakiType.getRandom(pool, rand);
        HakiType negative = HakiType.getRandomExcluding(pool, primary, rand);
        // Only players with Conqueror access get a neutral type
        HakiType neutral  = stats.hasConquerorAccess() ? HakiType.getRemaining(primary, negative) : null;

        stats.setPrimaryAffinity(primary);
        stats.setNegativeAffinity(negative);
        stats.setNeutralAffinity(neutral);

        // Reset multipliers then re-apply
        stats.setBusoExpRateMultiplier(1.0f);
        stats.setKenExpRateMultiplier(1.0f);
        stats.setConqExpRateMultiplier(1.0f);

        // Because all three multipliers were just set back to 1.0, a type that is neither primary
        // nor negative keeps no boost from an earlier roll. Example: primary KENBUNSHOKU and
        // negative BUSOSHOKU give Ken 1.3, Buso 0.85 and Conqueror 1.0.
        if (primary == HakiType.BUSOSHOKU) stats.setBusoExpRateMultiplier(1.3f);
        else if (primary == HakiType.KENBUNSHOKU) stats.setKenExpRateMultiplier(1.3f);
        else if (primary == HakiType.HAOSHOKU) stats.setConqExpRateMultiplier(1.3f);

        if (negative == HakiType.BUSOSHOKU) stats.setBusoExpRateMultiplier(0.85f);
        else if (negative == HakiType.KENBUNSHOKU) stats.setKenExpRateMultiplier(0.85f);
        else if (negative == HakiType.HAOSHOKU) stats.setConqExpRateMultiplier(0.85f);

        // Re-roll awakening thresholds (±300 variance, clamped ≥500)
        float busoThresh = 1000f + (rand.nextFloat() - 0.5f) * 600f;
        // nextFloat gives 0 to just under 1, so each of these three raw thresholds lies from 700
        // up to just under 1300.
        float kenThresh  = 1000f + (rand.nextFloat() - 0.5f) * 600f;
        float conqThresh = 1000f + (rand.nextFloat() - 0.5f) * 600f;

        // Scaling the primary by 0.7 gives 490 to about 910, so the 500 floor below can apply: a
        // raw 710 becomes 497 and is stored as 500.
        if (primary == HakiType.BUSOSHOKU) busoThresh *= 0.7f;
        else if (primary == HakiType.KENBUNSHOKU) kenThresh *= 0.7f;
        else if (primary == HakiType.HAOSHOKU) conqThresh *= 0.7f;

        // A negative type is scaled by 1.3 to between 910 and about 1690, which the 500 floor
        // never touches.
        if (negative == HakiType.BUSOSHOKU) busoThresh *= 1.3f;
        else if (negative == HakiType.KENBUNSHOKU) kenThresh *= 1.3f;
        else if (negative == HakiType.HAOSHOKU) conqThresh *= 1.3f;

        stats.setBusoAwakeningThreshold(Math.max(500f, busoThresh));
        stats.setKenAwakeningThreshold(Math.max(500f, kenThresh));
        stats.setConqAwakeningThreshold(Math.max(500f, conqThresh));

        // Roll specialty + joker against the new primary
        HakiSpecialty specialty = HakiSpecialty.rollAffinitySpecialty(primary, rand);
        // The joker roll receives the specialty just rolled, so the specialty must be rolled
        // first.
        String joker = HakiSpecialty.rollAffinityJoker(primary, specialty, stats.hasConquerorAccess(), rand);

        stats.setAffinitySpecialty(specialty);
        stats.setAffinityJoker(joker);

        // The initialized flag stays false from the clearing step until here, so it reads true
        // only once every affinity field has been rewritten.
        stats.setAffinityInitialized(true);

        // Sync to client
        if (player instanceof ServerPlayerEntity) {
            // Only ServerPlayerEntity instances get the sync packet and the four chat lines; a
            // null type, specialty or joker prints as none.
            new SyncAwakeningStatsPacket(stats).sendToClient((ServerPlayerEntity) player);
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "New affinity: "
                            + TextFormatting.YELLOW + (primary != null ? primary.getDisplayName() : "none")),
                    player.func_110124_au());
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "At the cost of being less good at: "
                            + TextFormatting.RED + (negative != null ? negative.getDisplayName() : "none")),
                    player.func_110124_au());
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "Specialty: "
                            + TextFormatting.AQUA + (specialty != null ? specialty.getDisplayName() : "none")),
                    player.func_110124_au());
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "Joker: "
                            + TextFormatting.LIGHT_PURPLE + formatJokerName(joker)),
                    player.func_110124_au());
        }
    }

    /**
     * A joker id with no registered talent is shown as the raw id rather than hidden.
     */
    private static String formatJokerName(String jokerId) {
        if (jokerId == null) return "none";
        HakiTalent talent = ModHakiTalents.get(jokerId);
        return talent != null ? talent.getDisplayName().getString() : jokerId;
    }

    // ─── Use mechanic: hold to consume ───────────────────────────────────────

    @Override
    public int func_77626_a(ItemStack stack) {
        return 32; // 32-tick use duration
    }

    @Override
    public UseAction func_77661_b(ItemStack stack) {
        return UseAction.EAT;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        // Nothing in this method touches stats; the reset and reroll live in func_77654_b.
        player.func_184598_c(hand);
        return ActionResult.func_226249_b_(player.func_184586_b(hand));
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        // Non-player entities get the stack back unchanged.
        if (!(entity instanceof PlayerEntity)) return stack;
        PlayerEntity player = (PlayerEntity) entity;

        // The reset, reroll and stack decrement run only when field_72995_K is false; otherwise
        // the stack is returned untouched.
        if (!world.field_72995_K) {
            // Full Haki reset
            if (player instanceof ServerPlayerEntity) {
                // fullReset is reachable only for a ServerPlayerEntity; other PlayerEntity types
                // still get the reroll below.
                HakiResetHelper.fullReset((ServerPlayerEntity) player, true);
            }
            // Reroll affinity after reset
            rerollAffinity(player);
            // Consume
            if (!player.field_71075_bZ.field_75098_d) {
                // When field_71075_bZ.field_75098_d is true, the count is left as it was, so the
                // same stack remains.
                stack.func_190918_g(1);
            }
        }
        // The same stack instance is returned in every branch, shrunk or not.
        return stack;
    }
}
