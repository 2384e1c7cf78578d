/*
 * Client-only handlers that add crew positions to the crew details screen. Private fields of
 * ScrollPanel and CrewMembersListPanel are read by reflection to map screen coordinates onto
 * member rows of ROW_HEIGHT pixels. A right-click by the captain on another member's row opens
 * CrewPositionAssignScreen for that member. After each draw, every member whose cached position is
 * not NONE gets its short name painted at the right edge of their row. Reflection is set up lazily
 * on the first event, and one failed lookup turns both handlers off for the rest of the session.
 * The positions come from CrewPositionClientHolder.
 */
package net.Jalverix.zitoenpiece.events.crew;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.client.screen.crew.CrewPositionAssignScreen;
import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.gui.ScrollPanel;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel;

@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class CrewMemberClickHandler {

    /**
     * The click mapping and the label drawing both use this value, so it has to match the panel's
     * own row spacing or clicks and labels drift off their rows.
     */
    private static final int ROW_HEIGHT = 20;

    private static Field scrollDistanceField;
    private static Field topField;
    private static Field bottomField;
    private static Field leftField;
    private static Field widthField;
    private static Field displayedMembersField;

    /**
     * The two flags make setup run once. After a failed lookup, both handlers return early instead
     * of using null fields.
     */
    private static boolean reflectionInitialized = false;
    private static boolean reflectionFailed = false;

    private static void initReflection() {
        if (reflectionInitialized) return;
        // The flag is set before the lookups, so a missing field is not searched for again on
        // every event.
        reflectionInitialized = true;
        try {
            scrollDistanceField = ScrollPanel.class.getDeclaredField("scrollDistance");
            scrollDistanceField.setAccessible(true);

            topField = ScrollPanel.class.getDeclaredField("top");
            topField.setAccessible(true);

            bottomField = ScrollPanel.class.getDeclaredField("bottom");
            bottomField.setAccessible(true);

            leftField = ScrollPanel.class.getDeclaredField("left");
            leftField.setAccessible(true);

            widthField = ScrollPanel.class.getDeclaredField("width");
            widthField.setAccessible(true);

            displayedMembersField = CrewMembersListPanel.class.getDeclaredField("displayedMembers");
            displayedMembersField.setAccessible(true);

        } catch (NoSuchFieldException e) {
            // When one field is missing, the lookups after it are skipped. reflectionFailed then
            // keeps the handlers from touching any of the fields.
            reflectionFailed = true;
            System.err.println("[JalverixPiece] CrewMemberClickHandler reflection setup failed:");
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onScreenClick(GuiScreenEvent.MouseClickedEvent.Pre event) {
        // Right click = 1
        if (event.getButton() != 1) return;
        if (!(event.getGui() instanceof CrewDetailsScreen)) return;

        initReflection();
        if (reflectionFailed) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        CrewDetailsScreen screen = (CrewDetailsScreen) event.getGui();
        CrewMembersListPanel panel = findPanel(screen);
        if (panel == null) return;

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();

        if (!panel.func_231047_b_(mouseX, mouseY)) return;

        try {
            List<Crew.Member> displayed = getDisplayedMembers(panel);
            if (displayed == null || displayed.isEmpty()) return;

            // Only the captain shown in the displayed list may assign positions. Anyone else's
            // right-click falls through to the screen unchanged.
            if (!isLocalPlayerCaptain(displayed, mc.field_71439_g.func_110124_au())) return;

            float scrollDistance = scrollDistanceField.getFloat(panel);
            int top = topField.getInt(panel);

            // The click's distance from the panel top is turned into content space by adding the
            // scroll. For example, with top 40, scrollDistance 15 and mouseY 75, the offset is 50
            // and the row index is 2, the third member.
            double offset = (mouseY - top) + scrollDistance;
            if (offset <= 0) return;

            int lineIdx = (int) (offset / ROW_HEIGHT);
            // Clicks below the last row give an index of size or more and are ignored.
            if (lineIdx < 0 || lineIdx >= displayed.size()) return;

            Crew.Member target = displayed.get(lineIdx);
            // The captain's own row is skipped, so a captain never assigns a position to
            // themselves.
            if (target == null || target.isCaptain()) return;

            // The click is canceled so the screen does not handle it as well while the assign
            // screen opens.
            event.setCanceled(true);

            // The cache returns NONE for a member with no stored position. That value is what the
            // assign screen receives as the current one.
            CrewPosition current = CrewPositionClientHolder.getPosition(target.getUUID());
            mc.func_147108_a(new CrewPositionAssignScreen(screen, target.getUUID(), target.getUsername(), current));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SubscribeEvent
    public static void onScreenDraw(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (!(event.getGui() instanceof CrewDetailsScreen)) return;

        initReflection();
        if (reflectionFailed) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        CrewDetailsScreen screen = (CrewDetailsScreen) event.getGui();
        CrewMembersListPanel panel = findPanel(screen);
        if (panel == null) return;

        try {
            List<Crew.Member> displayed = getDisplayedMembers(panel);
            if (displayed == null || displayed.isEmpty()) return;

            float scrollDistance = scrollDistanceField.getFloat(panel);
            int top = topField.getInt(panel);
            int bottom = bottomField.getInt(panel);
            int left = leftField.getInt(panel);
            int width = widthField.getInt(panel);

            MatrixStack matrixStack = event.getMatrixStack();

            for (int i = 0; i < displayed.size(); i++) {
                Crew.Member member = displayed.get(i);
                if (member == null) continue;

                CrewPosition pos = CrewPositionClientHolder.getPosition(member.getUUID());
                if (pos == CrewPosition.NONE) continue;

                // The row top is derived the same way as in the click handler, then moved down 6
                // pixels. For example, with top 40, scroll 15 and i 2, rowY is 71.
                int rowY = (int) (top - scrollDistance + (i * ROW_HEIGHT)) + 6;
                // Labels are drawn only when the 8-pixel band from rowY lies between top and
                // bottom. Scrolled-out rows get no label drawn over the surrounding screen.
                if (rowY < top || (rowY + 8) > bottom) continue;

                String text = pos.getShortName();
                int textWidth = mc.field_71466_p.func_78256_a(text);
                // The label is right-aligned so that it ends 10 pixels inside the panel's right
                // edge, whatever its width.
                int textX = left + width - 10 - textWidth;

                AbstractGui.func_238476_c_(matrixStack, mc.field_71466_p, text, textX, rowY, 0xFFD700);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Crew.Member> getDisplayedMembers(CrewMembersListPanel panel) throws IllegalAccessException {
        // The field's value is cast to a member list without checking its element types.
        return (List<Crew.Member>) displayedMembersField.get(panel);
    }

    /**
     * The first non-null member flagged as captain decides the result. If the list has no captain,
     * the result is false.
     */
    private static boolean isLocalPlayerCaptain(List<Crew.Member> members, UUID playerUUID) {
        for (Crew.Member m : members) {
            if (m == null) continue;
            if (m.isCaptain()) {
                return m.getUUID().equals(playerUUID);
            }
        }
        return false;
    }

    /**
     * Returns the first CrewMembersListPanel among the screen's children, or null. A null result
     * makes both handlers do nothing.
     */
    private static CrewMembersListPanel findPanel(CrewDetailsScreen screen) {
        for (IGuiEventListener child : screen.func_231039_at__()) {
            if (child instanceof CrewMembersListPanel) {
                return (CrewMembersListPanel) child;
            }
        }
        return null;
    }
}
