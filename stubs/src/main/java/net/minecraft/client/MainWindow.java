// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.MainWindow.
package net.minecraft.client;

/** The game window: its size in pixels and the GUI scale. */
public class MainWindow {
    private int width;
    private int height;
    private double guiScale = 2.0D;

    public MainWindow(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Resizes the window. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** setGuiScale */
    public void func_216525_a(double scale) {
        this.guiScale = scale;
    }

    /** getGuiScale */
    public double func_198100_s() {
        return this.guiScale;
    }

    /** getWidth */
    public int func_198109_k() {
        return this.width;
    }

    /** getHeight */
    public int func_198091_l() {
        return this.height;
    }

    /** getScreenWidth */
    public int func_198105_m() {
        return this.width;
    }

    /** getScreenHeight */
    public int func_198083_n() {
        return this.height;
    }

    /** getGuiScaledWidth */
    public int func_198107_o() {
        int scaled = (int) (this.width / this.guiScale);
        return this.width / this.guiScale > scaled ? scaled + 1 : scaled;
    }

    /** getGuiScaledHeight */
    public int func_198087_p() {
        int scaled = (int) (this.height / this.guiScale);
        return this.height / this.guiScale > scaled ? scaled + 1 : scaled;
    }

    /** getWindow (the native handle; there is none) */
    public long func_198092_i() {
        return 0L;
    }
}
