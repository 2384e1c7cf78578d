// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** The base of the base mod's humanoid mobs: a creature with a set of textures to pick one from. */
public class OPEntity extends CreatureEntity {
    private ResourceLocation[] textures = new ResourceLocation[0];
    private int textureIndex;

    public OPEntity(EntityType<? extends OPEntity> type, World world) {
        super(type, world);
    }

    public OPEntity(EntityType<? extends OPEntity> type, World world, @Nullable ResourceLocation[] textures) {
        super(type, world);
        if (textures != null)
            this.setTextures(textures);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233821_d_, 0.25D).func_233815_a_(Attributes.field_233823_f_, 2.0D);
    }

    public void setTextures(ResourceLocation[] textures) {
        this.textures = textures;
        this.textureIndex = 0;
    }

    public ResourceLocation[] getTextures() {
        return this.textures;
    }

    public void chooseTexture(Random random) {
        this.textureIndex = this.textures.length > 0 ? random.nextInt(this.textures.length) : 0;
    }

    public int getTextureIndex() {
        return this.textureIndex;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return this.textures.length > 0 ? this.textures[Math.min(this.textureIndex, this.textures.length - 1)] : null;
    }
}
