package net.Jalverix.zitoenpiece.haki;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Central decision point for what the nullify mechanic affects.
 * <p>
 * Single source of truth: any effect that should be nullified
 * checks `isNullifiable(effect)` here. To tune behavior, edit the
 * never-nullify set in `getNeverNullify` or add rules in `isNullifiable`.
 * <p>
 * Rule order:
 * <ol>
 *     <li>Null → false</li>
 *     <li>Beneficial effects → false</li>
 *     <li>Effects in the never-nullify set → false</li>
 *     <li>No registry name → false</li>
 *     <li>Ids in {@link #EXTRA_ALWAYS} → true</li>
 *     <li>Ids in {@link #EXTRA_NEVER} → false</li>
 *     <li>mineminenomi namespace → true</li>
 *     <li>Otherwise → {@code includeNonDevilFruit}</li>
 * </ol>
 */
public final class DevilFruitEffects {
    private DevilFruitEffects() {}

    // ---- Configuration ----

    /** When true, harmful effects outside the mineminenomi namespace are
     *  nullified as well. */
    public static boolean NULLIFY_NON_DEVIL_FRUIT = false;

    // ---- Allow / deny lists ----

    /**
     * Effects that will NEVER be nullified.
     * Populated lazily on first access because effect registry entries may
     * not be available at static-init time.
     */
    private static Set<Effect> neverNullify = null;

    /**
     * Compared with the registry id's namespace; effects outside it depend on the flag.
     */
    private static final String DEVIL_FRUIT_NAMESPACE = "mineminenomi";

    /** Extra registry ids that are never nullified. */
    private static final Set<ResourceLocation> EXTRA_NEVER =
            new HashSet<ResourceLocation>();

    /** Effects that should always be nullified regardless of source. */
    private static final Set<ResourceLocation> EXTRA_ALWAYS =
            new HashSet<ResourceLocation>();

    static {
        // Dizzy stays immune.
        EXTRA_NEVER.add(new ResourceLocation("mineminenomi", "dizzy"));
    }

    private static Set<Effect> getNeverNullify() {
        // Built once and reused until addNeverNullify resets it.
        if (neverNullify != null) return neverNullify;
        Set<Effect> set = new HashSet<Effect>();
        addIfPresent(set, ModEffects.UNCONSCIOUS.get());
        addIfPresent(set, ModEffects.PARALYSIS.get());
        addIfPresent(set, ModEffects.ABILITY_OFF.get());
        addIfPresent(set, ModEffects.MOVEMENT_BLOCKED.get());
        // Ids missing from the registry are skipped, and are only retried after the next reset.
        for (ResourceLocation rid : EXTRA_NEVER) {
            addIfPresent(set, ForgeRegistries.POTIONS.getValue(rid));
        }
        neverNullify = set;
        return neverNullify;
    }

    private static void addIfPresent(Set<Effect> set, Effect effect) {
        if (effect != null) {
            set.add(effect);
        }
    }

    /**
     * Extends the never-nullify list with a new regid at runtime.
     */
    public static void addNeverNullify(ResourceLocation regid) {
        if (regid == null) return;
        EXTRA_NEVER.add(regid);
        // Invalidate cache so next call re-resolves
        neverNullify = null;
    }

    /**
     * Extends the always-nullify list. Useful for non-mineminenomi effects you
     * always want to strip.
     */
    public static void addAlwaysNullify(ResourceLocation regid) {
        if (regid == null) return;
        // No cache reset is needed because EXTRA_ALWAYS is read directly on each check. It cannot
        // override the beneficial or never-nullify checks, which run first.
        EXTRA_ALWAYS.add(regid);
    }

    /** Variant using the {@link #NULLIFY_NON_DEVIL_FRUIT} flag. */
    public static boolean isNullifiable(Effect effect) {
        return isNullifiable(effect, NULLIFY_NON_DEVIL_FRUIT);
    }

    /**
     * @return true if the given effect should be stripped when the nullify
     *         mechanic fires.
     */
    public static boolean isNullifiable(Effect effect, boolean includeNonDevilFruit) {
        if (effect == null) return false;

        if (effect.func_188408_i()) return false;

        // This runs before the EXTRA_ALWAYS check, so an id in both lists stays immune once it
        // resolves in the registry.
        if (getNeverNullify().contains(effect)) return false;

        ResourceLocation regid = effect.getRegistryName();
        if (regid == null) return false;

        if (EXTRA_ALWAYS.contains(regid)) return true;
        // Catches EXTRA_NEVER ids missing from the cached set, such as effects not yet registered
        // when the set was built.
        if (EXTRA_NEVER.contains(regid)) return false;

        if (DEVIL_FRUIT_NAMESPACE.equals(regid.func_110624_b())) return true;

        // Non-Devil-Fruit harmful effect — gated by the flag.
        return includeNonDevilFruit;
    }
}
