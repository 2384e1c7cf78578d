/*
 * Shows a client-side panel of Haki sub-stats for the local player, with one tab for each awakened
 * category, a shared willpower pool bar and three bars for the selected category. Setup in
 * func_231160_c_ reads the player's capabilities, builds the tabs and the Abilities button, and
 * creates the popup widgets once. Each frame redraws the bars, records their click boxes in
 * barHitboxes and queues a hover tooltip. A click on a recorded box opens a small popup whose
 * number is sent to the server, either as a point allocation or as a cap, depending on the
 * sub-stats' allocation mode.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiCategory;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.AllocateSingleSubStatPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SetSubStatCapPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.glfw.GLFW;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class HakiStatsScreen extends Screen {

    // Category icons
    private static final ResourceLocation ICON_BUSO = new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_hardening.png");
    private static final ResourceLocation ICON_KEN = new ResourceLocation("mineminenomi", "textures/abilities/kenbunshoku_haki_aura.png");
    private static final ResourceLocation ICON_HAO = new ResourceLocation("mineminenomi", "textures/abilities/haoshoku_haki_0.png");

    /**
     * Bar colours are plain RGB; each draw call ORs in 0xFF000000 so the fill is fully opaque.
     */
    private static final int COLOR_BAR_BG = 0x333333;
    private static final int COLOR_BAR_BORDER = 0x000000;
    private static final int COLOR_POOL_BAR = 0x44AA44;

    // Armament substat colors
    private static final int COLOR_ENDURANCE = 0x9932CC;
    private static final int COLOR_POWER = 0xBA55D3;
    private static final int COLOR_HARDNESS = 0x8B008B;

    // Observation substat colors
    private static final int COLOR_AWARENESS = 0x6495ED;
    private static final int COLOR_SENSE = 0x4682B4;
    private static final int COLOR_FOCUS = 0x4169E1;

    // Conqueror substat colors
    private static final int COLOR_INTENSITY = 0xDC143C;
    private static final int COLOR_DOMINANCE = 0xB22222;
    private static final int COLOR_CONTROL = 0x8B0000;

    /**
     * Filled from the player's capabilities during setup and left null if there is no local
     * player; rendering and click handling check for null before using them.
     */
    private IHakiSubStats subStats;
    private IAwakeningStats awakeningStats;
    private IWillpowerData willpowerData;
    /**
     * Null means no category is awakened; the render pass then shows only the "not awakened"
     * message and clicks skip the bar checks. Once set, it survives later setup runs because setup
     * only assigns it while it is still null.
     */
    private HakiCategory selectedCategory = null;

    // Category tabs
    private final List<CategoryTabButton> categoryTabs = new ArrayList<>();

    // Popup / allocation window
    private boolean showingPopup = false;
    /**
     * Row (0 to 2) within the selected category that the open popup edits, or -1 while no popup is
     * open; confirmPopup uses -1 as a reason to abort.
     */
    private int popupSubstatIndex = -1;
    private String popupSubstatName = "";
    private TextFieldWidget popupInputField;
    private Button popupConfirmButton;
    private Button popupCancelButton;
    /**
     * Top-left corner of the 140 by 55 popup, set in openPopup and read by renderPopup and by the
     * outside-click test in func_231044_a_.
     */
    private int popupX, popupY;

    private Button abilitiesButton;

    // Bar hitboxes: [index][0=x, 1=y, 2=w, 3=h]
    private final int[][] barHitboxes = new int[3][4];

    // Deferred tooltip -- rendered after super.render() so it sits on top of all content
    private List<ITextComponent> pendingTooltip = null;
    /**
     * Mouse position captured when the tooltip was queued; the tooltip is drawn there at the end
     * of the frame.
     */
    private int tooltipX, tooltipY;

    /**
     * Top-left of the 250 by 230 panel; every other position on the screen is an offset from these
     * two values.
     */
    private int panelLeft, panelTop;

    public HakiStatsScreen() {
        super(new StringTextComponent("Haki Stats"));
    }

    /**
     * Builds a fresh screen each time, so tab selection and popup state start over; nothing
     * happens if Minecraft.func_71410_x() returns null.
     */
    public static void open() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null) {
            mc.func_147108_a(new HakiStatsScreen());
        }
    }

    /** True when the sub-stats are in allocation mode. */
    private boolean isInAllocationMode() {
        // With no sub-stats this reports false, so the popup, tooltips and hints fall back to
        // cap-setting wording.
        return subStats != null && subStats.isInAllocationMode();
    }

    /**
     * Rebuilds the layout: reads the three capabilities from the local player, places the panel,
     * adds one tab per awakened category, then adds the Abilities button and the popup widgets. If
     * there is no Minecraft or no player it stops early and adds no widgets.
     */
    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        Minecraft mc = this.field_230706_i_;
        if (mc == null || mc.field_71439_g == null) return;
        PlayerEntity player = mc.field_71439_g;
        this.subStats = HakiSubStatsCapability.get(player);
        this.awakeningStats = AwakeningStatsCapability.get(player);
        // Willpower data may be absent; in that case the token count drawn by the render pass
        // shows 0.
        this.willpowerData = WillpowerDataCapability.get(player).orElse(null);

        // The panel is offset by half of what is left after 250 from field_230708_k_ and 230 from
        // field_230709_l_.
        this.panelLeft = (this.field_230708_k_ - 250) / 2;
        this.panelTop = (this.field_230709_l_ - 230) / 2;

        // Clearing first keeps a repeated setup run from stacking duplicate tab references in the
        // list that updateTabSelection walks.
        categoryTabs.clear();
        int tabX = panelLeft - 32;
        int tabY = panelTop + 50;
        int tabSpacing = 30;
        int tabIndex = 0;

        // A missing awakening capability counts as nothing awakened, so no tabs are built and
        // selectedCategory stays null.
        boolean busoAwakened = awakeningStats != null && awakeningStats.isBusoAwakened();
        boolean kenAwakened = awakeningStats != null && awakeningStats.isKenAwakened();
        boolean haoAwakened = awakeningStats != null && awakeningStats.isHaoAwakened();

        // Tabs stack 30 px apart in the fixed order Armament, Observation, Conqueror and skip
        // unawakened ones. With only Observation and Conqueror awakened, Observation sits at
        // panelTop + 50 and Conqueror at panelTop + 80, and Observation becomes the default
        // selection.
        if (busoAwakened) {
            CategoryTabButton tab = new CategoryTabButton(tabX, tabY + tabSpacing * tabIndex, HakiCategory.ARMAMENT, ICON_BUSO, this::onCategorySelected);
            this.func_230480_a_(tab);
            categoryTabs.add(tab);
            tabIndex++;
            if (selectedCategory == null) selectedCategory = HakiCategory.ARMAMENT;
        }
        if (kenAwakened) {
            CategoryTabButton tab = new CategoryTabButton(tabX, tabY + tabSpacing * tabIndex, HakiCategory.OBSERVATION, ICON_KEN, this::onCategorySelected);
            this.func_230480_a_(tab);
            categoryTabs.add(tab);
            tabIndex++;
            if (selectedCategory == null) selectedCategory = HakiCategory.OBSERVATION;
        }
        if (haoAwakened) {
            CategoryTabButton tab = new CategoryTabButton(tabX, tabY + tabSpacing * tabIndex, HakiCategory.CONQUEROR, ICON_HAO, this::onCategorySelected);
            this.func_230480_a_(tab);
            categoryTabs.add(tab);
            tabIndex++;
            if (selectedCategory == null) selectedCategory = HakiCategory.CONQUEROR;
        }

        // Highlights whichever tab matches the current or default selection, including one kept
        // from an earlier setup run.
        updateTabSelection();

        // Abilities button
        this.abilitiesButton = new Button(panelLeft + 90, panelTop + 195, 70, 20,
                new StringTextComponent("Abilities"),
                button -> {
                    Minecraft.func_71410_x().func_147108_a(new HakiScreen());
                });
        this.func_230480_a_(this.abilitiesButton);

        // Allocation popup widgets (created once, shown/hidden as needed)
        createPopupUI();
        // createPopupUI has just replaced the widgets with hidden ones, so a popup left open
        // before this run is also reset in state to stay consistent.
        if (showingPopup) closePopup();
    }

    /**
     * Builds the popup's input field and two buttons at (0, 0) with field_230694_p_ cleared;
     * openPopup moves them into place and sets the flag. The field is added to field_230705_e_
     * only and is drawn by renderPopup itself.
     */
    private void createPopupUI() {
        // Input field for the allocation/cap amount
        popupInputField = new TextFieldWidget(this.field_230712_o_, 0, 0, 50, 14, new StringTextComponent(""));
        popupInputField.func_146203_f(5);
        popupInputField.func_146189_e(false);
        this.field_230705_e_.add(popupInputField);

        popupConfirmButton = new Button(0, 0, 30, 14, new StringTextComponent("Set"),
                button -> confirmPopup());
        popupConfirmButton.field_230694_p_ = false;
        this.func_230480_a_(popupConfirmButton);

        popupCancelButton = new Button(0, 0, 14, 14, new StringTextComponent("X"),
                button -> closePopup());
        popupCancelButton.field_230694_p_ = false;
        this.func_230480_a_(popupCancelButton);
    }

    /**
     * Marks the popup open for one row and places it 5 px above that row's bar, centred on it. The
     * text field gets focus, so key and character events reach it.
     */
    private void openPopup(int substatIndex, String substatName, float currentValue,
                           int barX, int barY, int barWidth) {
        this.showingPopup = true;
        this.popupSubstatIndex = substatIndex;
        this.popupSubstatName = substatName;

        int popupWidth = 140;
        int popupHeight = 55;
        // For a bar at x = 100 and bar top 112 with width 150: popupX = 100 + 75 - 70 = 105 and
        // popupY = 112 - 55 - 5 = 52.
        popupX = barX + barWidth / 2 - popupWidth / 2;
        popupY = barY - popupHeight - 5;

        // Position and configure input
        popupInputField.field_230690_l_ = popupX + 15;
        popupInputField.field_230691_m_ = popupY + 32;
        popupInputField.func_230991_b_(60);
        popupInputField.func_146189_e(true);
        popupInputField.func_146184_c(true);
        popupInputField.field_230693_o_ = true;
        // Allocation starts empty so the player types an amount to add; cap mode starts with the
        // current effective cap, truncated to an int (37.9 shows as 37).
        if (isInAllocationMode()) {
            popupInputField.func_146180_a("");
        } else {
            popupInputField.func_146180_a(String.valueOf((int) currentValue));
        }
        popupInputField.func_146195_b(true);
        this.func_231035_a_(popupInputField);

        // Position buttons
        popupConfirmButton.field_230690_l_ = popupX + 85;
        popupConfirmButton.field_230691_m_ = popupY + 32;
        popupConfirmButton.field_230694_p_ = true;

        popupCancelButton.field_230690_l_ = popupX + popupWidth - 18;
        popupCancelButton.field_230691_m_ = popupY + 4;
        popupCancelButton.field_230694_p_ = true;
    }

    /**
     * Resets the index to -1 and hides the field and buttons; the widgets are kept and reused by
     * the next openPopup.
     */
    private void closePopup() {
        showingPopup = false;
        popupSubstatIndex = -1;
        popupInputField.func_146189_e(false);
        popupInputField.func_146195_b(false);
        popupConfirmButton.field_230694_p_ = false;
        popupCancelButton.field_230694_p_ = false;
    }

    /**
     * Validates the typed number and sends it to the server as a flat sub-stat type 0 to 8. Empty,
     * unparsable or negative input just closes the popup. The popup closes on every path, so
     * nothing is kept for a retry.
     */
    private void confirmPopup() {
        if (popupSubstatIndex < 0 || selectedCategory == null) {
            closePopup();
            return;
        }

        String inputText = popupInputField.func_146179_b().trim();
        if (inputText.isEmpty()) {
            closePopup();
            return;
        }

        float value;
        try {
            value = Float.parseFloat(inputText);
        } catch (NumberFormatException e) {
            closePopup();
            return;
        }

        // The character filter already blocks '-', so this mainly guards against text that reaches
        // the field by some other route.
        if (value < 0) {
            closePopup();
            return;
        }

        // Types are numbered three per category. For example, Observation row 1 (Sense) becomes 3
        // + 1 = 4, and Conqueror row 2 (Control) becomes 8.
        int type;
        switch (selectedCategory) {
            case ARMAMENT: type = popupSubstatIndex; break;
            case OBSERVATION: type = 3 + popupSubstatIndex; break;
            case CONQUEROR: type = 6 + popupSubstatIndex; break;
            default:
                closePopup();
                return;
        }

        // The mode is read at confirm time, not when the popup opened, so a mode change in between
        // decides which packet is sent.
        if (isInAllocationMode()) {
            ModNetwork.sendToServer(
                    new AllocateSingleSubStatPacket(type, value));
        } else {
            ModNetwork.sendToServer(
                    new SetSubStatCapPacket(type, value));
        }

        closePopup();
    }

    /**
     * Shared press handler for every tab; switching category also closes any open popup, because
     * its row index belongs to the old category.
     */
    private void onCategorySelected(Button button) {
        if (button instanceof CategoryTabButton) {
            CategoryTabButton tab = (CategoryTabButton) button;
            this.selectedCategory = tab.category;
            updateTabSelection();
            if (showingPopup) closePopup();
        }
    }

    /**
     * Exactly the tab whose category equals selectedCategory is highlighted; with a null selection
     * none are.
     */
    private void updateTabSelection() {
        for (CategoryTabButton tab : categoryTabs) {
            tab.setSelected(tab.category == selectedCategory);
        }
    }

    /**
     * Draws the board and parchment, then either the not-awakened message or the header, token
     * count, pool bar, sub-stat bars and mode hint. It then draws the popup and widgets, and
     * finally the queued tooltip. Text is pushed forward by 250 along z so it sits above the
     * parchment.
     */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        // Cleared first so a tooltip queued in the previous frame vanishes once the mouse leaves
        // the bar.
        pendingTooltip = null; // clear deferred tooltip each frame

        // Board background
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);

        // Parchment background
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // func_230926_e_ is raised by 100 only for the parchment blit and lowered again, so later
        // draws use the original value.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        // Not awakened message
        if (selectedCategory == null) {
            // This path returns early but still calls the superclass render, so the widgets added
            // in setup (here just the Abilities button) are drawn.
            String line1 = "You haven't awakened";
            String line2 = "any type of Haki yet.";
            int parchmentCenterX = panelLeft + 115;
            int parchmentCenterY = panelTop + 85;

            // The 250 z-translation is pushed here and popped before return, matching the main
            // path.
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(0, 0, 250);

            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line1,
                    parchmentCenterX - this.field_230712_o_.func_78256_a(line1) / 2,
                    parchmentCenterY - 10, 0xFFFFFF);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line2,
                    parchmentCenterX - this.field_230712_o_.func_78256_a(line2) / 2,
                    parchmentCenterY + 5, 0xFFFFFF);

            matrixStack.func_227865_b_();
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            return;
        }

        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 250);

        int textX = panelLeft + 35;
        int textY = panelTop + 25;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Haki Stats",
                textX, textY, 0xFFFFFF);

        // Token in top right
        int tokens = willpowerData != null ? willpowerData.getTotalAvailableTokens() : 0;
        // Token count comes from the willpower capability and falls back to 0 when it is missing.
        String tokenText = "Tokens: " + tokens;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, tokenText,
                panelLeft + 155, textY, 0xFFD700);

        // The pool bar, category bars and hints all need sub-stats; without them only the title
        // and token count appear.
        if (subStats != null) {
            // === TOP: Universal pool bar (% filled) ===
            int poolBarY = textY + 14;
            int poolBarWidth = 150;
            int poolBarHeight = 8;

            float universalMax = subStats.getUniversalMax();
            float totalUsed = subStats.getTotalUsedPoints();

            // A universal max at or above 1,073,741,824 counts as an unlimited pool: no fill is
            // drawn and only the used amount is shown.
            boolean isInfiniteCap = universalMax >= 1_073_741_824f;

            // Pool bar background
            func_238467_a_(matrixStack, textX - 1, poolBarY - 1, textX + poolBarWidth + 1, poolBarY + poolBarHeight + 1, 0xFF000000 | COLOR_BAR_BORDER);
            func_238467_a_(matrixStack, textX, poolBarY, textX + poolBarWidth, poolBarY + poolBarHeight, 0xFF000000 | COLOR_BAR_BG);

            // Pool bar filled portion (% of used / max)
            if (!isInfiniteCap && totalUsed > 0 && universalMax > 0) {
                // Fill is used / max scaled to 150 px and clamped. For example, 30 used of 120
                // gives (int)(0.25 * 150) = 37 px, and 200 of 120 clamps to 150.
                int filledWidth = (int) ((totalUsed / universalMax) * poolBarWidth);
                filledWidth = Math.min(filledWidth, poolBarWidth);
                if (filledWidth > 0) {
                    func_238467_a_(matrixStack, textX, poolBarY, textX + filledWidth, poolBarY + poolBarHeight, 0xFF000000 | COLOR_POOL_BAR);
                }
            }

            // Pool text
            String poolText;
            // Finite pools read "used / max", for example "30.00 / 120"; unlimited pools show only
            // "30.00".
            if (isInfiniteCap) {
                poolText = String.format("%.2f", totalUsed);
            } else {
                poolText = String.format("%.2f / %.0f", totalUsed, universalMax);
            }
            // The text is centred on the bar by subtracting half its rendered width from the bar's
            // midpoint.
            int poolTextX = textX + poolBarWidth / 2 - this.field_230712_o_.func_78256_a(poolText) / 2;
            this.field_230712_o_.func_238421_b_(matrixStack, poolText, poolTextX, poolBarY, 0xFFFFFF);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Willpower",
                    textX + poolBarWidth + 5, poolBarY, 0xAAAAAA);

            // === Category header ===
            int contentY = poolBarY + poolBarHeight + 8;
            // The header text and colour come from the selected category, which is non-null on
            // this path because of the earlier return.
            String categoryName = selectedCategory.getDisplayName();
            int catColor = selectedCategory.getColor();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, categoryName, textX, contentY, catColor);

            // === Substats with independent bars (% filled) ===
            int statsY = contentY + 14;
            int barWidth = 150;
            int barHeight = 10;
            int statSpacing = 32;

            // Draws three rows spaced 32 px apart and rewrites barHitboxes for the selected
            // category on every frame.
            renderSubStats(matrixStack, textX, statsY, universalMax, barWidth, barHeight, statSpacing, mouseX, mouseY);

            // === RIGHT side: unallocated pool display (allocation mode only) ===
            float unallocated = subStats.getUnallocatedPool();
            // The unallocated amount is fetched in both modes but shown only in allocation mode,
            // in a column at panelLeft + 260, outside the 250 px panel.
            if (isInAllocationMode()) {
                // Right side info panel — always visible when allocating
                int rightSideX = panelLeft + 260;
                int rightSideY = panelTop + 50;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "ALLOCATING",
                        rightSideX, rightSideY, 0xFF5555);

                String unallocText = String.format("%.2f", unallocated);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Unallocated:",
                        rightSideX, rightSideY + 20, 0xFFD700);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, unallocText,
                        rightSideX, rightSideY + 32, 0xFFFFFF);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Click bar",
                        rightSideX, rightSideY + 52, 0xFFFF55);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "to allocate",
                        rightSideX, rightSideY + 64, 0xFFFF55);
            } else {
                // Default hint text under the bars
                String hintText = "Click a bar to set cap";
                // The hint is centred on panelLeft + 125, the middle of the 250 px panel.
                int hintX = panelLeft + 125 - this.field_230712_o_.func_78256_a(hintText) / 2;
                int hintY = panelTop + 175;
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, hintText, hintX, hintY, 0x888888);
            }
        }

        // Ends the 250 z-translation before the popup, which applies its own 300 translation.
        matrixStack.func_227865_b_();

        // Render popup on top (outside of z-translate for proper layering)
        if (showingPopup) {
            // The popup draws on top of the bars; renderPopup draws its text field, and the
            // superclass render below draws its buttons.
            renderPopup(matrixStack, mouseX, mouseY, partialTicks);
        }

        // Draws the widgets added in setup, such as the tabs, the Abilities button and the popup
        // buttons.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        // Render deferred tooltip AFTER super.render() so it's on top of all content
        if (pendingTooltip != null && !showingPopup) {
            this.func_243308_b(matrixStack, pendingTooltip, tooltipX, tooltipY);
        }
    }

    /**
     * Picks the three sub-stats of the selected category and renders them as rows 0, 1 and 2.
     * These indices are the same ones confirmPopup maps to packet types and func_231044_a_ uses
     * for the hitboxes. The caller only reaches this with a non-null category.
     */
    private void renderSubStats(MatrixStack matrixStack, int x, int y,
                                float universalMax, int barWidth, int barHeight, int statSpacing,
                                int mouseX, int mouseY) {
        switch (selectedCategory) {
            case ARMAMENT:
                renderSubStat(matrixStack, x, y, 0, "Endurance",
                        "Gained passively while using Armament Haki",
                        subStats.getBusoEndurance(), universalMax,
                        subStats.getBusoEnduranceCap(), COLOR_ENDURANCE, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing, 1, "Power",
                        "Gained by dealing damage with Armament Haki",
                        subStats.getBusoPower(), universalMax,
                        subStats.getBusoPowerCap(), COLOR_POWER, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing * 2, 2, "Hardness",
                        "Gained by taking damage with Armament Haki",
                        subStats.getBusoHardness(), universalMax,
                        subStats.getBusoHardnessCap(), COLOR_HARDNESS, mouseX, mouseY, barWidth, barHeight);
                break;

            case OBSERVATION:
                renderSubStat(matrixStack, x, y, 0, "Awareness",
                        "Gained by dodging with Intent Sense",
                        subStats.getKenAwareness(), universalMax,
                        subStats.getKenAwarenessCap(), COLOR_AWARENESS, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing, 1, "Sense",
                        "Gained by dealing damage while using Aura Sense",
                        subStats.getKenSense(), universalMax,
                        subStats.getKenSenseCap(), COLOR_SENSE, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing * 2, 2, "Focus",
                        "Gained by receiving damage while using Aura Sense",
                        subStats.getKenFocus(), universalMax,
                        subStats.getKenFocusCap(), COLOR_FOCUS, mouseX, mouseY, barWidth, barHeight);
                break;

            case CONQUEROR:
                renderSubStat(matrixStack, x, y, 0, "Intensity",
                        "Gained by knocking out enemies with Haoshoku",
                        subStats.getHaoIntensity(), universalMax,
                        subStats.getHaoIntensityCap(), COLOR_INTENSITY, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing, 1, "Dominance",
                        "Gained by winning Conqueror Clashes",
                        subStats.getHaoDominance(), universalMax,
                        subStats.getHaoDominanceCap(), COLOR_DOMINANCE, mouseX, mouseY, barWidth, barHeight);
                renderSubStat(matrixStack, x, y + statSpacing * 2, 2, "Control",
                        "Gained passively while using Haoshoku",
                        subStats.getHaoControl(), universalMax,
                        subStats.getHaoControlCap(), COLOR_CONTROL, mouseX, mouseY, barWidth, barHeight);
                break;
        }
    }

    /**
     * Draws the popup frame, title, hint line and input field at z + 300 so it covers the bars
     * drawn at 250.
     */
    private void renderPopup(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 300);

        int popupWidth = 140;
        int popupHeight = 55;

        // Background
        func_238467_a_(matrixStack, popupX - 2, popupY - 2, popupX + popupWidth + 2, popupY + popupHeight + 2, 0xFF000000 | COLOR_BAR_BORDER);
        // An outer black rectangle 2 px larger on each side shows around the dark fill as a
        // border.
        func_238467_a_(matrixStack, popupX, popupY, popupX + popupWidth, popupY + popupHeight, 0xFF2A2A2A);

        // Border line at top
        func_238467_a_(matrixStack, popupX, popupY, popupX + popupWidth, popupY + 1, 0xFF555555);
        // Border lines at bottom
        func_238467_a_(matrixStack, popupX, popupY + popupHeight - 1, popupX + popupWidth, popupY + popupHeight, 0xFF555555);
        // Border left / right
        func_238467_a_(matrixStack, popupX, popupY, popupX + 1, popupY + popupHeight, 0xFF555555);
        func_238467_a_(matrixStack, popupX + popupWidth - 1, popupY, popupX + popupWidth, popupY + popupHeight, 0xFF555555);

        // Title
        String title;
        // The title follows the current mode, like the packet choice in confirmPopup.
        if (isInAllocationMode()) {
            title = "Allocate to " + popupSubstatName;
        } else {
            title = popupSubstatName + " Cap";
        }
        int titleX = popupX + popupWidth / 2 - this.field_230712_o_.func_78256_a(title) / 2;
        this.field_230712_o_.func_238421_b_(matrixStack, title, titleX, popupY + 6, 0xFFFFFF);

        // Sub-label
        if (isInAllocationMode()) {
            // Allocation mode shows how many points can still be spent; cap mode shows the
            // universal max truncated to an int.
            String hint = String.format("Available: %.2f", subStats.getUnallocatedPool());
            this.field_230712_o_.func_238421_b_(matrixStack, hint, popupX + 15, popupY + 19, 0xAAFFAA);
        } else {
            String hint = "Max: " + (int) subStats.getUniversalMax();
            this.field_230712_o_.func_238421_b_(matrixStack, hint, popupX + 15, popupY + 19, 0xAAAAAA);
        }

        // Input field
        popupInputField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        // Pops the 300 z-translation pushed at the start of this method.
        matrixStack.func_227865_b_();
    }

    /**
     * Draws one row: a name with an optional cap tag, a bar filled relative to the effective cap,
     * and a centred value label. It also records the row's click box and queues a tooltip when the
     * row is hovered. capPercent is a percentage of universalMax, not an absolute value.
     */
    private void renderSubStat(MatrixStack matrixStack, int x, int y,
                               int index, String name, String description,
                               float value, float universalMax, float capPercent,
                               int color, int mouseX, int mouseY,
                               int barWidth, int barHeight) {
        // Handle infinite pool — independent bars use % filled, no cap needed
        boolean isInfiniteCap = universalMax >= 1_073_741_824f;
        // Effective cap is the percentage applied to the pool. For example, a cap of 50 with a max
        // of 200 gives 100; at 100 or above the cap equals or exceeds the pool.
        float effectiveCap = capPercent / 100f * universalMax;

        // Name with cap indicator
        String nameDisplay = name;
        // The red "[Cap: N]" tag appears only for a finite pool with a cap below 100 percent, and
        // N is truncated to an int.
        if (!isInfiniteCap && capPercent < 100f) {
            nameDisplay += TextFormatting.RED + " [Cap: " + (int) effectiveCap + "]";
        }
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, nameDisplay, x, y, color);

        int barY = y + 12;

        // Store hitbox for click detection
        barHitboxes[index][0] = x;
        // The box starts at the name label (y) and is barHeight + 12 tall, so it covers the label
        // and the bar. func_231044_a_ tests clicks against the box saved in the latest frame.
        barHitboxes[index][1] = y;
        barHitboxes[index][2] = barWidth;
        barHitboxes[index][3] = barHeight + 12;

        // Bar background
        func_238467_a_(matrixStack, x - 1, barY - 1, x + barWidth + 1, barY + barHeight + 1, 0xFF000000 | COLOR_BAR_BORDER);
        func_238467_a_(matrixStack, x, barY, x + barWidth, barY + barHeight, 0xFF000000 | COLOR_BAR_BG);

        // Independent fill: % of effective cap (no fill when infinite)
        if (!isInfiniteCap && value > 0 && effectiveCap > 0) {
            // Fill is value / effective cap, clamped to the bar width. With value 40 and effective
            // cap 100 on a 150 px bar this gives 60 px; a zero cap draws no fill.
            int filledWidth = (int) ((value / effectiveCap) * barWidth);
            filledWidth = Math.min(filledWidth, barWidth);
            if (filledWidth > 0) {
                func_238467_a_(matrixStack, x, barY, x + filledWidth, barY + barHeight, 0xFF000000 | color);
            }
        }

        // Bar text: "current / effectiveCap"
        String barText;
        // The label mirrors the pool bar's format, but the denominator is this row's effective
        // cap, not the whole pool.
        if (isInfiniteCap) {
            barText = String.format("%.2f", value);
        } else {
            barText = String.format("%.2f / %.0f", value, effectiveCap);
        }
        int textX = x + barWidth / 2 - this.field_230712_o_.func_78256_a(barText) / 2;
        int textY = barY + barHeight / 2 - 4;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, barText, textX, textY, 0xFFFFFF);

        // Hover tooltip
        boolean hovering = mouseX >= x && mouseX <= x + barWidth
                && mouseY >= y && mouseY <= barY + barHeight;
        // The hover area spans y to barY + barHeight, the same area as the saved hitbox. Tooltips
        // are suppressed while a popup is open.
        if (hovering && !showingPopup) {
            List<ITextComponent> tooltip = new ArrayList<>();
            tooltip.add(new StringTextComponent(name));
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + description));
            tooltip.add(new StringTextComponent(""));
            if (isInfiniteCap) {
                tooltip.add(new StringTextComponent(
                        String.format(TextFormatting.YELLOW + "%.2f", value)));
                tooltip.add(new StringTextComponent(
                        TextFormatting.LIGHT_PURPLE + "No cap (infinite)"));
            } else {
                tooltip.add(new StringTextComponent(
                        String.format(TextFormatting.YELLOW + "%.2f" + TextFormatting.GRAY + " / " +
                                TextFormatting.WHITE + "%.0f", value, effectiveCap)));
                // The cap line shows red when a cap below 100 percent is set; otherwise it shows
                // "No cap set".
                if (capPercent < 100f) {
                    tooltip.add(new StringTextComponent(
                            TextFormatting.RED + "Cap: " + (int) effectiveCap));
                } else {
                    tooltip.add(new StringTextComponent(
                            TextFormatting.WHITE + "No cap set"));
                }
                tooltip.add(new StringTextComponent(
                        TextFormatting.GRAY + "Max willpower: " + (int) universalMax));
            }
            tooltip.add(new StringTextComponent(""));
            // The last line tells what a click will do, matching func_231044_a_: allocate, do
            // nothing for an unlimited pool, or set a cap.
            if (isInAllocationMode()) {
                tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Click to allocate points"));
            } else if (isInfiniteCap) {
                tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Cap setting disabled (infinite mode)"));
            } else {
                tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Click to set cap"));
            }
            // Defer tooltip rendering so it's drawn after all other content
            pendingTooltip = tooltip;
            // If rows overlapped, the last hovered row rendered in the frame would win, since each
            // one overwrites the queued tooltip.
            tooltipX = mouseX;
            tooltipY = mouseY;
        }
    }

    /**
     * While a popup is open, clicks go to the text field, and a click outside the 140 by 55 box
     * closes the popup. Otherwise a click inside a saved bar hitbox opens the popup for that row.
     * Any click not handled here falls through to the superclass.
     */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // If popup is showing, handle input
        if (showingPopup) {
            // Let the text field handle the click
            if (popupInputField.func_231044_a_(mouseX, mouseY, button)) {
                // The text field gets the first chance so clicks on it keep focus without closing
                // the popup.
                return true;
            }
            // Click outside popup closes it
            int popupWidth = 140;
            int popupHeight = 55;
            // Clicks inside the popup but off the field fall through to the superclass, which is
            // how the Set and X buttons receive their presses.
            if (mouseX < popupX || mouseX > popupX + popupWidth
                    || mouseY < popupY || mouseY > popupY + popupHeight) {
                closePopup();
                return true;
            }
        } else if (selectedCategory != null && subStats != null) {
            // Check bar hitboxes for popup
            for (int i = 0; i < 3; i++) {
                // Each row's box comes from the latest render of the current category, so a click
                // always maps to the rows currently on screen.
                int bx = barHitboxes[i][0];
                int by = barHitboxes[i][1];
                int bw = barHitboxes[i][2];
                int bh = barHitboxes[i][3];
                // Edges are inclusive, matching the hover test in renderSubStat.
                if (mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh) {
                    // Skip cap editing when pool is infinite
                    if (!isInAllocationMode() && subStats.getUniversalMax() >= 1_073_741_824f) {
                        // In cap mode with an unlimited pool, the click is consumed but no popup
                        // opens, as the tooltip's "Cap setting disabled" line says.
                        return true;
                    }
                    // Seed the popup with the current value (allocation) or the effective cap
                    float currentValue;
                    String substatName;
                    // Each category and row pairs a display name with the seed value: the raw stat
                    // in allocation mode, or the cap converted to an absolute amount by
                    // getEffectiveCap otherwise.
                    switch (selectedCategory) {
                        case ARMAMENT:
                            if (i == 0) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getBusoEndurance() : getEffectiveCap(subStats.getBusoEnduranceCap());
                                substatName = "Endurance";
                            } else if (i == 1) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getBusoPower() : getEffectiveCap(subStats.getBusoPowerCap());
                                substatName = "Power";
                            } else {
                                currentValue = isInAllocationMode()
                                        ? subStats.getBusoHardness() : getEffectiveCap(subStats.getBusoHardnessCap());
                                substatName = "Hardness";
                            }
                            break;
                        case OBSERVATION:
                            if (i == 0) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getKenAwareness() : getEffectiveCap(subStats.getKenAwarenessCap());
                                substatName = "Awareness";
                            } else if (i == 1) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getKenSense() : getEffectiveCap(subStats.getKenSenseCap());
                                substatName = "Sense";
                            } else {
                                currentValue = isInAllocationMode()
                                        ? subStats.getKenFocus() : getEffectiveCap(subStats.getKenFocusCap());
                                substatName = "Focus";
                            }
                            break;
                        case CONQUEROR:
                            if (i == 0) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getHaoIntensity() : getEffectiveCap(subStats.getHaoIntensityCap());
                                substatName = "Intensity";
                            } else if (i == 1) {
                                currentValue = isInAllocationMode()
                                        ? subStats.getHaoDominance() : getEffectiveCap(subStats.getHaoDominanceCap());
                                substatName = "Dominance";
                            } else {
                                currentValue = isInAllocationMode()
                                        ? subStats.getHaoControl() : getEffectiveCap(subStats.getHaoControlCap());
                                substatName = "Control";
                            }
                            break;
                        default:
                            return super.func_231044_a_(mouseX, mouseY, button);
                    }
                    // by + 12 is the bar's top edge, since the hitbox starts at the label 12 px
                    // above it.
                    openPopup(i, substatName, currentValue, bx, by + 12, bw);
                    return true;
                }
            }
        }
        // Clicks on tabs, the Abilities button or the popup buttons are handled by the superclass.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    /**
     * Convert a stored cap percentage to an effective absolute cap value.
     */
    private float getEffectiveCap(float capPercent) {
        // With a cap of 25 and a universal max of 400 this returns 100. It reads subStats
        // directly, so callers must have checked it for null.
        return capPercent / 100f * subStats.getUniversalMax();
    }

    /**
     * While a popup is open, every key is consumed here. The focused field gets the first chance,
     * then Enter confirms and Escape closes the popup, and all other keys are swallowed so they
     * cannot reach the screen.
     */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (showingPopup) {
            // Handle text field keys
            if (popupInputField.func_230999_j_() && popupInputField.func_231046_a_(keyCode, scanCode, modifiers)) {
                // Keys the field handles itself, such as Backspace or the arrow keys, stop here
                // and never trigger Enter or Escape handling.
                return true;
            }
            // Enter confirms
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // Both the main Enter key and the keypad Enter key confirm the popup.
                confirmPopup();
                return true;
            }
            // Escape cancels
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                closePopup();
                return true;
            }
            // Block escape from closing the screen while popup is open
            return true;
        }
        // With no popup open, keys go to the superclass as usual.
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Typed characters reaching the popup field are limited to digits and '.', so signs, letters
     * and exponents cannot be entered; every other character is consumed while the popup is open.
     */
    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (showingPopup) {
            // A decimal point is allowed because confirmPopup parses a float, for example "12.5".
            if (popupInputField.func_230999_j_() && (Character.isDigit(codePoint) || codePoint == '.')) {
                return popupInputField.func_231042_a_(codePoint, modifiers);
            }
            // Swallow all other chars while popup is open
            return true;
        }
        return super.func_231042_a_(codePoint, modifiers);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    // Category tab button

    public static class CategoryTabButton extends Button {
        /**
         * The category is read by onCategorySelected and updateTabSelection; the icon is drawn
         * over the tab background.
         */
        private final HakiCategory category;
        private final ResourceLocation icon;
        /**
         * Set only through setSelected, which updateTabSelection calls for every tab.
         */
        private boolean selected;

        /**
         * Tabs are 26 by 26 with an empty label; the icon gives them their look, and the shared
         * press handler identifies them by their category.
         */
        public CategoryTabButton(int x, int y, HakiCategory category, ResourceLocation icon, IPressable onPress) {
            super(x, y, 26, 26, new StringTextComponent(""), onPress);
            this.category = category;
            this.icon = icon;
            this.selected = false;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Draws a 23 by 23 background tinted by state, a 16 by 16 icon inset 4 px, and a gold
         * stripe for the selected tab; it draws nothing while field_230694_p_ is false.
         */
        @Override
        public void func_230431_b_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
            if (!this.field_230694_p_) return;
            Minecraft mc = Minecraft.func_71410_x();

            RenderSystem.enableBlend();

            // The selected tab draws at full brightness; other tabs draw at 0.9 when
            // field_230692_n_ is set and at 0.7 otherwise.
            float brightness = this.selected ? 1.0f : (this.field_230692_n_ ? 0.9f : 0.7f);
            RenderSystem.color4f(brightness, brightness, brightness, 1.0F);
            mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
            func_238463_a_(stack, this.field_230690_l_, this.field_230691_m_, 0.0F, 0.0F, 23, 23, 256, 256);

            // The tint is reset before the icon so only the background dims and the icon keeps its
            // true colours.
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            mc.func_110434_K().func_110577_a(icon);
            func_238463_a_(stack, this.field_230690_l_ + 4, this.field_230691_m_ + 4, 0.0F, 0.0F, 16, 16, 16, 16);

            if (this.selected) {
                // The 3 px stripe sits at x + 24 to 27, beyond the 23 px background, marking the
                // selected tab on its panel-facing edge.
                func_238467_a_(stack, this.field_230690_l_ + 24, this.field_230691_m_ + 3, this.field_230690_l_ + 27, this.field_230691_m_ + 20, 0xFFFFD700);
            }
        }
    }
}
