/*
 * Draws the restored arm and leg of a client player with a texture chosen by the restoration type
 * stored in the limb capability. Each render call reads the capability once. For the arm and then
 * for the leg, it picks a texture through the matching lookup method and a light value through the
 * matching glow check. It then draws two parts of the shared player model into a buffer bound to
 * that texture. The parts' field_78806_j flags are set true just for these draws and false
 * afterwards, so whatever renders that model next sees the state written here. Players without the
 * capability get nothing from this layer.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.LegType;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderizador de capa para mostrar bracos e pernas customizados
 */
@OnlyIn(Dist.CLIENT)
public class LimbLayerRenderer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    
    /**
     * Several types share a texture: LIGHT and LIGHTNING use the same block image, and SMOKE and
     * PAPER use another. Entries in the minecraft namespace come from the base game's assets,
     * while the rest must exist under the zitoenpiece assets.
     */
    private static final ResourceLocation ICE_TEXTURE = new ResourceLocation("minecraft", "textures/block/packed_ice.png");
    private static final ResourceLocation MAGMA_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/magma.png");
    private static final ResourceLocation LIGHT_TEXTURE = new ResourceLocation("minecraft", "textures/block/yellow_concrete.png");
    private static final ResourceLocation FLAME_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/flame.png");
    private static final ResourceLocation GAS_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/gas.png");
    private static final ResourceLocation SAND_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/sand.png");
    private static final ResourceLocation LIGHTNING_TEXTURE = new ResourceLocation("minecraft", "textures/block/yellow_concrete.png");
    private static final ResourceLocation SMOKE_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    private static final ResourceLocation SNOW_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/snow.png");
    private static final ResourceLocation WOOD_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/wood.png");
    private static final ResourceLocation MUD_TEXTURE = new ResourceLocation("minecraft", "textures/block/brown_concrete.png");
    private static final ResourceLocation SOOT_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/limbs/soot.png");
    private static final ResourceLocation PAPER_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    public LimbLayerRenderer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    /**
     * Obtem a textura apropriada para o tipo de braco
     */
    private ResourceLocation getTextureForArmType(ArmType armType) {
        // Any value not listed, such as VANILLA or MISSING, falls to the ICE texture, though the
        // render method filters those two out before calling here. A null type would throw from
        // the switch.
        switch (armType) {
            case ICE: return ICE_TEXTURE;
            case MAGMA: return MAGMA_TEXTURE;
            case LIGHT: return LIGHT_TEXTURE;
            case FLAME: return FLAME_TEXTURE;
            case GAS: return GAS_TEXTURE;
            case SAND: return SAND_TEXTURE;
            case LIGHTNING: return LIGHTNING_TEXTURE;
            case SMOKE: return SMOKE_TEXTURE;
            case SNOW: return SNOW_TEXTURE;
            case WOOD: return WOOD_TEXTURE;
            case SOOT: return SOOT_TEXTURE;
            case PAPER: return PAPER_TEXTURE;
            case MUD: return MUD_TEXTURE;
            default: return ICE_TEXTURE;
        }
    }

    /**
     * Obtem a textura apropriada para o tipo de perna
     */
    private ResourceLocation getTextureForLegType(LegType legType) {
        // Same table as the arm lookup, kept separate because LegType is its own enum. A texture
        // added for one type must be added here too, or the leg falls back to ICE.
        switch (legType) {
            case ICE: return ICE_TEXTURE;
            case MAGMA: return MAGMA_TEXTURE;
            case LIGHT: return LIGHT_TEXTURE;
            case FLAME: return FLAME_TEXTURE;
            case GAS: return GAS_TEXTURE;
            case SAND: return SAND_TEXTURE;
            case LIGHTNING: return LIGHTNING_TEXTURE;
            case SMOKE: return SMOKE_TEXTURE;
            case SNOW: return SNOW_TEXTURE;
            case WOOD: return WOOD_TEXTURE;
            case SOOT: return SOOT_TEXTURE;
            case PAPER: return PAPER_TEXTURE;
            case MUD: return MUD_TEXTURE;
            default: return ICE_TEXTURE;
        }
    }

    /**
     * Verifica se o tipo de braco precisa de iluminacao
     */
    private boolean isGlowingType(ArmType type) {
        // These four types are drawn at full brightness instead of the world light; every other
        // type keeps the light passed in.
        return type == ArmType.LIGHT || type == ArmType.FLAME || type == ArmType.MAGMA || type == ArmType.LIGHTNING;
    }
    
    /**
     * Verifica se o tipo de perna precisa de iluminacao
     */
    private boolean isGlowingType(LegType type) {
        // Must list the same types as the arm version for a matching arm and leg to glow alike.
        return type == LegType.LIGHT || type == LegType.FLAME || type == LegType.MAGMA || type == LegType.LIGHTNING;
    }

    /**
     * Only the matrix stack, buffer, packed light and player are used; the animation arguments are
     * ignored, so the parts are drawn in the pose the model already holds.
     */
    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, 
                             AbstractClientPlayerEntity player, float limbSwing, float limbSwingAmount, 
                             float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        
        // Obtem a capability do jogador
        player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limbData -> {
            // The parent renderer's model is shared, so every field changed on it below affects
            // later drawing of this model.
            PlayerModel<AbstractClientPlayerEntity> model = this.func_215332_c();
            
            // Renderiza bracos customizados
            ArmType armType = limbData.getArmRestorationType();
            // Both type checks are needed: VANILLA and MISSING have no texture of their own and
            // would otherwise fall through to the ICE default.
            if (limbData.hasLeftArm() && armType != ArmType.VANILLA && armType != ArmType.MISSING) {
                // Example: MAGMA yields MAGMA_TEXTURE and, being a glowing type, light 0xF000F0,
                // which packs the maximum block and sky light (240 in each 16-bit half), so the
                // limb stays lit in the dark.
                ResourceLocation texture = getTextureForArmType(armType);
                
                // Ativa full brightness para tipos que brilham
                int light = isGlowingType(armType) ? 0xF000F0 : packedLight;
                
                // Usa o render type adequado
                IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228634_a_(texture));
                
                // Renderiza braco esquerdo
                model.field_178724_i.field_78806_j = true;
                model.field_178734_a.field_78806_j = true;
                
                // Both parts share one vertex builder and texture, with white color and full
                // alpha, so the texture shows unchanged.
                model.field_178724_i.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
                model.field_178734_a.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
                
                // The flags are set to false after drawing, not back to their earlier values, so
                // both parts stay false until something else sets them.
                model.field_178724_i.field_78806_j = false;
                model.field_178734_a.field_78806_j = false;
            }
            
            // Renderiza pernas customizadas
            LegType legType = limbData.getLegRestorationType();
            // Same filter as the arm, applied to the leg type. The arm and leg blocks run
            // independently, so a player may get either, both or neither.
            if (limbData.hasRightLeg() && legType != LegType.VANILLA && legType != LegType.MISSING) {
                ResourceLocation texture = getTextureForLegType(legType);
                
                // Ativa full brightness para tipos que brilham
                int light = isGlowingType(legType) ? 0xF000F0 : packedLight;
                
                // Usa o render type adequado
                IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228634_a_(texture));
                
                // Renderiza perna direita
                model.field_178721_j.field_78806_j = true;
                model.field_178731_d.field_78806_j = true;
                
                // The leg gets its own buffer fetched for its own texture, which may differ from
                // the arm's.
                model.field_178721_j.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
                model.field_178731_d.func_228309_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
                
                // Reset to false just like the arm parts once the leg is drawn.
                model.field_178721_j.field_78806_j = false;
                model.field_178731_d.field_78806_j = false;
            }
        });
    }
}
