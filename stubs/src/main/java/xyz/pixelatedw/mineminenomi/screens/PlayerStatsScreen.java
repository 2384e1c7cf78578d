// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen.
package xyz.pixelatedw.mineminenomi.screens;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The player's stats screen of the base mod; of the stats it draws the faction line and icon, and a marine's or revolutionary's loyalty. */
public class PlayerStatsScreen extends Screen {
    public PlayerStatsScreen() {
        super(new StringTextComponent("Player Stats"));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.init();
    }

    /** Places the screen's own buttons: the Crew plank for pirates. */
    protected void init() {
        IEntityStats stats = EntityStatsCapability.get(this.field_230706_i_.field_71439_g);
        if (stats != null && stats.isPirate())
            this.func_230480_a_(new PlankButton((this.field_230708_k_ - 256) / 2, (this.field_230709_l_ - 256) / 2 + 210, 80, 26,
                    new StringTextComponent("Crew"), b -> WyNetwork.sendToServer(new COpenCrewScreenPacket())));
    }

    /** render: the player's faction line with the faction's icon, his loyalty line, then the buttons. */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        IEntityStats stats = EntityStatsCapability.get(this.field_230706_i_.field_71439_g);
        String faction = stats != null && stats.hasFaction() ? stats.getFaction().func_110623_a() : "";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + ModI18n.FACTION_NAME.getString() + ": "
                + TextFormatting.RESET + faction, (this.field_230708_k_ - 256) / 2 + 20, (this.field_230709_l_ - 256) / 2 + 60, -1);
        if (stats != null && (stats.isMarine() || stats.isRevolutionary()))
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + "Loyalty: " + TextFormatting.RESET + (int) stats.getLoyalty(),
                    (this.field_230708_k_ - 256) / 2 + 20, (this.field_230709_l_ - 256) / 2 + 75, -1);
        ResourceLocation icon = FactionHelper.getFactionIcon(stats);
        if (icon != null) {
            this.field_230706_i_.func_110434_K().func_110577_a(icon);
            func_238463_a_(matrixStack, (this.field_230708_k_ - 256) / 2, (this.field_230709_l_ - 256) / 2 + 56, 0, 0, 16, 16, 16, 16);
        }
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
