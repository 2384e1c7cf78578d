/*
 * Shows a haki trainer's dialogue typed out a few characters per tick, beside a model of the
 * trainer and a column of training offers. refreshPlayerState reads the player's training data and
 * computes offers for the given specialty, and setupButtons turns each offer into a button whose
 * label shows name, tier and token cost. Each tick the screen checks whether the player can start
 * another training and rebuilds state and buttons when that answer changes. Clicking an offer that
 * passes its checks sends a start-training packet with its talent id and tier and closes the
 * screen. Hovering a blocked offer shows a tooltip explaining why.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.SubstatRequirement;
import net.Jalverix.zitoenpiece.haki.training.TrainingOffer;
import net.Jalverix.zitoenpiece.network.CStartTrainingPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HakiTrainerScreen extends Screen {

    /**
     * Typing speed; for example, a 45-character message is fully shown after 23 ticks (22*2 = 44,
     * then clamped to 45).
     */
    private static final int CHARS_PER_TICK = 2;
    private static final int TEXT_WIDTH = 300;
    /**
     * Replaces the trainer's dialogue whenever the offer list is empty, including when no
     * specialty was given.
     */
    private static final String NOTHING_LEFT_MESSAGE = "There's nothing left I can teach you for now. Train hard out there.";

    private final @Nullable LivingEntity trainer;
    private final @Nullable HakiSpecialty specialty;
    private final String fullMessage;
    private int charIndex = 0;
    private List<TrainingOffer> offers = new ArrayList<>();
    /**
     * These three default to 0 active, 1 slot and "can start" when no player or training data is
     * available.
     */
    private int activeTrainingCount;
    private int maxSlots;
    private boolean canStartMore;

    public HakiTrainerScreen(@Nullable Entity trainer, @Nullable HakiSpecialty specialty, String dialogue) {
        super(StringTextComponent.field_240750_d_);
        // Only living entities can be drawn by the inventory-style entity renderer, so any other
        // entity is dropped to null and no model is shown.
        this.trainer = trainer instanceof LivingEntity ? (LivingEntity) trainer : null;
        this.specialty = specialty;
        this.fullMessage = dialogue == null ? "" : dialogue;
        // Client and font are set in the constructor so they are already in place when init and
        // tick use them.
        this.field_230706_i_ = Minecraft.func_71410_x();
        this.field_230712_o_ = field_230706_i_.field_71466_p;
    }

    /**
     * Returns the text after the first ": ", e.g. "Foo: Bar" gives "Bar"; a name without it comes
     * back unchanged, and null becomes "?".
     */
    private static String stripHakiPrefix(String name) {
        if (name == null) return "?";
        int colon = name.indexOf(": ");
        if (colon < 0) return name;
        return name.substring(colon + 2);
    }

    @Override
    protected void func_231160_c_() {
        // Init runs again on every resize, so old buttons and listeners are cleared before
        // rebuilding, or each resize would stack duplicates.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        refreshPlayerState();
        setupButtons();
    }

    private void refreshPlayerState() {
        this.offers.clear();
        this.activeTrainingCount = 0;
        this.maxSlots = 1;
        this.canStartMore = true;

        if (this.field_230706_i_ == null || this.field_230706_i_.field_71439_g == null) return;

        ITrainingData td = TrainingDataCapability.get(this.field_230706_i_.field_71439_g);
        if (td != null) {
            this.activeTrainingCount = td.getActiveTrainingCount();
            this.maxSlots = ITrainingData.getMaxSlotsFor(this.field_230706_i_.field_71439_g);
            this.canStartMore = td.canStartNewTraining(this.field_230706_i_.field_71439_g);
        }

        // Without a specialty the offer list stays empty, which hides the slot line and shows the
        // nothing-left message.
        if (this.specialty != null) {
            this.offers = TrainingOffer.computeAll(this.field_230706_i_.field_71439_g, this.specialty);
        }
    }

    private void setupButtons() {
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        int buttonY = centerY + 10;

        int slot = 0;
        for (TrainingOffer offer : offers) {
            // Buttons stack 25 px apart starting 10 px below centre; the third offer sits at
            // centerY+60. renderOfferTooltips repeats this geometry, so both must change together.
            Button btn = buildOfferButton(offer, centerX - 180, buttonY + slot * 25);
            this.func_230480_a_(btn);
            slot++;
        }
    }

    private Button buildOfferButton(TrainingOffer offer, int bx, int by) {
        String shortName = stripHakiPrefix(offer.displayName);
        IFormattableTextComponent label;
        // Base awakenings show only the gold name; other offers read "verb name → tier (cost
        // tokens)".
        if (offer.isBaseAwakening) {
            label = new StringTextComponent(TextFormatting.GOLD + shortName);
        } else {
            label = new StringTextComponent(offer.getActionVerb() + " ")
                    .func_240699_a_(TextFormatting.WHITE)
                    .func_230529_a_(new StringTextComponent(shortName)
                            .func_240699_a_(TextFormatting.AQUA))
                    .func_230529_a_(new StringTextComponent(" \u2192 ")
                            .func_240699_a_(TextFormatting.GRAY))
                    .func_230529_a_(new StringTextComponent(offer.getTierLabel())
                            .func_240699_a_(TextFormatting.YELLOW))
                    .func_230529_a_(new StringTextComponent(" (")
                            .func_240699_a_(TextFormatting.GRAY));
            TextFormatting costColor;
            // Cost colour: red when unaffordable, gold for affinity discounts, white otherwise;
            // the star is added only when affinity applies and the cost is affordable.
            if (!offer.canAfford) costColor = TextFormatting.RED;
            else if (offer.isAffinity) costColor = TextFormatting.GOLD;
            else costColor = TextFormatting.WHITE;
            label.func_230529_a_(new StringTextComponent(offer.finalCost + " tokens")
                    .func_240699_a_(costColor));
            if (offer.isAffinity && offer.canAfford) {
                label.func_230529_a_(new StringTextComponent(" \u2605")
                        .func_240699_a_(TextFormatting.GOLD));
            }
            label.func_230529_a_(new StringTextComponent(")")
                    .func_240699_a_(TextFormatting.GRAY));
        }

        // The handler re-checks availability and the current slot state at click time, since the
        // button's active flag was set only when it was built.
        Button btn = new Button(bx, by, 260, 20, label, b -> {
            if (!offer.isAvailable()) return;
            if (!offer.isBaseAwakening && !canStartMore) return;
            ModNetwork.sendToServer(new CStartTrainingPacket(offer.talentId, offer.tier));
            if (this.field_230706_i_ != null) {
                this.field_230706_i_.func_147108_a(null);
            }
        });
        // Base awakenings ignore the slot limit; every other offer is disabled while slots are
        // full, and otherwise active only if the offer is available.
        if (!offer.isBaseAwakening && !canStartMore) {
            btn.field_230693_o_ = false;
        } else {
            btn.field_230693_o_ = offer.isAvailable();
        }
        return btn;
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        // Counts toward whichever message render will show, which depends on whether any offers
        // exist.
        int messageLength = offers.isEmpty() ? NOTHING_LEFT_MESSAGE.length() : fullMessage.length();
        if (charIndex < messageLength) {
            charIndex = Math.min(charIndex + CHARS_PER_TICK, messageLength);
        }

        // Re-check slot availability every tick and rebuild the buttons when it changes
        if (this.field_230706_i_ != null && this.field_230706_i_.field_71439_g != null) {
            ITrainingData td = TrainingDataCapability.get(this.field_230706_i_.field_71439_g);
            if (td != null) {
                boolean nowCanStart = td.canStartNewTraining(this.field_230706_i_.field_71439_g);
                // Rebuilding only on a change avoids recreating the buttons every tick; the
                // rebuild also recomputes offers and counts.
                if (nowCanStart != this.canStartMore) {
                    // Slot state changed — rebuild buttons
                    this.field_230710_m_.clear();
                    this.field_230705_e_.clear();
                    refreshPlayerState();
                    setupButtons();
                }
            }
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        String dialogue = (offers.isEmpty())
                ? NOTHING_LEFT_MESSAGE
                : this.fullMessage;
        // The clamp keeps substring in range when charIndex was counted against the other, longer
        // message before the offer list changed.
        String visible = dialogue.substring(0, Math.min(charIndex, dialogue.length()));
        List<String> lines = wrapText(visible, TEXT_WIDTH);

        // Dialogue lines are 12 px apart, starting 105 px above centre at centerX-150, so the 300
        // px wrap width sits centred.
        int startY = centerY - 105;
        for (String line : lines) {
            this.field_230712_o_.func_238405_a_(matrixStack, line, centerX - 150, startY, 0xFFFFFF);
            startY += 12;
        }

        // The slot counter appears only when offers exist and at least one training is running;
        // the full-slots warning goes one line below it.
        if (!offers.isEmpty() && activeTrainingCount > 0) {
            String slotInfo = TextFormatting.GRAY + "Active trainings: "
                    + TextFormatting.WHITE + activeTrainingCount + " / " + maxSlots;
            this.field_230712_o_.func_238405_a_(matrixStack, slotInfo,
                    centerX - 180, centerY - 15, 0xFFFFFF);
            if (!canStartMore) {
                String warn = TextFormatting.YELLOW + "Slots full. Cancel a training to start a new one.";
                this.field_230712_o_.func_238405_a_(matrixStack, warn,
                        centerX - 180, centerY - 4, 0xFFFFFF);
            }
        }

        if (this.trainer != null) {
            RenderSystem.pushMatrix();
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.enableBlend();
            int entityX = centerX + 150;
            int entityY = centerY + 150;
            int scale = 100;
            // Draws the trainer at scale 100, 150 px right of and below centre, with fixed look
            // angles so it does not follow the cursor.
            InventoryScreen.func_228187_a_(entityX, entityY, scale, 40.0F, 5.0F, this.trainer);
            RenderSystem.popMatrix();
        }

        // Buttons are drawn after the dialogue, and tooltips after the buttons so they cover them.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        renderOfferTooltips(matrixStack, mouseX, mouseY);
    }

    private void renderOfferTooltips(MatrixStack matrixStack, int mouseX, int mouseY) {
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        int slot = 0;
        for (TrainingOffer offer : offers) {
            int bx = centerX - 180;
            int by = centerY + 10 + slot * 25;
            slot++;

            // Skips offers whose button rectangle does not contain the cursor.
            if (mouseX < bx || mouseX >= bx + 260 || mouseY < by || mouseY >= by + 20) continue;

            List<ITextComponent> tip = new ArrayList<>();

            // When slots are full, a non-base offer shows only the slot message and stops, without
            // listing its own requirements.
            if (!offer.isBaseAwakening && !canStartMore) {
                tip.add(new StringTextComponent(TextFormatting.YELLOW + "Training slots full"));
                tip.add(new StringTextComponent(TextFormatting.GRAY + "Cancel another training first."));
                this.func_243308_b(matrixStack, tip, mouseX, mouseY);
                return;
            } else {
                if (!offer.isAvailable()) {
                    tip.add(new StringTextComponent(TextFormatting.RED + "Requirements not met:"));
                    if (!offer.canAfford) {
                        tip.add(new StringTextComponent(TextFormatting.GRAY + "  " + TextFormatting.RED + offer.finalCost + " tokens needed"));
                    }
                    if (!offer.meetsSubstats) {
                        // Lists every substat requirement of the offer, each threshold cut to an
                        // int, whereas prerequisites below list only those not yet met.
                        for (SubstatRequirement r : offer.substatReqs) {
                            tip.add(new StringTextComponent(TextFormatting.GRAY + "  " + (int) r.getThreshold() + " " + r.getSubstat().getDisplayName()));
                        }
                    }
                    if (!offer.meetsPrereqs) {
                        for (TrainingOffer.PrereqDisplay p : offer.prereqDisplays) {
                            if (!p.met) tip.add(new StringTextComponent(TextFormatting.GRAY + "  " + TextFormatting.RED + p.abilityName + " " + p.tierLabel + " required"));
                        }
                    }
                    this.func_243308_b(matrixStack, tip, mouseX, mouseY);
                    // At most one tooltip is drawn per frame; available offers add nothing and the
                    // loop moves on.
                    break;
                }
            }
        }
    }

    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            String test = current.length() > 0 ? current + " " + word : word;
            // Greedy wrap by pixel width: a word that would overflow starts a new line, but a word
            // wider than maxWidth on an empty line is kept whole.
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && current.length() > 0) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                if (current.length() > 0) current.append(" ");
                current.append(word);
            }
        }
        // Adds the final partial line; empty text yields no lines at all.
        if (current.length() > 0) lines.add(current.toString());
        return lines;
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
