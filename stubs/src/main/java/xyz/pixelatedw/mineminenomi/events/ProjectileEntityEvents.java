// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.ProjectileEntityEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The base mod's handlers of shot projectiles. */
@Mod.EventBusSubscriber(modid = ModValues.PROJECT_ID)
public class ProjectileEntityEvents {
    /** A projectile shot on the server takes the haki of its shooter. */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getEntity() instanceof ProjectileEntity && !event.getWorld().field_72995_K) {
            ProjectileEntity projectile = (ProjectileEntity) event.getEntity();
            setProjectileHakiData(projectile, projectile.func_234616_v_());
        }
    }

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
