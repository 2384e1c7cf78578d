// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.entity.LivingEntity;

/** Keeps derived attributes in step with the ones they follow. */
public final class AttributeHelper {
    private AttributeHelper() {
    }

    /** The base mod's toughness follows the entity's health; nothing of it is kept apart here. */
    public static void updateToughnessAttribute(LivingEntity entity) {
    }
}
