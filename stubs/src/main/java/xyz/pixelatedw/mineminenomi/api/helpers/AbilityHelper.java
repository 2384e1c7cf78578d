// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/** What the abilities and their callers share: description text, movement, explosions, disabling, lookups. */
public final class AbilityHelper {
    private AbilityHelper() {
    }

    /** The description lines of an ability: the first text of each pair (the second is its format argument). */
    @SafeVarargs
    public static ITextComponent[] registerDescriptionText(String modId, String abilityName, Pair<String, ?>... lines) {
        ITextComponent[] texts = new ITextComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String text = lines[i].getLeft();
            Object argument = lines[i].getRight();
            texts[i] = new StringTextComponent(argument == null ? text : text.replace("%s", String.valueOf(argument)));
        }
        return texts;
    }

    public static void setDeltaMovement(Entity entity, Vector3d motion) {
        entity.func_213317_d(motion);
    }

    public static void setDeltaMovement(Entity entity, double x, double y, double z) {
        entity.func_213293_j(x, y, z);
    }

    public static ExplosionAbility newExplosion(@Nullable Entity entity, World world, double x, double y, double z, float size) {
        return new ExplosionAbility(entity, world, x, y, z, size);
    }

    /** Whether the target holds up a shield (is using an item) facing the attacker. */
    public static boolean isTargetBlocking(LivingEntity attacker, LivingEntity target) {
        if (target == null || !target.func_184587_cr()) {
            return false;
        }
        Vector3d toAttacker = attacker.func_213303_ch().func_178788_d(target.func_213303_ch()).func_72432_b();
        return target.func_70040_Z().func_72430_b(toAttacker) > 0;
    }

    /** The positions of a sphere (hollow: only its shell) of {@code radius} around {@code center}. */
    public static List<BlockPos> createSphere(World world, BlockPos center, int radius, boolean hollow, BlockState state) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    double distance = Math.sqrt(x * x + y * y + z * z);
                    if (distance > radius + 0.5D || (hollow && distance < radius - 0.5D)) {
                        continue;
                    }
                    BlockPos pos = center.func_177982_a(x, y, z);
                    if (state != null && world != null) {
                        world.func_175656_a(pos, state);
                    }
                    positions.add(pos);
                }
            }
        }
        return positions;
    }

    /**
     * Places {@code block} on the positions of a sphere (hollow: only its shell) where {@code rule} allows replacing
     * what is there; the answer lists the positions placed.
     */
    public static List<BlockPos> createSphere(World world, BlockPos center, int radius, boolean hollow, Block block, int flags, BlockProtectionRule rule) {
        List<BlockPos> placed = new ArrayList<>();
        for (BlockPos pos : createSphere(null, center, radius, hollow, null)) {
            if (rule == null || rule.isApproved(world.func_180495_p(pos))) {
                world.func_180501_a(pos, block.func_176223_P(), flags);
                placed.add(pos);
            }
        }
        return placed;
    }

    public static AbilityUseResult canUseMomentumAbilities(LivingEntity entity, IAbility ability) {
        return AbilityUseResult.success();
    }

    /** A use check: only an entity standing on the ground may use the ability. */
    public static AbilityUseResult requiresOnGround(LivingEntity entity, IAbility ability) {
        if (!entity.func_233570_aj_()) {
            return AbilityUseResult.fail(new StringTextComponent("You need to be on the ground to use this ability."));
        }
        return AbilityUseResult.success();
    }

    // ---- the entity's abilities ----

    /** The ability data of an entity (null when it has none). */
    @Nullable
    public static IAbilityData getAbilityData(LivingEntity entity) {
        return AbilityDataCapability.get(entity);
    }

    /** Every ability the entity holds: the equipped ones, then the passive ones. */
    public static List<IAbility> getAbilities(LivingEntity entity) {
        IAbilityData data = getAbilityData(entity);
        if (data == null) {
            return Collections.emptyList();
        }
        List<IAbility> abilities = new ArrayList<>();
        for (IAbility ability : data.getEquippedAbilities()) {
            if (ability != null && !abilities.contains(ability)) {
                abilities.add(ability);
            }
        }
        for (IAbility ability : data.getPassiveAbilities()) {
            if (ability != null && !abilities.contains(ability)) {
                abilities.add(ability);
            }
        }
        return abilities;
    }

    /** The entity's instance of an ability (equipped or passive), or null. */
    @Nullable
    public static <A extends IAbility> A getAbility(LivingEntity entity, AbilityCore<A> core) {
        IAbilityData data = getAbilityData(entity);
        return data == null ? null : data.getEquippedOrPassiveAbility(core);
    }

    /** Advances every ability the entity holds by one tick; the host's player and mob ticks call this. */
    public static void tickAbilities(LivingEntity entity) {
        for (IAbility ability : getAbilities(entity)) {
            ability.tick(entity);
        }
    }

    /** Uses the ability in an equipped slot; the answer says why nothing happened, if so. */
    public static AbilityUseResult useAbility(LivingEntity entity, int slot) {
        IAbilityData data = getAbilityData(entity);
        IAbility ability = data == null ? null : data.getEquippedAbility(slot);
        if (ability == null) {
            return AbilityUseResult.fail(new StringTextComponent("No ability in slot " + slot));
        }
        return useAbility(entity, ability);
    }

    /** Uses an ability for an entity (the same path as the ability key of a player). */
    public static AbilityUseResult useAbility(LivingEntity entity, IAbility ability) {
        ability.use(entity);
        if (ability instanceof xyz.pixelatedw.mineminenomi.api.abilities.Ability) {
            AbilityUseResult result = ((xyz.pixelatedw.mineminenomi.api.abilities.Ability) ability).getLastUseResult();
            return result != null ? result : AbilityUseResult.success();
        }
        return AbilityUseResult.success();
    }

    private static final AbilityComponentKey<DisableComponent> DISABLE = DisableComponent.KEY;

    /** Disables, for {@code ticks} ticks, the entity's abilities that match. */
    public static void disableAbilities(LivingEntity entity, int ticks, Predicate<IAbility> check) {
        for (IAbility ability : getAbilities(entity)) {
            if (check.test(ability)) {
                ability.getComponent(DISABLE).ifPresent(component -> component.startDisable(entity, ticks));
            }
        }
    }

    /** Ends the disabling of the entity's abilities that match. */
    public static void enableAbilities(LivingEntity entity, Predicate<IAbility> check) {
        for (IAbility ability : getAbilities(entity)) {
            if (check.test(ability)) {
                ability.getComponent(DISABLE).ifPresent(component -> component.stopDisable(entity));
            }
        }
    }
}
