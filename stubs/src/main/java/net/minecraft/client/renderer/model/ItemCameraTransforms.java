// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.ItemCameraTransforms.
package net.minecraft.client.renderer.model;

/** How an item is placed for each view. */
public class ItemCameraTransforms {
    public enum TransformType {
        NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND,
        HEAD, GUI, GROUND, FIXED
    }
}
