/*
 * Maps each HakiSpecialty to the TrainerRenderData used to draw its trainer. init() fills an
 * EnumMap once with nine entries, each pairing a model constructor reference, a texture under the
 * "zitoenpiece" namespace and a scale, and get and has then only read that map. Until init() has
 * run, get returns null and has returns false for every specialty.
 */
package net.Jalverix.zitoenpiece.entities.HakiTrainer.client;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.model.EnelModel;
import net.Jalverix.zitoenpiece.client.model.HyougoroModel;
import net.Jalverix.zitoenpiece.client.model.KatakuriModel;
import net.Jalverix.zitoenpiece.client.model.MomonosukeModel;
import net.Jalverix.zitoenpiece.client.model.RayleighModel;
import net.Jalverix.zitoenpiece.client.model.ShamrockModel;
import net.Jalverix.zitoenpiece.client.model.VistaModel;
import net.Jalverix.zitoenpiece.client.model.XebecModel;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.ShanksAdapterModel;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class TrainerRenderRegistry {

    /**
     * Keyed by the enum itself, so entries iterate in enum order and each specialty holds at most
     * one render entry.
     */
    private static final Map<HakiSpecialty, TrainerRenderData> RENDER = new EnumMap<>(HakiSpecialty.class);
    /**
     * Set before any registration so that a second init() call returns at once instead of
     * rebuilding the entries.
     */
    private static boolean initialized = false;

    private TrainerRenderRegistry() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Model suppliers are constructor references, so each invocation creates a new model;
        // scales differ per trainer, e.g. 1.5 for PERCEIVING against 0.8 for THE_FLOW, and yOffset
        // stays at its default 0 for all nine.
        register(HakiSpecialty.UNLEASHING, new TrainerRenderData.Builder()
                .model(ShanksAdapterModel::new)
                .texture("zitoenpiece", "textures/entity/shanks.png")
                .modelScale(1.1F)
                .build());


        register(HakiSpecialty.OBSERVING, new TrainerRenderData.Builder()
                .model(EnelModel::new)
                .texture("zitoenpiece", "textures/entity/enel.png")
                .modelScale(1.1F)
                .build());

        register(HakiSpecialty.THE_BASICS, new TrainerRenderData.Builder()
                .model(ShamrockModel::new)
                .texture("zitoenpiece", "textures/entity/shamrock.png")
                .modelScale(1.0F)
                .build());

        register(HakiSpecialty.PERCEIVING, new TrainerRenderData.Builder()
                .model(KatakuriModel::new)
                .texture("zitoenpiece", "textures/entity/katakuri.png")
                .modelScale(1.5F)
                .build());

        register(HakiSpecialty.FEELING, new TrainerRenderData.Builder()
                .model(MomonosukeModel::new)
                .texture("zitoenpiece", "textures/entity/momonosuke.png")
                .modelScale(1.2F)
                .build());

        register(HakiSpecialty.COATING, new TrainerRenderData.Builder()
                .model(RayleighModel::new)
                .texture("zitoenpiece", "textures/entity/rayleigh.png")
                .modelScale(1.1F)
                .build());

        register(HakiSpecialty.THE_FLOW, new TrainerRenderData.Builder()
                .model(HyougoroModel::new)
                .texture("zitoenpiece", "textures/entity/hyogoro.png")
                .modelScale(0.8F)
                .build());

        register(HakiSpecialty.IMBUEMENT, new TrainerRenderData.Builder()
        .model(VistaModel::new)
        .texture("zitoenpiece", "textures/entity/vista.png")
        .modelScale(1.20F)
        .build());

        register(HakiSpecialty.INFUSING, new TrainerRenderData.Builder()
        .model(XebecModel::new)
        .texture("zitoenpiece", "textures/entity/xebec.png")
        .modelScale(1.3F)
        .build());




    }

    /**
     * Map.put means registering the same specialty twice keeps only the later data.
     */
    private static void register(HakiSpecialty specialty, TrainerRenderData data) {
        RENDER.put(specialty, data);
    }

    @Nullable
    public static TrainerRenderData get(@Nullable HakiSpecialty specialty) {
        // A null specialty and a specialty with no registered entry both yield null, so callers
        // must handle a trainer with no render data.
        return specialty == null ? null : RENDER.get(specialty);
    }

    public static boolean has(HakiSpecialty specialty) {
        // Has no explicit null check like get; EnumMap.containsKey returns false for null rather
        // than throwing.
        return RENDER.containsKey(specialty);
    }
}
