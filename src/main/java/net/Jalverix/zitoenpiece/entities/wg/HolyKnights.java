package net.Jalverix.zitoenpiece.entities.wg;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Registry of the Holy Knight definitions, keyed by id. See
 * {@link HolyKnightDefinition} for what each definition holds.
 */
public class HolyKnights
{
    /**
     * LinkedHashMap keeps all() in registration order. Registering an id twice replaces the
     * earlier definition.
     */
    private static final Map<String, HolyKnightDefinition> REGISTRY = new LinkedHashMap<>();

    /**
     * These register during class initialisation, so every definition is in the map before the
     * first lookup returns.
     */
    public static final HolyKnightDefinition ROSWARD_JLIP =
            register(new HolyKnightDefinition.Builder("hk_rosward_jlip")
                    .displayName("St. Rosward Jlip")
                    .fightingStyle(ModValues.SWORDSMAN)
                    .weapon(new ResourceLocation("mineminenomi", "shusui"))
                    .build());

    public static final HolyKnightDefinition NERONA_CHRISTIAN =
            register(new HolyKnightDefinition.Builder("hk_nerona_christian")
                    .displayName("St. Nerona Christian")
                    .fightingStyle(ModValues.BRAWLER)
                    .build());

    public static final HolyKnightDefinition JAYGARCIA_ADOMIS =
            register(new HolyKnightDefinition.Builder("hk_jaygarcia_adomis")
                    .displayName("St. Jaygarcia Adomis")
                    .fightingStyle(ModValues.SWORDSMAN)
                    .weapon(new ResourceLocation("mineminenomi", "sandai_kitetsu"))
                    .build());

    public static final HolyKnightDefinition TOPMAN_RENASOS =
            register(new HolyKnightDefinition.Builder("hk_topman_renasos")
                    .displayName("St. Topman Renasos")
                    .fightingStyle(ModValues.BLACK_LEG)
                    .build());

    public static final HolyKnightDefinition MANMAYER_MORDEN =
            register(new HolyKnightDefinition.Builder("hk_manmayer_morden")
                    .displayName("St. Manmayer Morden")
                    .fightingStyle(ModValues.SWORDSMAN)
                    .weapon(new ResourceLocation("mineminenomi", "gryphon"))
                    .build());

    private static HolyKnightDefinition register(HolyKnightDefinition def)
    {
        REGISTRY.put(def.getId(), def);
        return def;
    }

    /** The Holy Knight with the given id, or {@code null} if no such definition exists. */
    @Nullable
    public static HolyKnightDefinition byId(String id)
    {
        return id == null ? null : REGISTRY.get(id);
    }

    /**
     * The Holy Knight whose entity type has the given registry path, or
     * {@code null} — used by the entity to resolve its definition.
     */
    @Nullable
    public static HolyKnightDefinition byEntityType(@Nullable ResourceLocation entityId)
    {
        // Only the path is compared, so the same path under any namespace resolves to the same
        // definition.
        return entityId == null ? null : REGISTRY.get(entityId.func_110623_a());
    }

    public static Collection<HolyKnightDefinition> all()
    {
        // This is the map's live values view, not a copy.
        return REGISTRY.values();
    }

    /** Whether {@code id} names a registered Holy Knight. */
    public static boolean contains(String id)
    {
        return REGISTRY.containsKey(id);
    }
}
