// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.ProjectileEntityEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;

/** The base mod's handlers of shot projectiles. */
public class ProjectileEntityEvents {
    /** Marks a projectile as imbued with busoshoku haki when its shooter's imbuing ability is active. */
    public static void setProjectileHakiData(ProjectileEntity projectile, Entity owner) {
        if (!(owner instanceof LivingEntity))
            return;
        IProjectileExtras extras = ProjectileExtrasCapability.get(projectile);
        IAbilityData abilityData = AbilityDataCapability.get((LivingEntity) owner);
        if (extras == null || abilityData == null)
            return;
        IAbility imbuing = abilityData.getEquippedAbility(BusoshokuHakiImbuingAbility.INSTANCE);
        boolean active = imbuing != null && imbuing.getComponent(ContinuousComponent.KEY).map(ContinuousComponent::isContinuous).orElse(false);
        if (active)
            extras.setProjectileBusoshokuImbued(true);
    }
}
