// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/** Devil fruit checks the base mod shares. */
public final class DevilFruitHelper {
    private DevilFruitHelper() {
    }

    /**
     * The fruit if it may appear in the world, else null: with one fruit per world on (the base mod's config), only a
     * fruit nobody holds may.
     */
    @Nullable
    public static AkumaNoMiItem findAvailableOneFruit(ServerWorld world, @Nullable AkumaNoMiItem fruit) {
        OFPWWorldData data = CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic() ? OFPWWorldData.get() : null;
        return fruit == null || data == null || data.isFruitAvailable(fruit) ? fruit : null;
    }

    /** How far above the first solid block below it the entity is, in blocks. */
    public static double getDifferenceToFloor(LivingEntity entity) {
        World world = entity.field_70170_p;
        if (world == null) {
            return 0;
        }
        BlockPos pos = entity.func_233580_cy_();
        int y = pos.func_177956_o();
        while (y > 0 && world.func_175623_d(new BlockPos(pos.func_177958_n(), y - 1, pos.func_177952_p()))) {
            y--;
        }
        return entity.func_226278_cu_() - y;
    }
}
