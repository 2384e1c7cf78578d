/*
 * Tracks an Archaeologist's expedition in the item's NBT, in two phases. While unsealed,
 * addRubbing collects up to nine distinct packed positions. Sealing needs at least three rubbings:
 * seal makes one location search per rubbing, chaining from the player, and keeps the route only
 * if three or more sites were found. Once sealed, right-clicking a block near the site at
 * SiteIndex rolls loot, may start an ambush, advances the index and awards XP. The final site
 * consumes the log. Using the item in the air seals an unsealed log or repeats the next target,
 * and block use on an unsealed log falls back to that same flow.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistAmbush;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistHandler;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistLoot;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistTables;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Archaeologist collects rubbings (up to nine) into an Expedition Log. With at
 * least three rubbings the log can be sealed, which turns them into a route of
 * dig sites.
 *
 * <p>When the player is close enough to the current target, right-clicking the
 * ground digs up the cache and advances to the next coordinate. The final site
 * ends the expedition and consumes the log.</p>
 *
 * <p>The log is NBT-stamped onto the item:</p>
 * <ul>
 *   <li>{@code Rubbings} - collected rubbing keys (long)</li>
 *   <li>{@code Sealed} - whether the route has been generated</li>
 *   <li>{@code Sites} - the queued route (long, packed coords)</li>
 *   <li>{@code SiteIndex} - number of sites already excavated</li>
 * </ul>
 */
public class ExpeditionLogItem extends Item {

    private static final String TAG_RUBBINGS = "Rubbings";
    private static final String TAG_SEALED = "Sealed";
    private static final String TAG_SITES = "Sites";
    private static final String TAG_INDEX = "SiteIndex";

    /**
     * Arrival range in blocks, compared inclusively against horizontal distance.
     */
    private static final int ARRIVAL_RADIUS = 24;
    private static final Random RANDOM = new Random();

    public ExpeditionLogItem() {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(1));
    }

    // ---------- NBT helpers ----------

    public static long[] getRubbings(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        // An absent tag yields a new empty array, so callers never see null.
        if (nbt == null || !nbt.func_74764_b(TAG_RUBBINGS)) return new long[0];
        return nbt.func_197645_o(TAG_RUBBINGS);
    }

    public static int getRubbingCount(ItemStack stack) {
        return getRubbings(stack).length;
    }

    public static boolean hasRubbing(ItemStack stack, long packedPos) {
        // A linear scan is enough because the list is capped at nine entries.
        for (long stored : getRubbings(stack)) {
            if (stored == packedPos) return true;
        }
        return false;
    }

    public static boolean isSealed(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        return nbt != null && nbt.func_74767_n(TAG_SEALED);
    }

    public static long[] getSites(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null || !nbt.func_74764_b(TAG_SITES)) return new long[0];
        return nbt.func_197645_o(TAG_SITES);
    }

    public static int getSiteIndex(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        return nbt == null ? 0 : nbt.func_74762_e(TAG_INDEX);
    }

    public static boolean addRubbing(ItemStack stack, long packedPos) {
        // Rejections are checked in order: sealed log, duplicate position, full log. Any of them
        // leaves the NBT untouched.
        if (isSealed(stack)) return false;
        if (hasRubbing(stack, packedPos)) return false;
        if (getRubbingCount(stack) >= 9) return false;
        long[] current = getRubbings(stack);
        // The array is copied one element longer, e.g. three stored rubbings become four with the
        // new key last.
        long[] updated = new long[current.length + 1];
        System.arraycopy(current, 0, updated, 0, current.length);
        updated[current.length] = packedPos;
        stack.func_196082_o().func_197644_a(TAG_RUBBINGS, updated);
        return true;
    }

    /**
     * Generate a coordinate route from collected rubbings: one attempt per
     * rubbing, each site searched 300-700 blocks from the previous one,
     * starting at the player. Fails if fewer than three sites were found.
     */
    public static boolean seal(ItemStack stack, ServerWorld world, ServerPlayerEntity player) {
        if (isSealed(stack)) return false;
        int needed = getRubbingCount(stack);
        if (needed < 3) return false;

        List<Long> sites = new ArrayList<>();
        // The first search is centred on the player's current block position.
        BlockPos previous = player.func_233580_cy_();
        for (int i = 0; i < needed; i++) {
            BlockPos pos = NavyMissionSpawner.findValidLocation(world, previous, 300, 700);
            // A failed search adds nothing and keeps previous, so the next attempt searches again
            // from the same point.
            if (pos == null) continue;
            sites.add(pos.func_218275_a());
            previous = pos;
        }
        // Example: five rubbings with two failed searches still give three sites and seal; with
        // three failures only two remain, so nothing is written and the log stays unsealed.
        if (sites.size() < 3) return false;

        long[] sitesArray = new long[sites.size()];
        for (int i = 0; i < sites.size(); i++) sitesArray[i] = sites.get(i);

        CompoundNBT nbt = stack.func_196082_o();
        nbt.func_197644_a(TAG_SITES, sitesArray);
        nbt.func_74757_a(TAG_SEALED, true);
        // The index is reset so excavation starts at the first site.
        nbt.func_74768_a(TAG_INDEX, 0);
        return true;
    }

    // ---------- Interaction ----------

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // The client returns success with no further work; sealing and messages run on the server.
        if (world.field_72995_K) return ActionResult.func_226248_a_(stack);
        if (!(player instanceof ServerPlayerEntity)) return ActionResult.func_226250_c_(stack);
        ServerPlayerEntity sp = (ServerPlayerEntity) player;

        // This branch runs before the profession check, so anyone can read the next target of a
        // sealed log.
        if (isSealed(stack)) {
            // Sealed log: digging happens on block use; here it only shows the next site.
            announceNextSite(sp, stack);
            return ActionResult.func_226248_a_(stack);
        }

        IProfessionData data = ProfessionDataCapability.getNow(sp);
        if (data == null || !data.isArchaeologist()) {
            send(sp, TextFormatting.WHITE + "Only an Archaeologist can seal this log.");
            return ActionResult.func_226251_d_(stack);
        }

        int count = getRubbingCount(stack);
        if (count < 3) {
            send(sp, TextFormatting.WHITE + "You need at least " + 3
                    + " rubbings to start an expedition. (" + count + "/" + 3 + ")");
            return ActionResult.func_226251_d_(stack);
        }
        // Seal can fail here only because too few locations were found, since the sealed state and
        // the rubbing count were already checked.
        if (!seal(stack, sp.func_71121_q(), sp)) {
            send(sp, TextFormatting.WHITE + "You cannot start a route from here.");
            return ActionResult.func_226251_d_(stack);
        }
        send(sp, TextFormatting.WHITE + "You connect the dots. An expedition of " + getSites(stack).length + " sites is started.");
        announceNextSite(sp, stack);
        world.func_184133_a(null, sp.func_233580_cy_(), SoundEvents.field_190021_aL,
                SoundCategory.PLAYERS, 1.0F, 0.8F);
        return ActionResult.func_226248_a_(stack);
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.func_195991_k();
        PlayerEntity player = context.func_195999_j();
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;
        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        ItemStack stack = context.func_195996_i();

        if (!isSealed(stack)) {
            // Fall back to the generic seal flow on right-click of a block.
            return func_77659_a(world, player, context.func_221531_n()).func_188397_a();
        }

        long[] sites = getSites(stack);
        int index = getSiteIndex(stack);
        // With no site left at the current index, nothing is dug.
        if (index >= sites.length) {
            send(sp, TextFormatting.GRAY + "This expedition is finished.");
            return ActionResultType.FAIL;
        }
        // Unpacks the stored long back into a BlockPos, the reverse of the packing done in seal.
        BlockPos target = BlockPos.func_218283_e(sites[index]);
        BlockPos clicked = context.func_195995_a();
        int dx = clicked.func_177958_n() - target.func_177958_n();
        int dz = clicked.func_177952_p() - target.func_177952_p();
        // Same horizontal test as the map: Y is ignored and 24 blocks or less counts as arrived.
        double distance = Math.sqrt((double) dx * dx + (double) dz * dz);
        if (distance > ARRIVAL_RADIUS) {
            send(sp, TextFormatting.WHITE + "Site " + (index + 1) + " of " + sites.length
                    + " lies at X:" + target.func_177958_n() + " Z:" + target.func_177952_p()
                    + TextFormatting.GRAY + " (" + (int) distance + " blocks away)");
            return ActionResultType.FAIL;
        }

        int siteNumber = index + 1;
        // Example: a four-site route at index 3 gives siteNumber 4, which marks the final site.
        boolean finalSite = siteNumber >= sites.length;
        // The 1-based site number is passed as the loot level and also selects the roll count, so
        // later sites roll differently.
        List<ItemStack> drops = ArchaeologistLoot.rollMany(ArchaeologistLoot.Table.EXPEDITION, siteNumber,
                ArchaeologistTables.getExpeditionRolls(siteNumber), RANDOM);
        for (ItemStack drop : drops) {
            ItemEntity dug = new ItemEntity(world, clicked.func_177958_n() + 0.5,
                    clicked.func_177956_o() + 1.0, clicked.func_177952_p() + 0.5, drop);
            dug.func_174869_p();
            world.func_217376_c(dug);
        }
        world.func_184133_a(null, clicked, SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 0.8F, 1.0F);
        send(sp, TextFormatting.GREEN + "Site " + siteNumber + " of " + sites.length + " excavated!");
        // The ambush attempt happens after the drops spawn and before the index advances.
        ArchaeologistAmbush.tryAmbush(sp.func_71121_q(), sp, clicked, siteNumber, 0.6);

        // The index is saved before the next-site announcement, so announceNextSite reads the new
        // target.
        stack.func_196082_o().func_74768_a(TAG_INDEX, siteNumber);
        IProfessionData data = ProfessionDataCapability.getNow(sp);
        // Non-Archaeologists can still dig a sealed route but get no XP. The final site gives 200
        // XP and earlier sites give 50.
        if (data != null && data.isArchaeologist()) {
            double xp = finalSite
                    ? 200.0
                    : 50.0;
            ArchaeologistHandler.awardXp(sp, data, xp);
        }
        if (finalSite) {
            send(sp, TextFormatting.GOLD + "The expedition is complete.");
            // The stack size is 1, so the finished log is used up.
            stack.func_190918_g(1);
        } else {
            announceNextSite(sp, stack);
        }
        return ActionResultType.SUCCESS;
    }

    private void announceNextSite(ServerPlayerEntity player, ItemStack stack) {
        long[] sites = getSites(stack);
        int index = getSiteIndex(stack);
        // Does nothing once the route is exhausted.
        if (index >= sites.length) return;
        BlockPos next = BlockPos.func_218283_e(sites[index]);
        send(player, TextFormatting.YELLOW + "Next site (" + (index + 1) + "/" + sites.length
                + "): X:" + next.func_177958_n() + " Z:" + next.func_177952_p());
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn,
                             List<ITextComponent> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        if (!isSealed(stack)) {
            int count = getRubbingCount(stack);
            // An unsealed log shows how many rubbings it holds out of the cap of nine.
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Rubbings: " + TextFormatting.YELLOW + count
                    + TextFormatting.GRAY + " / " + 9));
            return;
        }
        long[] sites = getSites(stack);
        int index = getSiteIndex(stack);
        tooltip.add(new StringTextComponent(TextFormatting.GOLD + "Sealed Expedition"));
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Progress: " + TextFormatting.YELLOW
                + index + TextFormatting.GRAY + " / " + sites.length));
        if (index < sites.length) {
            BlockPos next = BlockPos.func_218283_e(sites[index]);
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Next: "
                    + TextFormatting.YELLOW + "X:" + next.func_177958_n() + " Z:" + next.func_177952_p()));
        }
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
