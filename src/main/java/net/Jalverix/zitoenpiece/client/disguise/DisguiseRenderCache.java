/*
 * Keeps one client-world entity per player UUID for drawing a disguise. get returns the cached
 * entity when one exists; otherwise it builds one from the entity registry id, gives OPEntity
 * instances a known texture set and a chosen texture, and stores it. The cache is keyed only by
 * player, so a later call with a different entityId still returns the old entity until invalidate
 * or clear removes it.
 */
package net.Jalverix.zitoenpiece.client.disguise;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/** Cache client-side de entidades falsas usadas para renderizar el Disfraz de Apariencia. */
public final class DisguiseRenderCache {

    private static final Map<UUID, LivingEntity> CACHE = new HashMap<>();

    private static final Map<String, ResourceLocation[]> TEXTURE_SETS = new HashMap<>();
    static {
        TEXTURE_SETS.put("mineminenomi:marine_grunt",  MobsHelper.MARINE_TEXTURES);
        TEXTURE_SETS.put("mineminenomi:pirate_grunt",  MobsHelper.PIRATE_TEXTURES);
        TEXTURE_SETS.put("mineminenomi:bandit_grunt",  MobsHelper.BANDIT_TEXTURES);
    }

    private DisguiseRenderCache() {}

    @Nullable
    public static LivingEntity get(UUID playerId, ResourceLocation entityId) {
        LivingEntity cached = CACHE.get(playerId);
        if (cached != null) return cached;

        // With no client world loaded, it returns null and stores nothing, so a later call tries
        // again.
        if (Minecraft.func_71410_x().field_71441_e == null) return null;
        if (!ForgeRegistries.ENTITIES.containsKey(entityId)) return null;

        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(entityId);
        if (type == null) return null;
        Entity created = type.func_200721_a(Minecraft.func_71410_x().field_71441_e);

        // Non-living types return null and are never cached, so each call creates them again.
        if (!(created instanceof LivingEntity)) return null;

        // OPEntity: aplica el set de texturas conocido (si lo hay) y elige una textura.
        if (created instanceof OPEntity) {
            OPEntity op = (OPEntity) created;
            // Looked up by the id's string form, such as "mineminenomi:pirate_grunt"; other
            // OPEntity ids keep their own textures but still call chooseTexture.
            ResourceLocation[] set = TEXTURE_SETS.get(entityId.toString());
            if (set != null) op.setTextures(set);
            op.chooseTexture();
        }

        CACHE.put(playerId, (LivingEntity) created);
        return (LivingEntity) created;
    }

    public static void invalidate(UUID playerId) {
        CACHE.remove(playerId);
    }

    public static void clear() {
        CACHE.clear();
    }
}
