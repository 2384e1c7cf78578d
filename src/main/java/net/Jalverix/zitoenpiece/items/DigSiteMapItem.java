/*
 * Stores one dig destination (X, Z and a level) in the map's NBT tag and turns it into loot when
 * an Archaeologist right-clicks a block near that spot. setSite writes the tag. The static getters
 * read it back with defaults, so a blank stack still yields numbers. On use, the server checks
 * four things in order: a site is stamped, the player is an Archaeologist, the click is within
 * range, and then the loot roll. After that roll it awards XP and consumes the map. The tooltip
 * and the chat messages read the same getters.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistHandler;
import net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistLoot;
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
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Archaeologist's buried-site map. It holds one destination - an X/Z
 * coordinate and a site level. Right-clicking the ground near it lets an
 * Archaeologist dig up the cache; the map is used up afterwards.
 */
public class DigSiteMapItem extends Item {

    private static final String TAG_X = "SiteX";
    private static final String TAG_Z = "SiteZ";
    private static final String TAG_LEVEL = "SiteLevel";

    /**
     * Horizontal distance in blocks, inclusive: a click exactly 24 blocks away still counts as
     * arrived.
     */
    private static final int ARRIVAL_RADIUS = 24;
    /**
     * One generator shared by every map for loot rolls.
     */
    private static final Random RANDOM = new Random();

    public DigSiteMapItem() {
        super(new Item.Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(1));
    }

    /** Stamp a destination onto this map. */
    public static void setSite(ItemStack stack, BlockPos pos, int level) {
        // func_196082_o creates the tag if the stack has none, so setSite works on a blank map; X
        // and Z are kept and Y is dropped.
        CompoundNBT nbt = stack.func_196082_o();
        nbt.func_74768_a(TAG_X, pos.func_177958_n());
        nbt.func_74768_a(TAG_Z, pos.func_177952_p());
        nbt.func_74768_a(TAG_LEVEL, level);
    }

    public static boolean hasSite(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        // Only X and Z decide whether a site exists; a missing level tag still counts as stamped
        // and reads as level 1.
        return nbt != null && nbt.func_74764_b(TAG_X) && nbt.func_74764_b(TAG_Z);
    }

    public static int getSiteX(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        // A stack with no tag reports 0 here, which is why the tooltip of a blank map shows X:0
        // Z:0.
        return nbt == null ? 0 : nbt.func_74762_e(TAG_X);
    }

    public static int getSiteZ(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        return nbt == null ? 0 : nbt.func_74762_e(TAG_Z);
    }

    public static int getSiteLevel(ItemStack stack) {
        CompoundNBT nbt = stack.func_77978_p();
        // A missing or non-positive level is raised to 1, e.g. a stored 0 or -3 returns 1.
        return nbt == null ? 1 : Math.max(1, nbt.func_74762_e(TAG_LEVEL));
    }

    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.func_195991_k();
        PlayerEntity player = context.func_195999_j();
        // The client just reports success; all checks, loot and consumption happen on the server
        // pass.
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;
        ServerPlayerEntity sp = (ServerPlayerEntity) player;

        ItemStack stack = context.func_195996_i();
        if (!hasSite(stack)) {
            send(sp, TextFormatting.WHITE + "This map is blank.");
            return ActionResultType.FAIL;
        }

        IProfessionData data = ProfessionDataCapability.getNow(sp);
        if (data == null || !data.isArchaeologist()) {
            send(sp, TextFormatting.WHITE + "Only an Archaeologist can make sense of this.");
            return ActionResultType.FAIL;
        }

        BlockPos clicked = context.func_195995_a();
        int dx = clicked.func_177958_n() - getSiteX(stack);
        int dz = clicked.func_177952_p() - getSiteZ(stack);
        // Y is ignored, so the height of the clicked block does not matter. Example: dx=20, dz=15
        // gives 25.0, which is over the 24 radius and is rejected.
        double distance = Math.sqrt((double) dx * dx + (double) dz * dz);
        if (distance > ARRIVAL_RADIUS) {
            send(sp, TextFormatting.WHITE + "This is not the place. The site lies at X:"
                    + getSiteX(stack) + " Z:" + getSiteZ(stack)
                    + TextFormatting.GRAY + " (" + (int) distance + " blocks away)");
            return ActionResultType.FAIL;
        }

        // The roll uses the higher of the stamped level and the player's profession level, e.g. a
        // level-2 map used by a level-5 Archaeologist rolls at 5.
        int siteLevel = Math.max(getSiteLevel(stack), data.getProfessionLevel());
        // Two rolls from the decipher-site table; the result may be empty, which is handled below.
        List<ItemStack> drops = ArchaeologistLoot.rollMany(ArchaeologistLoot.Table.DECIPHER_SITE,
                siteLevel, 2, RANDOM);
        if (drops.isEmpty()) {
            send(sp, TextFormatting.GRAY + "The site has already been picked clean.");
        } else {
            for (ItemStack drop : drops) {
                ItemEntity dug = new ItemEntity(world,
                        clicked.func_177958_n() + 0.5, clicked.func_177956_o() + 1.0, clicked.func_177952_p() + 0.5,
                        drop);
                // Drops spawn centred one block above the clicked block, with the default pickup
                // delay.
                dug.func_174869_p();
                world.func_217376_c(dug);
            }
            send(sp, TextFormatting.GREEN + "You found the buried cache!");
        }
        world.func_184133_a(null, clicked, SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 0.6F, 1.2F);

        // XP is awarded and the map consumed even when the roll came back empty.
        ArchaeologistHandler.awardXp(sp, data, 30.0);
        // The stack size is capped at 1, so shrinking by one uses up the map.
        stack.func_190918_g(1);
        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn,
                             List<ITextComponent> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Site: " + TextFormatting.YELLOW
                + "X:" + getSiteX(stack) + " Z:" + getSiteZ(stack)));
        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Right-click the ground there to dig."));
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
