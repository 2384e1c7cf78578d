/*
 * Models a newspaper whose tag, when present, holds an edition number and its date;
 * createForEdition stamps both, and getEditionNumber reads the number back with 0 meaning blank.
 * On a server-side right-click the number is looked up in MorganNewsWorldData. If the edition
 * still exists there, an SOpenNewspaperPacket carrying it is sent to the player. Blank or vanished
 * editions only produce a chat message, and the tooltip reads the same two keys.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.morgans.SOpenNewspaperPacket;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Morgan's News newspaper.
 *
 * A stack without an edition stamp is a blank paper. A stamped stack is a
 * copy of that specific edition; right-clicking it opens the edition in the
 * reader.
 */
public class MorganNewspaperItem extends Item {

    /**
     * One paper per stack keeps each copy's edition stamp separate.
     */
    public MorganNewspaperItem() {
        super(new Properties()
                .func_200916_a(ModItemGroup.MAIN)
                .func_200917_a(1));
    }

    // =========================================================
    // Factory helpers
    // =========================================================

    /** Create a newspaper stack already stamped to a specific edition. */
    public static ItemStack createForEdition(NewsEdition edition) {
        // Builds the stack from the registered newspaper item rather than from an argument, so
        // every stamped copy is that item.
        ItemStack stack = new ItemStack(ModItems.MORGAN_NEWSPAPER);
        CompoundNBT tag = stack.func_196082_o();
        tag.func_74768_a("EditionNumber", edition.getEditionNumber());
        tag.func_74778_a("EditionDate", edition.getDateCreated());
        stack.func_200302_a(new StringTextComponent(
                TextFormatting.GOLD + "World Economy News Paper" +
                TextFormatting.GRAY + " - Edition #" + edition.getEditionNumber()
        ));
        return stack;
    }

    /** Returns 0 if the stack has no edition stamp (i.e. blank paper). */
    public static int getEditionNumber(ItemStack stack) {
        // A tag without EditionNumber also reads as 0, so a stack carrying unrelated tags counts
        // as blank.
        if (!stack.func_77942_o()) return 0;
        return stack.func_77978_p().func_74762_e("EditionNumber");
    }

    // =========================================================
    // Right-click to read
    // =========================================================

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // All lookups run on the server; the client falls through to the final success result.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity sp = (ServerPlayerEntity) player;
            int edNumber = getEditionNumber(stack);

            // Zero or any negative number is treated as unstamped.
            if (edNumber <= 0) {
                // Blank paper — no edition stamped yet.
                sp.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "This newspaper is blank."),
                        sp.func_110124_au());
                return ActionResult.func_226251_d_(stack);
            }

            MorganNewsWorldData data = MorganNewsWorldData.get((ServerWorld) world);
            if (data == null) return ActionResult.func_226251_d_(stack);

            // A null edition means the world data no longer holds that number, so this copy can no
            // longer be read.
            NewsEdition edition = data.getEdition(edNumber);
            if (edition == null) {
                sp.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "This edition is no longer available."),
                        sp.func_110124_au());
                return ActionResult.func_226251_d_(stack);
            }

            // Only this path opens the reader, and the stack is not consumed.
            ModNetwork.sendToPlayer(new SOpenNewspaperPacket(edition), sp);
        }

        // This line is reached both after the packet is sent and on the client, where nothing was
        // done.
        return ActionResult.func_226248_a_(stack);
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world,
                               List<ITextComponent> tooltip, ITooltipFlag flag) {
        // The check is keyed on the presence of EditionNumber rather than on its value.
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("EditionNumber")) {
            int ed  = stack.func_77978_p().func_74762_e("EditionNumber");
            String d = stack.func_77978_p().func_74779_i("EditionDate");
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Edition #" + ed));
            // The date line is skipped when no EditionDate was stored or it is empty.
            if (!d.isEmpty())
                tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + d));
            tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Right-click to read!"));
        } else {
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Blank newspaper"));
        }
    }
}
