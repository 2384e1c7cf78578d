package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.CEnlistRevoPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Recruitment dialogue with a revolutionary contact. Three questions weigh the
 * player's ideology, then an army region is chosen and the enlistment is sent
 * to the server. The contact entity is optional and only used for rendering.
 */
public class RevoContactScreen extends Screen {

   private static final String INTRO =
         "Don't reach for anything. I've been watching you a while, and so has someone above me. "
               + "We don't send people like me to strangers.";

   private static final String Q1_LIB = "The only people who ever came back for us.";
   private static final String Q1_RET = "Whatever it takes to pull the nobles off their thrones.";
   private static final String Q1_REF = "A government in waiting.";
   private static final String Q1_MERC = "Employers, if the pay is right.";

   private static final String Q2_LIB = "Get food to the people first. The king can wait.";
   private static final String Q2_RET = "Kill the king. The rest follows.";
   private static final String Q2_REF = "Turn the army. A king with no soldiers is a man in a chair.";
   private static final String Q2_MERC = "Empty the treasury while everyone is looking at the king.";

   private static final String Q3_LIB = "They get nothing.";
   private static final String Q3_RET = "They get names. Marine names. Let them chase their own.";
   private static final String Q3_REF = "They get a name they already have. It buys time.";
   private static final String Q3_MERC = "Three names is cheap for a life.";

   private static final String Q1 = "The Government calls us terrorists. What do you call us?";
   private static final String Q2 = "A kingdom starves while its king feasts. His army is loyal. What do you do?";
   private static final String Q3 = "You're captured. They offer you your life for three names.";

   private static final String Q_ARMY =
         "We're four armies, not one. North runs cold and quiet. South fights in the open. "
         + "East moves people and money. West doesn't get talked about. Where do you go?";

   private static final String CONFIRM =
         "Then it's settled. You're not a soldier yet. You're just someone who stopped waiting.";

   @Nullable private final RevoContactEntity contact;

   /**
    * Phase 0 is the intro, 1 to 3 are the questions, 4 is the army choice and 5 is confirmation.
    * Any other value gets no buttons and an empty message.
    */
   private int dialoguePhase = 0;
   private String currentMessage = "";
   /**
    * Number of characters of currentMessage already shown. The button rebuild resets it to 0, so
    * every rebuild restarts the reveal from the first character.
    */
   private int messageCharIndex = 0;

   /**
    * Stays NORTH unless an army button is pressed.
    */
   private RevoRegion selectedRegion = RevoRegion.NORTH;
   /**
    * Kept in fields rather than locals so they survive each rebuild. After the three questions
    * they always sum to 3.
    */
   private int liberation = 0, retribution = 0, reform = 0, mercenary = 0;

   public RevoContactScreen(@Nullable RevoContactEntity contact) {
      super(new StringTextComponent("Stranger"));
      this.contact = contact;
   }

   /**
    * Ties go to RETRIBUTION first, then REFORM, and LIBERATION wins only outright. Mercenary
    * answers are ignored here. For example, one answer each of liberation, retribution and reform
    * gives RETRIBUTION, and three mercenary answers (all others 0) also give RETRIBUTION.
    */
   private Ideology resolveIdeology() {
      if (retribution >= liberation && retribution >= reform) return Ideology.RETRIBUTION;
      if (reform >= liberation && reform >= retribution) return Ideology.REFORM;
      return Ideology.LIBERATION;
   }

   /**
    * True when at least two of the three answers were the mercenary option.
    */
   private boolean isOpportunist() { return mercenary >= 2; }

   @Override
   protected void func_231160_c_() {
      // Both lists are cleared first so that rebuilding for a new phase replaces the previous
      // phase's buttons instead of stacking on them.
      this.field_230710_m_.clear();
      this.field_230705_e_.clear();
      // The message is looked up from the current phase, so it must run after dialoguePhase has
      // been incremented.
      this.currentMessage = getMessageForPhase();
      this.messageCharIndex = 0;

      int posX = this.field_230708_k_ / 2;
      int posY = this.field_230709_l_ / 2;

      switch (dialoguePhase) {
         case 0:
            this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 140, 20,
                  new StringTextComponent("Keep talking."), btn -> advancePhase()));
            // Closes the screen without sending a packet, so nothing is recorded.
            this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 140, 20,
                  new StringTextComponent("Walk away."), btn -> Minecraft.func_71410_x().func_147108_a(null)));
            break;
         case 1:
            addAnswer(posX, posY + 10, Q1_LIB, 0);
            addAnswer(posX, posY + 35, Q1_RET, 1);
            addAnswer(posX, posY + 60, Q1_REF, 2);
            addAnswer(posX, posY + 85, Q1_MERC, 3);
            break;
         case 2:
            addAnswer(posX, posY + 10, Q2_LIB, 0);
            addAnswer(posX, posY + 35, Q2_RET, 1);
            addAnswer(posX, posY + 60, Q2_REF, 2);
            addAnswer(posX, posY + 85, Q2_MERC, 3);
            break;
         case 3:
            addAnswer(posX, posY + 10, Q3_LIB, 0);
            addAnswer(posX, posY + 35, Q3_RET, 1);
            addAnswer(posX, posY + 60, Q3_REF, 2);
            addAnswer(posX, posY + 85, Q3_MERC, 3);
            break;
         case 4:
            addArmy(posX, posY + 10, RevoRegion.NORTH);
            addArmy(posX, posY + 35, RevoRegion.SOUTH);
            addArmy(posX, posY + 60, RevoRegion.EAST);
            addArmy(posX, posY + 85, RevoRegion.WEST);
            break;
         case 5:
            this.func_230480_a_(new FactionButton(posX - 80, posY + 20, 160, 20,
                  new StringTextComponent("I'm in."), btn -> {
               // Enums travel as ordinals, so the receiving side has to decode them in the same
               // constant order as Ideology and RevoRegion.
               ModNetwork.sendToServer(
                     new CEnlistRevoPacket(
                           resolveIdeology().ordinal(), selectedRegion.ordinal(), isOpportunist()));
               Minecraft.func_71410_x().func_147108_a(null);
            }));
            this.func_230480_a_(new FactionButton(posX - 80, posY + 45, 160, 20,
                  new StringTextComponent("Not tonight."),
                  btn -> Minecraft.func_71410_x().func_147108_a(null)));
            break;
         default:
            break;
      }
   }

   /**
    * Lean 0, 1 and 2 map to liberation, retribution and reform. Any other value counts as
    * mercenary.
    */
   private void addAnswer(int posX, int y, String text, int lean) {
      this.func_230480_a_(new FactionButton(posX - 180, y, 240, 20,
            new StringTextComponent(text), btn -> {
         if (lean == 0) liberation++;
         else if (lean == 1) retribution++;
         else if (lean == 2) reform++;
         else mercenary++;
         advancePhase();
      }));
   }

   private void addArmy(int posX, int y, RevoRegion region) {
      this.func_230480_a_(new FactionButton(posX - 180, y, 240, 20,
            new StringTextComponent(region.getDisplayName()), btn -> {
         selectedRegion = region;
         advancePhase();
      }));
   }

   /**
    * The increment happens before the rebuild, so the rebuild picks up the new phase's message and
    * buttons.
    */
   private void advancePhase() {
      dialoguePhase++;
      // Re-run init so the buttons and message match the new phase
      this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
   }

   private String getMessageForPhase() {
      switch (dialoguePhase) {
         case 0: return INTRO;
         case 1: return Q1;
         case 2: return Q2;
         case 3: return Q3;
         case 4: return Q_ARMY;
         case 5: return CONFIRM;
         default: return "";
      }
   }

   @Override
   public void func_231023_e_() {
      super.func_231023_e_();
      // Each call reveals one more character and stops at the message length. A 40-character line
      // is fully shown after 40 calls.
      if (messageCharIndex < currentMessage.length()) {
         messageCharIndex = Math.min(messageCharIndex + 1, currentMessage.length());
      }
   }

   @Override
   public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
      this.func_230446_a_(matrixStack);
      int posX = this.field_230708_k_ / 2;
      int posY = this.field_230709_l_ / 2;

      // messageCharIndex never exceeds the length, and the rebuild resets both values together, so
      // this substring stays in range.
      String visible = currentMessage.substring(0, messageCharIndex);
      // Text starts 105 pixels above centre with 12 pixels per line. Its left edge is at posX -
      // 160, so the 320-pixel wrap width is centred.
      int textY = posY - 105;
      for (String line : wrapText(visible, 320)) {
         WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, posX - 160, textY, 0xFFFFFFFF);
         textY += 12;
      }

      // The contact is optional, so the screen still works with text and buttons only when it is
      // null.
      if (this.contact != null) {
         RenderSystem.pushMatrix();
         RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
         RenderSystem.enableBlend();
         InventoryScreen.func_228187_a_(posX + 150, posY + 150, 100, 40.0F, 5.0F,
               contact);
         RenderSystem.popMatrix();
      }

      // The superclass is drawn last so the buttons appear over the dialogue text.
      super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
   }

   /**
    * Greedy wrap: words are added to the current line until the measured width would exceed
    * maxWidth, and then a new line starts.
    */
   private List<String> wrapText(String text, int maxWidth) {
      List<String> lines = new ArrayList<>();
      StringBuilder currentLine = new StringBuilder();
      for (String word : text.split(" ")) {
         String test = currentLine.length() > 0 ? currentLine + " " + word : word;
         // The non-empty check puts a single word wider than maxWidth on its own line rather than
         // emitting an empty line before it.
         if (this.field_230712_o_.func_78256_a(test) > maxWidth && currentLine.length() > 0) {
            lines.add(currentLine.toString());
            currentLine = new StringBuilder(word);
         } else {
            if (currentLine.length() > 0) currentLine.append(" ");
            currentLine.append(word);
         }
      }
      // Empty input splits into one empty word that is never appended. So while no characters are
      // revealed, the result is an empty list and no text is drawn.
      if (currentLine.length() > 0) lines.add(currentLine.toString());
      return lines;
   }

   public boolean func_231177_au__() { return false; }
}
