/*
 * Client-side screen for the summoning altar that draws a scroll background, the boss name, each
 * required item with the player's count, and any weapon-grade options, plus one button that asks
 * the server to summon. The tick method re-evaluates the button every tick from field_147002_h's
 * requirements, the local player's inventory and the altar's cooldown. The render method
 * recomputes the same counts every frame for display. Pressing the button sends only the altar
 * position, and the checks and the summon itself happen in the server handler in SummoningNetwork.
 */
package net.Jalverix.zitoenpiece.summoning;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.client.gui.GuiUtils;

import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@OnlyIn(Dist.CLIENT)
public class SummoningAltarScreen extends ContainerScreen<SummoningAltarContainer> {

    private static final ResourceLocation SCROLL_TEXTURE = new ResourceLocation(
            "mineminenomi", "textures/gui/quest_scroll.png");

    private static final int BG_WIDTH = 300;
    private static final int BG_HEIGHT = 220;

    private Button summonButton;

    public SummoningAltarScreen(SummoningAltarContainer container, PlayerInventory playerInv, ITextComponent title) {
        super(container, playerInv, title);
        // Stores the 300×220 background size in the inherited fields; the same constants drive
        // every layout calculation below.
        this.field_146999_f = BG_WIDTH;
        this.field_147000_g = BG_HEIGHT;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();

        // Offsets place the 300×220 background halfway into the space left over in field_230708_k_
        // and field_230709_l_. The background and render methods repeat this calculation, so all
        // three must change together.
        int x = (this.field_230708_k_ - BG_WIDTH) / 2;
        int y = (this.field_230709_l_ - BG_HEIGHT) / 2;

        int buttonWidth = 80;
        // x + 150 - 40 + 5 gives x + 115, so the 80-wide button is centred on x + 155, the same
        // column the title and boss name are centred on in render. y + 220 - 52 puts its top at y
        // + 168.
        int buttonX = x + 150 - buttonWidth / 2 + 5;
        int buttonY = y + BG_HEIGHT - 52;

        // The press handler sends only the altar position, and the server repeats the cooldown and
        // item checks itself, so enabling the button here only decides what the player can click.
        summonButton = new Button(buttonX, buttonY, buttonWidth, 20, new StringTextComponent("Summon"), button -> {
            SummoningNetwork.sendSummonRequest(this.field_147002_h.getAltarPos());
            this.func_231175_as__();
        });
        this.func_230480_a_(summonButton);
    }

    @Override
    public void func_231023_e_() {
        super.func_231023_e_();

        if (summonButton != null) {
            SummoningAltarBlockEntity altar = this.field_147002_h.getAltar();
            PlayerEntity player = Minecraft.func_71410_x().field_71439_g;

            // A null altar does not block summoning here, while a null player disables the button.
            // Cooldown is looked up again below so the label can give it priority.
            boolean canSummon = player != null && canPlayerSummon(player)
                    && (altar == null || !altar.isOnCooldown());

            summonButton.field_230693_o_ = canSummon;

            // Label priority is cooldown, then missing requirements, then ready, so a player
            // lacking items still sees the timer while the altar cools down. Example: 125 seconds
            // remaining gives 2 and 5, shown as Cooldown 2:05 thanks to the %02d padding.
            if (altar != null && altar.isOnCooldown()) {
                int seconds = altar.getCooldownRemainingSeconds();
                int min = seconds / 60;
                int sec = seconds % 60;
                summonButton.func_238482_a_(new StringTextComponent(
                        TextFormatting.GRAY + String.format("Cooldown %d:%02d", min, sec)));
            } else if (!canSummon) {
                // This label also covers an unmet weapon-grade option and a null player, since
                // canSummon folds all of those together.
                summonButton.func_238482_a_(new StringTextComponent(TextFormatting.RED + "Missing Items"));
            } else {
                summonButton.func_238482_a_(new StringTextComponent(TextFormatting.BOLD + "Summon"));
            }
        }
    }

    /**
     * Every required item must be present in full first, and only then, if any grade options
     * exist, at least one option must be met.
     */
    private boolean canPlayerSummon(PlayerEntity player) {
        if (!hasAllItems(player, this.field_147002_h.getRequiredItems())) {
            return false;
        }

        if (this.field_147002_h.hasGradeRequirement()) {
            return findSatisfiedGradeOption(player) >= 0;
        }

        return true;
    }

    /**
     * Options are tried in list order and the first met index wins, with -1 meaning none is met.
     * With the registry's lala options, a player holding 6 appraised great-grade stacks and no
     * supreme ones gets index 1.
     */
    private int findSatisfiedGradeOption(PlayerEntity player) {
        List<SummoningBossEntry.GradeRequirement> options = this.field_147002_h.getGradeRequirementOptions();
        for (int i = 0; i < options.size(); i++) {
            SummoningBossEntry.GradeRequirement req = options.get(i);
            if (countWeaponsOfGrade(player, req.getGradeId()) >= req.getCount()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same counting as SummoningGradeHelper.countWeaponsOfGrade: each qualifying main-inventory
     * stack counts once whatever its size. A grade id that fromId maps to UNGRADED always yields
     * 0, so such an option is met only with a count of 0 or less.
     */
    private int countWeaponsOfGrade(PlayerEntity player, String gradeId) {
        WeaponGrade targetGrade = WeaponGrade.fromId(gradeId);
        if (targetGrade == WeaponGrade.UNGRADED) {
            return 0;
        }

        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (stack.func_190926_b()) continue;
            if (GradeHelper.canBeGraded(stack) && GradeHelper.isAppraised(stack)
                    && GradeHelper.getGrade(stack) == targetGrade) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        this.func_230446_a_(matrixStack);

        int x = (this.field_230708_k_ - BG_WIDTH) / 2;
        int y = (this.field_230709_l_ - BG_HEIGHT) / 2;

        // Resets the colour to opaque white before binding, so any tint left by earlier drawing
        // does not carry onto the scroll.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(SCROLL_TEXTURE);

        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0);

        // Stretches the 256×256 texture region to the 300×220 background: 256 × 300/256 = 300 and
        // 256 × 220/256 = 220. Push and pop keep this translate and scale from leaking into later
        // drawing.
        float scaleX = 300f / 256f;
        float scaleY = 220f / 256f;
        RenderSystem.scalef(scaleX, scaleY, 1.0f);

        GuiUtils.drawTexturedModalRect(0, 0, 0, 0, 256, 256, 0.0f);

        RenderSystem.popMatrix();
    }

    @Override
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
        // Don't draw default labels
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Draws the inherited screen first so the text and icons below paint over it.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        int x = (this.field_230708_k_ - BG_WIDTH) / 2;
        int y = (this.field_230709_l_ - BG_HEIGHT) / 2;
        int centerX = x + 150 + 5;

        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;

        String bossName = this.field_147002_h.getBossDisplayName();

        RenderSystem.pushMatrix();
        float titleScale = 1.3f;
        String titleText = "Summoning Contract";
        int titleW = this.field_230712_o_.func_78256_a(titleText);
        // Translating to the centre before scaling, then drawing at minus half the unscaled width,
        // keeps the text centred on centerX at any scale factor.
        RenderSystem.translatef(centerX, y + 32, 0);
        RenderSystem.scalef(titleScale, titleScale, 1.0f);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                titleText, -titleW / 2, 0, WyHelper.hexToRGB("#8B0000").getRGB());
        RenderSystem.popMatrix();

        RenderSystem.pushMatrix();
        float nameScale = 1.1f;
        int nameW = this.field_230712_o_.func_78256_a(bossName);
        RenderSystem.translatef(centerX, y + 50, 0);
        RenderSystem.scalef(nameScale, nameScale, 1.0f);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                bossName, -nameW / 2, 0, WyHelper.hexToRGB("#DAA520").getRGB());
        RenderSystem.popMatrix();

        // Item rows start at y + 86 and step 26 pixels each; with two required items the grade
        // section would begin at y + 138.
        int currentY = y + 86;
        int itemBaseX = x + 60;

        List<ItemStack> required = this.field_147002_h.getRequiredItems();
        List<ItemStack> hoveredStack = new java.util.ArrayList<>();
        int tooltipX = 0, tooltipY = 0;

        for (int i = 0; i < required.size(); i++) {
            ItemStack requiredStack = required.get(i);
            int iy = currentY + i * 26;
            int iconX = itemBaseX;

            this.field_230707_j_.func_180450_b(requiredStack, iconX, iy);
            this.field_230707_j_.func_180453_a(this.field_230712_o_, requiredStack, iconX, iy, null);

            // Counts come from the live inventory every frame; a null player shows 0, so every row
            // reads as short.
            int playerCount = player != null ? countItem(player, requiredStack) : 0;
            int neededCount = requiredStack.func_190916_E();
            boolean hasEnough = playerCount >= neededCount;

            String itemName = requiredStack.func_200301_q().getString();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    itemName, iconX + 22, iy + 1, WyHelper.hexToRGB("#FFFFFF").getRGB());

            String countStr = playerCount + "/" + neededCount;
            int countColor = hasEnough
                    ? WyHelper.hexToRGB("#55FF55").getRGB()
                    : WyHelper.hexToRGB("#FF5555").getRGB();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    countStr, iconX + 22, iy + 12, countColor);

            // The hover box covers the 16-pixel icon inclusively. The tooltip is only recorded
            // here and drawn after both loops, so it sits on top of later rows.
            if (mouseX >= iconX && mouseX <= iconX + 16 && mouseY >= iy && mouseY <= iy + 16) {
                hoveredStack.add(requiredStack);
                tooltipX = mouseX;
                tooltipY = mouseY;
            }
        }

        // Moves past all item rows so the grade section follows them; with no required items, as
        // for lala, the grade section starts right at y + 86.
        currentY += required.size() * 26;

        if (this.field_147002_h.hasGradeRequirement()) {
            List<SummoningBossEntry.GradeRequirement> gradeOptions = this.field_147002_h.getGradeRequirementOptions();

            String gradeLabel = "Weapon Offering (one of):";
            int gradeLabelW = this.field_230712_o_.func_78256_a(gradeLabel);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                    gradeLabel, centerX - gradeLabelW / 2, currentY + 4, WyHelper.hexToRGB("#DAA520").getRGB());

            currentY += 16;

            for (int i = 0; i < gradeOptions.size(); i++) {
                SummoningBossEntry.GradeRequirement req = gradeOptions.get(i);
                int gy = currentY + i * 14;

                int playerCount = player != null ? countWeaponsOfGrade(player, req.getGradeId()) : 0;
                boolean hasEnough = playerCount >= req.getCount();

                net.Jalverix.zitoenpiece.blades.grades.WeaponGrade grade = net.Jalverix.zitoenpiece.blades.grades.WeaponGrade.fromId(req.getGradeId());
                String gradeColor = grade.getColor().toString();
                // The grade's colour code prefixes the text so the option name takes the grade
                // colour, while the count string, drawn right after the measured line width, uses
                // the have/need colour. Example: 1x Supreme Grade followed by 0/1.
                String line = gradeColor + req.getCount() + "x " + req.getGradeDisplayName();
                String countStr = " " + playerCount + "/" + req.getCount();
                int countColor = hasEnough
                        ? WyHelper.hexToRGB("#55FF55").getRGB()
                        : WyHelper.hexToRGB("#FF5555").getRGB();

                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        line, itemBaseX, gy, WyHelper.hexToRGB("#FFFFFF").getRGB());

                int lineWidth = this.field_230712_o_.func_78256_a(line);
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                        countStr, itemBaseX + lineWidth, gy, countColor);
            }
        }

        // Only the first hovered item gets a tooltip; rows are 26 pixels apart and the boxes 16
        // tall, so at most one box can match.
        if (!hoveredStack.isEmpty()) {
            this.func_230457_a_(matrixStack, hoveredStack.get(0), tooltipX, tooltipY);
        }
    }

    private boolean hasAllItems(PlayerEntity player, List<ItemStack> required) {
        for (ItemStack requiredStack : required) {
            if (countItem(player, requiredStack) < requiredStack.func_190916_E()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums func_190916_E() over every main-inventory stack whose func_77973_b() matches the
     * target's. hasAllItems compares that sum with the required stack's own func_190916_E().
     */
    private int countItem(PlayerEntity player, ItemStack target) {
        int count = 0;
        for (ItemStack invStack : player.field_71071_by.field_70462_a) {
            if (invStack.func_77973_b() == target.func_77973_b()) {
                count += invStack.func_190916_E();
            }
        }
        return count;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
