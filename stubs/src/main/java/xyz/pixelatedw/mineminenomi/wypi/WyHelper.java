// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.wypi.WyHelper.
package xyz.pixelatedw.mineminenomi.wypi;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class WyHelper {
    private static final Random RANDOM = new Random();
    private static final double RAY_STEP = 0.1D;

    /** Draws text with a dark border. */
    public static void drawStringWithBorder(FontRenderer font, MatrixStack matrixStack, String text, int x, int y, int color) {
        font.func_238421_b_(matrixStack, text, x, y, color);
    }

    /** Spawns a particle effect of the base mod around a point; the host shows no particles. */
    public static void spawnParticleEffect(ParticleEffect<?> effect, Entity entity, double posX, double posY, double posZ) {
        spawnParticleEffect(effect, entity, posX, posY, posZ, null);
    }

    public static void spawnParticleEffect(ParticleEffect<?> effect, Entity entity, double posX, double posY, double posZ, ParticleEffect.Details details) {
        if (effect != null && entity != null)
            effect.spawn(entity, posX, posY, posZ, details);
    }

    /** Spawns vanilla particles in a server world; the host shows no particles. */
    public static void spawnParticles(IParticleData data, ServerWorld world, double posX, double posY, double posZ) {
    }

    /** The entity's look direction scaled by the given horizontal and vertical speeds. */
    public static Vector3d propulsion(LivingEntity entity, double extraVelX, double extraVelZ) {
        return propulsion(entity, extraVelX, 0.0D, extraVelZ);
    }

    public static Vector3d propulsion(LivingEntity entity, double extraVelX, double extraVelY, double extraVelZ) {
        Vector3d look = entity.func_70040_Z();
        return new Vector3d(look.field_72450_a * extraVelX, look.field_72448_b * extraVelY, look.field_72449_c * extraVelZ);
    }

    /** Parses a colour written as hex digits, with or without a leading '#'. */
    public static Color hexToRGB(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        long value = Long.parseLong(digits, 16);
        if (digits.length() > 6)
            return new Color((int) (value >> 16 & 0xFF), (int) (value >> 8 & 0xFF), (int) (value & 0xFF), (int) (value >> 24 & 0xFF));
        return new Color((int) value);
    }

    public static Color intToRGB(int color, int alpha) {
        return new Color(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, alpha);
    }

    /** A random whole number from min to max, both included. */
    public static int randomWithRange(int min, int max) {
        return min + RANDOM.nextInt(Math.abs(max - min) + 1);
    }

    /** A random number from -1 to 1. */
    public static double randomDouble() {
        return RANDOM.nextDouble() * 2.0D - 1.0D;
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Turns a name into a resource id: lower case, spaces as underscores, other characters dropped. */
    public static String getResourceName(String text) {
        return text.toLowerCase(Locale.ROOT).trim().replace(' ', '_').replaceAll("[^a-z0-9_./-]", "");
    }

    public static long getDaysSince(Date date) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }

    /** Whether the player was attacked recently enough to count as being in combat. */
    public static boolean isInCombat(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        return stats != null && stats.isInCombat();
    }

    /** Every living entity within the radius of the point that passes the filter. */
    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double radius, Predicate<Entity> filter) {
        AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - radius, pos.field_72448_b - radius, pos.field_72449_c - radius,
                pos.field_72450_a + radius, pos.field_72448_b + radius, pos.field_72449_c + radius);
        return world.func_175647_a(LivingEntity.class, box, entity -> filter == null || filter.test(entity));
    }

    /** Puts a copy of the effect on every living entity within the range around {@code pos}, but the center one. */
    public static void sendApplyEffectToAllNearby(LivingEntity center, Vector3d pos, int range, EffectInstance effect) {
        for (LivingEntity entity : getNearbyLiving(pos, center.field_70170_p, range, target -> target != center)) {
            entity.func_195064_c(new EffectInstance(effect));
        }
    }

    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double radius) {
        return getNearbyLiving(pos, world, radius, null);
    }

    /** The positions of every block entity within the radius around the player. */
    public static List<BlockPos> getNearbyTileEntities(PlayerEntity player, int radius) {
        List<BlockPos> found = new ArrayList<>();
        BlockPos center = player.func_233580_cy_();
        World world = player.field_70170_p;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.func_177982_a(x, y, z);
                    if (world.func_175625_s(pos) != null)
                        found.add(pos);
                }
            }
        }
        return found;
    }

    /** Follows the entity's look from its eyes up to the distance and stops at the first block that is not air. */
    public static BlockRayTraceResult rayTraceBlocks(LivingEntity entity, double distance) {
        Vector3d start = entity.func_174824_e(1.0F);
        Vector3d look = entity.func_70040_Z();
        World world = entity.field_70170_p;
        for (double travelled = 0.0D; travelled <= distance; travelled += RAY_STEP) {
            Vector3d point = start.func_72441_c(look.field_72450_a * travelled, look.field_72448_b * travelled, look.field_72449_c * travelled);
            BlockPos pos = new BlockPos(point);
            if (isSolid(world.func_180495_p(pos)))
                return new BlockRayTraceResult(point, Direction.func_210769_a(-look.field_72450_a, -look.field_72448_b, -look.field_72449_c), pos, false);
        }
        Vector3d end = start.func_72441_c(look.field_72450_a * distance, look.field_72448_b * distance, look.field_72449_c * distance);
        return BlockRayTraceResult.func_216352_a(end, Direction.func_210769_a(look.field_72450_a, look.field_72448_b, look.field_72449_c), new BlockPos(end));
    }

    /** The last free position along the entity's look before a block or the distance. */
    public static BlockPos rayTraceBlockSafe(LivingEntity entity, float distance) {
        Vector3d start = entity.func_174824_e(1.0F);
        Vector3d look = entity.func_70040_Z();
        World world = entity.field_70170_p;
        BlockPos last = new BlockPos(start);
        for (double travelled = 0.0D; travelled <= distance; travelled += RAY_STEP) {
            BlockPos pos = new BlockPos(start.func_72441_c(look.field_72450_a * travelled, look.field_72448_b * travelled, look.field_72449_c * travelled));
            if (isSolid(world.func_180495_p(pos)))
                break;
            last = pos;
        }
        return last;
    }

    private static boolean isSolid(BlockState state) {
        return state != null && state.func_177230_c() != Blocks.field_150350_a;
    }
}
