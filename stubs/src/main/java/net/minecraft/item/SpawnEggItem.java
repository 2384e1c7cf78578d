// Stand-in for Minecraft 1.16.5: net.minecraft.item.SpawnEggItem.
package net.minecraft.item;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.nbt.CompoundNBT;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> field_195987_b = new IdentityHashMap<>();

    private final int backgroundColor;
    private final int highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<?> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (type != null) {
            field_195987_b.put(type, this);
        }
    }

    public int func_195983_a(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }

    /**
     * Ignores the tag and always gives the egg's own type; the game reads an entity id from the
     * tag.
     */
    public EntityType<?> func_208076_b(@Nullable CompoundNBT nbt) {
        return defaultType;
    }

    /** Right-click on a block: the egg's entity appears in the block clicked (or next to it when that one is solid). */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.func_195991_k();
        if (!(world instanceof ServerWorld)) return ActionResultType.SUCCESS;
        ItemStack stack = context.func_195996_i();
        BlockPos pos = context.func_195995_a();
        BlockPos spawnAt = world.func_180495_p(pos).func_196952_d(world, pos).func_197766_b() ? pos : pos.func_177972_a(context.func_196000_l());
        EntityType<?> type = this.func_208076_b(stack.func_77978_p());
        // The last flag is always false; the game sets it when spawning above an upward face
        // clicked.
        if (type.func_220331_a((ServerWorld) world, stack, context.func_195999_j(), spawnAt, SpawnReason.SPAWN_EGG, true, false) != null) {
            stack.func_190918_g(1);
        }
        return ActionResultType.CONSUME;
    }

    @Nullable
    public static SpawnEggItem func_200889_b(@Nullable EntityType<?> type) {
        return field_195987_b.get(type);
    }
}
