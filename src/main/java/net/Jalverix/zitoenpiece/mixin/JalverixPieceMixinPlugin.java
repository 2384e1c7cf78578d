package net.Jalverix.zitoenpiece.mixin;

import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLLoader;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Decides per mixin class whether it applies, based on optional mods found when the config loads.
 */
public class JalverixPieceMixinPlugin implements IMixinConfigPlugin {

    private static final String TARGET_CC_SCREEN = "xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen";
    /**
     * Both flags stay false until onLoad sets them, and shouldApplyMixin and the public getters
     * read them.
     */
    private static boolean isCartAddonLoaded = false;
    private static boolean isYokaiLoaded = false;

    public static boolean isCartAddonLoaded() {
        return isCartAddonLoaded;
    }

    public static boolean isYokaiLoaded() {
        return isYokaiLoaded;
    }

    @Override
    public void onLoad(String mixinPackage) {
        // Detect optional mods from the loading mod list
        isCartAddonLoaded = FMLLoader.getLoadingModList().getModFileById("cartaddon") != null;
        // Detection goes by mod id in the loading mod list, so none of the optional mod's classes
        // are loaded.
        isYokaiLoaded = FMLLoader.getLoadingModList().getModFileById("yokai") != null;
    }

    @Override
    public String getRefMapperConfig() {
        // Returning null leaves the refmap named in the mixin config in use.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // If this is a CartAddon mixin, only apply if CartAddon is actually loaded
        if (mixinClassName.contains("CartAddon") || mixinClassName.contains("cartaddon")) {
            // Matching is by substring of the mixin class name, and CartAddon is tested first, so
            // a name that matches both groups depends on CartAddon only.
            return isCartAddonLoaded;
        }
        // Apply Yokai mixins only if Yokai is actually loaded
        if (mixinClassName.contains("Yokai") || mixinClassName.contains("yokai") || mixinClassName.contains("WorldGovHelper")) {
            // Mixins named WorldGovHelper are also tied to Yokai being present.
            return isYokaiLoaded;
        }
        // If it's the profession CC mixin, ensure the target class is present before attempting to apply
        if (mixinClassName.contains("profession.CharacterCreatorScreen")) {
            // Only the class file is looked for: the class itself loaded now, while the config is selected, would
            // keep every mixin off it.
            return this.getClass().getClassLoader().getResource(TARGET_CC_SCREEN.replace('.', '/') + ".class") != null;
        }
        // Otherwise, apply all other mixins
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Returning null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
