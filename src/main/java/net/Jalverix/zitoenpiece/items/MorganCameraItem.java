/*
 * Gives a camera item a three-second cooldown per use, after which the client asks
 * MorganCaptureHandler for a capture and the server plays a shutter sound at the player's
 * position. Each side runs the use handler and sets the cooldown on its own copy of the player.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.morgans.MorganCaptureHandler;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Morgan's News camera.
 *
 * Right-click → requests a capture on the client and plays a shutter
 * sound on the server, then goes on cooldown.
 */
public class MorganCameraItem extends Item {

    /**
     * 60 ticks is three seconds at the normal 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 60;

    public MorganCameraItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // A click during the cooldown fails before any capture or sound.
        if (player.func_184811_cZ().func_185141_a(this)) {
            return ActionResult.func_226251_d_(stack);
        }

        // The cooldown is set before the side split, so both client and server block repeat clicks
        // for the same span.
        player.func_184811_cZ().func_185145_a(this, COOLDOWN_TICKS);

        if (world.field_72995_K) {
            // Client: request the capture.
            MorganCaptureHandler.requestCapture();
        } else {
            // Server: play a subtle shutter sound.
            world.func_184133_a(null, player.func_233580_cy_(),
                    SoundEvents.field_187909_gi, SoundCategory.PLAYERS,
                    0.6F, 1.9F);
        }

        // Returns success on the client and consume on the server, matching the side that ran.
        return ActionResult.func_233538_a_(stack, world.field_72995_K);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void func_77624_a(ItemStack stack, @Nullable World world,
                              List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new StringTextComponent(
                TextFormatting.GRAY + "Right click to photograph what you see."));
        tooltip.add(new StringTextComponent(
                TextFormatting.DARK_GRAY + "Anyone in frame may appear in the paper."));
    }
}
