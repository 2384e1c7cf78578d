/*
 * Extends Busoshoku hardening on the server: each start and end of continuity tells the user and
 * their trackers whether hardening is on, and users with the dual hardening mastery also gain
 * armor, armor toughness and the mod's toughness attribute, plus a sound, while it lasts. The
 * bonuses are attribute modifiers keyed by three fixed UUIDs, added when continuity starts and
 * removed by the same UUIDs when it ends, so starts and ends must pair up for the bonus to
 * disappear.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHardeningStatePacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

@Mixin(value = BusoshokuHakiHardeningAbility.class, remap = false)
public abstract class BusoshokuHardeningMasteryMixin {

    /**
     * Fixed identifiers let the end handler find and remove exactly the modifiers the start
     * handler added; each attribute uses its own UUID.
     */
    @Unique
    private static final UUID DUAL_HARDENING_ARMOR_UUID =
            UUID.fromString("a1b2c3d4-1234-5678-9abc-def012345678");
    @Unique
    private static final UUID DUAL_HARDENING_ARMOR_TOUGHNESS_UUID =
            UUID.fromString("a1b2c3d4-1234-5678-9abc-def012345679");
    @Unique
    private static final UUID DUAL_HARDENING_TOUGHNESS_UUID =
            UUID.fromString("a1b2c3d4-1234-5678-9abc-def01234567a");

    @Shadow
    private SkinOverlayComponent skinOverlayComponent;

    @Inject(method = "onContinuityStart", at = @At("TAIL"))
    private void zitoenpiece$onContinuityStartMastery(LivingEntity user, IAbility ability, CallbackInfo ci) {
        // Client-side calls return at once; attributes, packets and sound are handled on the
        // server only.
        if (user.field_70170_p.field_72995_K) return;

        zitoenpiece$syncHardeningState(user, true);

        // The hardening state is synced for every player, but the defense bonus and sound go only
        // to dual hardening users.
        if (!HakiMasteryHelper.hasDualHardening(user)) return;

        zitoenpiece$applyDualHardeningDefense(user);

        // Played at the user's position with a null player so no nearby player is excluded, at
        // volume 2.5 and pitch 0.7.
        user.field_70170_p.func_184133_a(null, user.func_233580_cy_(),
                (SoundEvent)ModSounds.BUSOSHOKU_HAKI_SFX.get(),
                SoundCategory.PLAYERS, 2.5F, 0.7F);
    }

    @Inject(method = "onContinuityEnd", at = @At("TAIL"))
    private void zitoenpiece$onContinuityEndMastery(LivingEntity user, IAbility ability, CallbackInfo ci) {
        if (user.field_70170_p.field_72995_K) return;
        zitoenpiece$syncHardeningState(user, false);
        // Removal runs whether or not the bonuses were applied; it only looks up the three fixed
        // UUIDs.
        zitoenpiece$removeDualHardeningDefense(user);
    }

    @Unique
    private void zitoenpiece$syncHardeningState(LivingEntity user, boolean active) {
        // Only players get the packet; other living entities skip the sync.
        if (!(user instanceof PlayerEntity)) return;
        SyncHardeningStatePacket packet = new SyncHardeningStatePacket(user.func_110124_au(), active);
        // Sent to the user and every client tracking them so all viewers see the same hardening
        // state.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> user), packet);
    }

    @Unique
    private void zitoenpiece$applyDualHardeningDefense(LivingEntity user) {
        double armorBonus = HakiMasteryHelper.getDualHardeningArmorBonus(user);
        ModifiableAttributeInstance armorAttr = user.func_110148_a(Attributes.field_233826_i_);
        // An existing modifier with this UUID is left in place, so a second start without an end
        // does not stack the bonus, and a changed bonus value only takes effect after removal.
        if (armorAttr != null && armorAttr.func_111127_a(DUAL_HARDENING_ARMOR_UUID) == null) {
            armorAttr.func_233767_b_(new AttributeModifier(
                    DUAL_HARDENING_ARMOR_UUID, "Dual Hardening Armor",
                    armorBonus, AttributeModifier.Operation.ADDITION));
        }

        double armorToughnessBonus = HakiMasteryHelper.getDualHardeningArmorToughnessBonus(user);
        ModifiableAttributeInstance armorToughnessAttr = user.func_110148_a(Attributes.field_233827_j_);
        if (armorToughnessAttr != null && armorToughnessAttr.func_111127_a(DUAL_HARDENING_ARMOR_TOUGHNESS_UUID) == null) {
            armorToughnessAttr.func_233767_b_(new AttributeModifier(
                    DUAL_HARDENING_ARMOR_TOUGHNESS_UUID, "Dual Hardening Armor Toughness",
                    armorToughnessBonus, AttributeModifier.Operation.ADDITION));
        }

        // The mod's toughness attribute comes from its registry entry; a null entry, or an entity
        // lacking the attribute, just skips this bonus.
        double toughnessBonus = HakiMasteryHelper.getDualHardeningToughnessBonus(user);
        Attribute toughnessAttribute =
                (Attribute)ModAttributes.TOUGHNESS.get();
        if (toughnessAttribute != null) {
            ModifiableAttributeInstance toughnessAttr = user.func_110148_a(toughnessAttribute);
            if (toughnessAttr != null && toughnessAttr.func_111127_a(DUAL_HARDENING_TOUGHNESS_UUID) == null) {
                toughnessAttr.func_233767_b_(new AttributeModifier(
                        DUAL_HARDENING_TOUGHNESS_UUID, "Dual Hardening Toughness",
                        toughnessBonus, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    @Unique
    private void zitoenpiece$removeDualHardeningDefense(LivingEntity user) {
        // Some entities may lack an attribute instance, hence the null checks before each removal.
        ModifiableAttributeInstance armorAttr = user.func_110148_a(Attributes.field_233826_i_);
        if (armorAttr != null) {
            armorAttr.func_188479_b(DUAL_HARDENING_ARMOR_UUID);
        }

        ModifiableAttributeInstance armorToughnessAttr = user.func_110148_a(Attributes.field_233827_j_);
        if (armorToughnessAttr != null) {
            armorToughnessAttr.func_188479_b(DUAL_HARDENING_ARMOR_TOUGHNESS_UUID);
        }

        Attribute toughnessAttribute =
                (Attribute)ModAttributes.TOUGHNESS.get();
        if (toughnessAttribute != null) {
            ModifiableAttributeInstance toughnessAttr = user.func_110148_a(toughnessAttribute);
            if (toughnessAttr != null) {
                toughnessAttr.func_188479_b(DUAL_HARDENING_TOUGHNESS_UUID);
            }
        }
    }
}
