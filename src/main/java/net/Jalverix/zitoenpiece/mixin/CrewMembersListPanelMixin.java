/*
 * Adds crew position labels to member rows and lets a right-click request the next position for a
 * member. The draw redirect matches each drawn string to an entry of displayedMembers by name,
 * while the click handler turns the mouse Y into an index into that same list, reading
 * ScrollPanel's private top and scrollDistance by reflection. Both read positions from
 * CrewPositionClientHolder; the click only sends a packet and does not change the holder itself.
 */
package net.Jalverix.zitoenpiece.mixin;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.List;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.events.crew.CrewPositionClientHolder;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.crew.CAssignCrewPositionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.gui.ScrollPanel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Mixes into CrewMembersListPanel (crew details member list).
 *
 * 1. drawPanel  — appends "[ShortName]" next to each non-captain member name.
 * 2. mouseClicked (RIGHT CLICK) — sends CAssignCrewPositionPacket to cycle
 *    the clicked member to the next position in the list.
 */
@Mixin(value = CrewMembersListPanel.class, remap = false)
public abstract class CrewMembersListPanelMixin {

    /**
     * The click handler assumes on-screen row N is index N of this list, so its order must match
     * the drawn order.
     */
    @Shadow @Final private List<Crew.Member> displayedMembers;
    @Shadow @Final private CrewDetailsScreen parent;

    // ── Append position label to each member row ──────────────────────────────

    @Redirect(
            method = "drawPanel",
            at = @At(
                    value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/wypi/WyHelper;drawStringWithBorder(Lnet/minecraft/client/gui/FontRenderer;Lcom/mojang/blaze3d/matrix/MatrixStack;Ljava/lang/String;III)V"
            )
    )
    private void zitoenpiece$appendPosition(FontRenderer font, MatrixStack matrix,
            String text, int x, int y, int color) {
        // Find which member this row belongs to by checking which member name the text contains.
        Crew.Member match = null;
        for (Crew.Member member : displayedMembers) {
            // Matching is by substring, and the longest contained name wins. A captain's row
            // gets no label.
            if (text.contains(member.getUsername())
                    && (match == null || member.getUsername().length() > match.getUsername().length())) {
                // For a row reading "Bobby", both "Bob" and "Bobby" are contained; "Bobby"
                // replaces "Bob" because it is longer, whatever the list order.
                match = member;
            }
        }
        if (match != null && !match.isCaptain()) {
            CrewPosition pos = CrewPositionClientHolder.getPosition(match.getUUID());
            // A null position and NONE both leave the text unchanged.
            if (pos != null && pos != CrewPosition.NONE) {
                // The gold code only colours the appended label; the color argument passed to the
                // draw call is not changed.
                text = text + TextFormatting.GOLD + " [" + pos.getShortName() + "]";
            }
        }
        // Exactly one draw happens per redirected call, so rows that match no member are drawn as
        // before.
        WyHelper.drawStringWithBorder(font, matrix, text, x, y, color);
    }

    // ── Right-click: cycle position ───────────────────────────────────────────

    /**
     * Captures right-clicks on the member list panel and sends a position-assign
     * packet for the clicked member. Cancels the event once the packet is sent.
     */
    @Inject(method = "func_231044_a_", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$onMemberClicked(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        System.out.println("[JalverixPiece] mouseClicked fired, button=" + button);
        // Returning without touching cir lets the original mouseClicked run for every other
        // button.
        if (button != 1) return; // only right-click
        System.out.println("[JalverixPiece] passed button check");

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        System.out.println("[JalverixPiece] passed player check");

        CrewMembersListPanel self = (CrewMembersListPanel)(Object) this;
        // Clicks outside the panel also fall through uncancelled to the original handler.
        if (!self.func_231047_b_(mouseX, mouseY)) {
            System.out.println("[JalverixPiece] not over panel, mouseY=" + mouseY);
            return;
        }
        System.out.println("[JalverixPiece] passed mouseOver check");

        try {
            // If either field lookup or cast fails, the catch below prints the error and the click
            // is left uncancelled.
            Field scrollDistField = ScrollPanel.class.getDeclaredField("scrollDistance");
            scrollDistField.setAccessible(true);
            float scrollDist = (float) scrollDistField.get(self);

            Field topField = ScrollPanel.class.getDeclaredField("top");
            topField.setAccessible(true);
            int top = (int) topField.get(self);

            System.out.println("[JalverixPiece] top=" + top + " scroll=" + scrollDist + " mouseY=" + mouseY);

            // Example: top=40, scrollDist=30, mouseY=75 gives offset 65, and 65/20.0 truncates to
            // row index 3.
            double offset = mouseY - top + scrollDist;
            System.out.println("[JalverixPiece] offset=" + offset);
            // Clicks at or above the content top, with nothing scrolled past, are ignored.
            if (offset <= 0) return;

            // Each member row is 20px high
            int lineIdx = (int)(offset / 20.0);
            System.out.println("[JalverixPiece] lineIdx=" + lineIdx + " displayedSize=" + displayedMembers.size());
            // Clicks in the empty space below the last row fall through.
            if (lineIdx >= displayedMembers.size()) return;

            Crew.Member target = displayedMembers.get(lineIdx);
            System.out.println("[JalverixPiece] target=" + (target == null ? "null" : target.getUsername()) + " isCaptain=" + (target != null && target.isCaptain()));
            // Captains cannot be cycled, matching the missing label on their rows.
            if (target == null || target.isCaptain()) return;

            CrewPosition current = CrewPositionClientHolder.getPosition(target.getUUID());
            CrewPosition next    = current.next();
            System.out.println("[JalverixPiece] sending packet: " + target.getUsername() + " -> " + next.name());

            // Only the ordinal of next goes into the packet, so reordering CrewPosition's
            // constants changes which position a given number means.
            ModNetwork.sendToServer(new CAssignCrewPositionPacket(target.getUUID(), next.ordinal()));
            // Setting the return value cancels the original mouseClicked and reports the click as
            // handled; this is reached only after the packet is sent.
            cir.setReturnValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
