/*
 * Shows a mercenary's message, typed out one character per update call, next to the mercenary's
 * model. It offers two buttons: one asks the server for the contract list for this entity and
 * closes the screen, and the other just closes it. The entity id is kept apart from the entity
 * reference, so the request still names the mercenary when the entity is missing or not living.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.mercenary.CMercenaryActionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.FactionButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class MercenaryDialogueScreen extends Screen {

    /**
     * Null when the given entity is absent or not a LivingEntity, and then no model is drawn.
     */
    @Nullable private final LivingEntity mercenary;
    private final int entityId;
    private String currentMessage = "";
    private int messageCharIndex = 0;

    public MercenaryDialogueScreen(@Nullable Entity entity, int entityId, String message) {
        super(new StringTextComponent("Unnamed Mercenary"));
        this.mercenary = entity instanceof LivingEntity ? (LivingEntity) entity : null;
        this.entityId  = entityId;
        // A null message becomes empty, so the substring and the wrap in rendering never see null.
        this.currentMessage = message != null ? message : "";
    }

    /**
     * Clears earlier buttons, restarts the reveal from the first character, and adds the two
     * choices 25 pixels apart below centre.
     */
    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();
        this.messageCharIndex = 0;

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        this.func_230480_a_(new FactionButton(posX - 180, posY + 10, 260, 20,
                new StringTextComponent("Show me the list."),
                btn -> {
                    // The action goes out as the literal string "contracts" along with the stored
                    // entityId, and the screen closes without waiting for an answer.
                    ModNetwork.sendToServer(new CMercenaryActionPacket(entityId, "contracts"));
                    Minecraft.func_71410_x().func_147108_a(null);
                }));

        this.func_230480_a_(new FactionButton(posX - 180, posY + 35, 100, 20,
                new StringTextComponent("Walk away"),
                btn -> Minecraft.func_71410_x().func_147108_a(null)));
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        if (messageCharIndex < currentMessage.length())
            messageCharIndex = Math.min(messageCharIndex + 1, currentMessage.length());
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;

        // Text wraps at 320 pixels and starts 160 left of centre, wider than the recruiter
        // screen's 300; the index never exceeds the message length, which keeps substring in
        // range.
        String visible = currentMessage.substring(0, messageCharIndex);
        int textY = posY - 105;
        for (String line : this.wrapText(visible, 320)) {
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, posX - 160, textY, 0xFFFFFFFF);
            textY += 12;
        }

        if (mercenary != null) {
            RenderSystem.pushMatrix();
            RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.enableBlend();
            InventoryScreen.func_228187_a_(posX + 150, posY + 150, 100, 40.0f, 5f, mercenary);
            RenderSystem.popMatrix();
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Same greedy pixel-width wrap as the recruiter screen: overlong single words get their own
     * line, and empty text gives no lines.
     */
    private java.util.List<String> wrapText(String text, int maxWidth) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String word : text.split(" ")) {
            String test = cur.length() > 0 ? cur + " " + word : word;
            if (this.field_230712_o_.func_78256_a(test) > maxWidth && cur.length() > 0) {
                lines.add(cur.toString());
                cur = new StringBuilder(word);
            } else {
                if (cur.length() > 0) cur.append(" ");
                cur.append(word);
            }
        }
        if (cur.length() > 0) lines.add(cur.toString());
        return lines;
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
