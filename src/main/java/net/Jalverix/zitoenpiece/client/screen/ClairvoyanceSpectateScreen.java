/*
 * Shows a parchment listing every other player in the client's tab-list data and lets the user
 * choose one to spectate. Each time the screen is initialised, the list is rebuilt and the Cancel
 * button and the scroll panel are created. On each frame the screen draws the board, then its
 * text, then the panel and the inherited widgets. The panel records which row is under the pointer
 * while it draws, and a left click on that row sends the chosen UUID to the server and closes the
 * screen.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.clairvoyance.CSelectSpectateTargetPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Clairvoyance target-selection screen. Subclasses vanilla Screen directly (NOT a
 * board): it centers a parchment titled "Clairvoyance" whose body is a fixed-size {@link PlayerScrollPanel}
 * listing every other online player (vanilla tab-list data). Picking an entry sends
 * {@link net.Jalverix.zitoenpiece.network.clairvoyance.CSelectSpectateTargetPacket} and closes the screen.
 */
public class ClairvoyanceSpectateScreen extends Screen {
    private PlayerScrollPanel playerPanel;
    /**
     * Shared with the inner panel, which reads it for both row drawing and content height; it is
     * cleared and refilled on every init.
     */
    private final List<PlayerEntry> onlinePlayers = new ArrayList<>();

    public ClairvoyanceSpectateScreen() {
        super(new StringTextComponent("Clairvoyance: Spectate"));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        this.onlinePlayers.clear();

        Minecraft mc = this.field_230706_i_;
        // If the client, player or connection is missing, the method returns before the button and
        // panel are created, so playerPanel stays null; render checks for that. The list is
        // already cleared by then, so the "No other players" line still shows.
        if (mc == null || mc.field_71439_g == null || mc.func_147114_u() == null) return;

        UUID selfUUID = mc.field_71439_g.func_110124_au();
        Collection<NetworkPlayerInfo> playerInfos = mc.func_147114_u().func_175106_d();
        for (NetworkPlayerInfo info : playerInfos) {
            // Entries without a profile are skipped; the local player is dropped by UUID so the
            // user cannot pick themselves.
            if (info.func_178845_a() == null) continue;
            UUID playerUUID = info.func_178845_a().getId();
            String playerName = info.func_178845_a().getName();
            if (playerUUID.equals(selfUUID)) continue;
            this.onlinePlayers.add(new PlayerEntry(playerUUID, playerName));
        }

        // All placement is relative to a 250x230 area centred on the screen; the scroll panel
        // below uses the same origin shifted by (30, 50).
        final int panelLeft = (this.field_230708_k_ - 250) / 2;
        final int panelTop = (this.field_230709_l_ - 230) / 2;

        this.func_230480_a_(new Button(panelLeft + 80, panelTop + 185, 90, 20,
                new StringTextComponent("Cancel"), (button) -> {
            this.func_231175_as__();
        }));

        final int scrollWidth = 170;
        final int scrollHeight = 120;
        final int scrollTop = (this.field_230709_l_ - 230) / 2 + 50;
        final int scrollLeft = (this.field_230708_k_ - 250) / 2 + 30;

        this.playerPanel = new PlayerScrollPanel(this, scrollWidth, scrollHeight, scrollTop, scrollLeft);
        this.field_230705_e_.add(this.playerPanel);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        final int posX = this.field_230708_k_;
        final int posY = this.field_230709_l_;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The blank overlay is drawn 100 units higher in depth than the board and the offset is
        // restored at once, so later draws are not affected.
        this.func_230926_e_(this.func_230927_p_() + 100);
        this.func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        final int textX = (posX - 250) / 2 + 35;
        final int textY = (posY - 230) / 2 + 25;

        // Text is pushed 250 units forward so it sits above both texture layers; the matching -250
        // translation afterwards returns the stack to its earlier state.
        matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Clairvoyance",
                textX, textY, 0xAA55FF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Select a player to spectate:",
                textX, textY + 14, 0xCCCCCC);

        if (this.onlinePlayers.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "No other players online.",
                    textX + 10, textY + 50, 0x888888);
        }
        matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);

        if (this.playerPanel != null) {
            // The panel gets the same forward shift so its rows are not hidden behind the
            // parchment.
            matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
            this.playerPanel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Sends only the UUID, not the name, then closes the screen.
     */
    private void onPlayerSelected(PlayerEntry entry) {
        ModNetwork.sendToServer(new CSelectSpectateTargetPacket(entry.uuid));
        this.func_231175_as__();
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Wheel input goes to the panel only while the pointer is over it; otherwise the inherited
        // handling applies.
        if (this.playerPanel != null && this.playerPanel.func_231047_b_(mouseX, mouseY)) {
            return this.playerPanel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231177_au__() {
        return false; // the game keeps running while the selection screen is open
    }

    /**
     * Immutable pairing of a player's UUID and display name as read from the tab list at init
     * time.
     */
    public static class PlayerEntry {
        public final UUID uuid;
        public final String name;

        public PlayerEntry(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    /**
     * Draws one 22-pixel row per player and tracks the hovered row, which both the click handler
     * and the tooltip read.
     */
    public class PlayerScrollPanel extends ScrollPanel {
        private static final int ENTRY_HEIGHT = 22;
        private final ClairvoyanceSpectateScreen parent;
        private final Minecraft mc;

        private PlayerEntry hoveredEntry = null;

        public PlayerScrollPanel(ClairvoyanceSpectateScreen parent, int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
            this.parent = parent;
            this.mc = Minecraft.func_71410_x();
        }

        @Override
        protected int getContentHeight() {
            // Four pixels of padding below the last row. For example, 3 players give 70, which
            // fits the 120-pixel panel; 6 players give 136, leaving 16 pixels to scroll.
            return parent.onlinePlayers.size() * ENTRY_HEIGHT + 4;
        }

        @Override
        protected int getScrollAmount() {
            // Scrolling moves one full row at a time.
            return ENTRY_HEIGHT;
        }

        @Override
        protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
            // Cleared on every draw, so a row that scrolls away or loses the pointer stops
            // counting as hovered on the next frame.
            this.hoveredEntry = null;

            List<PlayerEntry> players = parent.onlinePlayers;

            float y = relativeY;
            float x = left + 5;

            for (PlayerEntry entry : players) {
                // The hit area spans from left+5 to 10 pixels short of the panel width, and the
                // full 22-pixel row height.
                boolean isHovering = mouseX >= x && mouseY >= y && mouseX < x + width - 10 && mouseY < y + ENTRY_HEIGHT;

                if (isHovering) {
                    this.hoveredEntry = entry;
                }

                int textColor = isHovering ? 0xFFFF55 : 0xFFFFFF;
                int bgColor = isHovering ? 0x40FFFFFF : 0x20FFFFFF;
                // The background stops 2 pixels short of the row height, leaving a visible gap
                // between rows.
                func_238467_a_(matrixStack, (int)x - 2, (int)y, (int)x + width - 12, (int)y + ENTRY_HEIGHT - 2, bgColor);

                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, entry.name, (int)x + 4, (int)y + 5, textColor);

                if (isHovering) {
                    String hint = "Spectate \u00BB";
                    // The hint is right-aligned, ending 18 pixels inside the panel width, whatever
                    // the text width is.
                    int hintX = (int)x + width - 18 - mc.field_71466_p.func_78256_a(hint);
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, hint, hintX, (int)y + 5, 0xAA55FF);
                }

                y += ENTRY_HEIGHT;
            }
        }

        @Override
        protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right, int bottom, int color1, int color2) {
            // Intentionally empty: no gradient is drawn
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Only button 0 selects, and only while the pointer is over the panel; the hovered row
            // comes from the most recent draw.
            if (this.hoveredEntry != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                parent.onPlayerSelected(this.hoveredEntry);
                return true;
            }
            return super.func_231044_a_(mouseX, mouseY, button);
        }

        @Override
        public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            // The inherited render runs drawPanel first, so hoveredEntry is current before the
            // tooltip check.
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

            if (this.hoveredEntry != null && this.func_231047_b_(mouseX, mouseY)) {
                List<ITextComponent> tooltip = new ArrayList<>();
                tooltip.add(new StringTextComponent(TextFormatting.LIGHT_PURPLE + this.hoveredEntry.name));
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Click to spectate this player"));
                tooltip.add(new StringTextComponent(""));
                tooltip.add(new StringTextComponent(TextFormatting.RED + "\u26A0 You will take 200% damage"));
                tooltip.add(new StringTextComponent(TextFormatting.RED + "  while spectating!"));

                // The tooltip is drawn through the parent screen after the panel, so it appears on
                // top of the rows.
                parent.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
            }
        }
    }
}
