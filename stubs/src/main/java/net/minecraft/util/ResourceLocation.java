// Stand-in for Minecraft 1.16.5: net.minecraft.util.ResourceLocation.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a;
    protected final String field_110625_b;

    /** Parses "namespace:path"; without a colon the namespace is "minecraft". */
    public ResourceLocation(String resourceName) {
        this(func_195823_a(resourceName, ':'));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[] {namespace, path});
    }

    protected ResourceLocation(String[] parts) {
        this.field_110626_a = parts[0] == null || parts[0].isEmpty() ? "minecraft" : parts[0];
        this.field_110625_b = parts[1];
        if (!func_217855_b(field_110626_a)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + field_110626_a + ':' + field_110625_b);
        }
        if (!func_217856_c(field_110625_b)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + field_110626_a + ':' + field_110625_b);
        }
    }

    /** Splits "namespace:path" at the separator; an empty or missing namespace means "minecraft". */
    protected static String[] func_195823_a(String resourceName, char separator) {
        String[] parts = new String[] {"minecraft", resourceName};
        int index = resourceName.indexOf(separator);
        if (index >= 0) {
            parts[1] = resourceName.substring(index + 1);
            if (index >= 1) {
                parts[0] = resourceName.substring(0, index);
            }
        }
        return parts;
    }

    /** The location parsed from the string, or null if it is not a valid location. */
    public static ResourceLocation func_208304_a(String string) {
        try {
            return new ResourceLocation(string);
        } catch (ResourceLocationException exception) {
            return null;
        }
    }

    public static boolean func_217856_c(String path) {
        for (int i = 0; i < path.length(); i++) {
            if (!func_240909_b_(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean func_217855_b(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            if (!func_240908_a_(namespace.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean func_240909_b_(char character) {
        return character == '_' || character == '-' || character >= 'a' && character <= 'z' || character >= '0' && character <= '9'
                || character == '/' || character == '.';
    }

    private static boolean func_240908_a_(char character) {
        return character == '_' || character == '-' || character >= 'a' && character <= 'z' || character >= '0' && character <= '9'
                || character == '.';
    }

    /** The path. */
    public String func_110623_a() {
        return field_110625_b;
    }

    /** The namespace. */
    public String func_110624_b() {
        return field_110626_a;
    }

    @Override
    public String toString() {
        return field_110626_a + ':' + field_110625_b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation location = (ResourceLocation) other;
        return field_110626_a.equals(location.field_110626_a) && field_110625_b.equals(location.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int result = field_110625_b.compareTo(other.field_110625_b);
        if (result == 0) {
            result = field_110626_a.compareTo(other.field_110626_a);
        }
        return result;
    }
}
