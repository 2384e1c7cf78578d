/*
 * Maps each CivilianType to its render settings, filled once in a static initializer and read
 * through a lookup that tolerates null. Each entry takes its texture from the type itself, so the
 * entry and the type share one texture source.
 */
package net.Jalverix.zitoenpiece.entities.civilian.client;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.model.CivilianFishman1Model;
import net.Jalverix.zitoenpiece.client.model.CivilianFishman2Model;
import net.Jalverix.zitoenpiece.client.model.CivilianHuman1Model;
import net.Jalverix.zitoenpiece.client.model.CivilianHuman2Model;
import net.Jalverix.zitoenpiece.entities.civilian.CivilianType;

public final class CivilianRenderRegistry {

    /**
     * EnumMap keyed by the enum class; because register is private, the four entries from the
     * static block are the only ones it ever holds.
     */
    private static final Map<CivilianType, CivilianRenderData> REGISTRY = new EnumMap<>(CivilianType.class);

    static {
        // All four entries use scale 1.0 and offset 0.0; the constructor references mean each call
        // to a supplier builds a new model instance.
        register(CivilianType.HUMAN_1, new CivilianRenderData(CivilianType.HUMAN_1.getTexture(), CivilianHuman1Model::new, 1.0F, 0.0F));
        register(CivilianType.HUMAN_2, new CivilianRenderData(CivilianType.HUMAN_2.getTexture(), CivilianHuman2Model::new, 1.0F, 0.0F));
        register(CivilianType.FISHMAN_1, new CivilianRenderData(CivilianType.FISHMAN_1.getTexture(), CivilianFishman1Model::new, 1.0F, 0.0F));
        register(CivilianType.FISHMAN_2, new CivilianRenderData(CivilianType.FISHMAN_2.getTexture(), CivilianFishman2Model::new, 1.0F, 0.0F));
    }

    private static void register(CivilianType type, CivilianRenderData data) {
        REGISTRY.put(type, data);
    }

    @Nullable
    public static CivilianRenderData get(@Nullable CivilianType type) {
        return type == null ? null : REGISTRY.get(type);
    }
}
