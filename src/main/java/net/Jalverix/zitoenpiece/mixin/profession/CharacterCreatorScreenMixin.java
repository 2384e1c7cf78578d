/*
 * Adds a profession page, page 3, to the character creator screen. The constructor hook grows the
 * shadowed options array to four slots, and init adds a profession button that switches to page 3.
 * While the page is 3, the injectors cancel tick and both page-cycling methods and replace them.
 * The arrows cycle zitoenpiece$professionOption through 0 (random) and each enabled profession,
 * copy it into options[3], and refresh the icon and label. After creation completes, the option
 * minus one is sent to the server.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.data.profession.network.CSelectProfessionPacket;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.AbilitySlotButton;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.TexturedIconButton;

/**
 * Because the class uses remap = false, target names are matched as written; the init and tick
 * injectors turn remap back on.
 */
@Mixin(value = CharacterCreatorScreen.class, remap = false)
public abstract class CharacterCreatorScreenMixin extends Screen {
    
    // Static initializer to verify mixin loading - if this doesn't print, mixin isn't loading!
    static {
        System.out.println("[JalverixPiece] CharacterCreatorScreenMixin static init");
    }
    
    @Unique
    private static final ITextComponent PROFESSION_NAME = new TranslationTextComponent("gui.zitoenpiece.profession");
    
    /**
     * Shadowed fields point at the screen's own private state, so writes here change what the
     * original screen code reads.
     */
    @Shadow private int page;
    @Shadow private int[] options;
    @Shadow private ResourceLocation icon;
    @Shadow private ITextComponent label;
    @Shadow private TexturedIconButton factionButton;
    @Shadow private TexturedIconButton raceButton;
    @Shadow private TexturedIconButton styleButton;
    @Shadow private TexturedIconButton minkUpButton;
    @Shadow private TexturedIconButton minkDownButton;
    @Shadow private boolean hasRandomizedRace;
    @Shadow private int maxOpt;
    @Shadow private List<AbilityCore<?>> topAbilities;
    @Shadow private List<AbilityCore<?>> bottomAbilities;
    @Shadow private List<AbilitySlotButton> abilitySlots;
    
    @Unique private TexturedIconButton zitoenpiece$professionButton;
    /**
     * 0 means random; a value n from 1 upward selects enabled profession n-1. It starts at 0 for
     * each new screen instance.
     */
    @Unique private int zitoenpiece$professionOption = 0;
    
    protected CharacterCreatorScreenMixin(ITextComponent title) {
        super(title);
    }
    
    @Shadow protected abstract void resetButtonState();
    @Shadow public abstract int getSelectedFactionId();
    @Shadow public abstract int getSelectedRaceId();
    @Shadow public abstract int getSelectedStyleId();
    
    /**
     * Inject after constructor to expand the options array to 4 entries,
     * making room for the profession option.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void zitoenpiece$expandOptionsArray(CallbackInfo ci) {
        // Expand options array if needed
        if (options != null && options.length < 4) {
            // Existing entries keep their positions, and slot 3 holds the profession option,
            // starting at random. Arrays with four or more entries are left unchanged.
            int[] expandedOptions = new int[4];
            System.arraycopy(options, 0, expandedOptions, 0, options.length);
            expandedOptions[3] = 0; // Profession option
            options = expandedOptions;
        }
    }
    
    /**
     * Override applyMinkSwitcher to prevent enabling mink buttons on profession page.
     * On profession page (page 3), we keep them hidden instead.
     */
    @Inject(method = "applyMinkSwitcher", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$skipMinkSwitcherForProfessionPage(CallbackInfo ci) {
        // If we're on profession page (page >= 3), keep mink buttons hidden
        if (this.page >= 3) {
            // The mink arrows are hidden before the original method is skipped, so they stay
            // hidden on page 3 and above.
            if (this.minkDownButton != null) {
                this.minkDownButton.field_230694_p_ = false;
            }
            if (this.minkUpButton != null) {
                this.minkUpButton.field_230694_p_ = false;
            }
            ci.cancel();
        }
    }
    
    @Inject(method = "init", at = @At("TAIL"), remap = true)
    private void zitoenpiece$addProfessionButton(CallbackInfo ci) {
        // Check if profession system is enabled in config
        if (!JalverixPieceConfig.isProfessionSystemEnabled()) {
            return;
        }
        
        // With no enabled professions there is nothing to cycle, so no button is added.
        if (ModProfessions.getEnabledSize() == 0) {
            return;
        }
        
        // Ensure options array has 4 elements
        if (options != null && options.length < 4) {
            int[] expandedOptions = new int[4];
            System.arraycopy(options, 0, expandedOptions, 0, options.length);
            expandedOptions[3] = 0;
            options = expandedOptions;
        }
        
        // This centres a 256-unit panel: with field_230708_k_ at 480 and field_230709_l_ at 270,
        // posX is 112 and posY is 7. The +65/-40 and -65/+5 shifts then net to posX 112, posY -28.
        int posX = (super.field_230708_k_ - 256) / 2;
        int posY = (super.field_230709_l_ - 256) / 2;
        posX += 65;
        posY -= 40;
        
        posX -= 65; // move left
        posY += 5;  // shift slightly downward

        // The button sits 45 units higher when hasRandomizedRace is true.
        int buttonYOffset = this.hasRandomizedRace ? 90 : 135;
        this.zitoenpiece$professionButton = new TexturedIconButton(ModResources.BUTTON, posX - 85, posY + 65 + buttonYOffset, 90, 40, 
            PROFESSION_NAME, btn -> {
            this.page = 3; // Profession selection page
            // Every selector is unpressed before this one is pressed, so only the profession
            // button shows as active.
            this.zitoenpiece$resetAllButtons();
            this.zitoenpiece$professionButton.setIsPressed(true);
            
            // Hide and disable mink buttons on the profession page
            if (this.minkDownButton != null) {
                this.minkDownButton.field_230694_p_ = false;
                this.minkDownButton.field_230693_o_ = false;
            }
            if (this.minkUpButton != null) {
                this.minkUpButton.field_230694_p_ = false;
                this.minkUpButton.field_230693_o_ = false;
            }
            
            // Refreshes the display for the current option, which is kept when the page is left
            // and entered again.
            zitoenpiece$updateProfessionSelection();
        });
        // The field is set to the button returned by the chained setters; the click handler reads
        // the field at click time, so it uses this returned button.
        this.zitoenpiece$professionButton = this.zitoenpiece$professionButton.setTextureInfo(posX - 90, posY + 60 + buttonYOffset, 100, 50)
            .setTextInfo(posX - 10, posY + 128 + buttonYOffset, 1.4);
        
        this.func_230480_a_(this.zitoenpiece$professionButton);
    }
    
    /**
     * Runs before the original reset, so the profession button is unpressed together with the
     * other selectors.
     */
    @Inject(method = "resetButtonState", at = @At("HEAD"))
    private void zitoenpiece$onResetButtonState(CallbackInfo ci) {
        if (this.zitoenpiece$professionButton != null) {
            this.zitoenpiece$professionButton.setIsPressed(false);
        }
    }
    
    /**
     * On the profession page, update maxOpt and skip the original tick logic.
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = true, cancellable = true)
    private void zitoenpiece$onTick(CallbackInfo ci) {
        if (page == 3) {
            // maxOpt counts the random entry plus each enabled profession: 3 enabled gives 4. The
            // rest of the original tick is skipped on this page.
            maxOpt = ModProfessions.getEnabledSize() + 1;
            ci.cancel();
        }
    }
    
    /**
     * Override increaseSelectedPage to handle profession option cycling and block vanilla.
     * When on profession page, vanilla never runs - only the profession handling.
     */
    @Inject(method = "increaseSelectedPage", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$onIncreaseSelectedPage(CallbackInfo ci) {
        // If on profession page, handle profession cycling and ALWAYS block vanilla
        if (this.page == 3) {
            // This local maxOpt hides the field of the same name and is recomputed, so cycling
            // always uses the current enabled count.
            int maxOpt = ModProfessions.getEnabledSize() + 1;
            // Wraps forward: with maxOpt at 4, option 3 becomes (3+1)%4 = 0, which is random
            // again.
            this.zitoenpiece$professionOption = (this.zitoenpiece$professionOption + 1) % maxOpt;
            // options[3] is written only when the array has that slot.
            if (this.options.length > 3) {
                this.options[3] = this.zitoenpiece$professionOption;
            }
            this.zitoenpiece$updateProfessionSelection();
            // Cancelling here means the original increase logic never runs while page is 3.
            ci.cancel(); // Cancel regardless of whether we updated to prevent vanilla
        }
    }
    
    /**
     * Override decreaseSelectedPage to handle profession option cycling and block vanilla.
     * When on profession page, vanilla never runs - only the profession handling.
     */
    @Inject(method = "decreaseSelectedPage", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$onDecreaseSelectedPage(CallbackInfo ci) {
        if (this.page == 3) {
            int maxOpt = ModProfessions.getEnabledSize() + 1;
            // Adding maxOpt before the modulo keeps the result non-negative: option 0 with maxOpt
            // 4 gives (0-1+4)%4 = 3, the last profession.
            this.zitoenpiece$professionOption = (this.zitoenpiece$professionOption - 1 + maxOpt) % maxOpt;
            if (this.options.length > 3) {
                this.options[3] = this.zitoenpiece$professionOption;
            }
            this.zitoenpiece$updateProfessionSelection();
            ci.cancel();
        }
    }
    
    /**
     * Runs after the original creation step and sends the profession choice as a separate packet.
     */
    @Inject(method = "completeCreation", at = @At("TAIL"))
    private void zitoenpiece$afterCompleteCreation(CallbackInfo ci) {
        if (!JalverixPieceConfig.isProfessionSystemEnabled()) {
            return;
        }
        
        // Converts the option to an enabled-profession index: random (0) sends -1, and option 2
        // sends 1.
        int professionIndex = this.zitoenpiece$professionOption - 1;
        
        ModNetwork.sendToServer(new CSelectProfessionPacket(professionIndex));
    }
    
    /**
     * Update the icon and label for the currently selected profession
     * and clear the ability lists shown on the page.
     */
    @Unique
    private void zitoenpiece$updateProfessionSelection() {
        // Off page 3 this returns early, so the icon, label and ability lists are left as they
        // are.
        if (this.page != 3) {
            return;
        }
        
        // New empty lists and a cleared slot list, so abilities from another page are not shown
        // next to a profession.
        this.topAbilities = new ArrayList<>();
        this.bottomAbilities = new ArrayList<>();
        this.abilitySlots.clear();
        
        if (this.zitoenpiece$professionOption == 0) {
            this.icon = ModResources.RANDOM;
            this.label = ModI18n.GUI_RANDOM;
        } else {
            // A null result leaves both the icon and the label unchanged.
            ProfessionId profession = ModProfessions.getEnabledByIndex(this.zitoenpiece$professionOption - 1);
            if (profession != null) {
                CharacterCreatorSelectionMap.SelectionInfo info = profession.getInfo();
                // Without selection info the previous icon stays, but the label is still replaced
                // below.
                if (info != null) {
                    this.icon = info.getIcon();
                }
                
                // The translation key is built from the path of the profession's registry name.
                this.label = new TranslationTextComponent("profession.zitoenpiece." + profession.getRegistryName().func_110623_a());
            }
        }
    }

    @Unique
    private void zitoenpiece$resetAllButtons() {
        // Clears the pressed state of every selector, so the caller can press just one.
        this.factionButton.setIsPressed(false);
        if (this.raceButton != null) {
            this.raceButton.setIsPressed(false);
        }
        this.styleButton.setIsPressed(false);
        if (this.zitoenpiece$professionButton != null) {
            this.zitoenpiece$professionButton.setIsPressed(false);
        }
    }
    
    /**
     * Returns the raw option, where 0 means random, not the index that is sent to the server.
     */
    @Unique
    public int zitoenpiece$getSelectedProfessionId() {
        return this.zitoenpiece$professionOption;
    }
}
