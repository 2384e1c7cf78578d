// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/** A texture and colour laid over an entity's skin by an ability. */
public class AbilityOverlay {
    @Nullable
    private ResourceLocation texture;
    private Color color = Color.WHITE;
    private RenderType renderType = RenderType.NORMAL;

    public enum RenderType {
        NORMAL,
        ENERGY;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return this.texture;
    }

    public Color getColor() {
        return this.color;
    }

    public RenderType getRenderType() {
        return this.renderType;
    }

    public static class Builder {
        private final AbilityOverlay overlay = new AbilityOverlay();

        public Builder setTexture(ResourceLocation texture) {
            this.overlay.texture = texture;
            return this;
        }

        public Builder setColor(Color color) {
            this.overlay.color = color;
            return this;
        }

        public Builder setRenderType(RenderType renderType) {
            this.overlay.renderType = renderType;
            return this;
        }

        public AbilityOverlay build() {
            return this.overlay;
        }
    }
}
