/*
 * Runs a client-side recruitment dialogue with a navy recruiter in five phases, numbered 0 to 4.
 * Phase 0 shows an intro and, for players who are already marines, offers a paid justice
 * re-evaluation. Phases 1 to 3 each pose a question whose four answers add a point to one of four
 * scores. Phase 4 turns those scores into a JusticeType and sends either an enlistment or a
 * justice-change packet before closing. Each answer calls advancePhase, which rebuilds the message
 * and buttons from dialoguePhase, and the message is revealed one character per update call and
 * word-wrapped beside the recruiter's model.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CChangeJusticePacket;
import net.Jalverix.zitoenpiece.network.navy.CEnlistNavyPacket;
import net.Jalverix.zitoenpiece.network.navy.NavyClientData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class MarineRecruiterScreen extends Screen {

    private static final String INTRO =
            "Welcome, citizen. The Navy is always looking for capable recruits. " +
                    "Before I can enlist you, I need to understand your values.";

    private static final String INTRO_MARINE =
            "Ah, a fellow marine. If your convictions have shifted, HQ allows " +
                    "a formal re-evaluation of your justice... for an administrative fee, of course.";

    /**
     * Each question has four answers in the order moral, absolute, dark, lazy, and every question
     * phase lays its buttons out in that same order, each feeding the matching score.
     */
    private static final String Q1 = "Tell me, recruit... What does justice mean to you?";

    private static final String Q1_MORAL    = "Protecting the innocent above all else.";
    private static final String Q1_ABSOLUTE = "Eliminating all criminals without exception.";
    private static final String Q1_DARK     = "Whatever serves the greater good.";
    private static final String Q1_LAZY     = "Do what needs to be done, nothing more.";

    private static final String Q2 =
            "A superior orders you to destroy a village harboring a pirate. Civilians are inside.";

    private static final String Q2_MORAL    = "Evacuate the civilians first.";
    private static final String Q2_ABSOLUTE = "Follow orders. The mission comes first.";
    private static final String Q2_DARK     = "Negotiate with the pirate privately.";
    private static final String Q2_LAZY     = "Assess the situation... from a distance.";

    private static final String Q3 = "A pirate offers you gold to look the other way.";

    private static final String Q3_MORAL    = "Arrest him immediately.";
    private static final String Q3_ABSOLUTE = "Execute him on the spot.";
    private static final String Q3_DARK     = "Hear him out. Information is valuable.";
    private static final String Q3_LAZY     = "Ignore him. Not worth the effort.";

    private static final String CONFIRM =
            "Your answers have been noted. Ready to serve the Navy?";

    private static final String CONFIRM_REEVAL =
            "Your answers have been noted. Shall I file the re-evaluation with HQ?";

    /**
     * May be null, in which case the dialogue works the same but no entity model is drawn.
     */
    @Nullable
    private final MarineRecruiterEntity recruiter;

    /**
     * Current step from 0 to 4; it only grows through advancePhase, and phase 4 has no button that
     * advances it, since its buttons close the screen.
     */
    private int dialoguePhase = 0;
    /**
     * The current phase's text and how many of its characters are shown; both are reset on every
     * rebuild, so each phase types out from the start, and the index stays within 0..length so the
     * substring in rendering is valid.
     */
    private String currentMessage = "";
    private int messageCharIndex = 0;
    private int messageTick = 0;

    /**
     * Set only by the re-evaluation button in phase 0; it decides phase 4's message, its buttons,
     * and the extra preview line drawn on screen.
     */
    private boolean reEvaluationMode = false;

    // Answer tally per justice type
    private int moralScore    = 0;
    private int absoluteScore = 0;
    private int darkScore     = 0;
    private int lazyScore     = 0;

    public MarineRecruiterScreen(@Nullable MarineRecruiterEntity recruiter) {
        super(new StringTextComponent("Marine Recruiter"));
        this.recruiter = recruiter;
    }

    /**
     * Reads the stats capability of the local client player, and a missing capability counts as
     * not a marine; both the phase 0 buttons and the phase 0 text rely on this check.
     */
    private boolean isMarine() {
        IEntityStats stats = EntityStatsCapability.get(Minecraft.func_71410_x().field_71439_g);
        return stats != null && stats.isMarine();
    }

    /**
     * The fee comes from CChangeJusticePacket using the rank cached in NavyClientData, so both
     * re-evaluation buttons show a price based on that client-side value.
     */
    private long getFee() {
        return CChangeJusticePacket.getFee(NavyClientData.rankOrdinal);
    }

    /**
     * Picks the highest score and breaks ties in the fixed order ABSOLUTE, DARK, LAZY, then MORAL,
     * so MORAL wins only when it is strictly highest. The three answers add up to 3 points: moral
     * 1, dark 1, lazy 1 gives DARK, because absolute (0) fails its check and dark is not below any
     * other; moral 2, absolute 1 gives MORAL.
     */
    private JusticeType resolveJustice() {
        if (absoluteScore >= moralScore && absoluteScore >= darkScore && absoluteScore >= lazyScore)
            return JusticeType.ABSOLUTE;
        if (darkScore >= moralScore && darkScore >= absoluteScore && darkScore >= lazyScore)
            return JusticeType.DARK;
        if (lazyScore >= moralScore && lazyScore >= absoluteScore && lazyScore >= darkScore)
            return JusticeType.LAZY;
        return JusticeType.MORAL;
    }

    /**
     * Rebuilds the screen for the current dialoguePhase: it loads the phase's message, restarts
     * the reveal, and adds that phase's buttons relative to the screen centre, stacked 25 pixels
     * apart from posY + 10. Clearing first keeps earlier phases' buttons from piling up when this
     * runs again after each answer.
     */
    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        currentMessage = getMessageForPhase();
        messageCharIndex = 0;
        messageTick = 0;

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        switch (dialoguePhase) {
            case 0:
                // Marines get the paid re-evaluation path and a way out, while anyone else gets
                // only Continue, so re-evaluation can only be started here by a marine.
                if (isMarine()) {
                    this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 220, 20,
                            new StringTextComponent("Re-evaluate my Justice (" + TextFormatting.GOLD + getFee() + " Belly" + TextFormatting.RESET + ")"),
                            btn -> {
                                // Stays set for the rest of this screen and is what routes phase 4
                                // to the justice-change packet instead of enlistment.
                                reEvaluationMode = true;
                                advancePhase();
                            }));
                    this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 100, 20,
                            new StringTextComponent("Never mind"),
                            btn -> Minecraft.func_71410_x().func_147108_a(null)));
                } else {
                    this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 100, 20,
                            new StringTextComponent("Continue"),
                            btn -> advancePhase()));
                }
                break;

            // Phases 1 to 3 differ only in their answer texts; each button adds one point before
            // advancing, so exactly three points have been given once phase 4 is reached.
            case 1:
                this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 220, 20,
                        new StringTextComponent(Q1_MORAL),
                        btn -> { moralScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 220, 20,
                        new StringTextComponent(Q1_ABSOLUTE),
                        btn -> { absoluteScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 60, 220, 20,
                        new StringTextComponent(Q1_DARK),
                        btn -> { darkScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 85, 220, 20,
                        new StringTextComponent(Q1_LAZY),
                        btn -> { lazyScore++; advancePhase(); }));
                break;

            case 2:
                this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 220, 20,
                        new StringTextComponent(Q2_MORAL),
                        btn -> { moralScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 220, 20,
                        new StringTextComponent(Q2_ABSOLUTE),
                        btn -> { absoluteScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 60, 220, 20,
                        new StringTextComponent(Q2_DARK),
                        btn -> { darkScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 85, 220, 20,
                        new StringTextComponent(Q2_LAZY),
                        btn -> { lazyScore++; advancePhase(); }));
                break;

            case 3:
                this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 220, 20,
                        new StringTextComponent(Q3_MORAL),
                        btn -> { moralScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 220, 20,
                        new StringTextComponent(Q3_ABSOLUTE),
                        btn -> { absoluteScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 60, 220, 20,
                        new StringTextComponent(Q3_DARK),
                        btn -> { darkScore++; advancePhase(); }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 85, 220, 20,
                        new StringTextComponent(Q3_LAZY),
                        btn -> { lazyScore++; advancePhase(); }));
                break;

            case 4:
                // The justice is resolved once and captured by the button; the scores no longer
                // change in phase 4, so it matches the preview drawn each frame.
                if (reEvaluationMode) {
                    JusticeType result = resolveJustice();
                    this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20,
                            new StringTextComponent("File it. (" + TextFormatting.GOLD + getFee() + " Belly" + TextFormatting.RESET + ")"),
                            btn -> {
                                // The justice travels as its enum ordinal, so reordering the
                                // JusticeType constants changes the number sent; the screen closes
                                // right after sending, without waiting for any reply.
                                ModNetwork.sendToServer(new CChangeJusticePacket(result.ordinal()));
                                Minecraft.func_71410_x().func_147108_a(null);
                            }));
                    this.func_230480_a_(new FactionButton(posX - 80, posY + 45, 160, 20,
                            new StringTextComponent("On second thought..."),
                            btn -> Minecraft.func_71410_x().func_147108_a(null)));
                } else {
                    this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20,
                            new StringTextComponent("I'm ready to serve!"),
                            btn -> {
                                // Enlistment also sends the resolved justice as an ordinal and
                                // closes immediately; no fee is involved on this path.
                                ModNetwork.sendToServer(new CEnlistNavyPacket(resolveJustice().ordinal()));
                                Minecraft.func_71410_x().func_147108_a(null);
                            }));
                }
                break;
        }
    }

    /**
     * The increment must come first, because the rebuild triggered by func_231158_b_ with the
     * screen's stored values reads dialoguePhase to choose the new message and buttons.
     */
    private void advancePhase() {
        dialoguePhase++;
        this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
    }

    /**
     * The texts for phases 0 and 4 depend on isMarine and reEvaluationMode; any phase outside 0..4
     * gives an empty message, so nothing is typed out.
     */
    private String getMessageForPhase() {
        switch (dialoguePhase) {
            case 0: return isMarine() ? INTRO_MARINE : INTRO;
            case 1: return Q1;
            case 2: return Q2;
            case 3: return Q3;
            case 4: return reEvaluationMode ? CONFIRM_REEVAL : CONFIRM;
            default: return "";
        }
    }

    /**
     * Each call reveals one more character until the whole message is shown, and Math.min keeps
     * the index from passing the message length.
     */
    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        if (messageCharIndex < currentMessage.length()) {
            messageTick++;
            messageCharIndex = Math.min(messageCharIndex + 1, currentMessage.length());
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        // Only the revealed prefix is wrapped, so lines reflow as characters appear; lines start
        // 105 pixels above centre and move down 12 pixels each.
        String visibleMessage = currentMessage.substring(0, messageCharIndex);
        List<String> lines = wrapText(visibleMessage, 300);
        int textY = posY - 105;
        for (String line : lines) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    line, posX - 150, textY, 0xFFFFFFFF);
            textY += 12;
        }

        // During re-evaluation, phase 4 also shows the resulting justice in its own colour,
        // recomputed each frame from the now fixed scores.
        if (reEvaluationMode && dialoguePhase == 4) {
            JusticeType result = resolveJustice();
            String preview = "New Justice: " + result.getDisplayName();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    preview, posX - 150, posY - 5, result.getColor());
        }

        // The model is drawn only when a recruiter entity was given, and the push/pop pair keeps
        // this draw's matrix change out of the rest of the frame.
        if (recruiter != null) {
            RenderSystem.pushMatrix();
            RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.enableBlend();
            InventoryScreen.func_228187_a_(posX + 150, posY + 150, 100, 40.0f, 5f, recruiter);
            RenderSystem.popMatrix();
        }

        // Calling the parent last draws its widgets over the text and the model.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Greedy word wrap by pixel width: words are added while the line still fits maxWidth;
     * otherwise the line is flushed and the word starts a new one. A single word wider than
     * maxWidth still gets its own line, because flushing needs a non-empty line. Empty text
     * returns an empty list, since its one empty word never makes the line non-empty.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = currentLine.length() > 0 ? currentLine + " " + word : word;
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && currentLine.length() > 0) {
                lines.add(currentLine.toString());
                currentLine = new StringBuilder(word);
            } else {
                if (currentLine.length() > 0) currentLine.append(" ");
                currentLine.append(word);
            }
        }
        if (currentLine.length() > 0) lines.add(currentLine.toString());
        return lines;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
