/*
 * A vivre card item tied to a haki specialty stored in its NBT guides the player to a trainer. The
 * first server-side use picks a random target 800 to 2399 blocks away, preferring land, and stores
 * it. Later uses report the distance and compass direction to it. While the card is in the
 * inventory, a periodic check looks at whether the holder is within 64 blocks horizontally; if so,
 * it tries to spawn the trainer near the target, marks the card as spawned and shrinks the stack.
 * The tooltip shows the same NBT states: uncalibrated, untargeted, targeted, or spawned.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.block.BlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

public class TrainerVivreCardItem extends Item {

    /**
     * NBT keys on the stack's tag, which all state reads and writes share.
     */
    private static final String TAG_SPECIALTY = "Specialty";
    private static final String TAG_TARGET_X = "TargetX";
    private static final String TAG_TARGET_Z = "TargetZ";
    private static final String TAG_HAS_TARGET = "HasTarget";
    private static final String TAG_SPAWNED = "HasSpawned";
    private static final String TAG_LAST_FAIL = "LastFailTick";

    /**
     * Distances are in blocks. TICK_INTERVAL and FAIL_MESSAGE_COOLDOWN_TICKS are game ticks, so
     * 200 ticks is 10 seconds at 20 ticks per second.
     */
    private static final int MIN_DISTANCE = 800;
    private static final int MAX_DISTANCE = 2400;
    private static final int SPAWN_RADIUS = 64;
    private static final int TICK_INTERVAL = 40;
    private static final int CALIBRATE_RETRIES = 10;
    private static final int SPAWN_SEARCH_RADIUS = 8;
    private static final int FAIL_MESSAGE_COOLDOWN_TICKS = 200;

    public TrainerVivreCardItem(Properties properties) {
        super(properties.func_200917_a(1));
    }

    /**
     * Stores the enum constant's name so that getSpecialty can read it back with valueOf, and
     * gives the stack a white custom name.
     */
    public static ItemStack create(HakiSpecialty specialty) {
        ItemStack stack = new ItemStack(ModItems.TRAINER_VIVRE);
        stack.func_196082_o().func_74778_a(TAG_SPECIALTY, specialty.name());
        IFormattableTextComponent name = new StringTextComponent(specialty.getDisplayName() + " Vivre Card");
        stack.func_200302_a(name.func_240699_a_(TextFormatting.WHITE));
        return stack;
    }

    /**
     * Returns null when there is no tag, no specialty key, or a stored name that matches no
     * constant (valueOf throws, and the exception is caught).
     */
    @Nullable
    public static HakiSpecialty getSpecialty(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag == null || !tag.func_74764_b(TAG_SPECIALTY)) return null;
        try {
            return HakiSpecialty.valueOf(tag.func_74779_i(TAG_SPECIALTY));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A missing tag or key reads as false, so a fresh card has no target.
     */
    public static boolean hasTarget(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_74767_n(TAG_HAS_TARGET);
    }

    public static boolean hasSpawned(ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_74767_n(TAG_SPAWNED);
    }

    // 地表が海底とほぼ同じ高さなら陸地
    private static boolean isLandLocation(ServerWorld world, int x, int z) {
        ChunkGenerator gen = world.func_72863_F().func_201711_g();
        int worldSurface = gen.func_222529_a(x, z, Heightmap.Type.WORLD_SURFACE_WG);
        int oceanFloor = gen.func_222529_a(x, z, Heightmap.Type.OCEAN_FLOOR_WG);
        return worldSurface <= oceanFloor + 1;
    }

    /**
     * Scans square rings of radius 0 up to maxRadius around the target, and the continue keeps
     * only each ring's border. Radius 1 visits 8 columns and radius 2 visits 16, giving 17 × 17
     * columns at radius 8. It takes the first column standing on a solid, fluid-free block with an
     * empty collision shape at feet and head height, and returns null if none is found.
     */
    @Nullable
    private static BlockPos findSpawnPosition(ServerWorld world, int tx, int tz, int maxRadius) {
        for (int r = 0; r <= maxRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    int x = tx + dx;
                    int z = tz + dz;
                    int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState below = world.func_180495_p(pos.func_177977_b());
                    if (!below.func_204520_s().func_206888_e()) continue;
                    if (!below.func_185904_a().func_76220_a()) continue;
                    BlockState at = world.func_180495_p(pos);
                    BlockState above = world.func_180495_p(pos.func_177984_a());
                    if (!at.func_196952_d(world, pos).func_197766_b()) continue;
                    if (!above.func_196952_d(world, pos.func_177984_a()).func_197766_b()) continue;
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * The angle 0 points to north (negative z) and rises clockwise. Adding 22.5 before dividing by
     * 45 centres each of the 8 sectors. For example, dx = 100 and dz = 0 gives 90°, and 112.5 / 45
     * truncates to 2, East. An angle of 350° gives index 8, which % 8 wraps to North.
     */
    private static String getDirection(double dx, double dz) {
        double angle = Math.toDegrees(Math.atan2(dx, -dz));
        if (angle < 0) angle += 360;
        String[] dirs = {"North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest"};
        return dirs[(int) ((angle + 22.5) / 45) % 8];
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        HakiSpecialty specialty = getSpecialty(stack);
        if (specialty == null) {
            return ActionResult.func_226251_d_(stack);
        }

        if (world.field_72995_K) {
            return ActionResult.func_226248_a_(stack);
        }

        if (!(player instanceof ServerPlayerEntity)) {
            return ActionResult.func_226248_a_(stack);
        }
        ServerPlayerEntity sp = (ServerPlayerEntity) player;

        if (!hasTarget(stack)) {
            generateTarget(stack, sp);
            sp.field_70170_p.func_184148_a(null, sp.func_226277_ct_(), sp.func_226278_cu_(), sp.func_226281_cx_(),
                    SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.0F, 0.8F);
            sendStatus(sp, stack, specialty, true);
        } else {
            if (hasSpawned(stack)) {
                sp.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "The trainer has been found."), Util.field_240973_b_);
            } else {
                sendStatus(sp, stack, specialty, false);
            }
        }

        return ActionResult.func_226248_a_(stack);
    }

    /**
     * Makes up to CALIBRATE_RETRIES attempts and stops at the first land location. If none is
     * found, the last attempt is kept even if it lies in water. For example, an angle of 0 and a
     * distance of 1000 give dx = 1000 and dz = 0. Writing a target also resets the spawned flag
     * and the fail timestamp.
     */
    private void generateTarget(ItemStack stack, ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        Random rand = player.func_70681_au();
        int targetX = 0, targetZ = 0;

        for (int attempt = 0; attempt < CALIBRATE_RETRIES; attempt++) {
            double angle = rand.nextDouble() * Math.PI * 2;
            int distance = MIN_DISTANCE + rand.nextInt(MAX_DISTANCE - MIN_DISTANCE);
            int dx = (int) (Math.cos(angle) * distance);
            int dz = (int) (Math.sin(angle) * distance);
            targetX = (int) player.func_226277_ct_() + dx;
            targetZ = (int) player.func_226281_cx_() + dz;
            if (isLandLocation(world, targetX, targetZ)) break;
        }

        CompoundNBT tag = stack.func_196082_o();
        tag.func_74768_a(TAG_TARGET_X, targetX);
        tag.func_74768_a(TAG_TARGET_Z, targetZ);
        tag.func_74757_a(TAG_HAS_TARGET, true);
        tag.func_74757_a(TAG_SPAWNED, false);
        tag.func_82580_o(TAG_LAST_FAIL);
    }

    /**
     * The distance is truncated to whole blocks; for example, dx = 300 and dz = 400 gives 500
     * blocks.
     */
    private void sendStatus(ServerPlayerEntity player, ItemStack stack, HakiSpecialty specialty, boolean fresh) {
        CompoundNBT tag = stack.func_77978_p();
        if (tag == null) return;
        int tx = tag.func_74762_e(TAG_TARGET_X);
        int tz = tag.func_74762_e(TAG_TARGET_Z);
        double dx = tx - player.func_226277_ct_();
        double dz = tz - player.func_226281_cx_();
        int distance = (int) Math.sqrt(dx * dx + dz * dz);
        String dir = getDirection(dx, dz);

        player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + specialty.getDisplayName() + " trainer: " +
                TextFormatting.WHITE + distance + " blocks " + dir),
                Util.field_240973_b_);
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {
        if (world.field_72995_K) return;
        if (!(entity instanceof ServerPlayerEntity)) return;
        // Adding the slot index staggers cards across slots, so each one checks once every 40
        // ticks.
        if ((entity.field_70173_aa + slot) % TICK_INTERVAL != 0) return;

        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        if (!hasTarget(stack) || hasSpawned(stack)) return;

        HakiSpecialty specialty = getSpecialty(stack);
        if (specialty == null) return;
        CompoundNBT tag = stack.func_77978_p();
        int tx = tag.func_74762_e(TAG_TARGET_X);
        int tz = tag.func_74762_e(TAG_TARGET_Z);

        double dx = tx - player.func_226277_ct_();
        double dz = tz - player.func_226281_cx_();
        // Comparing squared values (64² = 4096) avoids a square root.
        if (dx * dx + dz * dz > (double) SPAWN_RADIUS * SPAWN_RADIUS) return;

        // The tag is updated before the shrink. With a stack size of 1, the shrink uses the card
        // up.
        if (trySpawnTrainer((ServerWorld) world, player, specialty, tx, tz)) {
            tag.func_74757_a(TAG_SPAWNED, true);
            tag.func_82580_o(TAG_LAST_FAIL);
            stack.func_190918_g(1);
        } else {
            long now = world.func_82737_E();
            // A missing timestamp reads as 0, so the first failure usually reports at once; after
            // that, messages come at most once every 200 ticks.
            long lastFail = tag.func_74763_f(TAG_LAST_FAIL);
            if (now - lastFail >= FAIL_MESSAGE_COOLDOWN_TICKS) {
                tag.func_74772_a(TAG_LAST_FAIL, now);
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "The trainer refuses to come here. Try moving around."),
                        Util.field_240973_b_);
            }
        }
    }

    /**
     * If no clear spot is found, the trainer is placed on the heightmap top at the exact target
     * column. It is centred in the block with +0.5. A null entity, or a world that refuses to add
     * it, gives false and leaves the card unspawned so the next check retries.
     */
    private boolean trySpawnTrainer(ServerWorld world, ServerPlayerEntity player, HakiSpecialty specialty, int tx, int tz) {
        BlockPos spawnPos = findSpawnPosition(world, tx, tz, SPAWN_SEARCH_RADIUS);
        if (spawnPos == null) {
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            spawnPos = new BlockPos(tx, y, tz);
        }

        HakiTrainerEntity trainer = ModEntities.HAKI_TRAINER.get().func_200721_a(world);
        if (trainer == null) return false;
        trainer.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(),
                spawnPos.func_177952_p() + 0.5, 0, 0);
        trainer.setSpecialty(specialty);

        if (!world.func_217376_c(trainer)) return false;

        world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 0.8F);
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "The trainer awaits at " +
                spawnPos.func_177958_n() + ", " + spawnPos.func_177956_o() + ", " + spawnPos.func_177952_p()),
                Util.field_240973_b_);
        return true;
    }

    /**
     * Adds one line per state: "Uncalibrated card" when there is no specialty. With a specialty,
     * it adds a specialty line followed by one of three: a hint when there is no target yet,
     * "located" once spawned, or otherwise the raw target coordinates.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
        HakiSpecialty specialty = getSpecialty(stack);
        if (specialty == null) {
            tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Uncalibrated card"));
            return;
        }

        tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Specialty: " +
                TextFormatting.AQUA + specialty.getDisplayName()));

        if (!hasTarget(stack)) {
            tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "This will lead you to who you're looking for..."));
        } else if (hasSpawned(stack)) {
            tooltip.add(new StringTextComponent(TextFormatting.GREEN + "Trainer located."));
        } else {
            CompoundNBT tag = stack.func_77978_p();
            int tx = tag.func_74762_e(TAG_TARGET_X);
            int tz = tag.func_74762_e(TAG_TARGET_Z);
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Target: " +
                    TextFormatting.WHITE + tx + ", " + tz));
        }
    }
}
