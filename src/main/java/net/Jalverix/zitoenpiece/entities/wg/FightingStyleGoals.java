/*
 * Registry that maps a fighting-style id to a fixed list of goal factories and builds fresh goal
 * instances for a given mob on demand. The static block fills STYLES and EMPTY_HANDED once at
 * class load. After that, callers use hasStyle to test a style, create to get its goals and
 * requiresEmptyHands to decide about the held item. Each create call runs the factories again, so
 * goals are not shared between mobs.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.AntiMannerKickCourseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ConcasseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ExtraHachisWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.PartyTableKickCourseWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.ChargedPunchWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.HakaiHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.JishinHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.SpinningBrawlWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.SuplexWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.TackleWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.KemuriBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.NemuriBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.RenpatsuNamariBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.SakuretsuSabotenBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.TetsuBoshiWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Cele AI (umiejetnosci) przypisane do poszczegolnych stylow walki.
 */
public class FightingStyleGoals {

    /**
     * Style id to factory list; factories run in the order given to register, which is also the
     * order of the goals returned by create.
     */
    private static final Map<ResourceLocation, List<Function<MobEntity, Goal>>> STYLES = new HashMap<>();
    /**
     * Styles whose goals need empty hands; every entry is also a key of STYLES.
     */
    private static final Set<ResourceLocation> EMPTY_HANDED = new HashSet<>();

    static {
        // Four styles are registered: swordsman with 4 goals, brawler with 6, black leg with 4 and
        // sniper with 5.
        register(ModValues.SWORDSMAN, ShiShishiSonsonWrapperGoal::new, YakkodoriWrapperGoal::new,
                SanbyakurokujuPoundHoWrapperGoal::new, HiryuKaenWrapperGoal::new);

        register(ModValues.BRAWLER, ChargedPunchWrapperGoal::new, TackleWrapperGoal::new, SuplexWrapperGoal::new,
                HakaiHoWrapperGoal::new, JishinHoWrapperGoal::new, SpinningBrawlWrapperGoal::new);

        register(ModValues.BLACK_LEG, PartyTableKickCourseWrapperGoal::new, ExtraHachisWrapperGoal::new,
                AntiMannerKickCourseWrapperGoal::new, ConcasseWrapperGoal::new);

        register(ModValues.SNIPER, KemuriBoshiWrapperGoal::new, NemuriBoshiWrapperGoal::new,
                RenpatsuNamariBoshiWrapperGoal::new, SakuretsuSabotenBoshiWrapperGoal::new, TetsuBoshiWrapperGoal::new);

        // Only brawler and black leg are marked, so requiresEmptyHands is false for swordsman and
        // sniper.
        EMPTY_HANDED.add(ModValues.BRAWLER);
        EMPTY_HANDED.add(ModValues.BLACK_LEG);
    }

    @SafeVarargs
    private static void register(ResourceLocation style, Function<MobEntity, Goal>... factories) {
        // Arrays.asList wraps the varargs array in a fixed-size list; registering the same style
        // twice would replace the earlier list.
        STYLES.put(style, Arrays.asList(factories));
    }

    public static List<Goal> create(MobEntity entity, @Nullable ResourceLocation style) {
        // A null style and an unregistered style both yield an immutable empty list, while a known
        // style yields a new mutable ArrayList.
        if (style == null) return Collections.emptyList();
        List<Function<MobEntity, Goal>> factories = STYLES.get(style);
        if (factories == null) return Collections.emptyList();

        List<Goal> goals = new ArrayList<>();
        for (Function<MobEntity, Goal> factory : factories) {
            // Each factory is a constructor reference taking the mob, e.g. BRAWLER gives six new
            // goals bound to entity.
            goals.add(factory.apply(entity));
        }
        return goals;
    }

    /**
     * @return true dla stylow, ktore wymagaja pustych rak
     */
    public static boolean requiresEmptyHands(@Nullable ResourceLocation style) {
        // A null style returns false instead of being looked up.
        return style != null && EMPTY_HANDED.contains(style);
    }

    public static boolean hasStyle(@Nullable ResourceLocation style) {
        // True for exactly the four registered styles.
        return style != null && STYLES.containsKey(style);
    }

}
