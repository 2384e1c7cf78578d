// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.GameSettings.
package net.minecraft.client;

import java.util.Arrays;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.settings.PointOfView;

/** The options: key bindings and camera type. */
public class GameSettings {
    /**
     * These are defaults only, since unlike the game nothing is read from or saved to the options
     * file.
     */
    public final KeyBinding field_74351_w = new KeyBinding("key.forward", 87, "key.categories.movement");
    public final KeyBinding field_74370_x = new KeyBinding("key.left", 65, "key.categories.movement");
    public final KeyBinding field_74368_y = new KeyBinding("key.back", 83, "key.categories.movement");
    public final KeyBinding field_74366_z = new KeyBinding("key.right", 68, "key.categories.movement");
    public final KeyBinding field_74314_A = new KeyBinding("key.jump", 32, "key.categories.movement");
    public final KeyBinding field_228046_af_ = new KeyBinding("key.sneak", 340, "key.categories.movement");
    public final KeyBinding field_151444_V = new KeyBinding("key.sprint", 341, "key.categories.movement");
    public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", 69, "key.categories.inventory");
    public final KeyBinding field_74312_F = new KeyBinding("key.attack", 0, "key.categories.gameplay");
    public final KeyBinding field_74313_G = new KeyBinding("key.use", 1, "key.categories.gameplay");
    public final KeyBinding field_74310_D = new KeyBinding("key.chat", 84, "key.categories.multiplayer");
    public final KeyBinding field_151457_aa = new KeyBinding("key.togglePerspective", 294, "key.categories.misc");
    /**
     * The game's list has many more bindings, such as the hotbar slots, drop and swap hands, while
     * here it holds these twelve until more are added.
     */
    public KeyBinding[] field_74324_K = {this.field_74312_F, this.field_74313_G, this.field_74351_w,
            this.field_74370_x, this.field_74368_y, this.field_74366_z, this.field_74314_A, this.field_228046_af_,
            this.field_151444_V, this.field_151445_Q, this.field_74310_D, this.field_151457_aa};
    public double field_74334_X = 70.0D;
    /** renderDistanceChunks */
    public int field_151451_c = 12;
    public int field_74335_Z;
    public boolean field_74330_P;
    public boolean field_74319_N;
    private PointOfView cameraType = PointOfView.FIRST_PERSON;

    /** Adds a key binding to the list of bindings (what the client registry does). */
    public void addKeyBinding(KeyBinding binding) {
        this.field_74324_K = Arrays.copyOf(this.field_74324_K, this.field_74324_K.length + 1);
        this.field_74324_K[this.field_74324_K.length - 1] = binding;
    }

    /** getCameraType */
    public PointOfView func_243230_g() {
        return this.cameraType;
    }

    /** setCameraType */
    public void func_243229_a(PointOfView pointOfView) {
        this.cameraType = pointOfView;
    }
}
