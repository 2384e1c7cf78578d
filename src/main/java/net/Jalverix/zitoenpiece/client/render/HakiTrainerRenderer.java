package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.client.TrainerRenderData;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.client.TrainerRenderRegistry;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Renderer for Haki trainers.
 * 
 * Picks the model, texture, scale and Y offset per specialty from the TrainerRenderRegistry,
 * falling back to the standard player model and Steve texture.
 * 
 * IMPORTANT: Resets model part rotations before each render to prevent rotation stacking.
 */
public class HakiTrainerRenderer extends MobRenderer<HakiTrainerEntity, EntityModel<HakiTrainerEntity>> {
    
    // Fallback texture if none is defined
    private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation("minecraft", "textures/entity/steve.png");
    
    // Cache for models by specialty to avoid recreating them every frame
    private static final Map<HakiSpecialty, EntityModel<HakiTrainerEntity>> MODEL_CACHE = new EnumMap<>(HakiSpecialty.class);
    
    // Cache for model field references
    private static final Map<Class<?>, List<Field>> MODEL_FIELDS_CACHE = new HashMap<>();
    
    // Cache for default rotations of model parts
    private static final Map<HakiSpecialty, Map<Field, float[]>> DEFAULT_ROTATIONS_CACHE = new EnumMap<>(HakiSpecialty.class);
    
    // Current specialty being rendered (for animation reset)
    private HakiSpecialty currentSpecialty = null;
    
    /**
     * Starts with the player model. The specialty's model replaces it on the first render.
     */
    public HakiTrainerRenderer(EntityRendererManager renderManager) {
        super(renderManager, createFallbackModel(), 0.5F);
    }
    
    private static EntityModel<HakiTrainerEntity> createFallbackModel() {
        // Always use PlayerModel as fallback to ensure visibility
        return new PlayerModel<>(0.0F, false);
    }
    
    /**
     * Clears all model caches.
     * Call this if models need to be reloaded.
     */
    public static void clearCaches() {
        // Only the static caches are cleared. A renderer keeps the model it already holds until it
        // sees a different specialty.
        MODEL_CACHE.clear();
        MODEL_FIELDS_CACHE.clear();
        DEFAULT_ROTATIONS_CACHE.clear();
    }
    
    @Override
    public ResourceLocation func_110775_a(HakiTrainerEntity entity) {
        // No registry entry for the specialty means the default player skin is used.
        TrainerRenderData renderData = TrainerRenderRegistry.get(entity.getSpecialty());
        return renderData != null ? renderData.getTexture() : FALLBACK_TEXTURE;
    }
    
    @Override
    public void func_225623_a_(HakiTrainerEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, 
                       IRenderTypeBuffer buffer, int packedLight) {
        HakiSpecialty specialty = entity.getSpecialty();
        // Looked up every frame, because scale and Y offset apply even when the model does not
        // change.
        TrainerRenderData renderData = TrainerRenderRegistry.get(entity.getSpecialty());
        
        // If specialty changed, get or create the appropriate model
        if (specialty != currentSpecialty) {
            // One renderer draws every trainer. Trainers of different specialties rendered in turn
            // swap the model on each call, so models and rotations come from the static caches.
            EntityModel<HakiTrainerEntity> newModel = getOrCreateModel(specialty);
            // If the model factory returned null, the previous model stays in place.
            if (newModel != null) {
                this.field_77045_g = newModel;
                // Rotations are captured right after the first swap, before this model has been
                // animated, so they hold its rest pose.
                cacheDefaultRotations(specialty, newModel);
            }
            currentSpecialty = specialty;
        }
        
        // Reset model part rotations BEFORE rendering
        resetModelRotations(specialty);
        
        // Apply custom scale if defined
        matrixStack.func_227860_a_();
        
        // The translate comes after the scale, so the Y offset is scaled too. Scale 2 with offset
        // 0.5 moves the model 1.0.
        if (renderData != null) {
            float scale = renderData.getModelScale();
            matrixStack.func_227862_a_(scale, scale, scale);
            
            // Apply Y offset if needed
            if (renderData.getYOffset() != 0) {
                matrixStack.func_227861_a_(0, renderData.getYOffset(), 0);
            }
        }
        
        // Call the standard render
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        
        // Pops the entry pushed above, so the scale and offset do not reach the next entity.
        matrixStack.func_227865_b_();
    }
    
    /**
     * Gets or creates the model for a specific trainer specialty.
     * Models are cached for performance.
     */
    private EntityModel<HakiTrainerEntity> getOrCreateModel(HakiSpecialty specialty) {
        // A null specialty cannot be an EnumMap key, so a new fallback model is built on every
        // such call.
        if (specialty == null) {
            return createFallbackModel();
        }
        
        // Check cache first
        EntityModel<HakiTrainerEntity> cachedModel = MODEL_CACHE.get(specialty);
        if (cachedModel != null) {
            return cachedModel;
        }
        
        // Get render data
        TrainerRenderData renderData = TrainerRenderRegistry.get(specialty);
        // The fallback is cached for a specialty with no render data. That specialty is not looked
        // up again until clearCaches runs.
        if (renderData == null) {
            EntityModel<HakiTrainerEntity> fallback = createFallbackModel();
            MODEL_CACHE.put(specialty, fallback);
            return fallback;
        }
        
        // Create the model
        try {
            EntityModel<HakiTrainerEntity> model = renderData.getModelFactory().get();
            MODEL_CACHE.put(specialty, model);
            return model;
        } catch (Exception e) {
            // A factory that throws is likewise not retried until clearCaches runs.
            EntityModel<HakiTrainerEntity> fallback = createFallbackModel();
            MODEL_CACHE.put(specialty, fallback);
            return fallback;
        }
    }
    
    /**
     * Caches the default rotations of all ModelRenderer fields for this model.
     */
    private void cacheDefaultRotations(HakiSpecialty specialty, EntityModel<?> model) {
        // EnumMap cannot hold a null key
        if (specialty == null || DEFAULT_ROTATIONS_CACHE.containsKey(specialty)) {
            return; // Already cached
        }
        
        // Only the X, Y and Z rotations are stored. Positions and other part state are not
        // restored.
        Map<Field, float[]> rotations = new HashMap<>();
        List<Field> fields = getModelRendererFields(model.getClass());
        
        for (Field field : fields) {
            try {
                Object value = field.get(model);
                if (value instanceof ModelRenderer) {
                    ModelRenderer renderer = (ModelRenderer) value;
                    // Copies the values, so later animation of the part does not change the stored
                    // defaults.
                    rotations.put(field, new float[]{ renderer.field_78795_f, renderer.field_78796_g, renderer.field_78808_h });
                }
            } catch (Exception e) {
                // Skip this field
            }
        }
        
        DEFAULT_ROTATIONS_CACHE.put(specialty, rotations);
    }
    
    /**
     * Resets all ModelRenderer rotations to their default values.
     */
    private void resetModelRotations(HakiSpecialty specialty) {
        Map<Field, float[]> defaultRotations = DEFAULT_ROTATIONS_CACHE.get(specialty);
        if (defaultRotations == null) {
            return;
        }
        
        for (Map.Entry<Field, float[]> entry : defaultRotations.entrySet()) {
            try {
                Field field = entry.getKey();
                // The cached fields belong to the model class that was current when they were
                // stored. Reading them from another class throws and is skipped.
                Object value = field.get(field_77045_g);
                if (value instanceof ModelRenderer) {
                    ModelRenderer renderer = (ModelRenderer) value;
                    float[] rotations = entry.getValue();
                    renderer.field_78795_f = rotations[0];
                    renderer.field_78796_g = rotations[1];
                    renderer.field_78808_h = rotations[2];
                }
            } catch (Exception e) {
                // Skip this field
            }
        }
    }
    
    /**
     * Gets all ModelRenderer fields from a model class, including inherited ones.
     */
    private List<Field> getModelRendererFields(Class<?> modelClass) {
        // Cached per class, because the superclass walk and setAccessible would otherwise repeat
        // on every new model.
        List<Field> result = MODEL_FIELDS_CACHE.get(modelClass);
        if (result != null) {
            return result;
        }
        
        result = new ArrayList<>();
        Class<?> clazz = modelClass;
        // Climbs to Object so that parts declared as private in parent model classes are included
        // as well.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (ModelRenderer.class.isAssignableFrom(field.getType())) {
                    // Needed so that private part fields can be read and written by reflection.
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            clazz = clazz.getSuperclass();
        }
        
        MODEL_FIELDS_CACHE.put(modelClass, result);
        return result;
    }
}
