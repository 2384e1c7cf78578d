// Stand-in for Forge 1.16.5: net.minecraftforge.fml.ModLoadingException.
package net.minecraftforge.fml;

public class ModLoadingException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final transient ModContainer container;

    /**
     * Forge's constructor takes mod info, stage enum and message key.
     */
    public ModLoadingException(ModContainer container, String stage, Throwable cause) {
        super("Mod " + (container == null ? "?" : container.getModId()) + " failed while " + stage + ": " + cause, cause);
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }
}
