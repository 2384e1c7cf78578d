/*
 * When the server is about to start, adds a bounty board jigsaw piece to the five vanilla village
 * house pools in the server's registry. inject looks up each pool, skips any already recorded in
 * INJECTED, and edits two private lists of the pattern by reflection. The expanded list gets the
 * piece once per weight unit, and the weighted pair list gets one new pair. templates and
 * rawTemplates locate and cache those fields through findListField, which tells them apart by
 * generic type argument.
 */
package net.Jalverix.zitoenpiece.world;

import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.gen.feature.jigsaw.JigsawPattern;
import net.minecraft.world.gen.feature.jigsaw.JigsawPiece;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;

import org.apache.logging.log4j.LogManager;

/**
 * Adds the bounty board piece to every vanilla village house pool on server
 * start, extending the pools in code.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class VillageStructureInjector {
    private static final ResourceLocation BOARD_PIECE = new ResourceLocation("zitoenpiece", "village/bounty_board");
    /**
     * With weight 8, the expanded list gains eight references to the piece and the pair list gains
     * one pair (piece, 8).
     */
    private static final int WEIGHT = 8; // roll weight of the bounty board
    private static final String[] VILLAGE_TYPES = { "plains", "desert", "savanna", "snowy", "taiga" };

    private static Field rawTemplatesField;
    private static Field templatesField;
    // Pools that already carry the board; pool objects may outlive a single server.
    private static final Set<JigsawPattern> INJECTED = Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onServerAboutToStart(FMLServerAboutToStartEvent event) {
        MutableRegistry<JigsawPattern> pools = event.getServer().func_244267_aX().func_243612_b(Registry.field_243555_ax);
        for (String type : VILLAGE_TYPES) {
            inject(pools, new ResourceLocation("minecraft", "village/" + type + "/houses"));
        }
    }

    private static void inject(Registry<JigsawPattern> pools, ResourceLocation poolId) {
        JigsawPattern pool = pools.func_230516_a_(RegistryKey.func_240903_a_(Registry.field_243555_ax, poolId));
        if (pool == null) {
            LogManager.getLogger("zitoenpiece").warn("Jigsaw pool not found: " + poolId);
            return;
        }
        // add returns false when this pool object is already present, so a repeated start on the
        // same objects does not add the piece twice. The weak keys let pools that are no longer
        // referenced be collected.
        if (!INJECTED.add(pool)) return;
        // A single rigid piece instance is shared by all eight entries and by the pair.
        JigsawPiece piece = JigsawPiece.func_242849_a(BOARD_PIECE.toString()).apply(JigsawPattern.PlacementBehaviour.RIGID);
        try {
            // templates holds one entry per weight unit; rawTemplates is the weighted pair list.
            List<JigsawPiece> templates = templates(pool);
            // Entries are appended in place to the pattern's own list, so that list must accept
            // add. If it throws, the catch below runs before the pair list is touched.
            for (int i = 0; i < WEIGHT; i++) templates.add(piece);
            // This call also fills rawTemplatesField, which the set below depends on, so it must
            // come first.
            List<Pair<JigsawPiece, Integer>> raw = rawTemplates(pool);
            // The raw list may be immutable; copy before editing.
            List<Pair<JigsawPiece, Integer>> grown = new ArrayList<>(raw);
            grown.add(Pair.of(piece, WEIGHT));
            // The field is replaced with the grown copy rather than edited in place.
            rawTemplatesField.set(pool, grown);
        } catch (Exception e) {
            LogManager.getLogger("zitoenpiece").error("Failed to inject bounty board into " + poolId, e);
        }
    }

    // Field identity is resolved by generic type, not name, so this survives
    // obfuscation and MCP naming differences between environments.
    private static List<JigsawPiece> templates(JigsawPattern pool) throws IllegalAccessException {
        // The field is cached after the first successful lookup. A null result is not cached, so
        // the search runs again on the next call.
        if (templatesField == null) templatesField = findListField(false);
        return (List<JigsawPiece>) templatesField.get(pool);
    }

    private static List<Pair<JigsawPiece, Integer>> rawTemplates(JigsawPattern pool) throws IllegalAccessException {
        if (rawTemplatesField == null) rawTemplatesField = findListField(true);
        return (List<Pair<JigsawPiece, Integer>>) rawTemplatesField.get(pool);
    }

    @Nullable
    private static Field findListField(boolean pairs) {
        // Returns the first List field the scan meets whose first type argument name contains
        // "Pair" when pairs is true, or does not contain it when pairs is false. For example,
        // List<Pair<JigsawPiece, Integer>> is picked for true and List<JigsawPiece> for false.
        // Raw, non-parameterized List fields are skipped, and the result is null when nothing
        // matches.
        for (Field field : JigsawPattern.class.getDeclaredFields()) {
            if (!List.class.isAssignableFrom(field.getType())) continue;
            Type generic = field.getGenericType();
            if (!(generic instanceof ParameterizedType)) continue;
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg.getTypeName().contains("Pair") == pairs) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }
}
