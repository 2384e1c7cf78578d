/*
 * Shows the contacts from an SOpenContactsPacket as a flat list of Row objects, built once in the
 * constructor: an optional "Contacts" header with one row per NPC, then a "Players" header with
 * one row per player, or a placeholder when there are none. An inner ScrollPanel draws these rows
 * over a board texture. During each draw it records which row, and whether the x mark, is under
 * the cursor, and its click handler acts on that recorded state. Clicking an NPC sends an "open"
 * action and clicking an online player sends a call; both then close the screen. The x only sends
 * a removal request and leaves the list as shown.
 */
package net.Jalverix.zitoenpiece.client.screen.denden;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.CCallPlayerPacket;
import net.Jalverix.zitoenpiece.network.denden.CContactActionPacket;
import net.Jalverix.zitoenpiece.network.denden.CRemoveContactPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenContactsPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The contact list, drawn on a board. NPC contacts are listed on top; below, the players whose
 * numbers you hold. Reachable players get a green status line; clicking an online player places
 * the call, and the x on a player's entry removes them from the list.
 */
@OnlyIn(Dist.CLIENT)
public class ContactListScreen extends Screen {
    /**
     * ENTRY_HEIGHT sets the entry height, the scroll step, the 23 px frame (ENTRY_HEIGHT - 3) and
     * the 15 px head (ENTRY_HEIGHT - 11).
     */
    private static final int ENTRY_HEIGHT = 26;
    private static final int HEADER_HEIGHT = 13;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int HEADER_COLOR = 0xC8A2FF;
    private static final int NAME_COLOR = 0xFFFFFF;
    private static final int NAME_HOVER_COLOR = 0xFFFF55;
    private static final int OFFLINE_COLOR = 0x888888;
    private static final int SUB_COLOR = 0xAAAAAA;
    private static final int REACHABLE_COLOR = 0x77DD77;
    private static final int REMOVE_COLOR = 0xCC5555;
    private static final int REMOVE_HOVER_COLOR = 0xFF6060;

    /**
     * The lists are stored as passed and turned into rows only in the constructor, so anything
     * added to them later is not shown unless buildRows runs again.
     */
    private final List<SOpenContactsPacket.NpcEntry> npcs;
    private final List<SOpenContactsPacket.PlayerEntry> players;
    private final List<Row> rows = new ArrayList<>();

    private ContactScrollPanel panel;

    public ContactListScreen(List<SOpenContactsPacket.NpcEntry> npcs,
                             List<SOpenContactsPacket.PlayerEntry> players) {
        super(new StringTextComponent("Contacts"));

        this.npcs = npcs;
        this.players = players;
        this.buildRows();
    }

    // iconStack - Resolves a registry item id to a stack (empty if unknown).
    private static ItemStack iconStack(ResourceLocation id) {
        // An id that is not in the registry gives an empty stack, and drawRowIcon then draws no
        // icon inside the frame.
        Optional<Item> item = Registry.field_212630_s.func_241873_b(id);
        return item.map(ItemStack::new).orElse(ItemStack.field_190927_a);
    }

    // headTexture - The player's skin if they are loaded in the client world, falling back to the
    // UUID-derived default skin otherwise.
    private static ResourceLocation headTexture(UUID id) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // If that field is null, or the UUID lookup returns no AbstractClientPlayerEntity, the
        // default skin derived from the UUID is used instead.
        if (minecraft.field_71441_e != null) {
            PlayerEntity player = minecraft.field_71441_e.func_217371_b(id);
            if (player instanceof AbstractClientPlayerEntity)
                return ((AbstractClientPlayerEntity) player).func_110306_p();
        }

        return DefaultPlayerSkin.func_177334_a(id);
    }

    private void buildRows() {
        // Clearing first means a rebuild replaces the rows instead of appending duplicates.
        this.rows.clear();

        // The NPC header appears only when there are NPCs, but the Players header always appears.
        // For example, with no contacts at all the list has two rows: that header and the
        // placeholder line.
        if (!this.npcs.isEmpty()) {
            this.rows.add(Row.header("Contacts"));
            for (SOpenContactsPacket.NpcEntry entry : this.npcs)
                this.rows.add(Row.npc(entry));
        }

        this.rows.add(Row.header("Players"));
        if (this.players.isEmpty())
            this.rows.add(Row.empty("No numbers exchanged yet."));
        else
            for (SOpenContactsPacket.PlayerEntry entry : this.players)
                this.rows.add(Row.player(entry));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // Each init builds a new panel, so the previous one is taken out of the list it was added
        // to; otherwise stale panels would stay in that list.
        if (this.panel != null)
            this.field_230705_e_.remove(this.panel);

        // The panel sits at a fixed offset inside the 250 x 230 board: 30 px in and 55 px down.
        // For a 400 x 300 screen the board is at (75, 35), so the panel is at (105, 90).
        int panelWidth = 170;
        int panelHeight = 110;
        int panelTop = (this.field_230709_l_ - 230) / 2 + 55;
        int panelLeft = (this.field_230708_k_ - 250) / 2 + 30;
        this.panel = new ContactScrollPanel(panelWidth, panelHeight, panelTop, panelLeft);

        this.field_230705_e_.add(this.panel);
    }

    // func_230430_a_ - Draws the board, the title and the contact list.
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = this.field_230708_k_;
        int posY = this.field_230709_l_;
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The second texture is drawn with the value from func_230927_p_ raised by 100, then
        // lowered back so later draws use the original value.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int left = (posX - 250) / 2;
        int top = (posY - 230) / 2;

        int textPosX = left + 35;
        int textPosY = top + 25;
        // This translation is not undone, so the title and the closing super call are offset by
        // 250 in z. The panel gets a further 250 that is undone right after it draws.
        matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Contact List",
                textPosX, textPosY, TITLE_COLOR);

        if (this.panel != null) {
            matrixStack.func_227861_a_(0.0D, 0.0D, 250.0D);
            this.panel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0.0D, 0.0D, -250.0D);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    // onRowClicked - NPCs get an "open" action; online players place a call.
    private void onRowClicked(Row row) {
        // Offline players ignore the click. Header and placeholder rows fall through both checks
        // and do nothing.
        if (row.type == RowType.PLAYER) {
            if (!row.player.online)
                return;

            ModNetwork.sendToServer(new CCallPlayerPacket(row.player.id));
            // The screen closes as soon as the call request is sent.
            this.func_231175_as__();
            return;
        }

        if (row.type != RowType.NPC)
            return;

        ModNetwork.sendToServer(new CContactActionPacket(row.npc.id, "open"));
        this.func_231175_as__();
    }

    // onRemoveClicked - Asks the server to remove the player from the contact list.
    private void onRemoveClicked(Row row) {
        // Nothing changes locally: the entry stays listed until the screen is opened again with
        // new data.
        ModNetwork.sendToServer(new CRemoveContactPacket(row.player.id));
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Wheel events are forwarded to the panel only while the cursor is over it, and go to the
        // default handling otherwise.
        if (this.panel != null && this.panel.func_231047_b_(mouseX, mouseY))
            return this.panel.func_231043_a_(mouseX, mouseY, delta);

        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    // isPauseScreen - Don't pause the game.
    @Override
    public boolean func_231177_au__() {
        return false;
    }

    // onKeyPressed - Escape or inventory key closes.
    @Override
    public boolean func_231046_a_(int key, int scan, int mods) {
        if (key == 256 || key == 69) {
            this.func_231175_as__();
            return true;
        }

        return super.func_231046_a_(key, scan, mods);
    }

    private enum RowType {HEADER, NPC, PLAYER, EMPTY}

    /**One line of the contact list.*/
    private static final class Row {
        /**
         * npc is set only for NPC rows and player only for PLAYER rows; both are null for the
         * other types, so callers check type before using either.
         */
        private final RowType type;
        private final String title;
        private final String subtitle;
        private final SOpenContactsPacket.NpcEntry npc;
        private final SOpenContactsPacket.PlayerEntry player;

        private Row(RowType type, String title, String subtitle, SOpenContactsPacket.NpcEntry npc,
                    SOpenContactsPacket.PlayerEntry player) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.npc = npc;
            this.player = player;
        }

        private static Row header(String title) {
            return new Row(RowType.HEADER, title, "", null, null);
        }

        private static Row empty(String title) {
            return new Row(RowType.EMPTY, title, "", null, null);
        }

        private static Row npc(SOpenContactsPacket.NpcEntry entry) {
            return new Row(RowType.NPC, entry.name, entry.subtitle, entry, null);
        }

        private static Row player(SOpenContactsPacket.PlayerEntry entry) {
            // Offline status wins over reachability, so an offline player always reads "Offline"
            // even if reachable is set.
            String status = !entry.online ? "Offline"
                    : entry.reachable ? "Reachable"
                    : "No snail on them";
            return new Row(RowType.PLAYER, entry.name, status, null, entry);
        }

        /**
         * Headers take 13 px and all other rows take 26 px; getContentHeight and drawPanel both
         * advance by this value.
         */
        private int height() {
            return this.type == RowType.HEADER ? HEADER_HEIGHT : ENTRY_HEIGHT;
        }
    }

    /**Scrollable canvas drawing the contact rows.*/
    private class ContactScrollPanel extends ScrollPanel {
        /**The row (and zone) hovered during the last draw.*/
        private Row hovered = null;
        /**
         * Both hover fields are written only in drawPanel and read in the click handler, so a
         * click acts on where the cursor was during the last draw.
         */
        private boolean hoveredRemove = false;

        ContactScrollPanel(int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
        }

        @Override
        protected int getContentHeight() {
            // Starts from 4 px of padding. For example, one header and two players give 4 + 13 +
            // 26 + 26 = 69.
            int total = 4;
            for (Row row : rows)
                total += row.height();

            return total;
        }

        @Override
        protected int getScrollAmount() {
            return ENTRY_HEIGHT;
        }

        // Transparent background - the board shows through.
        @Override
        protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right,
                                        int bottom, int color1, int color2) {
        }

        @Override
        protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY,
                                 Tessellator tess, int mouseX, int mouseY) {
            // Reset on every draw, so a row that scrolls away from the cursor stops being
            // clickable.
            this.hovered = null;
            this.hoveredRemove = false;

            Minecraft mc = Minecraft.func_71410_x();
            int pad = 5;
            int x = this.left + pad;
            int y = relativeY;
            int iconSize = ENTRY_HEIGHT - 3;
            // With the 170 px panel, rowWidth is 158, leaving 114 px (rowWidth - 44) for the name.
            int rowWidth = this.width - pad - 7;

            for (Row row : rows) {
                if (row.type == RowType.HEADER) {
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, row.title,
                            x, y + 2, HEADER_COLOR);
                    y += row.height();
                    continue;
                }

                if (row.type == RowType.EMPTY) {
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, row.title,
                            x + 4, y + 6, OFFLINE_COLOR);
                    y += row.height();
                    continue;
                }

                // The hover box is iconSize (23 px) tall instead of the full 26, so the 3 px gap
                // under each frame does not count as hovering.
                boolean isHovering = mouseX >= x && mouseY >= y
                        && mouseX < x + rowWidth && mouseY < y + iconSize;
                if (isHovering)
                    this.hovered = row;

                // Frame.
                RenderSystem.enableBlend();
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
                mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
                func_238474_b_(matrixStack, x, y, 0, 0, iconSize, iconSize);

                this.drawRowIcon(matrixStack, row, x, y);

                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

                // NPC rows always count as online, so only players can be greyed out.
                boolean online = row.type != RowType.PLAYER || row.player.online;
                int nameColor = !online ? OFFLINE_COLOR : isHovering ? NAME_HOVER_COLOR : NAME_COLOR;
                String name = row.title;
                // Drops characters one at a time until the name plus "..." fits in rowWidth - 44,
                // keeping at least one character.
                if (mc.field_71466_p.func_78256_a(name) > rowWidth - 44) {
                    while (name.length() > 1 && mc.field_71466_p.func_78256_a(name + "...") > rowWidth - 44)
                        name = name.substring(0, name.length() - 1);
                    name = name + "...";
                }
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, name,
                        x + 28, y + 3, nameColor);

                int subColor = row.type == RowType.PLAYER && row.player.reachable
                        ? REACHABLE_COLOR : SUB_COLOR;
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, row.subtitle,
                        x + 28, y + 13, subColor);

                // The remove (x) control, on a player's entry.
                if (row.type == RowType.PLAYER) {
                    // For rowWidth 158 the x is drawn at x + 148, and its hot zone spans x + 146
                    // to x + 156 across and y + 6 to y + 18 down. That zone lies inside the row's
                    // own hover box, so both flags are set together and the click handler checks
                    // hoveredRemove first.
                    int removeX = x + rowWidth - 10;
                    boolean overRemove = mouseX >= removeX - 2 && mouseY >= y + 6
                            && mouseX < removeX + 8 && mouseY < y + 18;
                    if (overRemove)
                        this.hoveredRemove = true;

                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, "x",
                            removeX, y + 8, overRemove ? REMOVE_HOVER_COLOR : REMOVE_COLOR);
                }

                y += row.height();
            }
        }

        // drawRowIcon - An item icon for NPCs, the skin's head for players.
        private void drawRowIcon(MatrixStack matrixStack, Row row, int x, int y) {
            // NPC rows show an item icon, or just the empty frame when the id did not resolve.
            if (row.type == RowType.NPC) {
                ItemStack icon = iconStack(row.npc.icon);
                if (!icon.func_190926_b()) {
                    RenderHelper.func_227780_a_();
                    field_230707_j_.func_180450_b(icon, x + 4, y + 4);
                    RenderHelper.func_74518_a();
                }
                return;
            }

            Minecraft.func_71410_x().func_110434_K().func_110577_a(headTexture(row.player.id));
            RenderSystem.enableBlend();
            // Offline players' heads are drawn at 0.45 alpha; the colour is reset to full
            // afterwards so later drawing is not faded.
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, row.player.online ? 1.0F : 0.45F);
            // Two passes draw into the same 15 px square, taking source offsets (8, 8) and then
            // (40, 8) in a 64 x 64 skin: the face, then its outer layer on top.
            func_238466_a_(matrixStack, x + 4, y + 4, ENTRY_HEIGHT - 11, ENTRY_HEIGHT - 11,
                    8.0F, 8.0F, 8, 8, 64, 64);
            func_238466_a_(matrixStack, x + 4, y + 4, ENTRY_HEIGHT - 11, ENTRY_HEIGHT - 11,
                    40.0F, 8.0F, 8, 8, 64, 64);
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Acts only on button 0, only inside the panel, and only on a row hovered during the
            // last draw. It returns true so the click is not passed on.
            if (this.hovered != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                if (this.hoveredRemove && this.hovered.type == RowType.PLAYER)
                    onRemoveClicked(this.hovered);
                else
                    onRowClicked(this.hovered);
                return true;
            }

            // Any other click, including one on a header or placeholder row, goes to the default
            // ScrollPanel handling.
            return super.func_231044_a_(mouseX, mouseY, button);
        }
    }
}
