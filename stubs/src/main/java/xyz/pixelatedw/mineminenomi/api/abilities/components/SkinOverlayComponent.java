// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Overlays drawn on the user's skin while shown (hardened black arms...), by the skin overlay layer of the clients. */
public class SkinOverlayComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<SkinOverlayComponent> KEY = AbilityComponent.ownKey("skin_overlay");

    /** The overlays by the order they were added in. */
    private final Map<Integer, AbilityOverlay> overlays = new LinkedHashMap<>();
    private boolean shown;

    public SkinOverlayComponent(IAbility ability, AbilityOverlay... overlays) {
        super(ability, KEY);
        for (AbilityOverlay overlay : overlays) {
            this.addOverlay(overlay);
        }
    }

    public void addOverlay(AbilityOverlay overlay) {
        this.overlays.put(this.overlays.size(), overlay);
    }

    public List<AbilityOverlay> getOverlays() {
        return new ArrayList<>(this.overlays.values());
    }

    public void showAll(LivingEntity entity) {
        this.shown = true;
    }

    public void hideAll(LivingEntity entity) {
        this.shown = false;
    }

    public boolean isShown() {
        return this.shown;
    }

    /** Whether the overlays are shown goes with the ability's state to the clients. */
    @Override
    public CompoundNBT save(CompoundNBT nbt) {
        nbt.func_74757_a("shown", this.shown);
        return nbt;
    }

    @Override
    public void load(CompoundNBT nbt) {
        this.shown = nbt.func_74767_n("shown");
    }
}
