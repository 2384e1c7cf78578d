// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

/** The groups abilities are sorted in. Other mods add groups with {@link #create(String, Function)}. */
public enum AbilityCategory {
    DEVIL_FRUITS(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/devil_fruits.png")),
    RACIAL(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/racial.png")),
    HAKI(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/haki.png")),
    STYLE(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/style.png")),
    FACTION(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/faction.png")),
    EQUIPMENT(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/equipment.png")),
    ALL(player -> new ResourceLocation("mineminenomi", "textures/gui/icons/all.png"));

    /** Icons of the constants made by create, which have no constructor argument of their own. */
    private static final Map<String, Function<PlayerEntity, ResourceLocation>> ADDED_ICONS = new ConcurrentHashMap<>();

    private final Function<PlayerEntity, ResourceLocation> icon;

    AbilityCategory(Function<PlayerEntity, ResourceLocation> icon) {
        this.icon = icon;
    }

    public ResourceLocation getIcon(PlayerEntity player) {
        Function<PlayerEntity, ResourceLocation> function = this.icon != null ? this.icon : ADDED_ICONS.get(this.name());
        return function != null ? function.apply(player) : null;
    }

    public Predicate<AbilityCore<?>> isCorePartofCategory() {
        return core -> core != null && (this == ALL || core.getCategory() == this);
    }

    public Predicate<IAbility> isAbilityPartofCategory() {
        return ability -> ability != null && this.isCorePartofCategory().test(ability.getCore());
    }

    /**
     * Adds a constant to this enum at run time (as the game's extensible enums do): afterwards {@link #values()} and
     * {@link #valueOf(String)} know it. An existing name gives the existing constant.
     */
    public static synchronized AbilityCategory create(String name, Function<PlayerEntity, ResourceLocation> icon) {
        for (AbilityCategory category : values()) {
            if (category.name().equals(name)) {
                return category;
            }
        }
        try {
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            Class<?> unsafeClass = unsafe.getClass();
            AbilityCategory category = (AbilityCategory) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, AbilityCategory.class);
            AbilityCategory[] old = values();
            Field nameField = Enum.class.getDeclaredField("name");
            Field ordinalField = Enum.class.getDeclaredField("ordinal");
            java.lang.reflect.Method objectFieldOffset = unsafeClass.getMethod("objectFieldOffset", Field.class);
            java.lang.reflect.Method putObject = unsafeClass.getMethod("putObject", Object.class, long.class, Object.class);
            java.lang.reflect.Method putInt = unsafeClass.getMethod("putInt", Object.class, long.class, int.class);
            putObject.invoke(unsafe, category, objectFieldOffset.invoke(unsafe, nameField), name);
            putInt.invoke(unsafe, category, objectFieldOffset.invoke(unsafe, ordinalField), old.length);
            ADDED_ICONS.put(name, icon);
            List<AbilityCategory> all = new ArrayList<>(Arrays.asList(old));
            all.add(category);
            Field valuesField = null;
            for (Field field : AbilityCategory.class.getDeclaredFields()) {
                if (field.isSynthetic() && field.getType() == AbilityCategory[].class) {
                    valuesField = field;
                }
            }
            if (valuesField == null) {
                throw new IllegalStateException("no values array in " + AbilityCategory.class);
            }
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, valuesField);
            Object offset = unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, valuesField);
            putObject.invoke(unsafe, base, offset, all.toArray(new AbilityCategory[0]));
            clearEnumCache(unsafe);
            return category;
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Could not add the ability category " + name, e);
        }
    }

    /** Drops the JVM's cached copies of the constants, so values and valueOf see an added one. */
    private static void clearEnumCache(Object unsafe) throws ReflectiveOperationException {
        Class<?> unsafeClass = unsafe.getClass();
        java.lang.reflect.Method objectFieldOffset = unsafeClass.getMethod("objectFieldOffset", Field.class);
        java.lang.reflect.Method putObject = unsafeClass.getMethod("putObject", Object.class, long.class, Object.class);
        for (String fieldName : new String[] { "enumConstantDirectory", "enumConstants" }) {
            Field field;
            try {
                field = Class.class.getDeclaredField(fieldName);
            }
            catch (NoSuchFieldException e) {
                continue;
            }
            putObject.invoke(unsafe, AbilityCategory.class, objectFieldOffset.invoke(unsafe, field), null);
        }
    }
}
