// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.TileEntityType.
package net.minecraft.tileentity;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
    /**
     * Built here without being registered under a name, unlike Minecraft, which registers it as
     * minecraft:brewing_stand.
     */
    public static final TileEntityType<BrewingStandTileEntity> field_200981_l =
            Builder.func_223042_a(BrewingStandTileEntity::new, net.minecraft.block.Blocks.field_150382_bo).func_206865_a(null);

    private final Supplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public TileEntityType(Supplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable
    public T func_200968_a() {
        return this.factory.get();
    }

    public boolean func_223045_a(Block block) {
        return this.validBlocks.contains(block);
    }

    public static final class Builder<T extends TileEntity> {
        private final Supplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(Supplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends TileEntity> Builder<T> func_223042_a(Supplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(factory, new HashSet<>(Arrays.asList(validBlocks)));
        }

        /** dataType: the data-fixer type, unused here (callers pass null). */
        public TileEntityType<T> func_206865_a(Object dataType) {
            return new TileEntityType<>(this.factory, this.validBlocks, dataType);
        }
    }
}
