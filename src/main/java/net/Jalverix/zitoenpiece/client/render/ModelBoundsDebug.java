/*
 * Estimates an entity size from a model object by reflection and prints it, along with a
 * ready-to-paste size expression. It gathers every part field on the model, keeps only root parts
 * and walks each root's child tree. Along the way it adds up rotation-point offsets and widens one
 * shared min/max box with every cube's corners. All reflection failures stop the estimate and are
 * reported on standard error instead of being thrown.
 */
package net.Jalverix.zitoenpiece.client.render;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.model.ModelRenderer;

public class ModelBoundsDebug {
    public static void print(String label, Object model) {
        try {
            List<ModelRenderer> all = new ArrayList<>();
            for (Field f : getAllFields(model.getClass())) {
                // Subtypes of the part class count too, and fields from every superclass up to
                // Object are included, so inherited parts are not missed.
                if (ModelRenderer.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object v = f.get(model);
                    if (v != null) all.add((ModelRenderer) v);
                }
            }

            // Collect every child part so only root parts are visited
            Set<ModelRenderer> children = new HashSet<>();
            // A child reached here as a root would be placed without its parent's offset, and it
            // would also be counted again through the parent's recursion.
            for (ModelRenderer mr : all) children.addAll(getChildren(mr));

            // [minX,minY,minZ,maxX,maxY,maxZ] in model pixels
            float[] b = new float[] {
                    Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                    -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE
            };

            // With no cubes at all, b keeps these starting extremes, so the printed width and
            // height come out negative.
            for (ModelRenderer mr : all) if (!children.contains(mr)) visit(mr, 0,0,0, b);

            // Sixteen model pixels make one block. Cubes spanning X -4 to 4 and Z -2 to 2 give
            // max(8, 4) / 16 = 0.5.
            float width  = Math.max(b[3]-b[0], b[5]-b[2]) / 16f;  // X/Z extent
            // Y grows downward, and 24 is taken as the ground line. So a top at minY -8 gives (24
            // + 8) / 16 = 2.0, and a top at 0 gives 1.5.
            float height = (24f - b[1]) / 16f;                    // Y extent above ground

            System.out.printf("[ModelBounds] %s: width=%.2f height=%.2f  -> .size(%.2ff, %.2ff)%n",
                    label, width, height, width, height);
        } catch (Exception e) {
            System.err.println("[ModelBounds] failed for " + label + ": " + e);
        }
    }

    /**
     * Only rotation points are summed down the tree; rotation angles are not read. Each cube's box
     * is placed as if its part were unrotated.
     */
    private static void visit(ModelRenderer mr, float ox, float oy, float oz, float[] b) throws Exception {
        float rx = mr.field_78800_c;
        float ry = mr.field_78797_d;
        float rz = mr.field_78798_e;

        float px = ox + rx, py = oy + ry, pz = oz + rz;

        // Cube list and bounds are read by reflection to avoid hard dependencies
        for (Object cube : getList(mr, "cubes")) {
            float minX = f(cube, "minX") + px;
            float minY = f(cube, "minY") + py;
            float minZ = f(cube, "minZ") + pz;
            float maxX = f(cube, "maxX") + px;
            float maxY = f(cube, "maxY") + py;
            float maxZ = f(cube, "maxZ") + pz;
            b[0] = Math.min(b[0], minX); b[1] = Math.min(b[1], minY); b[2] = Math.min(b[2], minZ);
            b[3] = Math.max(b[3], maxX); b[4] = Math.max(b[4], maxY); b[5] = Math.max(b[5], maxZ);
        }

        // recurse
        for (ModelRenderer child : getChildren(mr)) visit(child, px, py, pz, b);
    }

    /**
     * The cast is unchecked. Elements are only treated as parts when the recursion in visit uses
     * them.
     */
    private static List<ModelRenderer> getChildren(ModelRenderer mr) throws Exception {
        return (List<ModelRenderer>) getList(mr, "children");
    }

    /**
     * If the field is missing or its value is not a List, the result is an empty list, so a part
     * without cubes or children adds nothing.
     */
    private static List<?> getList(Object o, String fieldName) throws Exception {
        Field f = findField(o.getClass(), fieldName);
        if (f == null) return Collections.emptyList();
        f.setAccessible(true);
        Object v = f.get(o);
        return (v instanceof List) ? (List<?>) v : Collections.emptyList();
    }

    /**
     * If the field is not found, findField returns null and the next call throws. The catch in
     * print reports this as a failure for that label.
     */
    private static float f(Object o, String fieldName) throws Exception {
        Field fld = findField(o.getClass(), fieldName);
        fld.setAccessible(true);
        return fld.getFloat(o);
    }

    /**
     * Searches the class and then each superclass in turn, so a field declared higher in the
     * hierarchy is still found.
     */
    private static Field findField(Class<?> c, String name) {
        while (c != null) {
            try { return c.getDeclaredField(name); } catch (NoSuchFieldException ignore) {}
            c = c.getSuperclass();
        }
        return null;
    }

    private static List<Field> getAllFields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass())
            out.addAll(Arrays.asList(c.getDeclaredFields()));
        return out;
    }
}
