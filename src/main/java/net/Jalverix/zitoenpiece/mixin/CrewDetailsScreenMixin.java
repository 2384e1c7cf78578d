package net.Jalverix.zitoenpiece.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.screen.warlord.WarlordScreen;
import net.Jalverix.zitoenpiece.events.crew.CrewBountyClientHolder;
import net.Jalverix.zitoenpiece.events.warlord.WarlordClientHolder;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Injects the Warlord button into CrewDetailsScreen, and:
 *  1. Renders a Crew Bounty line above the second string drawn in render,
 *     pushing that string down by 20px.
 *  2. Shifts the Jolly Roger image down by 20px to make room for the extra line.
 */
@Mixin(value = CrewDetailsScreen.class, remap = false)
public abstract class CrewDetailsScreenMixin extends Screen {

    /**
     * Counts drawStringWithBorder calls within one render pass. It lives across frames, so it
     * depends on the reset below to start each frame at 0.
     */
    @Unique private int zitoenpiece$drawCallIndex = 0;

    /**
     * Exists only because Screen has no no-arg constructor. The mixin class is never instantiated,
     * so this never runs.
     */
    protected CrewDetailsScreenMixin() { super(null); }

    /**
     * Examples: 2_500_000_000 gives "2.5B", 3_000_000 gives "3M", 12_345 gives "12,345" and 999
     * gives "999". Negative values fall through to plain digits. The separator and decimal mark
     * follow the default locale.
     */
    @Unique
    private static String zitoenpiece$formatBounty(long bounty) {
        if (bounty >= 1_000_000_000L) {
            double val = bounty / 1_000_000_000.0;
            // A whole quotient drops the ".0", so 4_000_000_000 gives "4B", not "4.0B".
            return val == (long) val ? String.format("%dB", (long) val) : String.format("%.1fB", val);
        } else if (bounty >= 1_000_000L) {
            double val = bounty / 1_000_000.0;
            return val == (long) val ? String.format("%dM", (long) val) : String.format("%.1fM", val);
        } else if (bounty >= 1_000L) {
            return String.format("%,d", bounty);
        }
        return String.valueOf(bounty);
    }

    // ── Warlord button ────────────────────────────────────────────────────────

    @Inject(method = "func_231160_c_", at = @At("TAIL"))
    private void zitoenpiece$addWarlordButton(CallbackInfo ci) {
        // The button is added only for a warlord or a member of a warlord's crew. Otherwise the
        // screen keeps its original layout.
        if (!WarlordClientHolder.isWarlord() && !WarlordClientHolder.isInWarlordCrew()) return;

        // The slot at posX + 80, posY + 240 is derived from these offsets. The search below only
        // matches a widget placed at exactly that spot.
        int posX = (this.field_230708_k_ - 256) / 2 - 50;
        int posY = (this.field_230709_l_ - 256) / 2 - 20;

        // Move the button occupying the Warlord button's slot to the left
        for (Widget widget : this.field_230710_m_) {
            // Only the first widget at exactly these coordinates is moved, 90px to the left (from
            // posX + 80 to posX - 10). If none matches, nothing moves.
            if (widget.field_230690_l_ == posX + 80 && widget.field_230691_m_ == posY + 240) {
                widget.field_230690_l_ = posX - 10;
                break;
            }
        }

        PlankButton warlordButton = new PlankButton(
                posX + 80, posY + 240, 80, 26,
                new StringTextComponent("Warlord"),
                b -> WarlordScreen.open());
        this.field_230710_m_.add(warlordButton);
        this.field_230705_e_.add(warlordButton);
    }

    // ── Insert crew bounty line in drawString ─────────────────────────────────

    /**
     * Redirects every WyHelper.drawStringWithBorder() call in CrewDetailsScreen.render.
     * At draw-call-index 1 the crew bounty is rendered at the original position
     * and the original text is pushed down to y+20. The index resets after the third call.
     */
    @Redirect(
            method = "func_230430_a_",
            at = @At(value = "INVOKE",
                     target = "Lxyz/pixelatedw/mineminenomi/wypi/WyHelper;drawStringWithBorder(Lnet/minecraft/client/gui/FontRenderer;Lcom/mojang/blaze3d/matrix/MatrixStack;Ljava/lang/String;III)V")
    )
    private void zitoenpiece$interceptDrawCalls(FontRenderer font, MatrixStack matrix,
            String text, int x, int y, int color) {
        // Post-increment, so this call sees the old value.
        int callIndex = zitoenpiece$drawCallIndex++;

        // Index 1 is the second string drawn in render. If render's draw order changes, the bounty
        // line attaches to a different string.
        if (callIndex == 1) {
            // Render bounty line at y, original line at y+20
            long bounty = CrewBountyClientHolder.getCrewBounty();
            String bountyStr = TextFormatting.BOLD + "Crew Bounty: "
                    + TextFormatting.RESET + zitoenpiece$formatBounty(bounty);
            WyHelper.drawStringWithBorder(font, matrix, bountyStr, x, y, color);
            WyHelper.drawStringWithBorder(font, matrix, text, x, y + 20, color);
        } else {
            WyHelper.drawStringWithBorder(font, matrix, text, x, y, color);
        }

        // The reset assumes exactly three calls per render. With two or four calls per frame, the
        // index drifts from frame to frame.
        if (callIndex >= 2) zitoenpiece$drawCallIndex = 0;
    }

    // ── Shift Jolly Roger image down 20px ────────────────────────────────────

    /**
     * Redirects the first MatrixStack.translate() call in render and adds +20
     * to the Y argument to make room for the bounty line.
     */
    @Redirect(
            method = "func_230430_a_",
            at = @At(value = "INVOKE",
                     target = "Lcom/mojang/blaze3d/matrix/MatrixStack;func_227861_a_(DDD)V",
                     ordinal = 0)
    )
    private void zitoenpiece$shiftJollyRogerImage(MatrixStack stack, double x, double y, double z) {
        // Only the first translate in render (ordinal 0) is shifted. The 20 matches the bounty
        // line's offset above.
        stack.func_227861_a_(x, y + 20, z);
    }
}
