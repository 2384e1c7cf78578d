/*
 * Draws a two-tab faction duties screen and turns clicks into server packets, reading all of its
 * state from the static fields of RevoClientData. Setup builds the tab, Back, duty-toggle, Claim
 * and Abandon buttons; the Claim and Abandon buttons appear only when the synced flags allow them.
 * Each frame draws the board, a tinted icon and then the selected tab at rising depth offsets, and
 * the buttons are drawn last on top. The offer list and the mouse-click handler share offerListY
 * and OFFER_ENTRY_HEIGHT, so the drawn rows and the clickable rows line up. Several actions send a
 * packet and then change RevoClientData straight away, without waiting for a reply.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.CGiveUpRevoMissionPacket;
import net.Jalverix.zitoenpiece.network.revo.CRequestPromotionPacket;
import net.Jalverix.zitoenpiece.network.revo.CSelectRevoMissionPacket;
import net.Jalverix.zitoenpiece.network.revo.CToggleRevoDutyPacket;
import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Standing tab shows rank progression; Orders tab shows current objective
 * or mission offers.
 */
@OnlyIn(Dist.CLIENT)
public class RevoDutiesScreen extends Screen
{
    /**
     * Vertical step between offer rows. Row i spans from entryY-2 to entryY+24, and the next row
     * starts at entryY+28, which leaves a 4 px gap. Both renderOffers and the click handler use
     * this value, so changing it moves the drawn rows and the hit areas together.
     */
    private static final int OFFER_ENTRY_HEIGHT = 30;

    /**
     * Only 0 is checked explicitly, and any other value renders the Orders tab. The field lives on
     * this screen instance, so a newly constructed screen always opens on Standing.
     */
    private int selectedTab = 0; // 0 = Standing, 1 = Orders

    public RevoDutiesScreen()
    {
        super(new StringTextComponent("Duties"));
    }

    private RevoRank currentRank() { return RevoRank.byOrdinal(RevoClientData.rankOrdinal); }

    private RevoRegion currentRegion()
    {
        // A negative ordinal or one past the end gives null rather than an exception. For example,
        // -1 maps to null, which the Standing tab shows as "Headquarters".
        int ord = RevoClientData.regionOrdinal;
        return (ord >= 0 && ord < RevoRegion.values().length) ? RevoRegion.values()[ord] : null;
    }

    @Override
    protected void func_231160_c_()
    {
        // Both lists are cleared first because this method runs more than once. Without the clear,
        // every tab switch would stack a duplicate set of buttons.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Centres the 256x256 board. For a 400 px wide window, posX is (400-256)/2 = 72.
        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        // The tab column sits 78 px left of the board. The selected tab gets a "> " prefix, which
        // is fixed when the button is built and is why a switch must rebuild the buttons.
        int tabX = posX - 78;
        int tabY = posY + 50;
        this.func_230480_a_(new PlankButton(tabX, tabY, 70, 20,
                new StringTextComponent(selectedTab == 0 ? "> " + "Standing" : "Standing"), btn ->
        {
            selectedTab = 0;
            // Runs setup again with the same client and size so that the "> " marker moves to the
            // new tab.
            this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
        }));
        this.func_230480_a_(new PlankButton(tabX, tabY + 25, 70, 20,
                new StringTextComponent(selectedTab == 1 ? "> " + "Orders" : "Orders"), btn ->
        {
            selectedTab = 1;
            this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
        }));

        // Passing null as the new screen closes this one.
        this.func_230480_a_(new PlankButton(posX + 5, posY + 195, 65, 26,
                new StringTextComponent("Back"), btn -> this.field_230706_i_.func_147108_a(null)));

        this.func_230480_a_(new PlankButton(posX + 78, posY + 195, 100, 26,
                new StringTextComponent(RevoClientData.onDuty ? "Go Quiet" : "Go Active"), btn ->
        {
            // The toggle is sent, and then the local flag is flipped without waiting for a reply.
            // The button is relabelled in place, so no rebuild is needed for this change.
            ModNetwork.sendToServer(new CToggleRevoDutyPacket());
            RevoClientData.onDuty = !RevoClientData.onDuty;
            btn.func_238482_a_(new StringTextComponent(RevoClientData.onDuty ? "Go Quiet" : "Go Active"));
        }));

        // Claim exists only while a post is available. After a click, postAvailable is cleared and
        // setup is rerun, so the button disappears and cannot send a second request from this
        // screen.
        if (RevoClientData.postAvailable)
        {
            this.func_230480_a_(new PlankButton(posX + 183, posY + 195, 68, 26,
                    new StringTextComponent("Claim"), btn ->
            {
                ModNetwork.sendToServer(new CRequestPromotionPacket());
                RevoClientData.postAvailable = false;
                this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            }));
        }

        // Abandon is offered only for an ordinary mission, never during a directive. It shows on
        // both tabs, one row below the others at posY+225, and it closes the screen once the
        // packet is sent.
        if (RevoClientData.hasMission && !RevoClientData.onDirective)
        {
            this.func_230480_a_(new PlankButton(posX + 183, posY + 225, 68, 26,
                    new StringTextComponent("Abandon"), btn ->
            {
                ModNetwork.sendToServer(new CGiveUpRevoMissionPacket());
                this.field_230706_i_.func_147108_a(null);
            }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
    {
        // The background is drawn first so that everything after it sits on top.
        this.func_230446_a_(matrixStack);

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The blank overlay is pushed 100 units toward the viewer so it covers the board. Push and
        // pop keep that translation from reaching the later draws.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, 0.0, 100.0);
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        matrixStack.func_227860_a_();
        // The icon goes at depth 200, above the overlay, drawn with blending and a translucent
        // reddish tint.
        matrixStack.func_227861_a_(0.0, 0.0, 200.0);
        RenderSystem.enableBlend();
        GL11.glColor4f(0.75F, 0.25F, 0.2F, 0.2F);
        float iconScale = 0.3F;
        // Centres the scaled icon horizontally. 256*0.3 = 76.8 px wide, so it starts at
        // posX+128-38.4 = posX+89.6, and it sits 40 px below the top.
        matrixStack.func_227861_a_(posX + 128 - 128 * iconScale, posY + 40, 0.0);
        matrixStack.func_227862_a_(iconScale, iconScale, iconScale);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.REVOLUTIONARY_ARMY_ICON_GREYSCALE);
        func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        // The colour is reset to opaque white before blending is disabled; otherwise the tint
        // would carry into the text and the buttons.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();

        matrixStack.func_227860_a_();
        // Tab content is drawn at depth 250, above the icon, and popped before super. The buttons
        // drawn by super therefore use the plain matrix.
        matrixStack.func_227861_a_(0.0, 0.0, 250.0);

        if (selectedTab == 0) renderStandingTab(matrixStack, posX, posY);
        else                  renderOrdersTab(matrixStack, posX, posY, mouseX, mouseY);

        matrixStack.func_227865_b_();
        // Called last so the buttons are drawn over the tab content.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void renderStandingTab(MatrixStack matrixStack, int posX, int posY)
    {
        int contentX = posX + 30;
        // Each block below draws at y and then advances it. Optional blocks (strikes, post notice)
        // only advance y when they are shown, so the blocks after them move up when they are
        // absent.
        int y = posY + 38;

        String title = "Standing";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + title,
                posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;

        String duty = RevoClientData.onDuty ? "Active" : "Quiet";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, duty, contentX, y,
                RevoClientData.onDuty ? 0x55FF55 : 0x999999);

        RevoRank rank = currentRank();
        String rankDisplay = rank.getDisplayName();
        // Right-aligned so the text ends at posX+226, the same right edge as the divider line.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, rankDisplay,
                posX + 226 - this.field_230712_o_.func_78256_a(rankDisplay), y, 0xFFD700);
        y += 14;

        // Ideology line
        Ideology[] ideologies = Ideology.values();
        // Clamps the synced ordinal into the enum's range: -1 becomes 0, and an oversized value
        // becomes the last ideology. This indexing can therefore never throw.
        int iOrd = Math.max(0, Math.min(RevoClientData.ideologyOrdinal, ideologies.length - 1));
        Ideology ideology = ideologies[iOrd];
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                ideology.getDisplayName(), contentX, y, ideology.getColor());
        RevoRegion region = currentRegion();
        // A null region, meaning the synced ordinal is out of range, is shown as "Headquarters".
        String armyDisplay = region == null ? "Headquarters" : region.getDisplayName();
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, armyDisplay,
                posX + 226 - this.field_230712_o_.func_78256_a(armyDisplay), y, 0xAAAAAA);
        y += 14;

        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 8;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                "Conviction", contentX, y, 0xAAAAAA);
        y += 12;

        // The bar measures progress from the current rank's required conviction (the floor) up to
        // the synced ceiling. For floor 100, ceiling 300 and current 250, progress is 150/200 =
        // 0.75, so the fill is (int)(190*0.75) = 142 px.
        int current = RevoClientData.conviction;
        int floor = rank.getConvictionRequired();
        int ceiling = RevoClientData.convictionCeiling;
        // Integer.MAX_VALUE is the marker for having no next threshold. In that case the bar stays
        // full and the text reads "(no ceiling)".
        boolean capped = ceiling == Integer.MAX_VALUE;

        int barWidth = 190, barHeight = 8;
        // A 1 px black border is drawn first, then the dark track inside it, then the fill on top.
        func_238467_a_(matrixStack, contentX - 1, y - 1, contentX + barWidth + 1, y + barHeight + 1, 0xFF000000);
        func_238467_a_(matrixStack, contentX, y, contentX + barWidth, y + barHeight, 0xFF222222);

        float progress = 1.0f;
        // Because progress defaults to 1.0, a ceiling at or below the floor shows a full bar
        // instead of dividing by zero or a negative span.
        if (!capped && ceiling > floor)
        {
            progress = (float)(current - floor) / (float)(ceiling - floor);
            // Clamping keeps conviction below the floor or above the ceiling inside the bar; for
            // example, 350 out of 300 still fills exactly 190 px.
            progress = Math.min(1.0f, Math.max(0.0f, progress));
        }
        int fillWidth = (int)(barWidth * progress);
        if (fillWidth > 0)
        {
            // The fill turns orange when a rank-up is ready and is green otherwise.
            int colour = RevoClientData.rankUpReady ? 0xFFFFAA00 : 0xFF44AA44;
            func_238467_a_(matrixStack, contentX, y, contentX + fillWidth, y + barHeight, colour);
        }

        String barText = capped ? current + " (no ceiling)" : current + " / " + ceiling;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, barText,
                contentX + barWidth / 2 - this.field_230712_o_.func_78256_a(barText) / 2, y, 0xFFFFFF);

        y += barHeight + 4;

        String missions = "Operations: " + RevoClientData.totalMissions;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, missions, contentX, y, 0x999999);

        // A negative seat ordinal means no post is held, so the line is skipped. When it is shown,
        // it is right-aligned to the bar's right edge.
        if (RevoClientData.seatRankOrdinal >= 0)
        {
            String post = "Post: " + RevoRank.byOrdinal(RevoClientData.seatRankOrdinal).getDisplayName();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, post,
                    contentX + barWidth - this.field_230712_o_.func_78256_a(post), y, 0xFFD700);
        }
        y += 18;

        // The red strike banner only appears once there is at least one strike, and the count is
        // always shown out of 3.
        if (RevoClientData.strikes > 0)
        {
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 14, 0x33FF5555);
            String strikeText = "Strikes: " + RevoClientData.strikes + " / " + 3;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, strikeText,
                    posX + 128 - this.field_230712_o_.func_78256_a(strikeText) / 2, y, 0xFF5555);
            y += 18;
        }

        // An open post takes precedence: the "ready" notice below shows only when rankUpReady is
        // set and no post is available.
        if (RevoClientData.postAvailable)
        {
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 22, 0x33FFD700);
            String header = "A POST IS OPEN";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, header,
                    posX + 128 - this.field_230712_o_.func_78256_a(header) / 2, y, 0xFFD700);
            y += 12;

            String sub = "Claim it before someone else does";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, sub,
                    posX + 128 - this.field_230712_o_.func_78256_a(sub) / 2, y, 0xBBBBBB);
        }
        else if (RevoClientData.rankUpReady)
        {
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 22, 0x22FFD700);
            String header = "READY, NO POST OPEN";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, header,
                    posX + 128 - this.field_230712_o_.func_78256_a(header) / 2, y, 0xFFAA00);
            y += 12;

            String sub = "You gain nothing further until one frees up";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, sub,
                    posX + 128 - this.field_230712_o_.func_78256_a(sub) / 2, y, 0x999999);
        }
    }

    private void renderOrdersTab(MatrixStack matrixStack, int posX, int posY, int mouseX, int mouseY)
    {
        int contentX = posX + 30;
        int y = posY + 32;

        // During a directive the title reads "Directive", and the strike warning below is added as
        // well.
        String title = RevoClientData.onDirective ? "Directive" : "Current Orders";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + title,
                posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;
        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 8;

        // Offers replace the rest of the tab, so the method returns early. Offers that arrive
        // while a mission is active are not shown.
        if (!RevoClientData.hasMission && RevoClientData.offerCount > 0)
        {
            renderOffers(matrixStack, posX, posY, contentX, y, mouseX, mouseY);
            return;
        }

        if (RevoClientData.hasMission)
        {
            if (RevoClientData.onDirective)
            {
                String warning = "Failure carries a strike.";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, warning, contentX, y, 0xFF5555);
                y += 14;
            }

            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    TextFormatting.BOLD + RevoClientData.missionName, contentX, y, 0xFFFFFF);
            y += 16;

            // The description is wrapped to the 190 px content width, with 11 px per line, so a
            // longer text pushes the target and progress rows further down.
            for (String line : wrapText(RevoClientData.missionDesc, 190))
            {
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, contentX, y, 0xBBBBBB);
                y += 11;
            }
            y += 6;

            // Target coordinates
            if (RevoClientData.hasTarget)
            {
                String coords = "X:" + RevoClientData.targetX + " Z:" + RevoClientData.targetZ;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, coords, contentX, y, 0xFFFF55);

                // The distance is drawn only when a player is present. It is horizontal only,
                // ignoring height: dx 30 and dz 40 give "(50 blocks)", truncated by the int cast.
                if (this.field_230706_i_.field_71439_g != null)
                {
                    double dx = RevoClientData.targetX - this.field_230706_i_.field_71439_g.func_226277_ct_();
                    double dz = RevoClientData.targetZ - this.field_230706_i_.field_71439_g.func_226281_cx_();
                    String dist = "(" + (int) Math.sqrt(dx * dx + dz * dz) + " blocks)";
                    WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, dist,
                            contentX + this.field_230712_o_.func_78256_a(coords) + 6, y, 0x999999);
                }
                y += 16;
            }

            // Waves take priority over a target count. The label is 1-based while the bar counts
            // completed waves: currentWave 1 of 4 reads "Wave 2 of 4" with a bar at 0.25.
            if (RevoClientData.totalWaves > 0)
            {
                String waveText = "Wave " + (RevoClientData.currentWave + 1) + " of " + RevoClientData.totalWaves;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, waveText, contentX, y, 0x55FFFF);
                drawProgressBar(matrixStack, contentX, y + 12,
                        (float) RevoClientData.currentWave / RevoClientData.totalWaves);
            }
            else if (RevoClientData.targetCount > 0)
            {
                // The targetCount > 0 guard means this division is never by zero.
                String progressText = "Progress: " + RevoClientData.progress + " / " + RevoClientData.targetCount;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, progressText, contentX, y, 0x55FFFF);
                drawProgressBar(matrixStack, contentX, y + 12,
                        (float) RevoClientData.progress / RevoClientData.targetCount);
            }
        }
        else
        {
            // With no mission and no offers, the idle text is centred on the board.
            int centerX = posX + 128;
            if (RevoClientData.onDuty)
            {
                y += 30;
                String waiting = "Nothing yet";
                int waitX = centerX - this.field_230712_o_.func_78256_a(waiting) / 2;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        waiting, waitX, y, 0x777777);

                StringBuilder dots = new StringBuilder();
                // The dot count cycles 0,1,2,3 every 500 ms, based on wall-clock time, so it
                // animates on every frame.
                for (int i = 0; i < (int)((System.currentTimeMillis() / 500) % 4); i++)
                    dots.append(".");
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        dots.toString(), waitX + this.field_230712_o_.func_78256_a(waiting) + 2, y, 0x777777);
            }
            else
            {
                y += 20;
                String off = "You've gone quiet.";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, off,
                        centerX - this.field_230712_o_.func_78256_a(off) / 2, y, 0x777777);
                y += 14;
                String hint = "Go active to receive orders.";
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, hint,
                        centerX - this.field_230712_o_.func_78256_a(hint) / 2, y, 0x555555);
            }
        }
    }

    private void drawProgressBar(MatrixStack matrixStack, int x, int y, float progress)
    {
        int width = 190, height = 4;
        // Clamps the ratio so the fill never passes the 190 px track or extends left of it.
        progress = Math.min(1.0f, Math.max(0.0f, progress));
        func_238467_a_(matrixStack, x, y, x + width, y + height, 0x44FFFFFF);
        func_238467_a_(matrixStack, x, y, x + (int)(width * progress), y + height, 0xFF55FFFF);
    }

    private int offerListY(int posY)
    {
        // A fixed list top shared by drawing and clicking. renderOffers receives y = posY+58, so
        // the header sits at posY+58, the timer at posY+70 and the first row at posY+84.
        return posY + 84;
    }

    private void renderOffers(MatrixStack matrixStack, int posX, int posY, int contentX, int y, int mouseX, int mouseY)
    {
        String header = "Options";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, header,
                posX + 128 - this.field_230712_o_.func_78256_a(header) / 2, y, 0xFFD700);

        // Whole seconds left, floored at 0 once the offer time has passed. At 10 seconds or fewer
        // the text turns red.
        int seconds = (int) Math.max(0, (RevoClientData.offerExpiresAt - System.currentTimeMillis()) / 1000);
        String timer = seconds + "s to decide";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, timer,
                posX + 128 - this.field_230712_o_.func_78256_a(timer) / 2, y + 12,
                seconds <= 10 ? 0xFF5555 : 0x999999);

        int listY = offerListY(posY);
        for (int i = 0; i < RevoClientData.offerCount; i++)
        {
            int entryY = listY + i * OFFER_ENTRY_HEIGHT;
            // The hover test uses the same rectangle as the row background and the click handler,
            // so whatever is highlighted is exactly what a click selects.
            boolean hovered = mouseX >= contentX - 2 && mouseX <= posX + 228
                    && mouseY >= entryY - 2 && mouseY <= entryY + OFFER_ENTRY_HEIGHT - 6;

            func_238467_a_(matrixStack, contentX - 2, entryY - 2, posX + 228, entryY + OFFER_ENTRY_HEIGHT - 6,
                    hovered ? 0x44FFD700 : 0x22FFFFFF);

            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    (hovered ? TextFormatting.GOLD : TextFormatting.WHITE) + RevoClientData.offerNames[i],
                    contentX + 4, entryY + 2, 0xFFFFFFFF);

            // The affinity is matched by its enum constant name. An unknown name throws, is
            // ignored, and leaves that row with no second line, while a null or empty name shows
            // "No affinity".
            String affinity = RevoClientData.offerAffinities[i];
            if (affinity != null && !affinity.isEmpty())
            {
                try
                {
                    Ideology type = Ideology.valueOf(affinity);
                    WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                            type.getDisplayName() + " (x2)", contentX + 4, entryY + 13, type.getColor());
                }
                catch (IllegalArgumentException ignored) {}
            }
            else
            {
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        "No affinity", contentX + 4, entryY + 13, 0x777777);
            }
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button)
    {
        // Only a left click (button 0) on the Orders tab is handled here, and only while offers
        // are listed with no active mission, which is the same condition renderOrdersTab uses to
        // show them.
        if (button == 0 && selectedTab == 1 && !RevoClientData.hasMission && RevoClientData.offerCount > 0)
        {
            // The position is recomputed exactly as in rendering, so the hit test matches the rows
            // on screen.
            int posX = (this.field_230708_k_ - 256) / 2;
            int posY = (this.field_230709_l_ - 256) / 2;

            int contentX = posX + 30;
            int listY = offerListY(posY);

            for (int i = 0; i < RevoClientData.offerCount; i++)
            {
                int entryY = listY + i * OFFER_ENTRY_HEIGHT;
                if (mouseX >= contentX - 2 && mouseX <= posX + 228
                        && mouseY >= entryY - 2 && mouseY <= entryY + OFFER_ENTRY_HEIGHT - 6)
                {
                    // Sends the clicked row's index. offerCount is then zeroed so the list
                    // vanishes and later clicks fall through, and returning true consumes the
                    // click.
                    ModNetwork.sendToServer(new CSelectRevoMissionPacket(i));
                    RevoClientData.offerCount = 0;
                    return true;
                }
            }
        }
        // All other clicks, including presses on the buttons, go to the default handling.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    private List<String> wrapText(String text, int maxWidth)
    {
        // Greedy word wrap by measured pixel width. A single word wider than maxWidth still goes
        // on a line of its own instead of being split.
        List<String> lines = new ArrayList<>();
        // Splits on single spaces, so a run of spaces yields empty words. An empty text gives one
        // empty word, nothing is appended, and the result is an empty list.
        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        for (String word : words)
        {
            String test = currentLine.length() > 0 ? currentLine + " " + word : word;
            // The currentLine check stops an empty line from being emitted when the very first
            // word is already too wide.
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && currentLine.length() > 0)
            {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            }
            else
            {
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            }
        }
        // Flushes the last partly filled line, which the loop itself never adds.
        if (currentLine.length() > 0) lines.add(currentLine.toString());
        return lines;
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
