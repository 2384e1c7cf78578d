// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.FolderName.
package net.minecraft.world.storage;

public class FolderName {
    /**
     * Only the "." name exists here.
     */
    public static final FolderName field_237253_i_ = new FolderName(".");

    private final String fileName;

    public FolderName(String fileName) {
        this.fileName = fileName;
    }

    public String func_237255_a_() { return this.fileName; }
}
