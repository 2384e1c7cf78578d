/*
 * Builds a client-side menu that lists the Haki talents of one category at a time, shows each
 * talent's unlock state and mastery tier, and sends purchase or mastery-upgrade requests to the
 * server. Setup reads the player's haki, awakening, willpower and mastery capabilities and adds
 * one tab per awakened category plus a general tab. It then picks the first shown category, fills
 * currentTalents and builds the scroll panel. Picking another tab repeats the list refresh and
 * panel rebuild. The nested scroll panel reads currentTalents on every frame, remembers the entry
 * under the cursor, and passes clicks back to onTalentClicked, which checks tokens and tier before
 * sending a packet.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.TrainerLookup;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.haki.HakiCategory;
import net.Jalverix.zitoenpiece.haki.HakiCosts;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiRequirements;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.haki.SubstatRequirement;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.PurchaseTalentPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.UpgradeMasteryTierPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Screen state is split between static lookup tables shared by every instance and per-instance
 * capability snapshots, which are loaded when the widgets are set up.
 */
public class HakiScreen extends Screen {
    
    // Talent ID to icon mapping
    private static final Map<String, ResourceLocation> TALENT_ICONS = new HashMap<>();
    
    // Talent ID to mastery system ID mapping
    private static final Map<String, String> TALENT_TO_MASTERY_ID = new HashMap<>();
    
    // Fallback icons by category
    private static final ResourceLocation ICON_BUSO = new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_hardening.png");
    private static final ResourceLocation ICON_KEN = new ResourceLocation("mineminenomi", "textures/abilities/kenbunshoku_haki_aura.png");
    private static final ResourceLocation ICON_HAO = new ResourceLocation("mineminenomi", "textures/abilities/haoshoku_haki_0.png");
    private static final ResourceLocation ICON_GENERAL = new ResourceLocation("zitoenpiece", "textures/abilities/general_haki.png");
    
    static {
        // BUSO ABILITIES
        TALENT_ICONS.put("buso_overview", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_hardening.png"));        
        TALENT_ICONS.put("buso_hardening", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_hardening.png"));
        TALENT_ICONS.put("buso_imbuing", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_imbuing.png"));
        TALENT_ICONS.put("buso_emission", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_emission.png"));
        TALENT_ICONS.put("buso_internal_destruction", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_internal_destruction.png"));
        TALENT_ICONS.put("buso_emission_block", new ResourceLocation("zitoenpiece", "textures/abilities/busoshoku_haki_emission_block.png"));
        TALENT_ICONS.put("buso_emission_shockwave", new ResourceLocation("zitoenpiece", "textures/abilities/shockwave_punch.png"));
        TALENT_ICONS.put("buso_full_body_hardening", new ResourceLocation("mineminenomi", "textures/abilities/busoshoku_haki_full_body_hardening.png"));
        
        // KEN ABILITIES
        TALENT_ICONS.put("ken_overview", new ResourceLocation("mineminenomi", "textures/abilities/kenbunshoku_haki_aura.png"));
        TALENT_ICONS.put("ken_intent_sense", new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_intent_sense.png"));
        TALENT_ICONS.put("ken_foresight", new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_foresight.png"));
        TALENT_ICONS.put("ken_aura", new ResourceLocation("mineminenomi", "textures/abilities/kenbunshoku_haki_aura.png"));
        TALENT_ICONS.put("ken_suppression", new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_suppression.png"));
        TALENT_ICONS.put("ken_future_sight", new ResourceLocation("mineminenomi", "textures/abilities/kenbunshoku_haki_future_sight.png"));
        TALENT_ICONS.put("ken_clairvoyance", new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_supernatural_sensory.png"));
        TALENT_ICONS.put("voice_of_all_things", new ResourceLocation("zitoenpiece", "textures/abilities/voice_of_all_things.png"));
        TALENT_ICONS.put("ken_strength_sense", new ResourceLocation("zitoenpiece", "textures/abilities/kenbunshoku_haki_strength_sense.png"));
        TALENT_ICONS.put("ken_emotion_sense", new ResourceLocation("zitoenpiece", "textures/abilities/emotion_sense.png"));
        
        // CONQUEROR ABILITIES
        TALENT_ICONS.put("hao_overview", new ResourceLocation("mineminenomi", "textures/abilities/haoshoku_haki_0.png"));
        TALENT_ICONS.put("hao_burst", new ResourceLocation("mineminenomi", "textures/abilities/haoshoku_haki_0.png"));
        TALENT_ICONS.put("hao_infusion", new ResourceLocation("mineminenomi", "textures/abilities/haoshoku_haki_infusion.png"));
        TALENT_ICONS.put("hao_guard", new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_guard.png"));
        TALENT_ICONS.put("hao_killer_of_observation", new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_observation_killer.png"));
        TALENT_ICONS.put("hao_transmission", new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_haki_transmission.png"));
        TALENT_ICONS.put("hao_sealing", new ResourceLocation("zitoenpiece", "textures/abilities/haoshoku_sealing.png"));
        
        // GENERAL ABILITIES
        TALENT_ICONS.put("haki_effect_nullification", new ResourceLocation("zitoenpiece", "textures/abilities/effect_null.png"));
        
        // Map talent IDs to mastery system IDs
        TALENT_TO_MASTERY_ID.put("buso_hardening", "hardening");
        TALENT_TO_MASTERY_ID.put("buso_imbuing", "imbuing");
        TALENT_TO_MASTERY_ID.put("buso_full_body_hardening", "full_body_hardening");
        TALENT_TO_MASTERY_ID.put("buso_emission", "emission");
        TALENT_TO_MASTERY_ID.put("buso_internal_destruction", "internal_destruction");
        TALENT_TO_MASTERY_ID.put("ken_aura_sense", "aura");
        TALENT_TO_MASTERY_ID.put("ken_intent_sense", "intent_sense");
        TALENT_TO_MASTERY_ID.put("ken_future_sight", "future_sight");
        TALENT_TO_MASTERY_ID.put("hao_conqueror", "haoshoku");                   // Conqueror
        TALENT_TO_MASTERY_ID.put("hao_infusion", "infusion");                     
        TALENT_TO_MASTERY_ID.put("ken_emotion_sense", "emotion_sense");
        TALENT_TO_MASTERY_ID.put("ken_strength_sense", "strength_sense");
        TALENT_TO_MASTERY_ID.put("ken_suppression", "suppression");
        TALENT_TO_MASTERY_ID.put("haki_effect_nullification", "effect_nullification");
        TALENT_TO_MASTERY_ID.put("ken_clairvoyance", "clairvoyance");
        TALENT_TO_MASTERY_ID.put("hao_killer_of_observation", "observation_killer");
        TALENT_TO_MASTERY_ID.put("hao_guard", "guard");
        TALENT_TO_MASTERY_ID.put("hao_transmission", "transmission");
        TALENT_TO_MASTERY_ID.put("ken_foresight", "foresight");
        TALENT_TO_MASTERY_ID.put("buso_emission_block", "emission_block");
        TALENT_TO_MASTERY_ID.put("buso_emission_shockwave", "emission_shockwave");
        TALENT_TO_MASTERY_ID.put("hao_sealing", "sealing");
        TALENT_TO_MASTERY_ID.put("voice_of_all_things", "voice_of_all_things");


    }
    
    /**
     * Capability snapshots taken during setup. Any of them may be null. A null haki record makes
     * every talent LOCKED. A null willpower record means nothing counts as purchased and tokens
     * are 0. A null mastery record reports tier 0 for every talent.
     */
    private IHakiData hakiData;
    private IWillpowerData willpowerData;
    private IAwakeningStats awakeningStats;
    private IHakiMasteryData masteryData;
    
    // Counters
    private int availableTokens;
    
    // Current view state
    public static enum TalentState {
        LOCKED,             // doesn't meet haki stats
        GRANTED,            // automatically unlocked on awaken
        PURCHASED,          // purchased with willpower tokens
        AVAILABLE,          // can be purchased
        TRAINER_REQUIRED    // doesn't have this natural mastery
    }
    
    // Talent list entry
    public static class TalentEntry {
        public final HakiTalent talent;
        public final TalentState state;
        public final int masteryTier;  // 0 = no mastery tier, up to 3
        
        /**
         * Used for talents without mastery, giving tier 0, which the panel and tooltip treat as no
         * tier.
         */
        public TalentEntry(HakiTalent talent, TalentState state) {
            this(talent, state, 0);
        }
        
        public TalentEntry(HakiTalent talent, TalentState state, int masteryTier) {
            this.talent = talent;
            this.state = state;
            this.masteryTier = masteryTier;
        }
    }
    
    /**
     * Shared between the screen and its scroll panel. refreshTalentList clears and refills it, and
     * the panel reads it by reference on every frame, so it always shows the latest refresh.
     */
    private final List<TalentEntry> currentTalents = new ArrayList<>();
    
    // UI components
    private TalentScrollPanel talentPanel;
    /**
     * Tracks the tab buttons so updateTabSelection can mark exactly the one matching
     * selectedCategory.
     */
    private final List<CategoryTabButton> categoryTabs = new ArrayList<>();
    
    public HakiScreen() {
        super(new StringTextComponent("Haki Talents"));
    }
    
    /**
     * Does nothing when no Minecraft instance is available.
     */
    public static void open() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null) mc.func_147108_a(new HakiScreen());
    }
    
    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        
        int panelLeft = (this.field_230708_k_ - 250) / 2;
        int panelTop = (this.field_230709_l_ - 230) / 2;
        
        // Bottom nav buttons
        int navY = panelTop + 185;
        this.func_230480_a_(new Button(panelLeft + 35, navY, 60, 20, new StringTextComponent("Stats"), (btn) -> {
            Minecraft.func_71410_x().func_147108_a(new HakiStatsScreen());
        }));
        
        this.func_230480_a_(new Button(panelLeft + 100, navY, 85, 20, new StringTextComponent("Training"), (btn) -> {
            Minecraft.func_71410_x().func_147108_a(new HakiTrainingScreen());
        }));
        
        // Load player data
        Minecraft mc = this.field_230706_i_;
        // The navigation buttons already exist at this point. Returning early leaves no tabs and
        // selectedCategory null, so rendering falls back to the not-awakened message.
        if (mc == null || mc.field_71439_g == null) return;
        
        PlayerEntity player = mc.field_71439_g;
        this.hakiData = HakiDataCapability.get(player);
        this.awakeningStats = AwakeningStatsCapability.get(player);
        // The willpower capability comes back as an optional-style value, and orElse(null) turns
        // its absence into the null case handled below.
        this.willpowerData = WillpowerDataCapability.get(player).orElse(null);
        this.masteryData = HakiMasteryCapability.get(player);
        
        // DEBUG: Log mastery data
        System.out.println("[HakiScreen] Loaded masteryData: " + (masteryData != null ? "OK" : "NULL"));
        if (masteryData != null) {
            System.out.println("[HakiScreen] Hardening tier: " + masteryData.getHardeningTier());
            System.out.println("[HakiScreen] Imbuing tier: " + masteryData.getImbuingTier());
        }
        
        // Tokens
        this.availableTokens = willpowerData != null ? willpowerData.getTotalAvailableTokens() : 0;
        
        // Category tabs on left
        categoryTabs.clear();
        final int panelWidth = this.field_230708_k_;
        final int panelHeight = this.field_230709_l_;
        // Tabs stand in a column 32 pixels left of the board, starting 40 pixels below its top and
        // 30 pixels apart. With width 480 and height 300 this gives x = 83 and y values of 75,
        // 105, 135 and 165 for up to four tabs.
        int tabX = (panelWidth - 250) / 2 - 32;
        int tabY = (panelHeight - 230) / 2 + 40;
        int spacing = 30;
        
        // Determine which tabs should be shown based on awakened category
        int tabIndex = 0;
        // Each flag is false when the awakening record is missing, so a player without that
        // capability sees no tabs at all.
        boolean showBuso = awakeningStats != null && awakeningStats.isBusoAwakened();
        boolean showKen = awakeningStats != null && awakeningStats.isKenAwakened();
        boolean showHao = awakeningStats != null && awakeningStats.isHaoAwakened();
        
        // General category is always visible when ANY category is awakened
        boolean showGeneral = showBuso || showKen || showHao;
        
        // Tabs are added in the fixed order Armament, Observation, Conqueror, General, and
        // tabIndex stacks them with no gaps. The first shown category becomes the default only
        // when none is selected. A choice made earlier therefore survives a repeated setup call,
        // as long as the field was not reset.
        if (showBuso) {
            CategoryTabButton btn = new CategoryTabButton(tabX, tabY + spacing*tabIndex,
                HakiCategory.ARMAMENT, ICON_BUSO, this::onCategorySelected);
            this.func_230480_a_(btn);
            categoryTabs.add(btn);
            tabIndex++;
            
            if (selectedCategory == null) {
                selectedCategory = HakiCategory.ARMAMENT;
            }
        }
        
        if (showKen) {
            CategoryTabButton btn = new CategoryTabButton(tabX, tabY + spacing*tabIndex,
                HakiCategory.OBSERVATION, ICON_KEN, this::onCategorySelected);
            this.func_230480_a_(btn);
            categoryTabs.add(btn);
            tabIndex++;
            
            if (selectedCategory == null) {
                selectedCategory = HakiCategory.OBSERVATION;
            }
        }
        
        if (showHao) {
            CategoryTabButton btn = new CategoryTabButton(tabX, tabY + spacing*tabIndex,
                HakiCategory.CONQUEROR, ICON_HAO, this::onCategorySelected);
            this.func_230480_a_(btn);
            categoryTabs.add(btn);
            tabIndex++;
            
            if (selectedCategory == null) {
                selectedCategory = HakiCategory.CONQUEROR;
            }
        }
        
        if (showGeneral) {
            CategoryTabButton btn = new CategoryTabButton(tabX, tabY + spacing*tabIndex,
                HakiCategory.GENERAL, ICON_GENERAL, this::onCategorySelected);
            this.func_230480_a_(btn);
            categoryTabs.add(btn);
        }
        
        // Must run after every tab is created, so that the one matching the default or kept
        // category is highlighted.
        updateTabSelection();
        
        // Load initial talents
        if (selectedCategory != null) {
            refreshTalentList();
            createScrollPanel();
        }
    }
    
    /**
     * Shared press handler for all tabs. It identifies the tab by its stored category, then
     * rebuilds the highlight, the list and the panel in that order, because the new panel sizes
     * itself from the refreshed list.
     */
    private void onCategorySelected(Button button) {
        if (button instanceof CategoryTabButton) {
            CategoryTabButton tab = (CategoryTabButton) button;
            this.selectedCategory = tab.category;
            updateTabSelection();
            refreshTalentList();
            createScrollPanel();
        }
    }
    
    /**
     * Reference comparison is enough because HakiCategory values are compared by identity
     * throughout this screen.
     */
    private void updateTabSelection() {
        for (CategoryTabButton tab : categoryTabs) {
            tab.setSelected(tab.category == selectedCategory);
        }
    }
    
    /**
     * Rebuilds currentTalents for selectedCategory, keeping the order returned by
     * ModHakiTalents.getByCategory, which is the order rows are drawn in.
     */
    private void refreshTalentList() {
        currentTalents.clear();
        
        Minecraft mc = this.field_230706_i_;
        // Clearing comes before this guard, so a missing player or category leaves an empty list
        // rather than stale entries.
        if (mc == null || mc.field_71439_g == null || selectedCategory == null) return;
        
        PlayerEntity player = mc.field_71439_g;
        
        // Load talents for selected category
        List<HakiTalent> allTalents = ModHakiTalents.getByCategory(selectedCategory);
        
        for (HakiTalent talent : allTalents) {
            String id = talent.getId();
            
            // Determine talent state
            TalentState state;
            
            // Check if already purchased
            boolean purchased = willpowerData != null && willpowerData.isTalentUnlocked(id);
            
            if (purchased) {
                state = TalentState.PURCHASED;
            } else if (!talent.isPurchasable()) {
                // Talent is GRANTED - just check if player meets Haki stat requirements
                boolean meetsReq = hakiData != null && talent.getRequirement().test(player, hakiData);
                if (meetsReq) {
                    state = TalentState.GRANTED;
                } else {
                    state = TalentState.LOCKED;
                }
            } else {
                // Talent is PURCHASABLE - check requirements
                boolean meetsReq = hakiData != null && talent.getRequirement().test(player, hakiData);
                if (!meetsReq) {
                    state = TalentState.LOCKED;
                } else if (AffinityHelper.unlockRequiresTrainer(player, id)) {
                    state = TalentState.TRAINER_REQUIRED;
                } else {
                    state = TalentState.AVAILABLE;
                }
            }
            
            // Get mastery tier for mastery-enabled talents
            int masteryTier = getMasteryTierForTalent(id);
            
            currentTalents.add(new TalentEntry(talent, state, masteryTier));
        }
    }
    
    // Get mastery tier for a talent (maps HakiTalent ID to mastery ID)
    private int getMasteryTierForTalent(String talentId) {
        if (masteryData == null) return 0;
        
        String masteryId = TALENT_TO_MASTERY_ID.get(talentId);
        if (masteryId == null) return 0;
        
        return masteryData.getTierForAbility(masteryId);
    }
    
    // Check if talent has mastery tiers
    private boolean hasMasteryTiers(String talentId) {
        return TALENT_TO_MASTERY_ID.containsKey(talentId);
    }
    
    // Check if mastery can be upgraded
    private boolean canUpgradeMastery(String talentId, int currentTier) {
        if (this.field_230706_i_ == null || this.field_230706_i_.field_71439_g == null) return false;
        if (currentTier >= 3) return false;  // Already max tier
        if (currentTier < 1) return false;   // Need base talent first
        
        PlayerEntity player = this.field_230706_i_.field_71439_g;
        String masteryId = TALENT_TO_MASTERY_ID.get(talentId);
        if (masteryId == null) return false;
        
        // Each case pairs the advanced check with tier 1 and the mastered check with tier 2. The
        // break is only reached for tiers outside 1 and 2, which the guards above already exclude.
        switch (masteryId) {
            // HARDENING
            case "hardening":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedHardening(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredHardening(player);
                break;
                
            // IMBUING
            case "imbuing":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedImbuing(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredImbuing(player);
                break;
            
            // FULL BODY HARDENING
            case "full_body_hardening":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedFullBody(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredFullBody(player);
                break;
                
            // EMISSION
            case "emission":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedEmission(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredEmission(player);
                break;
                
            // AURA
            case "aura":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedAura(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredAura(player);
                break;
            
            // INTENT SENSE
            case "intent_sense":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedIntentSense(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredIntentSense(player);
                break;
                
            // HAOSHOKU (Conqueror)
            case "haoshoku":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedHaoshoku(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredHaoshoku(player);
                break;
                
            // Ken extensions
            case "emotion_sense":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedEmotionSense(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredEmotionSense(player);
                break;
                
            case "strength_sense":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedStrengthSense(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredStrengthSense(player);
                break;
            
            case "suppression":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedSuppression(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredSuppression(player);
                break;
                
            case "future_sight":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedFutureSight(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredFutureSight(player);
                break;
                
            // Other abilities
            case "infusion":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedInfusion(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredInfusion(player);
                break;
            case "effect_nullification":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedEffectNullification(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredEffectNullification(player);
                break;
            case "clairvoyance":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedClairvoyance(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredClairvoyance(player);
                break;
            case "observation_killer":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedObsKiller(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredObsKiller(player);
                break;
            case "guard":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedGuard(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredGuard(player);
                break;
            case "transmission":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedTransmission(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredTransmission(player);
                break;
            case "foresight":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedForesight(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredForesight(player);
                break;
            case "emission_block":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedEmissionBlock(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredEmissionBlock(player);
                break;
            case "emission_shockwave":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedEmissionShockwave(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredEmissionShockwave(player);
                break;
            case "internal_destruction":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedInternalDestruction(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredInternalDestruction(player);
                break;
            case "sealing":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedSealing(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredSealing(player);
                break;
            case "voice_of_all_things":
                if (currentTier == 1) return HakiMasteryHelper.canUnlockAdvancedVOAT(player);
                if (currentTier == 2) return HakiMasteryHelper.canUnlockMasteredVOAT(player);
                break;
        }
        
        return false;
    }
    
    // Get mastery upgrade cost
    private int getMasteryUpgradeCost(String talentId, int currentTier) {
        if (this.field_230706_i_ == null || this.field_230706_i_.field_71439_g == null) return 0;
        
        // Convert talent ID to mastery system ID
        String masteryId = TALENT_TO_MASTERY_ID.get(talentId);
        if (masteryId == null) {
            return 0;
        }
        
        // Call with mastery system ID
        return HakiCosts.Mastery.getCostForNextTier(
            this.field_230706_i_.field_71439_g,
            masteryId,
            currentTier
        );
    }
    
    /**
     * The old panel is removed from field_230705_e_ before the new one is added, so only one panel
     * is registered there at a time. The panel is 170 by 100, placed 30 pixels in and 55 pixels
     * down from the board corner. With height 300 its top is 35 + 55 = 90.
     */
    private void createScrollPanel() {
        if (talentPanel != null) {
            this.field_230705_e_.remove(talentPanel);
        }
        
        int panelWidth = 170;
        int panelHeight = 100;
        int panelTop = ((this.field_230709_l_ - 230) / 2) + 55;
        int panelLeft = ((this.field_230708_k_ - 250) / 2) + 30;
        
        talentPanel = new TalentScrollPanel(this, panelWidth, panelHeight, panelTop, panelLeft);
        this.field_230705_e_.add(talentPanel);
    }
    
    // Category tab button
    public static class CategoryTabButton extends Button {
        private final HakiCategory category;
        private final ResourceLocation icon;
        private boolean selected;
        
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
         * Tint for the 23 by 23 background slot: 1.0 when selected, 0.9 when field_230692_n_ is
         * set, and 0.7 otherwise, so unselected tabs look dimmer.
         */
        @Override
        public void func_230431_b_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
            Minecraft mc = Minecraft.func_71410_x();
            
            // Render button background
            RenderSystem.enableBlend();
            float brightness = selected ? 1.0F : (this.field_230692_n_ ? 0.9F : 0.7F);
            RenderSystem.color4f(brightness, brightness, brightness, 1.0F);
            
            mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
            func_238463_a_(stack, this.field_230690_l_, this.field_230691_m_, 
                    0, 0, 23, 23, 256, 256);
            
            // Render icon
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            mc.func_110434_K().func_110577_a(icon);
            func_238463_a_(stack, this.field_230690_l_ + 4, this.field_230691_m_ + 4, 
                    0.0F, 0.0F, 16, 16, 16, 16);
            
            // Render selection indicator
            if (selected) {
                int borderColor = 0xFFFFD700; // Gold
                func_238467_a_(stack, this.field_230690_l_ + 24, this.field_230691_m_ + 3,
                    this.field_230690_l_ + 27, this.field_230691_m_ + 20, borderColor);
            }
        }
    }
    
    // ===== TALENT SCROLL PANEL =====
    public class TalentScrollPanel extends ScrollPanel {
        /**
         * Row height, used for the content size, the scroll step, the hover box and the advance
         * between rows, so changing it alters all four together.
         */
        private static final int ENTRY_HEIGHT = 26;
        private final HakiScreen parent;
        private final Minecraft mc;
        private TalentEntry hoveredEntry = null;
        
        public TalentScrollPanel(HakiScreen parent, int width, int height, int top, int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
            this.parent = parent;
            this.mc = Minecraft.func_71410_x();
        }
        
        @Override
        protected int getContentHeight() {
            // Content height is rows times 26 plus 4 pixels of padding. For example, 5 talents
            // give 134, which is more than the panel's 100, so the list scrolls.
            return parent.getCurrentTalents().size() * ENTRY_HEIGHT + 4;
        }
        
        @Override
        protected int getScrollAmount() {
            // Each scroll step moves by exactly one row.
            return ENTRY_HEIGHT;
        }
        
        @Override
        protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
            hoveredEntry = null;
            
            List<TalentEntry> talents = parent.getCurrentTalents();
            
            float y = relativeY;
            float x = this.left + 5;
            
            for (TalentEntry entry : talents) {
                HakiTalent talent = entry.talent;
                TalentState state = entry.state;
                
                // Check if hovering
                boolean hovering = mouseX >= x && mouseY >= y && 
                    mouseX < x + this.width - 10 && mouseY < y + ENTRY_HEIGHT;
                
                if (hovering) {
                    hoveredEntry = entry;
                }
                
                // Text color based on state
                int textColor = 0xFFFFFF;
                float iconBrightness = 1.0F;
                
                // LOCKED and TRAINER_REQUIRED also dim the slot and icon to 0.5 and 0.7
                // brightness. Owned talents are green, and AVAILABLE turns yellow only while
                // hovered.
                switch (state) {
                    case LOCKED:
                        textColor = 0x666666; // Dark gray
                        iconBrightness = 0.5F;
                        break;
                    case TRAINER_REQUIRED:
                        textColor = 0x9966CC; // Purple - needs trainer
                        iconBrightness = 0.7F;
                        break;
                    case GRANTED:
                    case PURCHASED:
                        textColor = 0x55FF55; // Green
                        break;
                    case AVAILABLE:
                        textColor = hovering ? 0xFFFF55 : 0xFFFFFF; // Yellow when hovering
                        break;
                }
                
                // Render talent entry background/border
                RenderSystem.enableBlend();
                
                // Check for mastery tier border color
                float slotR = iconBrightness, slotG = iconBrightness, slotB = iconBrightness;
                // Mastery colouring applies only to owned talents with a tier above 0. Tier 2
                // tints the slot orange and tier 3 red. Tier 1 falls to the default case and keeps
                // the plain brightness tint.
                boolean hasMastery = parent.hasMasteryTiers(talent.getId()) && entry.masteryTier > 0;
                
                if (hasMastery && (state == TalentState.PURCHASED || state == TalentState.GRANTED)) {
                    switch (entry.masteryTier) {
                        case 2: // Orange
                            slotR = 1.0F;
                            slotG = 0.6F;
                            slotB = 0.1F;
                            break;
                        case 3: // Red
                            slotR = 1.0F;
                            slotG = 0.2F;
                            slotB = 0.2F;
                            break;
                        default:
                            break;
                    }
                }
                
                RenderSystem.color4f(slotR, slotG, slotB, 1.0F);
                mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
                // Slot frame comes from the top-left 23 by 23 region of the shared widgets
                // texture, tinted by the colour set just before.
                func_238474_b_(matrixStack, (int)x, (int)y, 0, 0, 23, 23);
                
                // Render talent icon (faded for locked)
                RenderSystem.color4f(iconBrightness, iconBrightness, iconBrightness, 1.0F);
                ResourceLocation icon = parent.getTalentIcon(talent);
                mc.func_110434_K().func_110577_a(icon);
                func_238463_a_(matrixStack, (int)x + 4, (int)y + 4, 0.0F, 0.0F, 16, 16, 16, 16);
                // Colour is reset so the text and cost drawn next are not tinted by the icon
                // brightness.
                RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
                
                // Talent name
                String name = talent.getDisplayName().getString();
                // Names longer than 16 characters are cut to 13 characters plus "...", so the
                // result is exactly 16. For example, a 20-character name becomes 13 letters
                // followed by three dots.
                if (name.length() > 16) {
                    name = name.substring(0, 13) + "...";
                }
                
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, name, (int)x + 28, (int)y + 7, textColor);
                
                // Cost indicator (for AVAILABLE talents)
                if (state == TalentState.AVAILABLE) {
                    // The cost is right-aligned 25 pixels from the panel's right edge by
                    // subtracting its text width. It is green when the token snapshot covers it
                    // and red otherwise.
                    String costText = "[" + talent.getCostFor(mc.field_71439_g) + "]";
                    int costColor = parent.getAvailableTokens() >= talent.getCostFor(mc.field_71439_g) ? 0x55FF55 : 0xFF5555;
                    int costX = this.left + this.width - 25 - mc.field_71466_p.func_78256_a(costText);
                    WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, costText, costX, (int)y + 7, costColor);
                }
                
                y += ENTRY_HEIGHT;
            }
        }
        
        /**
         * Get tier symbol for display
         */
        private String getTierSymbol(int tier) {
            switch (tier) {
                case 1: return "★";
                case 2: return "★★";
                case 3: return "★★★";
                default: return "";
            }
        }
        
        /**
         * Get color for tier badge
         */
        private int getTierColor(int tier) {
            switch (tier) {
                case 1: return 0x32CD32;  // Lime Green
                case 2: return 0x00BFFF;  // Deep Sky Blue
                case 3: return 0xFFD700;  // Gold
                default: return 0x808080;
            }
        }
        
        @Override
        protected void drawGradientRect(MatrixStack matrixStack, int left, int top, int right, int bottom, int color1, int color2) {
            // No gradient
        }
        
        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Handle click
            if (hoveredEntry != null && button == 0 && func_231047_b_(mouseX, mouseY)) {
                parent.onTalentClicked(hoveredEntry);
                return true;
            }
            return super.func_231044_a_(mouseX, mouseY, button);
        }
        
        @Override
        public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            
            // Render tooltip for hovered talent
            if (hoveredEntry != null && func_231047_b_(mouseX, mouseY)) {
                renderTalentTooltip(matrixStack, hoveredEntry, mouseX, mouseY);
            }
        }
        
        /**
         * Lines are assembled in a fixed order: name, cleaned description, unlock requirements,
         * token cost, mastery upgrade info, then a state line. Blank components separate the
         * sections.
         */
        private void renderTalentTooltip(MatrixStack matrixStack, TalentEntry entry, int mouseX, int mouseY) {
            List<ITextComponent> tooltip = new ArrayList<>();
            
            HakiTalent talent = entry.talent;
            TalentState state = entry.state;
            
            // Name
            tooltip.add(talent.getDisplayName());
            
            // Description — strip trailing config/debug junk before requires stripping
            String desc = talent.getDescription().getString();
            for (String junk : new String[]{
                "Substat thresholds in config",
                "Requirements set in config",
            }) {
                desc = desc.replace(junk, "").trim();
            }
            // Clean up any leftover double dots or trailing dot clutter
            desc = desc.replaceAll("\\.\\s*\\.\\s*$", ".").trim();
            desc = desc.replaceAll("\\s+\\.\\s*$", ".").trim();

            // Track any "Requires:" segment for prereq line
            int reqIdx = desc.indexOf("Requires:");
            String prereqLine = null;
            if (reqIdx > 0) {
                prereqLine = desc.substring(reqIdx + "Requires:".length()).trim();
                for (String tail : new String[]{
                    "Substat thresholds in config",
                    "Requirements set in config",
                }) {
                    // If a config phrase still sits inside the prerequisite text, everything from
                    // it onward is cut, along with trailing dots, commas and spaces.
                    int idx = prereqLine.indexOf(tail);
                    if (idx >= 0) {
                        prereqLine = prereqLine.substring(0, idx)
                            .replaceAll("[.,\\s]+$", "").trim();
                    }
                }
                desc = desc.substring(0, reqIdx).trim();
            }

            // Trim [Granted...] segment off the description
            int grantIdx = desc.indexOf("[Granted");
            if (grantIdx > 0) desc = desc.substring(0, grantIdx).trim();

            // Newlines become spaces before wrapping. Text over 40 characters is split once at the
            // last space at or before index 40, and the second line is not wrapped further. For
            // example, 55 characters with a space at 34 give a 34-character line and a
            // 20-character line. With no usable space, one long line is kept.
            desc = desc.replace("\n", " ").trim();
            if (desc.length() > 40) {
                int mid = desc.lastIndexOf(' ', 40);
                if (mid > 0) {
                    tooltip.add(new StringTextComponent(TextFormatting.GRAY + desc.substring(0, mid)));
                    tooltip.add(new StringTextComponent(TextFormatting.GRAY + desc.substring(mid + 1)));
                } else {
                    tooltip.add(new StringTextComponent(TextFormatting.GRAY + desc));
                }
            } else if (!desc.isEmpty()) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + desc));
            }
            
            // Requirements section for purchasable talents that are locked or available
            if (talent.isPurchasable() && (state == TalentState.LOCKED || state == TalentState.AVAILABLE)) {
                List<SubstatRequirement> unlockSubstats = HakiRequirements.getSubstats(talent.getId(), RequirementTier.UNLOCK);
                boolean hasAnyReq = !unlockSubstats.isEmpty() || prereqLine != null
                    || talent.getId().equals("ken_suppression")
                    || talent.getId().equals("haki_effect_nullification");
                if (hasAnyReq) {
                tooltip.add(new StringTextComponent(""));
                if (state == TalentState.AVAILABLE) {
                    tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Requirements: " + TextFormatting.DARK_GREEN + "✓"));
                } else {
                    tooltip.add(new StringTextComponent(TextFormatting.RED + "Requirements:"));
                }

                // Bullets are dark green when the talent is AVAILABLE and dark red when it is
                // LOCKED, matching the header colour chosen above.
                TextFormatting bullet = (state == TalentState.AVAILABLE) ? TextFormatting.DARK_GREEN : TextFormatting.DARK_RED;

                if (prereqLine != null && !prereqLine.isEmpty()) {
                    tooltip.add(new StringTextComponent(bullet + "  • " + prereqLine));
                }
                // Special render for talents whose gates aren't in HakiRequirements.
                if (talent.getId().equals("ken_suppression")) {
                    int req = 1;
                    tooltip.add(new StringTextComponent(bullet + "  • " + req + " Mastered Observation ability" + (req == 1 ? "" : "s")));
                }
                if (talent.getId().equals("haki_effect_nullification")) {
                    int req = 1;
                    tooltip.add(new StringTextComponent(bullet + "  • " + req + " Mastered Armament ability" + (req == 1 ? "" : "s")));
                }
                // Thresholds are cast to int, so any fractional part is dropped from the displayed
                // number.
                for (SubstatRequirement req : unlockSubstats) {
                    tooltip.add(new StringTextComponent(bullet + "  • " + (int)req.getThreshold() + " " + req.getSubstat().getDisplayName()));
                }
                }
            }
            
            // Cost for AVAILABLE talents
            if (talent.isPurchasable() && state == TalentState.AVAILABLE) {
                tooltip.add(new StringTextComponent(""));
                int cost = talent.getCostFor(mc.field_71439_g);
                TextFormatting costColor = parent.getAvailableTokens() >= cost ? TextFormatting.GOLD : TextFormatting.RED;
                tooltip.add(new StringTextComponent(costColor + "Token Cost: " + cost));
            }
            
            // The upgrade section shows only for owned tiered talents at tier 1 or 2. Tier 0 and
            // tier 3 add nothing here.
            if ((state == TalentState.PURCHASED || state == TalentState.GRANTED) && parent.hasMasteryTiers(talent.getId())) {
                int currentTier = entry.masteryTier;
                
                if (currentTier > 0 && currentTier < 3) {
                    int upgradeCost = parent.getMasteryUpgradeCost(talent.getId(), currentTier);
                    boolean canUpgrade = parent.canUpgradeMastery(talent.getId(), currentTier);
                    boolean hasTokens = parent.getAvailableTokens() >= upgradeCost;
                    
                    String nextTierName = IHakiMasteryData.getTierName(currentTier + 1);
                    
                    tooltip.add(new StringTextComponent(""));
                    
                    // Check if natural mastery or needs trainer
                    boolean isNatural = AffinityHelper.isNaturalMastery(mc.field_71439_g, talent.getId());
                    
                    if (!isNatural) {
                        // Needs trainer for upgrade — name the trainer
                        String upgTrainer = TrainerLookup.getTrainerNameForTalent(talent.getId());
                        tooltip.add(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Next: " + nextTierName));
                        if (upgTrainer != null) {
                            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Visit " + TextFormatting.AQUA + upgTrainer + TextFormatting.GRAY + " to advance."));
                        } else {
                            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "A trainer is required."));
                        }
                    } else if (canUpgrade && hasTokens) {
                        // Can upgrade - show cost
                        tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Click to upgrade to " + nextTierName));
                        tooltip.add(new StringTextComponent(TextFormatting.GOLD + "Cost: " + upgradeCost + " tokens"));
                    } else if (canUpgrade) {
                        // Can upgrade but not enough tokens
                        tooltip.add(new StringTextComponent(TextFormatting.RED + "Not enough tokens for " + nextTierName));
                        tooltip.add(new StringTextComponent(TextFormatting.RED + "Need: " + upgradeCost + " tokens"));
                    } else {
                        // Cannot upgrade - list the unmet requirements
                        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Next: " + nextTierName));
                        tooltip.add(new StringTextComponent(TextFormatting.RED + "Requirements not met:"));
                        
                        // Determine which tier we're upgrading TO (currentTier + 1)
                        RequirementTier upgradeTier = (currentTier == 1) ? RequirementTier.T2 : RequirementTier.T3;
                        
                        // Get upgrade-specific substat requirements
                        List<SubstatRequirement> upgradeReqs = HakiRequirements.getSubstats(talent.getId(), upgradeTier);
                        
                        // Special: Suppression needs 2 mastered Observation abilities
                        if (talent.getId().equals("ken_suppression")) {
                            int req = 2;
                            tooltip.add(new StringTextComponent(TextFormatting.DARK_RED + "  • " + req + " Mastered Observation abilities"));
                            if (currentTier == 2) {
                                // At T2, also hint that Shamrock must be defeated
                                tooltip.add(new StringTextComponent(TextFormatting.DARK_RED + "  • Defeat Shamrock"));
                            }
                        }
                        // Special: Nullification needs 2 mastered Armament abilities
                        if (talent.getId().equals("haki_effect_nullification")) {
                            int req = 2;
                            tooltip.add(new StringTextComponent(TextFormatting.DARK_RED + "  • " + req + " Mastered Armament abilities"));
                        }
                        
                        for (SubstatRequirement req : upgradeReqs) {
                            tooltip.add(new StringTextComponent(TextFormatting.DARK_RED + "  • " + (int)req.getThreshold() + " " + req.getSubstat().getDisplayName()));
                        }
                    }
                }
            }
            
            // State message
            tooltip.add(new StringTextComponent(""));
            switch (state) {
                case LOCKED:
                    tooltip.add(new StringTextComponent(TextFormatting.RED + "Locked"));
                    if (talent.isPurchasable()) {
                        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "(Meet requirements to unlock)"));
                    }
                    break;
                case TRAINER_REQUIRED:
                    tooltip.add(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Trainer Required"));
                    {
                        String trainerName = TrainerLookup.getTrainerNameForTalent(talent.getId());
                        if (trainerName != null) {
                            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Visit " + TextFormatting.AQUA + trainerName + TextFormatting.GRAY + " to learn this."));
                        } else {
                            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Seek out a specialist trainer."));
                        }
                    }
                    break;
                case GRANTED:
                    tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Granted on Awakening"));
                    break;
                case PURCHASED:
                    tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Awakened"));
                    break;
                case AVAILABLE:
                    if (parent.getAvailableTokens() >= talent.getCostFor(mc.field_71439_g)) {
                        tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Click to Purchase"));
                    } else {
                        tooltip.add(new StringTextComponent(TextFormatting.RED + "Not enough tokens"));
                    }
                    break;
            }
            
            // The assembled lines are passed to the parent screen's func_243308_b at the cursor
            // position, so the tooltip is drawn by the screen and not clipped to the panel.
            parent.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
        }
    }
    
    /**
     * Purchase requires AVAILABLE and a token snapshot at least equal to the cost. An AVAILABLE
     * talent the player cannot afford matches no branch and does nothing. After a request is sent,
     * func_231175_as__ is called. The local token count is not changed here.
     */
    public void onTalentClicked(TalentEntry entry) {
        if (entry.state == TalentState.AVAILABLE && 
            availableTokens >= entry.talent.getCostFor(this.field_230706_i_.field_71439_g)) {
            // Regular talent purchase
            ModNetwork.sendToServer(
                new PurchaseTalentPacket(entry.talent.getId())
            );
            this.func_231175_as__();
        }
        else if (entry.state == TalentState.TRAINER_REQUIRED) {
            // Cannot purchase - needs trainer (tooltip shows this)
            return;
        }
        else if ((entry.state == TalentState.PURCHASED || entry.state == TalentState.GRANTED) && 
                   hasMasteryTiers(entry.talent.getId())) {
            // Mastery upgrade (talent already purchased/granted, show upgrade if applicable)
            
            // Check if upgrade requires trainer for non-natural masteries
            if (AffinityHelper.upgradeRequiresTrainer(this.field_230706_i_.field_71439_g, entry.talent.getId())) {
                // Cannot upgrade - needs trainer (tooltip shows this)
                return;
            }
            
            // Natural mastery - use packet system
            int currentTier = entry.masteryTier;
            // The same tier window as the tooltip: only tiers 1 and 2 can send an upgrade, so a
            // click on a maxed or base-less talent does nothing.
            if (currentTier > 0 && currentTier < 3) {  // Must have base talent, can go to tier 3
                int upgradeCost = getMasteryUpgradeCost(entry.talent.getId(), currentTier);
                boolean canUpgrade = canUpgradeMastery(entry.talent.getId(), currentTier);
                
                // Both the requirement check and the token snapshot must pass. The packet carries
                // the mapped mastery ID, not the talent ID.
                if (canUpgrade && availableTokens >= upgradeCost) {
                    // Convert talent ID to mastery system ID for packet
                    String masteryId = TALENT_TO_MASTERY_ID.get(entry.talent.getId());
                    if (masteryId != null) {
                        ModNetwork.sendToServer(
                            new UpgradeMasteryTierPacket(masteryId)
                        );
                        this.func_231175_as__();
                    }
                }
            }
        }
    }
    
    public int getAvailableTokens() {
        return availableTokens;
    }
    
    /**
     * Returns the live list and not a copy, which is how the panel sees every refresh without
     * being rebuilt.
     */
    public List<TalentEntry> getCurrentTalents() {
        return currentTalents;
    }
    
    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (talentPanel != null && talentPanel.func_231047_b_(mouseX, mouseY)) {
            return talentPanel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }
    
    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Starts as null, and stays null when the player has awakened no category. That null is what
     * makes the render method show the not-awakened message instead of the list.
     */
    private HakiCategory selectedCategory = null;
    
    /**
     * Looks up an icon in three steps: a per-talent icon first, then the icon of the talent's
     * category, then ICON_BUSO for any category not listed here.
     */
    public ResourceLocation getTalentIcon(HakiTalent talent) {
        // Use talent-specific icon if available
        ResourceLocation specific = TALENT_ICONS.get(talent.getId());
        if (specific != null) {
            return specific;
        }
        
        // Fallback to category icon
        HakiCategory cat = talent.getCategory();
        if (cat == HakiCategory.ARMAMENT) {
            return ICON_BUSO;
        } else if (cat == HakiCategory.OBSERVATION) {
            return ICON_KEN;
        } else if (cat == HakiCategory.CONQUEROR) {
            return ICON_HAO;
        } else if (cat == HakiCategory.GENERAL) {
            return ICON_GENERAL;
        }
        
        // Default fallback
        return ICON_BUSO;
    }
    
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack); // renderBackground

        int left = this.field_230708_k_;
        int top = this.field_230709_l_;

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, (left - 250) / 2, (top - 230) / 2, 0, 0, 256, 256);

        // paper strip across the board
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // func_230926_e_ raises the value read from func_230927_p_ by 100 for the paper strip draw
        // and lowers it again afterwards, so later draws start from the original value.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, (left - 250) / 2, (top - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        // The message is centred on a point 115 pixels right of and 85 pixels below the board
        // corner. Each line subtracts half its own width, so lines of different length share one
        // centre.
        if (selectedCategory == null) {
            String line1 = "You haven't awakened";
            String line2 = "any type of Haki yet.";
            int paperCX = (left - 250) / 2 + 115; // center of paper strip
            int paperCY = (top - 230) / 2 + 85;
            // Every forward shift of 250 on the z axis is matched by a shift of -250, so text
            // drawn in between sits above the board textures without affecting later draws.
            matrixStack.func_227861_a_(0.0, 0.0, 250.0);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line1,
                paperCX - this.field_230712_o_.func_78256_a(line1) / 2, paperCY - 10, 0xFFFFFF);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line2,
                paperCX - this.field_230712_o_.func_78256_a(line2) / 2, paperCY + 5, 0xFFFFFF);
            matrixStack.func_227861_a_(0.0, 0.0, -250.0);
        } else {
            // Header text starts 35 pixels right of and 25 pixels below the board corner. The
            // token count sits 110 pixels to the right, and the category name 18 pixels below, in
            // the category's own colour.
            int textX = (left - 250) / 2 + 35;
            int textY = (top - 230) / 2 + 25;

            matrixStack.func_227861_a_(0.0, 0.0, 250.0);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, 
                "Haki Talents", textX, textY, 0xFFFFFF);
            
            // Token count
            String tokens = "Tokens: " + availableTokens;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, tokens, 
                textX + 110, textY, 0xFFD700);
            
            // Selected category name
            String catName = selectedCategory.getDisplayName();
            int catColor = selectedCategory.getColor();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, 
                catName, textX, textY + 18, catColor);
            matrixStack.func_227861_a_(0.0, 0.0, -250.0);
            
            // Scroll panel
            if (talentPanel != null) {
                matrixStack.func_227861_a_(0.0, 0.0, 250.0);  // Push forward
                talentPanel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
                matrixStack.func_227861_a_(0.0, 0.0, -250.0);  // Pop back
            }
        }
        
        // Called last so the navigation buttons and category tabs are drawn over the board and the
        // paper strip.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
