/*
 * Keeps every Zoan fruit configuration in one static map keyed by fruit id and answers lookups
 * against it. The map is filled when the class is first initialized: the static block calls
 * configureAllZoanFruits, which builds fifteen ZoanFruitData entries through the builder and hands
 * each to register. Callers then read through the lookup methods, which return null or false for
 * ids that have no entry. The two methods that return collections hand back fresh copies rather
 * than the map itself. register stays public, so entries can still be added or replaced later in
 * the same map that the lookups read.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Registry for all Zoan fruit configurations.
 * To add a new Zoan fruit, add a register() call in the configureAllZoanFruits() method.
 */
public class ZoanFruitRegistry {

    /**
     * A plain HashMap keyed by ResourceLocation, so lookups rely on ResourceLocation equality
     * rather than object identity: an id built separately with the same namespace and path finds
     * the same entry. It has no synchronization, and its iteration order is not the order of
     * registration.
     */
    private static final Map<ResourceLocation, ZoanFruitData> REGISTRY = new HashMap<>();

    static {
        // Runs once, on the class's first use. It must sit below the REGISTRY declaration, because
        // static initializers run in source order and a block placed first would call register on
        // a null map and throw. None of the fifteen entries overrides health, damage, armor, speed
        // or knockback resistance or adds abilities, so all share the builder defaults (60, 8, 4,
        // 0.30, 0.5) with an empty ability list. Only Pteranodon and Phoenix fly, and Mole, Human,
        // Turtle, Axolotl and Buddha are not rideable.
        configureAllZoanFruits();
    }

    // ==================== REGISTRATION ====================

    /**
     * Register a Zoan fruit configuration
     */
    public static void register(ZoanFruitData data) {
        // Keys by data.getFruitId(). Registering a second entry with an equal id replaces the
        // first without any error, since put overwrites. A null data argument throws
        // NullPointerException at the getFruitId call.
        REGISTRY.put(data.getFruitId(), data);
    }

    // ==================== LOOKUP ====================

    /**
     * Get Zoan fruit data by ResourceLocation
     * @param fruitId The fruit's ResourceLocation
     * @return ZoanFruitData or null if not registered
     */
    @Nullable
    public static ZoanFruitData getFruitData(ResourceLocation fruitId) {
        // The null check comes first, so a null id returns null rather than being passed to the
        // map.
        if (fruitId == null) return null;
        // Returns null for any id without an entry, such as a fruit that is not configured here;
        // callers must handle that case, as the @Nullable marks.
        return REGISTRY.get(fruitId);
    }

    /**
     * Get Zoan fruit data by string ID
     * @param fruitId String representation of fruit ID
     * @return ZoanFruitData or null if not registered
     */
    @Nullable
    public static ZoanFruitData getFruitData(String fruitId) {
        // Null and empty strings return null before any parsing, so they never reach the
        // ResourceLocation constructor.
        if (fruitId == null || fruitId.isEmpty()) return null;
        // The string is parsed as namespace:path, and a string with no colon gets the default
        // minecraft namespace. So "zou_zou_no_mi" alone misses the "mineminenomi:zou_zou_no_mi"
        // key and yields null. The ResourceLocation overload then handles the map lookup.
        return getFruitData(new ResourceLocation(fruitId));
    }

    /**
     * Check if a fruit is registered as a Zoan
     */
    public static boolean isRegistered(ResourceLocation fruitId) {
        // Unlike getFruitData, this has no explicit null check. A null id goes straight to
        // HashMap.containsKey, which accepts null and returns false unless some entry was stored
        // under a null key.
        return REGISTRY.containsKey(fruitId);
    }

    /**
     * Get all registered Zoan fruits
     */
    public static Map<ResourceLocation, ZoanFruitData> getAll() {
        // Returns a new HashMap, so callers can add or remove entries without touching REGISTRY.
        // The ZoanFruitData values inside are the same objects held by the registry, not copies.
        return new HashMap<>(REGISTRY);
    }

    /**
     * Check if fruit is a Zoan type
     */
    public static boolean isZoanFruit(ResourceLocation fruitId) {
        // Gives the same answer as isRegistered for every id, since it only delegates: a fruit
        // counts as Zoan exactly when it has an entry in this map.
        return isRegistered(fruitId);
    }

    /**
     * Get the IDs of all registered Zoan fruits
     */
    public static List<ResourceLocation> getAllRegisteredFruits() {
        // Copies the key set into a new, independent list. Its order follows HashMap iteration,
        // not the order of the register calls in configureAllZoanFruits, so callers must not rely
        // on any particular order.
        return new ArrayList<>(REGISTRY.keySet());
    }

    // ==================== FRUIT CONFIGURATIONS ====================

    /**
     * All Zoan fruit configurations.
     * Add new fruits here following the same pattern.
     */
    private static void configureAllZoanFruits() {

        // Zou Zou no Mi (Elephant)
        register(new ZoanFruitData.Builder("mineminenomi", "zou_zou_no_mi")
            .displayName("Elephant")
            .modelType(ZoanFruitData.ZoanModelType.ELEPHANT)
            .texture("mineminenomi", "textures/models/zoanmorph/zou_guard.png")
            .transformIcon("mineminenomi", "textures/abilities/zou_guard_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/zou_heavy_point.png")
            .modelScale(1.8f)
            .size(1.5f, 3.0f)
            .ridingOffset(2.4f)
            .summonSound("zitoenpiece", "elephant")
            .build());

        // Neko Neko no Mi, Model: Leopard
        register(new ZoanFruitData.Builder("mineminenomi", "neko_neko_no_mi_model_leopard")
            .displayName("Leopard")
            .modelType(ZoanFruitData.ZoanModelType.LEOPARD)
            .texture("mineminenomi", "textures/models/zoanmorph/leopard_walk.png")
            .transformIcon("mineminenomi", "textures/abilities/leopard_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/leopard_heavy_point.png")
            .modelScale(1.0f)
            .size(1.0f, 1.3f)
            .ridingOffset(1.0f)
            .summonSound("zitoenpiece", "leopard")
            .build());

        // Ushi Ushi no Mi, Model: Giraffe
        register(new ZoanFruitData.Builder("mineminenomi", "ushi_ushi_no_mi_model_giraffe")
            .displayName("Giraffe")
            .modelType(ZoanFruitData.ZoanModelType.GIRAFFE)
            .texture("mineminenomi", "textures/models/zoanmorph/giraffe_walk.png")
            .transformIcon("mineminenomi", "textures/abilities/giraffe_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/giraffe_heavy_point.png")
            .modelScale(2.0f)
            .size(1.0f, 4.8f)
            .summonSound("zitoenpiece", "giraffe")
            .ridingOffset(1.8f)
            .build());

        // Ushi Ushi no Mi, Model: Bison
        register(new ZoanFruitData.Builder("mineminenomi", "ushi_ushi_no_mi_model_bison")
            .displayName("Bison")
            .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
            .texture("mineminenomi", "textures/models/zoanmorph/bison_walk.png")
            .transformIcon("mineminenomi", "textures/abilities/bison_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/bison_heavy_point.png")
            .modelScale(1.5f)
            .size(1.1f, 1.7f)
            .summonSound("zitoenpiece", "bison")
            .ridingOffset(1.4f)
            .build());

        // Mogu Mogu no Mi (Mole)
        register(new ZoanFruitData.Builder("mineminenomi", "mogu_mogu_no_mi")
            .displayName("Mole")
            .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
            .texture("mineminenomi", "textures/models/zoanmorph/mogu_heavy.png")
            .transformIcon("mineminenomi", "textures/abilities/mogu_heavy_point.png")      // Full Mole
            .hybridIcon("zitoenpiece", "textures/abilities/mogu_hybrid.png")              // Hybrid form
            .modelScale(0.8f)
            .size(0.5f, 1.4f)
            .ridingOffset(1.0f)
            .summonSound("zitoenpiece", "mole")
            .notRideable()
            .build());

        // Hito Hito no Mi (Human)
        register(new ZoanFruitData.Builder("mineminenomi", "hito_hito_no_mi")
            .displayName("Human")
            .modelType(ZoanFruitData.ZoanModelType.BIPED)
            .texture("mineminenomi", "textures/models/marine_vice_admiral1.png")
            .transformIcon("zitoenpiece", "textures/abilities/human_full.png")
            .hybridIcon("zitoenpiece", "textures/abilities/human_hybrid.png")
            .modelScale(1.0f)
            .size(0.6f, 1.8f)
            .notRideable()
            .ridingOffset(1.5f)
            .build());

        // Kame Kame no Mi (Turtle)
        register(new ZoanFruitData.Builder("mineminenomi", "kame_kame_no_mi")
            .displayName("Turtle")
            .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
            .texture("mineminenomi", "textures/models/zoanmorph/kame_guard.png")
            .transformIcon("mineminenomi", "textures/abilities/kame_guard_point.png")       // Guard/Shield Mode
            .hybridIcon("mineminenomi", "textures/abilities/kame_walk_point.png")           // Walk/Transform Mode
            .modelScale(1.5f)
            .size(1.2f, 0.8f)
            .summonSound("zitoenpiece", "turtle")
            .notRideable()
            .build());

        // Sara Sara no Mi, Model: Axolotl
        register(new ZoanFruitData.Builder("mineminenomi", "sara_sara_no_mi_model_axolotl")
            .displayName("Axolotl")
            .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
            .texture("mineminenomi", "textures/models/zoanmorph/axolotl_walk_0.png")
            .transformIcon("mineminenomi", "textures/abilities/axolotl_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/axolotl_heavy_point.png")
            .modelScale(1.0f)
            .size(0.6f, 0.5f)
            .summonSound("zitoenpiece", "axolotl")
            .notRideable()
            .build());

        // Sai Sai no Mi (Rhino)
        register(new ZoanFruitData.Builder("mineminenomi", "sai_sai_no_mi")
            .displayName("Rhino")
            .modelType(ZoanFruitData.ZoanModelType.QUADRUPED)
            .texture("mineminenomi", "textures/models/zoanmorph/sai_walk.png")
            .transformIcon("mineminenomi", "textures/abilities/sai_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/sai_heavy_point.png")
            .modelScale(2.0f)
            .size(1.7f, 2.3f)
            .summonSound("zitoenpiece", "rhino")
            .ridingOffset(1.9f)
            .build());

        // Ryu Ryu no Mi, Model: Pteranodon - flying
        register(new ZoanFruitData.Builder("mineminenomi", "ryu_ryu_no_mi_model_pteranodon")
            .displayName("Pteranodon")
            .modelType(ZoanFruitData.ZoanModelType.DINOSAUR)
            .texture("mineminenomi", "textures/models/zoanmorph/pteranodon_fly.png")
            .transformIcon("mineminenomi", "textures/abilities/pteranodon_fly_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/pteranodon_assault_point.png")
            .modelScale(2.5f)
            .size(1.8f, 1.8f)
            .canFly()
            .summonSound("zitoenpiece", "pteranodon")
            .ridingOffset(0.05f)
            .build());

        // Ryu Ryu no Mi, Model: Allosaurus
        register(new ZoanFruitData.Builder("mineminenomi", "ryu_ryu_no_mi_model_allosaurus")
            .displayName("Allosaurus")
            .modelType(ZoanFruitData.ZoanModelType.DINOSAUR)
            .texture("mineminenomi", "textures/models/zoanmorph/allosaurus_walk.png")
            .transformIcon("mineminenomi", "textures/abilities/allosaurus_walk_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/allosaurus_heavy_point.png")
            .modelScale(1.0f)
            .size(3.0f, 3.7f)
            .summonSound("zitoenpiece", "allosaurus")
            .ridingOffset(2.8f)
            .build());

        // Ryu Ryu no Mi, Model: Brachiosaurus
        register(new ZoanFruitData.Builder("mineminenomi", "ryu_ryu_no_mi_model_brachiosaurus")
            .displayName("Brachiosaurus")
            .modelType(ZoanFruitData.ZoanModelType.DINOSAUR)
            .texture("mineminenomi", "textures/models/zoanmorph/brachiosaurus_guard.png")
            .transformIcon("mineminenomi", "textures/abilities/brachiosaurus_guard_point.png")  // Guard Mode
            .hybridIcon("mineminenomi", "textures/abilities/brachiosaurus_heavy_point.png")    // Heavy/Hybrid Mode
            .modelScale(3.5f)
            .size(5.5f, 10.5f)
            .summonSound("zitoenpiece", "brachiosaurus")
            .ridingOffset(5.2f)
            .build());

        // Zou Zou no Mi, Model: Mammoth
        register(new ZoanFruitData.Builder("mineminenomi", "zou_zou_no_mi_model_mammoth")
            .displayName("Mammoth")
            .modelType(ZoanFruitData.ZoanModelType.ELEPHANT)
            .texture("mineminenomi", "textures/models/zoanmorph/mammoth_guard.png")
            .transformIcon("mineminenomi", "textures/abilities/mammoth_guard_point.png")       // Guard Mode
            .hybridIcon("mineminenomi", "textures/abilities/mammoth_heavy_point.png")          // Heavy Mode
            .modelScale(2.5f)
            .size(5.5f, 6.5f)
            .ridingOffset(5.8f)
            .summonSound("zitoenpiece", "mammoth")
            .build());

        // Tori Tori no Mi, Model: Phoenix - flying
        register(new ZoanFruitData.Builder("mineminenomi", "tori_tori_no_mi_model_phoenix")
            .displayName("Phoenix")
            .modelType(ZoanFruitData.ZoanModelType.PHOENIX)
            .texture("mineminenomi", "textures/models/zoanmorph/phoenix_fly.png")
            .transformIcon("mineminenomi", "textures/abilities/phoenix_fly_point.png")
            .hybridIcon("mineminenomi", "textures/abilities/phoenix_assault_point.png")
            .modelScale(1.8f)
            .size(1.2f, 1.2f)
            .canFly()
            .ridingOffset(0.5f)
            .summonSound("zitoenpiece", "phoenix")
            .build());

        // Hito Hito no Mi, Model: Daibutsu - Giant Buddha
        register(new ZoanFruitData.Builder("mineminenomi", "hito_hito_no_mi_model_daibutsu")
            .displayName("Buddha")
            .modelType(ZoanFruitData.ZoanModelType.BUDDHA)
            .texture("mineminenomi", "textures/models/zoanmorph/daibutsu.png")
            .transformIcon("mineminenomi", "textures/abilities/daibutsu_point.png")
            .hybridIcon("zitoenpiece", "textures/abilities/haki_bloom.png")
            
            .modelScale(1.0f)
            .size(6.2f, 13.0f)
            .ridingOffset(9.0f)
            .summonSound("zitoenpiece", "buddha")
            .notRideable()
            .build());

    }
}
