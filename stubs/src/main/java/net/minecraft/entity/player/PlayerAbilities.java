// Stand-in for Minecraft 1.16.5: net.minecraft.entity.player.PlayerAbilities.
package net.minecraft.entity.player;

public class PlayerAbilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75098_d;
    public boolean field_75099_e = true;
    private float flySpeed = 0.05F;
    private float walkSpeed = 0.1F;

    public float func_75093_a() { return this.flySpeed; }
    public void func_195931_a(float speed) { this.flySpeed = speed; }
    public float func_75094_b() { return this.walkSpeed; }
    public void func_82877_b(float speed) { this.walkSpeed = speed; }
}
