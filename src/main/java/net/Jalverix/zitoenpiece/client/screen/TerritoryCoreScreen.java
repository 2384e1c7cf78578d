/*
 * Client screen for managing one territory core, identified by the block position it was opened
 * with. Tabs set currentPage, and rebuildButtons recreates that page's widgets; the render method
 * draws the board and calls one render*Page method per frame. Page contents come from the core's
 * block entity in the client world or from static caches. The static accept* methods fill those
 * caches, tagged with the core position, and a screen only reads a cache whose position equals its
 * own. Each action sends a packet through ModNetwork; the screen shows results only when the block
 * entity changes or a later accept* call refreshes a cache.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.territory.CFinalizeLevelUpPacket;
import net.Jalverix.zitoenpiece.network.territory.CRepairCorePacket;
import net.Jalverix.zitoenpiece.network.territory.CSetTerritoryPermissionPacket;
import net.Jalverix.zitoenpiece.network.territory.CSwapMainTerritoryPacket;
import net.Jalverix.zitoenpiece.network.territory.CTerritoryTreasuryPacket;
import net.Jalverix.zitoenpiece.network.territory.STerritoryPermissionsSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.UnclaimTerritoryPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeArmorPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeHpPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeSizePacket;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * When canManage is false, no tab column is built, so such a viewer is held on the WAR page with
 * only the Close button.
 */
public class TerritoryCoreScreen extends Screen {

    /**
     * Rules shown per list page; it drives both the slice rendered in renderPermissionsPage and
     * every maxPage calculation. With 5 rows, 11 rules give pages 0..2.
     */
    private static final int PERM_ROWS_PER_PAGE = 5;
    /**
     * Parallel to ADD_CATEGORY_LABELS and indexed by addCategoryIndex. The chosen string is sent
     * as the rule category, so the order sets the cycle order of the Group button.
     */
    private static final String[] ADD_CATEGORIES = {"player", "crew", "rank", "faction", "everyone"};
    private static final String[] ADD_CATEGORY_LABELS = {"Player", "Crew", "Rank", "Faction", "Everyone"};
    /**
     * Each entry is "domain:RANK". rankLabel splits it for display, and confirmAddRule sends the
     * raw string as the rule value. addRankIndex cycles through the entries in this order.
     */
    private static final String[] RANK_VALUES = {
        "marine:CHORE_BOY", "marine:SEAMAN", "marine:PETTY_OFFICER", "marine:LIEUTENANT",
        "marine:COMMANDER", "marine:CAPTAIN", "marine:COMMODORE", "marine:VICE_ADMIRAL",
        "marine:ADMIRAL", "marine:FLEET_ADMIRAL",
        "revolutionary:MEMBER", "revolutionary:OFFICER", "revolutionary:COMMANDER",
        "revolutionary:CHIEF_OF_STAFF", "revolutionary:SUPREME_COMMANDER"
    };
    /**
     * Raw faction identifiers that are sent as rule values. Index i must match FACTION_LABELS[i],
     * because both the add page and ruleLabel pair the two arrays by index.
     */
    private static final String[] FACTION_VALUES = {
        "pirates", "marines", "revolutionaries", "bounty_hunters", "bandits", "world_government", "civilians"
    };
    private static final String[] FACTION_LABELS = {
        "Pirates", "Marines", "Revolutionaries", "Bounty Hunters", "Bandits", "World Government", "Civilians"
    };

    /**
     * Identity of the territory this screen manages. It is compared against every cached*Pos, used
     * to find the block entity, and attached to every outgoing packet.
     */
    private final BlockPos corePos;
    /**
     * Decides whether the tab column and the INFO-page actions exist, and whether the war page
     * shows the declare info line.
     */
    private final boolean canManage;
    /**
     * Stays null when no TerritoryCoreBlockEntity is found at corePos. Rendering then shows only
     * the not-found message, and the INFO-page action buttons are skipped.
     */
    private TerritoryCoreBlockEntity blockEntity;

    /**
     * Static, so it is shared by every screen instance and survives closing and reopening. Its
     * contents count only for the core whose position is in cachedPermPos.
     */
    private static final List<STerritoryPermissionsSyncPacket.PermRule> cachedRules = new ArrayList<>();
    private static BlockPos cachedPermPos = null;
    /**
     * Used only to centre the panel. The board textures themselves are drawn as 256 by 256 from
     * the same top-left corner.
     */
    private static final int GUI_WIDTH = 250;
    private static final int GUI_HEIGHT = 230;

    /**
     * PERM_ADD is a sub-page reached from PERMISSIONS. The Perms tab shows its marker for both
     * pages, and leaving PERM_ADD through Back or Confirm returns to PERMISSIONS.
     */
    private enum Page { INFO, UPGRADES, FUNDS, PERMISSIONS, PERM_ADD, SUBS, WAR, UNCLAIM }
    private Page currentPage;

    /**
     * An upgrade card is drawn and hit-tested by hand rather than as a widget. The rectangle x, y,
     * w, h is shared by the hover test in renderUpgradesPage and the click test in func_231044_a_,
     * so both always agree.
     */
    private static class UpgradeOption {
        final String label;
        final int x, y, w, h;
        final int cost;
        final String bonus;
        final Runnable action;

        UpgradeOption(String label, int x, int y, int w, int h, int cost, String bonus, Runnable action) {
            this.label = label;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.cost = cost;
            this.bonus = bonus;
            this.action = action;
        }
    }

    /**
     * Non-null only while the UPGRADES page is current, because rebuildButtons sets it to null on
     * every other page.
     */
    private UpgradeOption[] upgradeOptions;

    /**
     * Records one clickable square exactly as it was drawn on the last frame: either a state
     * toggle for rule key and action, or the row's remove mark when isRemove is set.
     */
    private static class PermCell {
        final String key;
        final String action;
        final byte state;
        final boolean isRemove;
        final int x, y, w, h;

        PermCell(String key, String action, byte state, boolean isRemove, int x, int y, int w, int h) {
            this.key = key;
            this.action = action;
            this.state = state;
            this.isRemove = isRemove;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * Cleared and refilled by every renderPermissionsPage call, so mouse clicks are tested against
     * the cells of the most recent frame.
     */
    private final List<PermCell> permCells = new ArrayList<>();
    /**
     * Zero-based page of the rules list. The buttons and the clampPermPage call keep it within
     * 0..maxPage.
     */
    private int permPage = 0;
    private int addCategoryIndex = 0;
    private int addRankIndex = 0;
    private int addFactionIndex = 0;
    /**
     * Exists only on PERM_ADD with the player or crew category. Every rebuild replaces it, so text
     * typed before a category change is not carried over.
     */
    private TextFieldWidget addValueField;
    /**
     * Filled only by acceptSubTerritories. Each line is a '|'-separated record parsed by
     * renderSubsPage, and cachedSubsPos marks which core the lines belong to.
     */
    private static final List<String> cachedSubLines = new ArrayList<>();
    private static int cachedSlotsUsed = 0;
    private static int cachedSlotsMax = 0;
    private static BlockPos cachedSubsPos = null;
    /**
     * Each war line is drawn as-is. cachedDeclareInfo is shown only to viewers who cannot manage
     * the core.
     */
    private static final List<String> cachedWarLines = new ArrayList<>();
    private static BlockPos cachedWarPos = null;
    private static String cachedDeclareInfo = "";

    /**
     * The single-argument form opens the full management view.
     */
    public TerritoryCoreScreen(BlockPos pos) { this(pos, true); }

    public TerritoryCoreScreen(BlockPos pos, boolean canManage) {
        super(new StringTextComponent("Territory Management"));
        this.corePos = pos;
        this.canManage = canManage;
        // Managers start on INFO. Other viewers start on WAR, the only page they can reach.
        this.currentPage = canManage ? Page.INFO : Page.WAR;
    }
    /**
     * Replaces the cached rule list and tags it with pos. A screen for any other core ignores the
     * list, because rulesForThisTerritory compares positions.
     */
    public static void acceptPermissions(BlockPos pos, List<STerritoryPermissionsSyncPacket.PermRule> rules) {
        cachedPermPos = pos.func_185334_h();
        cachedRules.clear();
        cachedRules.addAll(rules);
        // A fresh sync can shrink the list, so an open screen for the same core clamps its page.
        // Pager buttons are rebuilt here only while the list page is showing; ">" re-reads the
        // rule count when clicked.
        if (Minecraft.func_71410_x().field_71462_r instanceof TerritoryCoreScreen) {
            TerritoryCoreScreen s = (TerritoryCoreScreen) Minecraft.func_71410_x().field_71462_r;
            if (s.corePos.equals(pos)) {
                s.clampPermPage();
                if (s.currentPage == Page.PERMISSIONS)
                    s.rebuildButtons();
            }
        }
    }

    /**
     * Stores the war lines and declare text for pos. An open screen for that core rebuilds its
     * widgets only while the WAR page is showing; the text itself is re-read from the cache every
     * frame.
     */
    public static void acceptWarStatus(BlockPos pos, boolean canDeclare,
                                       String declareInfo, List<String> lines) {
        cachedWarPos = pos.func_185334_h();
        cachedDeclareInfo = declareInfo;
        cachedWarLines.clear();
        cachedWarLines.addAll(lines);
        Screen s = Minecraft.func_71410_x().field_71462_r;
        if (s instanceof TerritoryCoreScreen && ((TerritoryCoreScreen) s).corePos.equals(pos))
            if (((TerritoryCoreScreen) s).currentPage == Page.WAR)
                ((TerritoryCoreScreen) s).rebuildButtons();
    }

    /**
     * Only updates the cache, with no rebuild, because the Subs page has no data-dependent widgets
     * and renderSubsPage reads the cache every frame.
     */
    public static void acceptSubTerritories(BlockPos pos, int slotsUsed, int slotsMax,
                                           List<String> lines) {
        cachedSubsPos = pos.func_185334_h();
        cachedSlotsUsed = slotsUsed;
        cachedSlotsMax = slotsMax;
        cachedSubLines.clear();
        cachedSubLines.addAll(lines);
    }
    /**
     * Builds a short display name from a "domain:RANK" value. For example, "marine:VICE_ADMIRAL"
     * becomes "M." plus "Vice Admiral" plus "+", giving "M.Vice Admiral+". The trailing "+"
     * matches the add page's note that a rank rule covers that rank and above.
     */
    private static String rankLabel(String v) {
        String[] parts = v.split(":");
        // A value without exactly one colon is shown unchanged.
        if (parts.length != 2)
            return v;

        // Any domain other than "marine" is labelled "Rev.".
        String dom = "marine".equals(parts[0]) ? "M." : "Rev.";
        StringBuilder sb = new StringBuilder();
        for (String w : parts[1].split("_")) {
            if (!w.isEmpty()) {
                if (sb.length() > 0)
                    sb.append(" ");

                // Capitalises each underscore-separated word, so "CHIEF_OF_STAFF" becomes "Chief
                // Of Staff". Empty pieces from doubled underscores are skipped.
                sb.append(w.charAt(0)).append(w.substring(1).toLowerCase());
            }
        }
        return dom + sb + "+";
    }

    /**
     * True only when the cached sub-territory data was sent for this exact core. Otherwise the
     * Subs page shows "Loading...".
     */
    private boolean hasSubData() {
        return cachedSubsPos != null && cachedSubsPos.equals(corePos);
    }

    /**
     * Falls back to a fresh empty list when the cache belongs to another core. Callers therefore
     * see zero rules rather than another territory's rules.
     */
    private List<STerritoryPermissionsSyncPacket.PermRule> rulesForThisTerritory() {
        if (cachedPermPos != null && cachedPermPos.equals(corePos))
            return cachedRules;
        return new ArrayList<>();
    }
    private boolean hasWarStatus() {
        return cachedWarPos != null && cachedWarPos.equals(corePos);
    }

    /**
     * Pulls permPage back after the rule count shrinks. Integer division gives maxPage; for
     * example, 6 rules give (6-1)/5 = 1, while 0 rules give -1/5 = 0 in Java, and the max with 0
     * keeps the result at 0.
     */
    private void clampPermPage() {
        int maxPage = Math.max(0, (rulesForThisTerritory().size() - 1) / PERM_ROWS_PER_PAGE);
        if (this.permPage > maxPage)
            this.permPage = maxPage;
    }
    /**
     * Looks up the block entity at corePos in the client world and then builds the widgets. The
     * lookup happens here rather than in the constructor because mc and its world are read from
     * the screen's fields.
     */
    protected void func_231160_c_() {
        super.func_231160_c_();
        Minecraft mc = this.field_230706_i_;
        // Without a client or world there is nothing to look up, and the widgets are not built.
        if (mc == null || mc.field_71441_e == null)
            return;
        TileEntity te = mc.field_71441_e.func_175625_s(this.corePos);
        if (te instanceof TerritoryCoreBlockEntity)
            this.blockEntity = (TerritoryCoreBlockEntity)te;
        // blockEntity is set before this call because the INFO-page conditions read it.
        rebuildButtons();
    }

    /**
     * Rebuilds every widget from scratch for currentPage. It must run after any change to
     * currentPage, to the add-page indexes, or to the rule count, because widgets and their labels
     * are fixed at build time.
     */
    private void rebuildButtons() {
        // Both lists are emptied so that widgets from the previous page do not remain clickable.
        // The text field reference is dropped for the same reason.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        this.addValueField = null;

        // The panel is centred: on a 450-wide screen, panelLeft is (450-250)/2 = 100. The tab
        // column sits 80 pixels to the left of it.
        final int panelLeft = (this.field_230708_k_ - GUI_WIDTH) / 2;
        final int panelTop = (this.field_230709_l_ - GUI_HEIGHT) / 2;
        final int tabX = panelLeft - 80;
        final int centerX = this.field_230708_k_ / 2;

        // The tab labels get a "> " prefix for the current page. Perms is marked for both
        // PERMISSIONS and PERM_ADD.
        if (this.canManage) {
            this.func_230480_a_(new PlankButton(tabX, panelTop + 30, 70, 20,
                    new StringTextComponent((this.currentPage == Page.INFO) ? "> Info" : "Info"),
                    btn -> switchPage(Page.INFO)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 55, 70, 20, new StringTextComponent((this.currentPage == Page.UPGRADES) ? "> Upgrades" : "Upgrades"), btn -> switchPage(Page.UPGRADES)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 80, 70, 20, new StringTextComponent((this.currentPage == Page.FUNDS) ? "> Funds" : "Funds"), btn -> switchPage(Page.FUNDS)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 105, 70, 20, new StringTextComponent(((this.currentPage == Page.PERMISSIONS || this.currentPage == Page.PERM_ADD) ? "> " : "") + "Perms"), btn -> switchPage(Page.PERMISSIONS)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 130, 70, 20, new StringTextComponent((this.currentPage == Page.SUBS) ? "> Subs" : "Subs"), btn -> switchPage(Page.SUBS)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 155, 70, 20, new StringTextComponent((this.currentPage == Page.WAR) ? "> War" : "War"), btn -> switchPage(Page.WAR)));
            this.func_230480_a_(new PlankButton(tabX, panelTop + 180, 70, 20, new StringTextComponent((this.currentPage == Page.UNCLAIM) ? "> Unclaim" : "Unclaim"), btn -> switchPage(Page.UNCLAIM)));
        }

        // Close is always present, so viewers who cannot manage the core still have a way out.
        this.func_230480_a_(new PlankButton(centerX - 30, panelTop + 195, 60, 20, new StringTextComponent("Close"), btn -> func_231175_as__()));

        // The INFO buttons are decided from the block entity's values at build time. They do not
        // appear or disappear on their own until the next rebuild.
        if (this.currentPage == Page.INFO && this.canManage && this.blockEntity != null) {
            // Repair is offered only while HP is below maximum, the same condition under which
            // renderInfoPage shows the repair cost.
            if (this.blockEntity.getHp() < this.blockEntity.getMaxHp())
                this.func_230480_a_(new PlankButton(centerX + 35, panelTop + 195, 60, 20, new StringTextComponent("Repair"), btn -> ModNetwork.sendToServer(new CRepairCorePacket(this.corePos))));
            int lvl = this.blockEntity.getTerritoryLevel();
            // Lvl Up appears only below MAX_LEVEL and once the stored XP reaches the next
            // threshold. renderInfoPage colours the XP text on the same xp >= nextXp test.
            if (lvl < TerritoryLevelPerks.MAX_LEVEL && this.blockEntity.getTerritoryXp() >= TerritoryLevelPerks.getXpForNextLevel(lvl)) {
                this.func_230480_a_(new PlankButton(centerX - 95, panelTop + 195, 60, 20, new StringTextComponent("\u00a76Lvl Up"), btn -> ModNetwork.sendToServer(new CFinalizeLevelUpPacket(this.corePos))));
            }

            // Make Main is limited to sub-territories whose slot cost is exactly 3. After sending
            // the swap request the screen closes, so no stale state is left on display.
            if (this.blockEntity.isSubTerritory() && this.blockEntity.getSlotCost() == 3) {
                this.func_230480_a_(new PlankButton(centerX + 35, panelTop + 170, 60, 20, new StringTextComponent("Make Main"), btn -> {
                    ModNetwork.sendToServer(new CSwapMainTerritoryPacket(this.corePos));
                    func_231175_as__();
                }));
            }
        }

        // Adds one deposit and one withdraw button per preset, spaced 60 pixels apart in two rows
        // 26 pixels apart. The "+" buttons send treasury op byte 0 and the "-" buttons send byte
        // 1, each with the preset amount.
        if (this.currentPage == Page.FUNDS) {
            int col = panelLeft + 35;
            int rowY = panelTop + 110;

            for (int i = 0; i < TerritoryEconomy.DEPOSIT_PRESETS.length; i++) {
                final int amount = TerritoryEconomy.DEPOSIT_PRESETS[i];
                // amount is copied into a final local so each lambda sends its own preset rather
                // than a shared loop value.
                this.func_230480_a_(new PlankButton(col + i * 60, rowY, 55, 20, new StringTextComponent("+" + TerritoryEconomy.format(amount)), btn -> ModNetwork.sendToServer(new CTerritoryTreasuryPacket(this.corePos, (byte)0, amount))));
                this.func_230480_a_(new PlankButton(col + i * 60, rowY + 26, 55, 20, new StringTextComponent("-" + TerritoryEconomy.format(amount)), btn -> ModNetwork.sendToServer(new CTerritoryTreasuryPacket(this.corePos, (byte)1, amount))));
            }
        }

        // Unclaiming is a single confirm click that sends the request and closes the screen at
        // once.
        if (this.currentPage == Page.UNCLAIM) {
            this.func_230480_a_(new PlankButton(centerX - 55, panelTop + 128, 110, 20, new StringTextComponent("Confirm Unclaim"), btn -> {
                ModNetwork.sendToServer(new UnclaimTerritoryPacket(this.corePos));
                func_231175_as__();
            }));
        }
        // The upgrade cards are data, not widgets. Costs and bonus amounts are read from the
        // common config at build time, and each card's action sends its upgrade packet for
        // corePos.
        if (this.currentPage == Page.UPGRADES) {
            final int optLeftX = panelLeft + 25;
            final int optRightX = panelLeft + 135;
            final int optW = 100;
            final int optH = 35;
            final int optY = panelTop + 75;
            this.upgradeOptions = new UpgradeOption[] {
                    new UpgradeOption("HP", optLeftX, optY, optW, optH, JalverixPieceConfig.COMMON.coreUpgradeHpCost.get(), "+" + JalverixPieceConfig.COMMON.coreUpgradeHpAmount.get() + " HP", () -> ModNetwork.sendToServer(new UpgradeHpPacket(this.corePos))),
                    new UpgradeOption("Armor", optRightX, optY, optW, optH, JalverixPieceConfig.COMMON.coreUpgradeArmorCost.get(), "+" + JalverixPieceConfig.COMMON.coreUpgradeArmorAmount.get() + " Armor", () -> ModNetwork.sendToServer(new UpgradeArmorPacket(this.corePos))),
                    new UpgradeOption("Size", optLeftX, optY + 45, optW, optH, JalverixPieceConfig.COMMON.coreUpgradeSizeCost.get(), "+" + JalverixPieceConfig.COMMON.coreUpgradeSizeAmount.get() + " blocks", () -> ModNetwork.sendToServer(new UpgradeSizePacket(this.corePos)))
            };
        } else {
            // Clearing the cards off the UPGRADES page stops func_231044_a_ and renderUpgradesPage
            // from acting on them.
            this.upgradeOptions = null;
        }
        // The page is clamped before the pager is built, so a shrunken rule list never leaves the
        // view past its last page.
        if (this.currentPage == Page.PERMISSIONS) {
            clampPermPage();
            int maxPage = Math.max(0, (rulesForThisTerritory().size() - 1) / PERM_ROWS_PER_PAGE);
            // The pager buttons appear only when there is more than one page. They change only
            // permPage, without a rebuild, because the page label and rows are drawn from permPage
            // every frame.
            if (maxPage > 0) {
                this.func_230480_a_(new PlankButton(panelLeft + 35, panelTop + 165, 20, 20, new StringTextComponent("<"), btn -> {
                    if (this.permPage > 0) {
                        this.permPage--;
                    }
                }));
                this.func_230480_a_(new PlankButton(panelLeft + 60, panelTop + 165, 20, 20, new StringTextComponent(">"), btn -> {
                    // The upper bound is recomputed at click time, so a rule list that changed
                    // since this button was built still stops at the real last page.
                    if (this.permPage < Math.max(0, (rulesForThisTerritory().size() - 1) / PERM_ROWS_PER_PAGE)) {
                        this.permPage++;
                    }
                }));
            }
            this.func_230480_a_(new PlankButton(panelLeft + 135, panelTop + 165, 80, 20, new StringTextComponent("Add Rule"), btn -> switchPage(Page.PERM_ADD)));
        }

        // The Group button cycles through the categories and rebuilds, which swaps the value input
        // below it: a text field for player or crew, a cycling button for rank or faction, and
        // nothing for everyone.
        if (this.currentPage == Page.PERM_ADD) {

            int textX = panelLeft + 35;
            this.func_230480_a_(new PlankButton(textX + 60, panelTop + 55, 110, 20, new StringTextComponent(ADD_CATEGORY_LABELS[this.addCategoryIndex]), btn ->
                    {
                        // The modulo wraps the index back to the first category after "everyone".
                        // The rank and faction cyclers below wrap the same way.
                        this.addCategoryIndex = (this.addCategoryIndex + 1) % ADD_CATEGORIES.length;
                        rebuildButtons();
                    }));
            String category = ADD_CATEGORIES[this.addCategoryIndex];
            if ("player".equals(category) || "crew".equals(category)) {
                this.addValueField = new TextFieldWidget(this.field_230712_o_, textX + 60, panelTop + 85, 110, 18, new StringTextComponent(""));
                // Crew names may be up to 32 characters; player names are limited to 16.
                this.addValueField.func_146203_f("crew".equals(category) ? 32 : 16);
                this.field_230705_e_.add(this.addValueField);
            } else if ("rank".equals(category)) {
                this.func_230480_a_(new PlankButton(textX + 60, panelTop + 85, 130, 20, new StringTextComponent(rankLabel(RANK_VALUES[this.addRankIndex])), btn -> {
                    this.addRankIndex = (this.addRankIndex + 1) % RANK_VALUES.length;
                    rebuildButtons();
                }));
            } else if ("faction".equals(category)) {
                this.func_230480_a_(new PlankButton(textX + 60, panelTop + 85, 130, 20, new StringTextComponent(FACTION_LABELS[this.addFactionIndex]), btn -> {
                    this.addFactionIndex = (this.addFactionIndex + 1) % FACTION_VALUES.length;
                    rebuildButtons();
                }));
            }
            this.func_230480_a_(new PlankButton(textX, panelTop + 130, 80, 20, new StringTextComponent("Confirm"), btn -> confirmAddRule()));
            this.func_230480_a_(new PlankButton(textX + 100, panelTop + 130, 80, 20, new StringTextComponent("Back"), btn -> switchPage(Page.PERMISSIONS)));
        }
    }

    /**
     * Builds the rule value from the current category. It sends op byte 0 with an empty action and
     * state 0, then returns to the list, which shows the rule only after acceptPermissions
     * delivers a list containing it.
     */
    private void confirmAddRule() {
        String category = ADD_CATEGORIES[this.addCategoryIndex];
        String value = "";
        // Player and crew rules need non-blank text. With an empty or missing field nothing is
        // sent and the page stays open.
        if ("player".equals(category) || "crew".equals(category)) {
            if (this.addValueField == null)
                return;
            value = this.addValueField.func_146179_b().trim();
            if (value.isEmpty())
                return;
        } else if ("rank".equals(category)) {
            value = RANK_VALUES[this.addRankIndex];
        } else if ("faction".equals(category)) {
            value = FACTION_VALUES[this.addFactionIndex];
        }
        // For "everyone" the value stays the empty string set above.
        ModNetwork.sendToServer(new CSetTerritoryPermissionPacket(this.corePos, (byte)0, category, value, "", (byte)0));
        switchPage(Page.PERMISSIONS);
    }

    /**
     * Every page change goes through here so that the widgets always match currentPage.
     */
    private void switchPage(Page page) {
        this.currentPage = page;
        rebuildButtons();
    }
    /**
     * Draws in layers: background, board texture, overlay texture, widgets, then page text pushed
     * 300 units forward in depth. Page text is therefore drawn over everything before it.
     */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        final int panelLeft = (this.field_230708_k_ - GUI_WIDTH) / 2;
        final int panelTop = (this.field_230709_l_ - GUI_HEIGHT) / 2;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        // The text field is drawn by its own call here, after the widgets.
        if (this.addValueField != null)
            this.addValueField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        // The func_227860_a_ call here is paired with func_227865_b_ on both exits below,
        // including the not-found early return.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0D, 0.0D, 300.0D);

        // Without a block entity no page body is drawn, even the cache-driven Subs and War pages,
        // while the widgets built earlier stay active.
        if (this.blockEntity == null) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Territory not found!", panelLeft + 35, panelTop + 20, 16733525);
            matrixStack.func_227865_b_();
            return;
        }
        switch (this.currentPage) {
            case INFO: renderInfoPage(matrixStack, panelLeft, panelTop); break;
            case UPGRADES: renderUpgradesPage(matrixStack, panelLeft, panelTop, mouseX, mouseY); break;
            case PERMISSIONS: renderPermissionsPage(matrixStack, panelLeft, panelTop, mouseX, mouseY); break;
            case PERM_ADD: renderPermAddPage(matrixStack, panelLeft, panelTop); break;
            case FUNDS: renderFundsPage(matrixStack, panelLeft, panelTop); break;
            case SUBS: renderSubsPage(matrixStack, panelLeft, panelTop); break;
            case WAR: renderWarPage(matrixStack, panelLeft, panelTop); break;
            case UNCLAIM: renderUnclaimPage(matrixStack, panelLeft, panelTop); break;
        }
        matrixStack.func_227865_b_();
    }
    /**
     * Draws the name, owner, level and XP, health, armor, radius, treasury and slot lines in fixed
     * steps down the panel, with values right-aligned against rightX through drawRight.
     */
    private void renderInfoPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int rightX = textX + 180;
        int y = panelTop + 22;

        String name = this.blockEntity.getDisplayName();
        // Both null and empty names fall back to "Unnamed Territory".
        if (name == null || name.isEmpty()) {
            name = "Unnamed Territory";
        }
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, name, textX, y, 16766720);
        y += 11;

        String ownerType = this.blockEntity.getOwnerType();
        String owner = ("crew".equals(ownerType) ? "Crew: " : "Owner: ") + this.blockEntity.getOwnerDisplay();
        this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + owner, textX, y, 16777215);
        y += 13;

        func_238465_a_(matrixStack, textX, rightX, y, 1627389951);
        y += 6;

        int lvl = this.blockEntity.getTerritoryLevel();
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Level", textX, y, 13421772);
        // At MAX_LEVEL no XP target is shown. Below it, the XP text uses a different colour once
        // xp reaches nextXp, the same test that adds the Lvl Up button.
        if (lvl >= TerritoryLevelPerks.MAX_LEVEL) {
            drawRight(matrixStack, lvl + " (MAX)", rightX, y, 16755200);
        } else {
            int nextXp = TerritoryLevelPerks.getXpForNextLevel(lvl);
            int xp = this.blockEntity.getTerritoryXp();
            drawRight(matrixStack, lvl + "   " + xp + "/" + nextXp + " XP", rightX, y, (xp >= nextXp) ? 5635925 : 16755200);
        }
        y += 12;

        int hp = this.blockEntity.getHp();
        int maxHp = this.blockEntity.getMaxHp();
        // A zero maxHp is treated as 0 percent to avoid dividing by zero. For example, 30/100
        // gives 0.3, which is not above 0.5 but is above 0.25, so the middle colour is used.
        float hpPercent = (maxHp > 0) ? ((float) hp / maxHp) : 0.0F;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Territory Health", textX, y, 13421772);
        drawRight(matrixStack, hp + " / " + maxHp, rightX, y, (hpPercent > 0.5F) ? 5635925 : ((hpPercent > 0.25F) ? 16777045 : 16733525));
        y += 11;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Armor", textX, y, 13421772);
        drawRight(matrixStack, this.blockEntity.getArmor() + " / " + TerritoryLevelPerks.getArmorCap(lvl), rightX, y, 5636095);
        y += 11;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Radius", textX, y, 13421772);
        drawRight(matrixStack, this.blockEntity.getSize() + " blocks", rightX, y, 11206570);
        y += 11;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Treasury", textX, y, 13421772);
        drawRight(matrixStack, TerritoryEconomy.format(this.blockEntity.getTreasury()) + "B", rightX, y, this.blockEntity.isInArrears() ? 16733525 : 16766720);
        y += 11;
        if (this.blockEntity.isSubTerritory()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Sub-territory", textX, y, 14522879);
            drawRight(matrixStack, this.blockEntity.getSlotCost() + " slot" + ((this.blockEntity.getSlotCost() == 1) ? "" : "s"), rightX, y, 14522879);
        } else {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Sub-slots", textX, y, 14522879);
            drawRight(matrixStack, this.blockEntity.getSlotsUsed() + " / " + this.blockEntity.getSlotsMax(), rightX, y, 14522879);
        }
        y += 14;
        // The repair cost is 50 per missing HP: 80 of 100 HP shows "Repair costs 1000B".
        if (hp < maxHp) {
            int repairCost = (maxHp - hp) * 50;
            this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + "Repair costs " + TextFormatting.GOLD + repairCost + "B", textX, y, 16777215);
        }
    }

    /**
     * Draws the level caps header and then each upgrade card. The hover test here uses the same
     * half-open rectangle as the click test, so a highlighted card is exactly the one a click
     * would buy.
     */
    private void renderUpgradesPage(MatrixStack matrixStack, int panelLeft, int panelTop, int mouseX, int mouseY) {
        int textX = panelLeft + 35;
        int y = panelTop + 22;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Upgrades", textX, y, 16766720);
        y += 16;
        func_238465_a_(matrixStack, textX, textX + 180, y, 1627389951);
        y += 8;

        int lvl = this.blockEntity.getTerritoryLevel();
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "L" + lvl + " caps: " + TerritoryLevelPerks.getMaxHpCap(lvl) + " HP, " + TerritoryLevelPerks.getArmorCap(lvl) + " armor", textX, y, 13421772);

        // The tooltip is remembered during the loop and drawn afterwards, so it lands on top of
        // every card.
        UpgradeOption hoveredOption = null;
        if (this.upgradeOptions != null) {
            for (UpgradeOption opt : this.upgradeOptions) {
                boolean hovered = (mouseX >= opt.x && mouseX < opt.x + opt.w && mouseY >= opt.y && mouseY < opt.y + opt.h);
                if (hovered) {
                    hoveredOption = opt;
                }
                // Each card is a filled rectangle plus four one-pixel edges. The right and bottom
                // edges sit at w-1 and h-1 to stay inside the filled area.
                int bgColor = hovered ? 1627389951 : 822083583;
                func_238467_a_(matrixStack, opt.x, opt.y, opt.x + opt.w, opt.y + opt.h, bgColor);
                func_238465_a_(matrixStack, opt.x, opt.x + opt.w - 1, opt.y, -2130706433);
                func_238465_a_(matrixStack, opt.x, opt.x + opt.w - 1, opt.y + opt.h - 1, -2130706433);
                func_238473_b_(matrixStack, opt.x, opt.y, opt.y + opt.h - 1, -2130706433);
                func_238473_b_(matrixStack, opt.x + opt.w - 1, opt.y, opt.y + opt.h - 1, -2130706433);

                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, opt.label, opt.x + 4, opt.y + 4, hovered ? 16777045 : 16777215);

                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, opt.cost + "B", opt.x + 4, opt.y + 20, 16766720);

                // The bonus text is right-aligned 6 pixels inside the card by subtracting its
                // measured width from the right edge.
                int bonusWidth = this.field_230712_o_.func_78256_a(opt.bonus);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, opt.bonus, opt.x + opt.w - bonusWidth - 6, opt.y + 20, 5635925);
            }
        }
        if (hoveredOption != null) {
            List<ITextComponent> tooltip = new ArrayList<>();
            tooltip.add(new StringTextComponent(TextFormatting.WHITE + "Upgrade " + hoveredOption.label));
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + hoveredOption.bonus));
            tooltip.add(new StringTextComponent(""));
            tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Cost: " + hoveredOption.cost + " Belly"));
            tooltip.add(new StringTextComponent(TextFormatting.AQUA + "Click to purchase"));

            func_243308_b(matrixStack, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Draws one row per rule on the current page, with a coloured square per action and a remove
     * mark. It also records every square in permCells, which is what makes the rows clickable.
     */
    private void renderPermissionsPage(MatrixStack matrixStack, int panelLeft, int panelTop, int mouseX, int mouseY) {
        // Cleared first, so cells from the previous frame or page never stay clickable.
        this.permCells.clear();
        int textX = panelLeft + 35;
        int y = panelTop + 22;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Permissions", textX, y, 16766720);
        y += 16;
        func_238465_a_(matrixStack, textX, textX + 180, y, 1627389951);

        List<STerritoryPermissionsSyncPacket.PermRule> rules = rulesForThisTerritory();

        int cellSize = 12;
        // One x position per column header; the loop below places the square for action a at
        // cellXs[a].
        int[] cellXs = { textX + 96, textX + 112, textX + 128, textX + 144 };
        String[] headers = { "B", "P", "I", "C" };
        y += 6;
        for (int i = 0; i < headers.length; i++)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, headers[i], cellXs[i] + 3, y, 11184895);
        y += 12;
        // With no rules, permCells stays empty, so clicks on this page fall through to the default
        // handling.
        if (rules.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "No rules yet.", textX, y + 8, 10066329);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Click 'Add Rule' to start.", textX, y + 22, 10066329);
            return;
        }
        // The slice for the current page: with 7 rules, page 1 covers indexes 5 and 6.
        int start = this.permPage * PERM_ROWS_PER_PAGE;
        int end = Math.min(rules.size(), start + PERM_ROWS_PER_PAGE);
        for (int i = start; i < end; i++) {
            STerritoryPermissionsSyncPacket.PermRule rule = rules.get(i);
            // Rows are 18 pixels apart, which leaves 6 pixels between the 12-pixel squares.
            int rowY = y + (i - start) * 18;
            String label = this.field_230712_o_.func_238412_a_(ruleLabel(rule), 90);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, label, textX, rowY + 2, 16777215);
            for (int a = 0; a < TerritoryData.ALL_ACTIONS.length; a++) {
                int cx = cellXs[a];
                // A rule carrying fewer states than there are actions shows and toggles the
                // missing ones as state 0.
                byte state = (a < rule.states.length) ? rule.states[a] : 0;
                // State 1 and state 2 each get their own colour, and every other value gets a
                // third. The hover overlay is drawn on top rather than replacing that colour.
                int color = (state == 1) ? -16733696 : ((state == 2) ? -5636096 : -11184811);
                boolean hovered = (mouseX >= cx && mouseX < cx + cellSize && mouseY >= rowY && mouseY < rowY + cellSize);
                func_238467_a_(matrixStack, cx, rowY, cx + cellSize, rowY + cellSize, color);
                if (hovered)
                    func_238467_a_(matrixStack, cx, rowY, cx + cellSize, rowY + cellSize, 1358954495);
                this.permCells.add(new PermCell(rule.key, TerritoryData.ALL_ACTIONS[a], state, false, cx, rowY, cellSize, cellSize));
            }
            int removeX = textX + 164;
            boolean removeHovered = (mouseX >= removeX && mouseX < removeX + cellSize && mouseY >= rowY && mouseY < rowY + cellSize);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "x", removeX + 3, rowY + 2, removeHovered ? 16733525 : 11162965);
            // The remove cell carries no action or state, because the click handler only needs the
            // rule key to delete the rule.
            this.permCells.add(new PermCell(rule.key, "", (byte)0, true, removeX, rowY, cellSize, cellSize));
        }
        // The page label is 1-based: 7 rules give maxPage 1 and show "1/2" or "2/2".
        int maxPage = Math.max(0, (rules.size() - 1) / PERM_ROWS_PER_PAGE);
        if (maxPage > 0)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, (this.permPage + 1) + "/" + (maxPage + 1), textX + 52, panelTop + 171, 13421772);
    }

    /**
     * Draws only the labels and hints for the add form. The Group button, value input, Confirm and
     * Back come from rebuildButtons and must use the same category index.
     */
    private void renderPermAddPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int y = panelTop + 22;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Add Rule", textX, y, 16766720);
        y += 16;
        func_238465_a_(matrixStack, textX, textX + 180, y, 1627389951);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Group:", textX, panelTop + 61, 13421772);
        String category = ADD_CATEGORIES[this.addCategoryIndex];
        if ("player".equals(category)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Name:", textX, panelTop + 90, 13421772);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Player must be online.", textX, panelTop + 112, 10066329);
        } else if ("crew".equals(category)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Crew:", textX, panelTop + 90, 13421772);
        } else if ("rank".equals(category)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Rank:", textX, panelTop + 90, 13421772);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Applies to this rank and above.", textX, panelTop + 112, 10066329);
        } else if ("faction".equals(category)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Faction:", textX, panelTop + 90, 13421772);
        } else {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Applies to all players.", textX, panelTop + 90, 10066329);
        }
    }

    /**
     * Shows treasury, income, upkeep, net, vault tier and a one-line status. The deposit and
     * withdraw labels line up with the preset button rows built in rebuildButtons.
     */
    private void renderFundsPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int rightX = textX + 180;
        int y = panelTop + 22;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Treasury", textX, y, 16766720);
        y += 14;
        func_238465_a_(matrixStack, textX, rightX, y, 1627389951);
        y += 6;

        int upkeep = this.blockEntity.getUpkeepCost();
        // An inactive core is shown earning nothing, so net is then the negative upkeep.
        int income = this.blockEntity.isActive() ? this.blockEntity.getIncome() : 0;
        int net = income - upkeep;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Funds", textX, y, 13421772);
        drawRight(matrixStack, TerritoryEconomy.format(this.blockEntity.getTreasury()) + "B", rightX, y, this.blockEntity.isInArrears() ? 16733525 : 16766720);
        y += 12;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Income", textX, y, 13421772);
        drawRight(matrixStack, "+" + TerritoryEconomy.format(income), rightX, y, this.blockEntity.isActive() ? 5635925 : 7829367);
        y += 11;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Upkeep", textX, y, 13421772);
        drawRight(matrixStack, "-" + TerritoryEconomy.format(upkeep), rightX, y, 11176021);
        y += 11;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Net", textX, y, 13421772);
        // The sign is written separately and the absolute value is formatted, so a net of -250
        // shows "-" followed by the formatted 250.
        drawRight(matrixStack, ((net >= 0) ? "+" : "-") + TerritoryEconomy.format(Math.abs(net)), rightX, y, (net >= 0) ? 5635925 : 16733525);
        y += 11;

        String tier = this.blockEntity.getVaultTier();
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Vault", textX, y, 13421772);
        drawRight(matrixStack, tier, rightX, y, TerritoryEconomy.getVaultTierColor(tier));
        y += 14;

        String status;
        int statusColor;

        // The checks run in order, and the first match sets the status: arrears, then inactive,
        // then a negative net with upkeep, then self-sustaining.
        if (this.blockEntity.isInArrears()) {
            status = "Unpaid. The core is at risk.";
            statusColor = 16733525;
        } else if (!this.blockEntity.isActive()) {
            status = "Idle. Visit to resume income.";
            statusColor = 16755200;
        } else if (net < 0 && upkeep > 0) {
            // Whole cycles the treasury can cover at the current loss, rounded down by integer
            // division. For example, 1000 in the treasury with a net of -300 gives 3; the max with
            // 1 guards the divisor.
            long cycles = this.blockEntity.getTreasury() / Math.max(1, -net);
            status = "Reserves last " + cycles + " cycle" + ((cycles == 1L) ? "" : "s") + ".";
            statusColor = 16755200;
        } else {
            status = "Self-sustaining.";
            statusColor = 11206570;
        }

        this.field_230712_o_.func_238405_a_(matrixStack, status, textX, y, statusColor);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Deposit", textX, panelTop + 100, 13421772);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Withdraw", textX, panelTop + 126, 13421772);
    }

    /**
     * Shows the cached slot usage and up to five sub-territory records, or "Loading..." until data
     * for this core has arrived.
     */
    private void renderSubsPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int y = panelTop + 22;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Sub-Territories", textX, y, 16766720);
        y += 16;
        func_238465_a_(matrixStack, textX, textX + 180, y, 1627389951);
        y += 8;

        if (!hasSubData()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Loading...", textX, y, 10066329);
            return;
        }
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Slots: " + cachedSlotsUsed + "/" + cachedSlotsMax, textX, y, 14522879);
        y += 16;
        if (cachedSubLines.isEmpty()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "No sub-territories yet.", textX, y, 10066329);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Conquer or flag structures.", textX, y + 12, 10066329);
            return;
        }
        // Records start at panelTop+62 and take 24 pixels each; the loop stops after the record
        // drawn at panelTop+158, which caps the list at five visible entries.
        for (String line : cachedSubLines) {
            String[] parts = line.split("\\|");
            // Records with fewer than five '|'-separated fields are skipped without taking up a
            // row.
            if (parts.length < 5)
                continue;
            String name = this.field_230712_o_.func_238412_a_(parts[0], 105);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, name, textX, y, 16777215);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, parts[2], textX + 150, y, 16755200);
            // Only the exact string "1" in the fifth field gives the singular "slot".
            String meta = parts[1] + "  (" + parts[3] + ", " + parts[4] + " slot" + ("1".equals(parts[4]) ? "" : "s") + ")";
            this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + meta, textX + 4, y + 10, 16777215);
            y += 24;
            if (y > panelTop + 165)
                break;
        }
    }

    /**
     * Shows cached war lines for this core, or "Loading..." until acceptWarStatus has supplied
     * data for this position.
     */
    private void renderWarPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int y = panelTop + 22;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "War Status", textX, y, 16733525);
        y += 16;
        func_238465_a_(matrixStack, textX, textX + 180, y, 1627389951);
        y += 8;

        if (!hasWarStatus()) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Loading...", textX, y, 10066329);
            return;
        }

        // Lines start at panelTop+46, 12 pixels apart. A line at panelTop+130 is still drawn, so
        // at most eight lines appear above the declare text.
        for (String line : cachedWarLines) {
            String clipped = this.field_230712_o_.func_238412_a_(line, 180);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, clipped, textX, y, 16777215);
            y += 12;
            if (y > panelTop + 130)
                break;
        }
        // Only viewers without management rights see the declare info, placed at a fixed height
        // below the line area.
        if (!this.canManage && !cachedDeclareInfo.isEmpty()) {
            y = panelTop + 140;
            String clipped = this.field_230712_o_.func_238412_a_(cachedDeclareInfo, 180);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, clipped, textX, y, 16777215);
        }
    }

    /**
     * Warning page for unclaiming; the confirm button itself is built in rebuildButtons. Each line
     * is centred by subtracting half its measured width from the screen centre.
     */
    private void renderUnclaimPage(MatrixStack matrixStack, int panelLeft, int panelTop) {
        int textX = panelLeft + 35;
        int rightX = textX + 180;
        int centerX = this.field_230708_k_ / 2;
        int y = panelTop + 22;
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Unclaim Territory", textX, y, 16733525);
        y += 14;
        func_238465_a_(matrixStack, textX, rightX, y, 1627389951);
        y += 14;
        if (this.blockEntity != null) {
            String nameStr = "\"" + this.blockEntity.getDisplayName() + "\"";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, nameStr, centerX - this.field_230712_o_.func_78256_a(nameStr) / 2, y, 16766720);
        }
        y += 16;
        String line1 = "The core is destroyed and";
        String line2 = "everything in it is lost.";
        this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + line1, centerX - this.field_230712_o_.func_78256_a(line1) / 2, y, 16777215);
        this.field_230712_o_.func_238405_a_(matrixStack, TextFormatting.GRAY + line2, centerX - this.field_230712_o_.func_78256_a(line2) / 2, y + 11, 16777215);
        y += 28;
        String warn = "This cannot be undone.";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, warn, centerX - this.field_230712_o_.func_78256_a(warn) / 2, y, 16733525);
    }
    /**
     * Right-aligns text so that it ends at rightEdge, by starting it at rightEdge minus its
     * measured width.
     */
    private void drawRight(MatrixStack matrixStack, String text, int rightEdge, int y, int color) {
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, text, rightEdge - this.field_230712_o_.func_78256_a(text), y, color);
    }

    /**
     * Turns a rule key into a prefixed row label. A key matching none of the known prefixes, or an
     * unlisted faction, is shown raw.
     */
    private String ruleLabel(STerritoryPermissionsSyncPacket.PermRule rule) {
        String key = rule.key;
        if (key.startsWith("player:"))
            return "P: " + ((!rule.displayName.isEmpty()) ? rule.displayName : key.substring(7, Math.min(key.length(), 15)));
        if (key.startsWith("crew:"))
            return "C: " + key.substring(5);
        if (key.startsWith("rank:"))
            return "R: " + rankLabel(key.substring(5));
        if (key.startsWith("faction:")) {
            String v = key.substring(8);
            for (int i = 0; i < FACTION_VALUES.length; i++) {
                if (FACTION_VALUES[i].equals(v))
                    return "F: " + FACTION_LABELS[i];
            }
            return "F: " + v;
        }
        // Only the exact key "everyone" is matched; anything else falls through and is shown
        // unchanged.
        if (key.equals("everyone"))
            return "Everyone";
        return key;
    }
    /**
     * Handles button 0 on the two hand-drawn areas before default handling: an upgrade card runs
     * its action, and a permission cell sends a toggle or remove. Either case consumes the click.
     */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // The cards are checked in array order and the first hit wins; the three rectangles do not
        // overlap.
        if (button == 0 && this.currentPage == Page.UPGRADES && this.upgradeOptions != null) {
            for (UpgradeOption opt : this.upgradeOptions) {
                if (mouseX >= opt.x && mouseX < opt.x + opt.w && mouseY >= opt.y && mouseY < opt.y + opt.h) {
                    opt.action.run();
                    return true;
                }
            }
        }
        // permCells comes from the last rendered frame, and the page check keeps cells left over
        // from an earlier PERMISSIONS visit from acting on another page.
        if (button == 0 && this.currentPage == Page.PERMISSIONS)
            for (PermCell cell : this.permCells) {
                if (mouseX >= cell.x && mouseX < cell.x + cell.w && mouseY >= cell.y && mouseY < cell.y + cell.h) {
                    if (cell.isRemove) {
                        // Removal sends op byte 2 with the rule key. The row disappears only when
                        // a new rule list arrives through acceptPermissions.
                        ModNetwork.sendToServer(new CSetTerritoryPermissionPacket(this.corePos, (byte)2, "key", cell.key, "", (byte)0));
                        return true;
                    }
                    // States cycle 0 to 1 to 2 and back to 0. The next state is sent with op byte
                    // 1, and the square's colour changes only after the synced rules change.
                    byte next = (byte)((cell.state + 1) % 3);
                    ModNetwork.sendToServer(new CSetTerritoryPermissionPacket(this.corePos, (byte)1, "key", cell.key, cell.action, next));
                    return true;
                }
            }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    public boolean func_231177_au__() { return false; }
}
