// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.settings.PointOfView.
package net.minecraft.client.settings;

/** The camera's point of view. */
public enum PointOfView {
    FIRST_PERSON(true, false),
    THIRD_PERSON_BACK(false, false),
    THIRD_PERSON_FRONT(false, true);

    private final boolean firstPerson;
    private final boolean mirrored;

    PointOfView(boolean firstPerson, boolean mirrored) {
        this.firstPerson = firstPerson;
        this.mirrored = mirrored;
    }

    /** isFirstPerson */
    public boolean func_243192_a() {
        return this.firstPerson;
    }

    /** isMirrored */
    public boolean func_243194_c() {
        return this.mirrored;
    }
}
