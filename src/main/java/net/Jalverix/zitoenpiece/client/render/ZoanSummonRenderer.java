package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.model.CowModel;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Renderer for Zoan Summon entities.
 * 
 * Dynamically loads the appropriate model class based on the fruit ID.
 * Uses reflection to instantiate models from mineminenomi.
 */
public class ZoanSummonRenderer extends MobRenderer<ZoanSummonEntity, EntityModel<ZoanSummonEntity>> {

    /** Fallback texture */
    private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation(
            "mineminenomi", "textures/models/zoanmorph/zou_guard.png");

    /** 
     * Cached model instances per fruit ID.
     * This prevents re-instantiation on every render call.
     */
    private static final Map<String, EntityModel<ZoanSummonEntity>> MODEL_CACHE = new HashMap<>();
    
    /**
     * Cache for reflection field lookups
     */
    private static final Map<Class<?>, List<Field>> MODEL_RENDERER_FIELDS_CACHE = new HashMap<>();
    
    /**
     * Cache for default rotations per fruit
     */
    private static final Map<String, Map<Field, float[]>> DEFAULT_ROTATIONS_CACHE = new HashMap<>();

    /** 
     * Mapping of fruit ID patterns to model class names.
     * Additional fruits can be registered via {@link #registerModelClass}.
     */
    private static final Map<String, String> MODEL_CLASS_OVERRIDES = new HashMap<>();

    /**
     * Starts empty, so the constructor's Zou model stays until an entity reports a different fruit
     * ID.
     */
    private String currentFruitId = "";

    public ZoanSummonRenderer(EntityRendererManager renderManager) {
        // 1.5 is only the initial shadow radius. Render replaces it whenever the entity has fruit
        // data.
        super(renderManager, createZouModel(), 1.5F);
    }
    
    /**
     * Register a custom model class for a fruit pattern.
     * 
     * @param fruitIdSubstring Substring to match against the fruit ID
     * @param modelClassName Fully qualified model class name
     */
    public static void registerModelClass(String fruitIdSubstring, String modelClassName) {
        // Overrides are checked before the built-in patterns. If several substrings match one ID,
        // the winner follows HashMap iteration order, not registration order. IDs already cached
        // keep their model until clearModelCache.
        MODEL_CLASS_OVERRIDES.put(fruitIdSubstring, modelClassName);
    }
    
    /**
     * Creates the Zou guard model via reflection, falling back to a cow model.
     */
    private static EntityModel<ZoanSummonEntity> createZouModel() {
        try {
            Class<?> clazz = Class.forName("xyz.pixelatedw.mineminenomi.models.morphs.ZouGuardModel");
            // Needs an accessible no-argument constructor. Any failure, including a missing class,
            // falls through to the cow model. Each call builds a new instance.
            return (EntityModel<ZoanSummonEntity>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Failed to create ZouGuardModel: " + e.getMessage());
            return new CowModel<>();
        }
    }
    
    /**
     * Clears the model cache and reflection caches.
     */
    public static void clearModelCache() {
        // Cleared together so no cached defaults outlive the models they were captured from.
        // Renderers keep their installed model until the entity's fruit ID changes.
        MODEL_CACHE.clear();
        MODEL_RENDERER_FIELDS_CACHE.clear();
        DEFAULT_ROTATIONS_CACHE.clear();
    }

    @Override
    public ResourceLocation func_110775_a(ZoanSummonEntity entity) {
        ZoanFruitData fruit = entity.getFruitData();
        // The fallback covers both missing fruit data and a fruit without a texture.
        if (fruit != null && fruit.getTexture() != null) {
            return fruit.getTexture();
        }
        return FALLBACK_TEXTURE;
    }

    @Override
    public void func_225623_a_(ZoanSummonEntity entity, float entityYaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {

        ZoanFruitData fruit = entity.getFruitData();
        String currentFruit = entity.getFruitId();

        // Swap model if fruit changed (only create new instance when needed)
        if (!currentFruit.equals(currentFruitId)) {
            // Never null, since every failure falls back to Zou.
            EntityModel<ZoanSummonEntity> newModel = getModelForFruit(currentFruit);
            if (newModel != null) {
                this.field_77045_g = newModel;
                this.currentFruitId = currentFruit;
                // Only the first swap to a given fruit captures defaults, taken from the model as
                // it stands at that moment; later swaps return early.
                cacheDefaultRotations(currentFruit, newModel);
            }
        }
        
        // Reset manipulated body parts to their default rotations for this fruit
        resetModelRotations(currentFruit, this.field_77045_g);

        // Pushed so the scale, rotation and offsets below do not leak into later renders. Paired
        // with the pop after the superclass call.
        matrixStack.func_227860_a_();

        // Apply scaling
        float scale = fruit != null ? fruit.getModelScale() : 1.0f;
        matrixStack.func_227862_a_(scale, scale, scale);
        
        // Sai Sai model faces sideways, so rotate -90 degrees
        if (currentFruit.contains("sai_sai")) {
            matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90.0F));
        }
        
        // Apply vertical offsets for larger models
        if (currentFruit.contains("phoenix")) {
            // Applied after scaling, so the offset is in scaled units: with scale 2 the phoenix
            // drops 2 blocks.
            matrixStack.func_227861_a_(0, -1.0, 0);
        } else if (currentFruit.contains("pteranodon")) {
            matrixStack.func_227861_a_(0, -1.5, 0);
        }

        // Apply shadow size based on fruit data
        if (fruit != null) {
            // Shadow radius is half the larger dimension times scale. For example, width 2, height
            // 3 and scale 1.5 give 3 * 0.5 * 1.5 = 2.25. Without fruit data the previous radius is
            // kept.
            this.field_76989_e = Math.max(fruit.getWidth(), fruit.getHeight()) * 0.5f * scale;
        }

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);

        matrixStack.func_227865_b_();
    }
    
    /**
     * Caches default rotations for all ModelRenderer fields in the current model
     */
    private void cacheDefaultRotations(String fruitId, EntityModel<?> model) {
        // Keyed by fruit ID, so the first capture for a fruit sticks until clearModelCache.
        if (DEFAULT_ROTATIONS_CACHE.containsKey(fruitId)) {
            return;
        }
        
        Map<Field, float[]> fruitRotations = new HashMap<>();
        List<Field> fields = getModelRendererFields(model.getClass());
        
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object obj = field.get(model);
                // Parts whose field holds null are not stored and so are never reset.
                if (obj instanceof ModelRenderer) {
                    ModelRenderer part = (ModelRenderer) obj;
                    // Stored as the three rotation angles, in the order resetModelRotations writes
                    // them back.
                    fruitRotations.put(field, new float[]{part.field_78795_f, part.field_78796_g, part.field_78808_h});
                }
            } catch (Exception e) {
                // Ignore fields we can't access
            }
        }
        
        DEFAULT_ROTATIONS_CACHE.put(fruitId, fruitRotations);
    }
    
    /**
     * Resets the rotations of all cached ModelRenderer fields for the current model.
     */
    private void resetModelRotations(String fruitId, EntityModel<?> model) {
        // Model instances are shared by every entity with the same fruit ID, so any part rotation
        // not rewritten this frame would otherwise carry over from the last entity drawn with that
        // model.
        Map<Field, float[]> fruitRotations = DEFAULT_ROTATIONS_CACHE.get(fruitId);
        if (fruitRotations == null) {
            return; // Fallback to no reset if not cached yet
        }
        
        for (Map.Entry<Field, float[]> entry : fruitRotations.entrySet()) {
            try {
                Object obj = entry.getKey().get(model);
                if (obj instanceof ModelRenderer) {
                    ModelRenderer part = (ModelRenderer) obj;
                    float[] values = entry.getValue();
                    part.field_78795_f = values[0];
                    part.field_78796_g = values[1];
                    part.field_78808_h = values[2];
                }
            } catch (Exception e) {
                // Ignore individual field failure
            }
        }
    }
    
    /**
     * Gets cached or fresh list of ModelRenderer fields for a model class
     */
    private List<Field> getModelRendererFields(Class<?> modelClass) {
        if (MODEL_RENDERER_FIELDS_CACHE.containsKey(modelClass)) {
            return MODEL_RENDERER_FIELDS_CACHE.get(modelClass);
        }
        
        List<Field> fields = new ArrayList<>();
        Class<?> currentClass = modelClass;
        // Walks up to Object so parts declared in superclasses are included. Only fields whose
        // declared type is ModelRenderer or a subclass qualify.
        while (currentClass != null && currentClass != Object.class) {
            for (Field field : currentClass.getDeclaredFields()) {
                if (ModelRenderer.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            currentClass = currentClass.getSuperclass();
        }
        
        // Cached per class rather than per fruit, because several fruits can share one model
        // class.
        MODEL_RENDERER_FIELDS_CACHE.put(modelClass, fields);
        return fields;
    }

    /**
     * Returns a cached model instance for the given fruit ID.
     * Creates and caches new instance via reflection if not already cached.
     */
    @SuppressWarnings("unchecked")
    private EntityModel<ZoanSummonEntity> getModelForFruit(String fruitId) {
        if (fruitId == null || fruitId.isEmpty()) {
            // No ID gives a fresh Zou model that is not cached.
            return createZouModel();
        }

        // Return cached instance if available
        if (MODEL_CACHE.containsKey(fruitId)) {
            return MODEL_CACHE.get(fruitId);
        }

        EntityModel<ZoanSummonEntity> model = null;

        try {
            String className = getModelClassForFruit(fruitId);
            if (className != null) {
                Class<?> clazz = Class.forName(className);
                Object instance = clazz.getDeclaredConstructor().newInstance();
                model = (EntityModel<ZoanSummonEntity>) instance;
            }
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Failed to load model for " + fruitId + ": " + e.getMessage());
        }

        // Fallback to Zou if model loading failed
        if (model == null) {
            // Fallback instances are cached under the fruit ID too, so a failing lookup is not
            // retried on every frame.
            model = createZouModel();
        }

        // Cache the instance for future renders
        MODEL_CACHE.put(fruitId, model);
        return model;
    }

    /**
     * Determines the model class name for a given fruit ID.
     * Uses pattern matching with special-case handling for morph variants.
     */
    private String getModelClassForFruit(String fruitId) {
        // Check for registered overrides first
        for (Map.Entry<String, String> entry : MODEL_CLASS_OVERRIDES.entrySet()) {
            if (fruitId.contains(entry.getKey())) {
                return entry.getValue();
            }
        }

        // Branches are tested top to bottom and match substrings, so order decides overlaps. An ID
        // with both hito_hito and daibutsu skips the humanoid branch and reaches the daibutsu one.
        if (fruitId.contains("zou_zou") && !fruitId.contains("mammoth")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.ZouGuardModel";
        } else if (fruitId.contains("zou_zou") && fruitId.contains("mammoth")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.MammothGuardModel";
        } else if (fruitId.contains("neko_neko") && fruitId.contains("leopard")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.LeopardWalkModel";
        } else if (fruitId.contains("ushi_ushi") && fruitId.contains("giraffe")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.GiraffeWalkModel";
        } else if (fruitId.contains("ushi_ushi") && fruitId.contains("bison")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.BisonWalkModel";
        } else if (fruitId.contains("mogu_mogu")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.MoguMoleModel";
        } else if (fruitId.contains("hito_hito") && !fruitId.contains("daibutsu") && !fruitId.contains("nika")) {
            return "xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel";
        } else if (fruitId.contains("kame_kame")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.KameGuardModel";
        } else if (fruitId.contains("sara_sara") && fruitId.contains("axolotl")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.AxolotlWalkModel";
        } else if (fruitId.contains("sai_sai")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.SaiWalkModel";
        } else if (fruitId.contains("ryu_ryu") && fruitId.contains("pteranodon")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.PteranodonFlyModel";
        } else if (fruitId.contains("ryu_ryu") && fruitId.contains("allosaurus")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.AllosaurusWalkModel";
        } else if (fruitId.contains("ryu_ryu") && fruitId.contains("brachiosaurus")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.BrachiosaurusGuardModel";
        } else if (fruitId.contains("tori_tori") && fruitId.contains("phoenix")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.PhoenixFlyModel";
        } else if (fruitId.contains("hito_hito") && fruitId.contains("daibutsu")) {
            return "xyz.pixelatedw.mineminenomi.models.morphs.HitoDaibutsuModel";
        }

        // Null makes getModelForFruit fall back to the Zou model.
        return null;
    }
}
