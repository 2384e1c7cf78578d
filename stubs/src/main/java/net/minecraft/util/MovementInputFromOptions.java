// Stand-in for Minecraft 1.16.5: net.minecraft.util.MovementInputFromOptions.
package net.minecraft.util;

import net.minecraft.client.GameSettings;

/** The client player's movement input, read from the movement keys held down. */
public class MovementInputFromOptions extends MovementInput {
    private final GameSettings gameSettings;

    public MovementInputFromOptions(GameSettings gameSettings) {
        this.gameSettings = gameSettings;
    }

    /** tick: the keys held now; moving slowly (sneaking) keeps three tenths of the way */
    @Override
    public void func_225607_a_(boolean slowMovement) {
        this.field_187255_c = this.gameSettings.field_74351_w.func_151470_d();
        this.field_187256_d = this.gameSettings.field_74368_y.func_151470_d();
        this.field_187257_e = this.gameSettings.field_74370_x.func_151470_d();
        this.field_187258_f = this.gameSettings.field_74366_z.func_151470_d();
        this.field_192832_b = this.field_187255_c == this.field_187256_d ? 0.0F : this.field_187255_c ? 1.0F : -1.0F;
        this.field_78902_a = this.field_187257_e == this.field_187258_f ? 0.0F : this.field_187257_e ? 1.0F : -1.0F;
        this.field_78901_c = this.gameSettings.field_74314_A.func_151470_d();
        this.field_228350_h_ = this.gameSettings.field_228046_af_.func_151470_d();
        if (slowMovement) {
            this.field_78902_a *= 0.3F;
            this.field_192832_b *= 0.3F;
        }
    }
}
