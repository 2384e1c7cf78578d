// Stand-in for Forge 1.16.5: net.minecraftforge.forgespi.language.ModFileScanData, what the loader found in one mod file's classes.
package net.minecraftforge.forgespi.language;

import java.util.LinkedHashSet;
import java.util.Set;

import org.objectweb.asm.Type;

public class ModFileScanData {
    private final Set<AnnotationData> annotations = new LinkedHashSet<>();

    /** The annotations on the classes of the mod file. */
    public Set<AnnotationData> getAnnotations() {
        return annotations;
    }

    public static class AnnotationData {
        private final Type annotationType;
        private final Type clazz;

        public AnnotationData(Type annotationType, Type clazz) {
            this.annotationType = annotationType;
            this.clazz = clazz;
        }

        public Type getAnnotationType() {
            return annotationType;
        }

        public Type getClassType() {
            return clazz;
        }
    }
}
