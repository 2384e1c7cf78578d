// Stand-in for the base mod's new crew screen (opened by SOpenNewCrewScreenPacket): the crew's name and a button to found it.
package xyz.pixelatedw.mineminenomi.screens;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CCreateCrewPacket;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class NewCrewScreen extends Screen {
    private TextFieldWidget nameField;

    public NewCrewScreen() {
        super(new StringTextComponent("New Crew"));
    }

    @Override
    protected void func_231160_c_() {
        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;
        this.nameField = this.func_230481_d_(new TextFieldWidget(this.field_230712_o_, posX - 100, posY - 30, 200, 20, new StringTextComponent("Crew Name")));
        this.func_230480_a_(new PlankButton(posX - 40, posY + 10, 80, 26, new StringTextComponent("Create"), b -> {
            if (this.nameField.func_146179_b().trim().isEmpty())
                return;
            WyNetwork.sendToServer(new CCreateCrewPacket(this.nameField.func_146179_b()));
            this.func_231175_as__();
        }));
    }
}
