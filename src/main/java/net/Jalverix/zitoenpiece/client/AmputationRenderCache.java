/*
 * Subtracts TORSO_LIFT from the field_78797_d value of five parts of a biped model and later
 * writes the originals back. applyLift saves a model's original values the first time it sees that
 * model, and restore writes them back and drops the entry, so restore only acts after applyLift.
 * The map holds its keys weakly, so a model that nothing else references loses its entry.
 */
package net.Jalverix.zitoenpiece.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.entity.model.BipedModel;

public class AmputationRenderCache {

    public static final float TORSO_LIFT = 10.0F;
    private static final Map<BipedModel<?>, float[]> DEFAULTS = new WeakHashMap<>();

    public static void applyLift(BipedModel<?> m) {
        // Offsets are always taken from the saved defaults, so repeated calls do not stack: a part
        // saved at 2.0 ends at -8.0 however often applyLift runs before restore.
        float[] d = DEFAULTS.get(m);
        if (d == null) {
            d = new float[]{
                    m.field_78116_c.field_78797_d,
                    m.field_178720_f.field_78797_d,
                    m.field_78115_e.field_78797_d,
                    m.field_178724_i.field_78797_d,
                    m.field_178723_h.field_78797_d
            };
            DEFAULTS.put(m, d);
        }
        m.field_78116_c.field_78797_d   = d[0] - TORSO_LIFT;
        m.field_178720_f.field_78797_d  = d[1] - TORSO_LIFT;
        m.field_78115_e.field_78797_d   = d[2] - TORSO_LIFT;
        m.field_178724_i.field_78797_d  = d[3] - TORSO_LIFT;
        m.field_178723_h.field_78797_d  = d[4] - TORSO_LIFT;
    }

    public static void restore(BipedModel<?> m) {
        float[] d = DEFAULTS.remove(m);
        // With no saved entry there is nothing to put back, so the model is left as it is.
        if (d == null) return;
        m.field_78116_c.field_78797_d   = d[0];
        m.field_178720_f.field_78797_d  = d[1];
        m.field_78115_e.field_78797_d   = d[2];
        m.field_178724_i.field_78797_d  = d[3];
        m.field_178723_h.field_78797_d  = d[4];
    }

    public static boolean isTracked(BipedModel<?> m) {
        return DEFAULTS.containsKey(m);
    }

    public static void clear() {
        DEFAULTS.clear();
    }
}
