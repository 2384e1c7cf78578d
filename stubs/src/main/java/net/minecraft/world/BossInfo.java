// Stand-in for Minecraft 1.16.5: net.minecraft.world.BossInfo.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public abstract class BossInfo {
    private final UUID uniqueId;
    protected ITextComponent field_186749_b;
    protected float field_186750_c;
    protected Color field_186751_d;
    protected Overlay field_186752_e;
    protected boolean field_186753_f;
    /**
     * No method here reads or sets these two flags, unlike the game's class, which has getters and
     * setters for them.
     */
    protected boolean field_186754_g;
    protected boolean field_186755_h;

    public BossInfo(UUID uniqueId, ITextComponent name, Color color, Overlay overlay) {
        this.uniqueId = uniqueId;
        this.field_186749_b = name;
        this.field_186751_d = color;
        this.field_186752_e = overlay;
        this.field_186750_c = 1.0F;
    }

    public UUID func_186737_d() { return this.uniqueId; }
    public ITextComponent func_186744_e() { return this.field_186749_b; }
    public void func_186739_a(ITextComponent name) { this.field_186749_b = name; }
    public float func_186738_f() { return this.field_186750_c; }
    public void func_186735_a(float percent) { this.field_186750_c = percent; }
    public Color func_186736_g() { return this.field_186751_d; }
    public void func_186745_a(Color color) { this.field_186751_d = color; }
    public Overlay func_186740_h() { return this.field_186752_e; }
    public void func_186746_a(Overlay overlay) { this.field_186752_e = overlay; }
    public boolean func_186734_i() { return this.field_186753_f; }
    public BossInfo func_186741_a(boolean darkenSky) {
        this.field_186753_f = darkenSky;
        return this;
    }

    public enum Color {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum Overlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
