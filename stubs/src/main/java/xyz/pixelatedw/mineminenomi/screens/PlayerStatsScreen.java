// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen.
package xyz.pixelatedw.mineminenomi.screens;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The player's stats screen of the base mod; it draws nothing of its own. */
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

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.render(matrixStack, mouseX, mouseY, partialTicks);
    }

    public void render(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
