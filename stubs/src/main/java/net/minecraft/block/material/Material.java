// Stand-in for Minecraft 1.16.5: net.minecraft.block.material.Material.
package net.minecraft.block.material;
/**
 * Holds three flags, while the game's also holds a colour and a push reaction.
 */
public class Material {
    public static final Material field_151579_a = new Material("air", false, false, false);
    public static final Material field_151576_e = new Material("stone", true, true, false);
    public static final Material field_151573_f = new Material("metal", true, true, false);
    public static final Material field_151575_d = new Material("wood", true, true, true);
    public static final Material field_151578_c = new Material("dirt", true, true, false);
    public static final Material field_151595_p = new Material("sand", true, true, false);
    public static final Material field_151571_B = new Material("clay", true, true, false);
    public static final Material field_151577_b = new Material("grass", true, true, false);
    public static final Material field_151583_m = new Material("leaves", true, false, true);
    public static final Material field_151585_k = new Material("plant", false, false, false);
    public static final Material field_215713_z = new Material("bamboo", true, false, true);
    public static final Material field_175972_I = new Material("piston", true, true, false);
    public static final Material field_151586_h = new Material("water", false, false, false);

    private final String name;
    private final boolean solid;
    private final boolean blocksMotion;
    private final boolean flammable;

    public Material(String name, boolean solid, boolean blocksMotion, boolean flammable) {
        this.name = name;
        this.solid = solid;
        this.blocksMotion = blocksMotion;
        this.flammable = flammable;
    }

    public boolean func_76220_a() {
        return solid;
    }

    public boolean func_76230_c() {
        return blocksMotion;
    }

    public boolean func_76217_h() {
        return flammable;
    }

    /**
     * The game also counts lava, top snow and replaceable plants as replaceable.
     */
    public boolean func_76222_j() {
        return this == field_151579_a || this == field_151586_h;
    }

    /**
     * The game counts lava as a liquid too.
     */
    public boolean func_76224_d() {
        return this == field_151586_h;
    }

    @Override
    public String toString() {
        return name;
    }
}
