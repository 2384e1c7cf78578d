// Stand-in for Minecraft 1.16.5: net.minecraft.item.DyeColor.
package net.minecraft.item;
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public int func_196059_a() {
        return ordinal();
    }

    public String func_176762_d() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public static DyeColor func_196056_a(int id) {
        DyeColor[] values = values();
        return id >= 0 && id < values.length ? values[id] : WHITE;
    }
}
