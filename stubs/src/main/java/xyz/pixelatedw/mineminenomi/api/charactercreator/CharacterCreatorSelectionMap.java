// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap.
package xyz.pixelatedw.mineminenomi.api.charactercreator;

import net.minecraft.util.ResourceLocation;

/** What the character creator shows for each choice. */
public class CharacterCreatorSelectionMap {
    /** The picture of one choice of the character creator. */
    public static class SelectionInfo {
        private final ResourceLocation icon;

        public SelectionInfo(ResourceLocation icon) {
            this.icon = icon;
        }

        public ResourceLocation getIcon() {
            return this.icon;
        }
    }
}
