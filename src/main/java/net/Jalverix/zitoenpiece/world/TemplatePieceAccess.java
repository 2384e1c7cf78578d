/*
 * Reads the Template, BlockPos and PlacementSettings fields of TemplateStructurePiece through
 * reflection. resolve scans the class's declared fields once and picks each field by its type.
 * Each getter then returns that field's value from the given piece, or null when the field was not
 * found or access fails.
 */
package net.Jalverix.zitoenpiece.world;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.feature.structure.TemplateStructurePiece;
import net.minecraft.world.gen.feature.template.PlacementSettings;
import net.minecraft.world.gen.feature.template.Template;

/**
 * Reflective access to TemplateStructurePiece's private fields. The fields
 * are resolved once, by type.
 */
public class TemplatePieceAccess {

    private static Field templateField;
    private static Field positionField;
    private static Field settingsField;
    private static boolean resolved;

    private static void resolve() {
        if (resolved) return;
        // The flag is set before scanning, so the scan runs at most once. A type that is not found
        // stays null for the life of the process.
        resolved = true;
        // Only fields declared on TemplateStructurePiece itself are scanned. If two fields share a
        // type, the last one the scan visits is kept.
        for (Field field : TemplateStructurePiece.class.getDeclaredFields()) {
            if (Template.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                templateField = field;
            } else if (BlockPos.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                positionField = field;
            } else if (PlacementSettings.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                settingsField = field;
            }
        }
    }

    @Nullable
    public static Template getTemplate(Object piece) {
        resolve();
        if (templateField == null) return null;
        // The piece must be a TemplateStructurePiece; Field.get throws IllegalArgumentException
        // for other objects, and that exception is not caught here.
        try { return (Template) templateField.get(piece); } catch (IllegalAccessException e) { return null; }
    }

    @Nullable
    public static BlockPos getPosition(Object piece) {
        resolve();
        if (positionField == null) return null;
        try { return (BlockPos) positionField.get(piece); } catch (IllegalAccessException e) { return null; }
    }

    @Nullable
    public static PlacementSettings getSettings(Object piece) {
        resolve();
        if (settingsField == null) return null;
        try { return (PlacementSettings) settingsField.get(piece); } catch (IllegalAccessException e) { return null; }
    }
}
