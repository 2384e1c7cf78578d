/*
 * Runs the client-side dialogue with a World Government agent NPC, choosing buttons and typed-out
 * text from the player's faction, traits and pardon or Warlord state. Every button that moves the
 * dialogue changes dialoguePhase and rebuilds the screen, so the init override re-reads player
 * data, picks the message and lays out the buttons for that phase. Pirates go through initPirate
 * and initWarlord, while other players get the branch-enlistment buttons. The tick override
 * reveals the message one character per tick, the render override draws the revealed part
 * word-wrapped above the agent model, and actions end by sending a packet and closing the screen.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.Jalverix.zitoenpiece.init.ModQuests;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.CAcceptPardonPacket;
import net.Jalverix.zitoenpiece.network.wg.CClaimPardonPacket;
import net.Jalverix.zitoenpiece.network.wg.CEnlistWGPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordApplyPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordReportPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordTributePacket;
import net.Jalverix.zitoenpiece.quests.pardon.PardonQuestHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * dialoguePhase is the only navigation state; the PHASE constants are shared by both paths, so 0
 * and 1 also mean branch choice and oath confirmation for players who are not pirates.
 */
public class WGAgentScreen extends Screen {

    // Dialogue phases
    private static final int PHASE_PIRATE_MENU = 0; // pirate picks a service
    private static final int PHASE_PARDON_LIST = 1; // pirate sees the pardon jobs for their tier
    private static final int PHASE_PARDON_CONFIRM = 2; // pirate confirms a job
    private static final int PHASE_WARLORD = 10; // pirate asks for a Warlord seat
    private static final String INTRO = "The World Government has been... observing. Your methods have not gone unnoticed, marine. There is a place for those who understand that justice wears many faces. Tell me... Which branch interests you?";
    private static final String CONFIRM_INTEL = "Cipher Pol welcomes the shadow workers. Your face will be forgotten, your name erased from every record. You will serve where light does not reach. Are you ready?";
    private static final String CONFIRM_JAILER = "Impel Down requires firm hands. The worst of humanity must be contained, the rest must learn what fear is. Walk the bloodstained halls. Are you ready?";
    private static final String CONFIRM_CELESTIAL = "Wait. Your eyes... your bearing... that blood... my deepest apologies, my lord. I had no idea a Noble was hiding among the rabble. Forgive my insolence. This way, your divine grace, your throne awaits.";
    private static final String PIRATE_MENU = "Keep your voice down. Men like you come to men like me for one of two reasons. Either you want your name gone, or you want it written somewhere it can't be touched. Which is it?";

    // Keyed by pardon tier.
    private static final String PIRATE_INTRO_LOW = "I know that face, I filed it myself last month. A small file. Thin. The sort that goes missing without anyone asking questions. Do something useful for me and I'll see that it does.";
    private static final String PIRATE_INTRO_MID = "You've been busy. That file is thick enough that people upstairs know your name, and thick files need more than a careless clerk to vanish. I'll need something worth the paperwork. Choose.";
    private static final String PIRATE_INTRO_HIGH = "Are you mad, coming here? Do you know what your name is worth? Half the Marines would retire on it. Burying you costs me people, and people cost more than favours. This will be ugly. Choose your ugliness.";
    private static final String PIRATE_CLAIM = "It's done, then. I've already pulled the file. As far as the World Government is concerned, the pirate they were hunting drowned somewhere off the Grand Line. Go home. Be someone boring.";
    private static final String PIRATE_WAITING = "You're back early. The arrangement hasn't changed and neither has my price. Finish what you agreed to, then we'll talk about paperwork.";
    private static final String PIRATE_CONFIRM = "Then we understand each other. Finish it, come back, and the World Government will have never heard of you. Fail, and I'll deny this conversation happened.";

    private static final String WARLORD_ALREADY = "You already wear the title. Don't make me regret putting my name beside yours.";
    private static final String WARLORD_NOT_CAPTAIN = "The Warlords are captains. Men with ships, men with crews, men with something the Government would rather not have pointed at it. Come back when you're more than one pirate with an opinion.";
    private static final String WARLORD_NO_SEAT = "Every seat is filled. Warlords don't retire, boy. They get replaced. Take that how you like.";
    private static final String WARLORD_UNQUALIFIED = "I've read your file. So has everyone else, and nobody flinched. The Warlords aren't a charity for ambitious nobodies. Come back when your name costs the Government something to ignore.";
    private static final String WARLORD_OFFER = "Hm. Now that... that is a file worth reading twice. The Government doesn't hand out seats, but it does hand out work. Do this one thing, and I'll see your name written where it can't be erased.";
    private static final String WARLORD_ACTIVE = "You have work outstanding. I don't repeat myself and I don't extend deadlines. Finish it.";
    private static final String WARLORD_TRIBUTE = "The Government asked for coin, not conversation. Do you have it or don't you?";
    private static final String WARLORD_REPORT = "You're back. And still breathing, which is more than most manage. The Government keeps its word. Say the word and I'll file the paperwork.";
    private static final String WARLORD_COOLDOWN = "Your file is marked. You had your chance and you wasted it. Come back when the ink has dried and people have forgotten.";

    /**
     * When null, the Warlord buttons close the screen without sending anything and no entity model
     * is drawn.
     */
    @Nullable
    private final WGAgentEntity agent;

    /**
     * These Warlord flags are final and only set by the constructor, so rebuilding the screen
     * never refreshes them, unlike the capability data read on each rebuild.
     */
    private final boolean warlordEligible;
    private final boolean warlordQualified;
    private final boolean alreadyWarlord;
    private final boolean seatAvailable;
    private final boolean hasActiveApplication;
    private final boolean onCooldown;
    private final boolean taskComplete;
    private final long tributeOwed;

    /**
     * This field is not reset when the screen rebuilds, which is how a phase survives the rebuild
     * that its button triggers.
     */
    private int dialoguePhase = PHASE_PIRATE_MENU;
    private WGBranch selectedBranch = null;
    private boolean playerHasCelestialBlood = false;
    private boolean playerIsPirate = false;
    private PardonQuestHelper.Tier pardonTier = PardonQuestHelper.Tier.ONE;
    private QuestId selectedPardon = null;
    private QuestId completedPardon = null;
    private QuestId activePardon = null;

    /**
     * The render override shows only the first messageCharIndex characters of currentMessage,
     * which gives the typewriter effect.
     */
    private String currentMessage = "";
    private int messageCharIndex = 0;

    /**
     * With every Warlord flag false, a pirate who opens the Warlord option gets
     * WARLORD_NOT_CAPTAIN and only a Back button.
     */
    public WGAgentScreen(@Nullable WGAgentEntity agent) {
        this(agent, false, false, false, false, false, false, false, 0L);
    }

    public WGAgentScreen(@Nullable WGAgentEntity agent, boolean warlordEligible, boolean warlordQualified, boolean alreadyWarlord, boolean seatAvailable, boolean hasActiveApplication, boolean onCooldown, boolean taskComplete, long tributeOwed) {
        super(new StringTextComponent("World Government Agent"));
        this.agent = agent;
        this.warlordEligible = warlordEligible;
        this.warlordQualified = warlordQualified;
        this.alreadyWarlord = alreadyWarlord;
        this.seatAvailable = seatAvailable;
        this.hasActiveApplication = hasActiveApplication;
        this.onCooldown = onCooldown;
        this.taskComplete = taskComplete;
        this.tributeOwed = tributeOwed;
    }

    @Override
    protected void func_231160_c_() {
        // Clearing both lists first stops a rebuild from stacking the previous phase's buttons on
        // top of the new ones.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        Minecraft mc = Minecraft.func_71410_x();

        if (mc.field_71439_g != null) {
            ITraitData traitData = TraitCapability.get(mc.field_71439_g);
            // Celestial blood needs a trait to be present and equal to CELESTIAL_DRAGON; a missing
            // capability counts as false.
            this.playerHasCelestialBlood = traitData != null && traitData.hasTrait() && traitData.getTrait() == Trait.CELESTIAL_DRAGON;

            IEntityStats stats = EntityStatsCapability.get(mc.field_71439_g);
            this.playerIsPirate = stats != null && stats.isPirate();

            this.pardonTier = PardonQuestHelper.getTier(mc.field_71439_g);
            this.completedPardon = PardonQuestHelper.getCompletedPardon(mc.field_71439_g);
            this.activePardon = PardonQuestHelper.getActivePardon(mc.field_71439_g);
        }

        // The message is picked only after the refresh above because it depends on the pirate flag
        // and pardon state, and the reveal restarts from zero on every rebuild.
        this.currentMessage = getMessageForPhase();
        this.messageCharIndex = 0;

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        // Pirates never reach the branch buttons; their dialogue is built entirely by initPirate.
        if (playerIsPirate) {
            initPirate(posX, posY);
            return;
        }

        // For players who are not pirates, phase 0 lists the branches and phase 1 confirms the
        // chosen one; any other phase adds no buttons.
        switch (dialoguePhase) {
            case PHASE_PIRATE_MENU:
                this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 220, 20, new StringTextComponent("Intelligence Branch (Cipher Pol)"), btn -> {
                    selectedBranch = WGBranch.INTELLIGENCE;
                    advancePhase();
                }));
                this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 220, 20, new StringTextComponent("Jailer Branch (Impel Down)"), btn -> {
                    selectedBranch = WGBranch.JAILER;
                    advancePhase();
                }));

                // Only show Celestial if player actually has Celestial Blood
                if (playerHasCelestialBlood) {
                    // The Celestial button takes the slot at +60, and Leave sits at +90 whether or
                    // not it is shown.
                    this.func_230480_a_(new FactionButton(posX - 180, posY + 60, 220, 20, new StringTextComponent("\u00a76Celestial Branch"), btn -> {
                        selectedBranch = WGBranch.CELESTIAL;
                        advancePhase();
                    }));
                }

                this.func_230480_a_(new FactionButton(posX - 180, posY + 90, 100, 20, new StringTextComponent("Leave"), btn -> Minecraft.func_71410_x().func_147108_a(null)));
                break;

            case PHASE_PARDON_LIST:
                // selectedBranch was set by the branch button just before advancePhase, so the
                // ordinal sent to the server is the branch the player picked.
                this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20, new StringTextComponent(selectedBranch == WGBranch.CELESTIAL ? "Take my rightful place." : "Take the oath."), btn -> {
                    ModNetwork.sendToServer(new CEnlistWGPacket(selectedBranch.ordinal()));
                    Minecraft.func_71410_x().func_147108_a(null);
                }));
                this.func_230480_a_(new FactionButton(posX + 90, posY + 20, 80, 20, new StringTextComponent("Reconsider"), btn -> {
                    dialoguePhase = PHASE_PIRATE_MENU;
                    func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                }));
                break;
        }
    }

    /**
     * Builds the pirate buttons in priority order: a finished pardon, then an active job, then the
     * Warlord view, then the phase menus. getMessageForPhase uses the same order, so the text
     * always matches the buttons.
     */
    private void initPirate(int posX, int posY) {
        // Finished already - just the claim button.
        if (completedPardon != null) {
            this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20, new StringTextComponent("Collect your pardon"), btn -> {
                ModNetwork.sendToServer(new CClaimPardonPacket());
                Minecraft.func_71410_x().func_147108_a(null);
            }));
            return;
        }

        // Already following a job - nothing to do but leave.
        if (activePardon != null) {
            this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20, new StringTextComponent("Leave"), btn -> Minecraft.func_71410_x().func_147108_a(null)));
            return;
        }

        // The Warlord branch builds its own buttons.
        if (dialoguePhase == PHASE_WARLORD) {
            initWarlord(posX, posY);
            return;
        }

        if (dialoguePhase == PHASE_PIRATE_MENU) {
            this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 260, 20, new StringTextComponent("I want my name to disappear."), btn -> {
                dialoguePhase = PHASE_PARDON_LIST;
                func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            }));
            this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 260, 20, new StringTextComponent("I want a seat among the Seven Warlords!"), btn -> {
                dialoguePhase = PHASE_WARLORD;
                func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            }));
            this.func_230480_a_(new FactionButton(posX - 180, posY + 70, 100, 20, new StringTextComponent("Walk away"), btn -> Minecraft.func_71410_x().func_147108_a(null)));
            return;
        }

        if (dialoguePhase == PHASE_PARDON_LIST) {
            // Buttons start at +10 and are spaced 25 apart, with Back 10 below the last one. For
            // example, three quests land at +10, +35 and +60, offsetY ends at 85 and Back lands at
            // +95. An empty list puts Back at +20.
            List<QuestId> options = ModQuests.getQuestsForTier(pardonTier);
            int offsetY = 10;

            for (QuestId option : options) {
                // Each button keeps its own quest, which the click handler stores as
                // selectedPardon before moving on to the confirm phase.
                final QuestId chosen = option;
                this.func_230480_a_(new FactionButton(posX - 180, posY + offsetY, 260, 20, new StringTextComponent(chosen.getLocalizedTitle()), btn -> {
                    selectedPardon = chosen;
                    dialoguePhase = PHASE_PARDON_CONFIRM;
                    func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                }));
                offsetY += 25;
            }

            this.func_230480_a_(new FactionButton(posX - 180, posY + offsetY + 10, 100, 20, new StringTextComponent("Back"), btn -> {
                dialoguePhase = PHASE_PIRATE_MENU;
                selectedPardon = null;
                func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
            }));
            return;
        }

        // PHASE_PARDON_CONFIRM
        this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20, new StringTextComponent("We have a deal."), btn -> {
            // If nothing was selected, no packet is sent, but the screen still closes.
            if (selectedPardon != null) {
                ModNetwork.sendToServer(new CAcceptPardonPacket(selectedPardon));
            }

            Minecraft.func_71410_x().func_147108_a(null);
        }));
        this.func_230480_a_(new FactionButton(posX + 90, posY + 20, 80, 20, new StringTextComponent("Reconsider"), btn -> {
            dialoguePhase = PHASE_PARDON_LIST;
            selectedPardon = null;
            func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
        }));
    }

    /**
     * At most one action button appears, because the three conditions exclude each other. Report
     * needs an active application and no tribute owed, tribute needs an active application and
     * tribute owed above zero, and an offer needs no active application. canOffer uses the same
     * test as the WARLORD_OFFER branch of getWarlordMessage.
     */
    private void initWarlord(int posX, int posY) {
        boolean canReport = hasActiveApplication && taskComplete && tributeOwed <= 0;
        boolean canPayTribute = hasActiveApplication && tributeOwed > 0;
        boolean canOffer = warlordEligible && !alreadyWarlord && !hasActiveApplication && !onCooldown && seatAvailable && warlordQualified;
        boolean hasAction = canReport || canPayTribute || canOffer;

        if (canReport) {
            this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 260, 20, new StringTextComponent("It's done."), btn -> {
                if (agent != null) {
                    ModNetwork.sendToServer(new CWarlordReportPacket(agent.func_145782_y()));
                }
                Minecraft.func_71410_x().func_147108_a(null);
            }));
        } else if (canPayTribute) {
            // The amount is printed with grouping separators, so 1500000 shows as "1,500,000"
            // under an English default locale.
            this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 260, 20, new StringTextComponent("Hand over " + String.format("%,d", tributeOwed) + " Belly"), btn -> {
                if (agent != null) {
                    ModNetwork.sendToServer(new CWarlordTributePacket(agent.func_145782_y()));
                }
                Minecraft.func_71410_x().func_147108_a(null);
            }));
        } else if (canOffer) {
            this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 260, 20, new StringTextComponent("Name your terms."), btn -> {
                if (agent != null) {
                    ModNetwork.sendToServer(new CWarlordApplyPacket(agent.func_145782_y()));
                }
                Minecraft.func_71410_x().func_147108_a(null);
            }));
        }

        // Back moves up to +10 when no action button takes that slot.
        this.func_230480_a_(new FactionButton(posX - 180, posY + (hasAction ? 40 : 10), 100, 20, new StringTextComponent("Back"), btn -> {
            dialoguePhase = PHASE_PIRATE_MENU;
            func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
        }));
    }

    /**
     * Only the branch buttons call this; it moves phase 0 to phase 1 and rebuilds the screen.
     */
    private void advancePhase() {
        dialoguePhase++;
        this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
    }

    /**
     * Pirates get claim text before waiting text before phase text, and an unmatched pirate phase
     * falls through to the confirm line. For other players, a phase other than 0 or 1 yields an
     * empty message.
     */
    private String getMessageForPhase() {
        if (playerIsPirate) {
            if (completedPardon != null) return PIRATE_CLAIM;
            if (activePardon != null) return PIRATE_WAITING;
            if (dialoguePhase == PHASE_WARLORD) return getWarlordMessage();
            if (dialoguePhase == PHASE_PIRATE_MENU) return PIRATE_MENU;
            if (dialoguePhase == PHASE_PARDON_LIST) {
                // Tier THREE gets the harsh intro and TWO the middle one; ONE and any other tier
                // fall to the low one.
                switch (pardonTier) {
                    case THREE:
                        return PIRATE_INTRO_HIGH;
                    case TWO:
                        return PIRATE_INTRO_MID;
                    default:
                        return PIRATE_INTRO_LOW;
                }
            }
            return PIRATE_CONFIRM;
        }

        switch (dialoguePhase) {
            case 0:
                return INTRO;

            case 1:
                if (selectedBranch == WGBranch.CELESTIAL) return CONFIRM_CELESTIAL;
                if (selectedBranch == WGBranch.JAILER) return CONFIRM_JAILER;
                return CONFIRM_INTEL;
        }
        return "";
    }

    /**
     * The checks run in a fixed order: title held, then captain eligibility, then an open
     * application (tribute before report before waiting), then cooldown, no free seat and missing
     * qualification. Only a player who passes all of them gets the offer.
     */
    private String getWarlordMessage() {
        if (alreadyWarlord) return WARLORD_ALREADY;
        if (!warlordEligible) return WARLORD_NOT_CAPTAIN;
        if (hasActiveApplication) {
            if (tributeOwed > 0) return WARLORD_TRIBUTE;
            if (taskComplete) return WARLORD_REPORT;
            return WARLORD_ACTIVE;
        }
        if (onCooldown) return WARLORD_COOLDOWN;
        if (!seatAvailable) return WARLORD_NO_SEAT;
        if (!warlordQualified) return WARLORD_UNQUALIFIED;
        return WARLORD_OFFER;
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        if (messageCharIndex < currentMessage.length()) {
            messageCharIndex = Math.min(messageCharIndex + 1, currentMessage.length());
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        // The tick clamp and the reset in init keep messageCharIndex between 0 and the message
        // length, so the substring is always valid.
        String visibleMessage = currentMessage.substring(0, messageCharIndex);
        List<String> lines = wrapText(visibleMessage, 300);
        // The text block is 300 wide starting at posX - 150, so it is centred, and its lines step
        // down 12 pixels from 105 above the middle.
        int textY = posY - 105;

        for (String line : lines) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, posX - 150, textY, -1);
            textY += 12;
        }

        if (agent != null) {
            RenderSystem.pushMatrix();
            RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.enableBlend();
            // Draws the agent's model at scale 100 in the lower right, looking toward a fixed
            // offset instead of following the mouse.
            InventoryScreen.func_228187_a_(posX + 150, posY + 150, 100, 40.0F, 5.0F, agent);
            RenderSystem.popMatrix();
        }

        // The super call runs last so the buttons are drawn over the text and the model.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Greedy wrapping: words are added until the next one would make the line wider than maxWidth
     * in pixels, then a new line starts. For example, if "a b" fits but "a b c" does not, "a b" is
     * emitted and "c" begins the next line. A single word wider than maxWidth stays whole on its
     * own line, and empty text yields no lines.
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
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            }
        }

        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
