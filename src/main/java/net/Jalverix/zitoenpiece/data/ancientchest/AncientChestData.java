/*
 * Keeps two maps in world saved data, each from a fruit id to a chest location: one for fruits
 * stored in an Ancient Chest and one for fruits guarding one. get finds the single shared instance
 * on the server. The bind and unbind methods change the maps and flag the data for saving. The
 * load and save overrides move both maps to and from NBT lists of fruit, dimension and x, y, z
 * entries. The two maps are independent, so one fruit can appear in both.
 */
package net.Jalverix.zitoenpiece.data.ancientchest;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class AncientChestData extends WorldSavedData {

    /**
     * The data is saved under this name, and get looks it up under the same name so it finds what
     * was saved.
     */
    private static final String IDENTIFIER = "zitoenpiece-ancient-chests";

    private final Map<ResourceLocation, ChestLocation> stored = new HashMap<>();
    private final Map<ResourceLocation, ChestLocation> guardians = new HashMap<>();

    public AncientChestData() {
        super(IDENTIFIER);
    }

    @Nullable
    public static AncientChestData get() {
        // Returns null when no server is running, as on a client, so every caller must check the
        // result.
        if (ServerLifecycleHooks.getCurrentServer() == null)
            return null;
        // Fetches the saved instance from one world's data storage, creating it with the
        // no-argument constructor the first time.
        return ServerLifecycleHooks.getCurrentServer().func_241755_D_().func_217481_x()
                .func_215752_a(AncientChestData::new, IDENTIFIER);
    }

    private static void readInto(ListNBT list, Map<ResourceLocation, ChestLocation> target) {
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            ResourceLocation fruit = ResourceLocation.func_208304_a(entry.func_74779_i("fruit"));
            ResourceLocation dimension = ResourceLocation.func_208304_a(entry.func_74779_i("dimension"));
            // Entries whose fruit or dimension string fails to parse as a resource location are
            // skipped. A later entry for the same fruit replaces an earlier one.
            if (fruit == null || dimension == null)
                continue;
            target.put(fruit, new ChestLocation(dimension,
                    new BlockPos(entry.func_74762_e("x"), entry.func_74762_e("y"), entry.func_74762_e("z"))));
        }
    }

    private static ListNBT writeFrom(Map<ResourceLocation, ChestLocation> source) {
        ListNBT list = new ListNBT();
        for (Map.Entry<ResourceLocation, ChestLocation> entry : source.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("fruit", entry.getKey().toString());
            tag.func_74778_a("dimension", entry.getValue().getDimension().toString());
            tag.func_74768_a("x", entry.getValue().getPos().func_177958_n());
            tag.func_74768_a("y", entry.getValue().getPos().func_177956_o());
            tag.func_74768_a("z", entry.getValue().getPos().func_177952_p());
            list.add(tag);
        }
        return list;
    }

    public boolean isStored(ResourceLocation fruitId) {
        return fruitId != null && this.stored.containsKey(fruitId);
    }

    public boolean isGuardian(ResourceLocation fruitId) {
        return fruitId != null && this.guardians.containsKey(fruitId);
    }

    @Nullable
    public ChestLocation getLocation(ResourceLocation fruitId) {
        return fruitId == null ? null : this.stored.get(fruitId);
    }

    @Nullable
    public ChestLocation getGuardianLocation(ResourceLocation fruitId) {
        return fruitId == null ? null : this.guardians.get(fruitId);
    }

    public void bind(ResourceLocation fruitId, ResourceLocation dimension, BlockPos pos) {
        if (fruitId == null || dimension == null || pos == null)
            return;
        // An immutable copy of the position is stored so the caller cannot change the entry
        // afterwards. Any existing binding for the fruit is replaced.
        this.stored.put(fruitId, new ChestLocation(dimension, pos.func_185334_h()));
        this.func_76185_a();
    }

    public void unbind(ResourceLocation fruitId) {
        if (fruitId == null)
            return;
        // The data is flagged as changed only when something was actually removed.
        if (this.stored.remove(fruitId) != null) {
            this.func_76185_a();
        }
    }

    public void bindGuardian(ResourceLocation fruitId, ResourceLocation dimension, BlockPos pos) {
        if (fruitId == null || dimension == null || pos == null)
            return;
        this.guardians.put(fruitId, new ChestLocation(dimension, pos.func_185334_h()));
        this.func_76185_a();
    }

    public void unbindGuardian(ResourceLocation fruitId) {
        if (fruitId == null)
            return;
        if (this.guardians.remove(fruitId) != null) {
            this.func_76185_a();
        }
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Both maps are cleared first, so loading replaces the entries already in memory instead
        // of merging with them.
        this.stored.clear();
        this.guardians.clear();
        readInto(nbt.func_150295_c("chests", 10), this.stored);
        readInto(nbt.func_150295_c("guardians", 10), this.guardians);
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Written under chests and guardians, the same keys the load side reads.
        nbt.func_218657_a("chests", writeFrom(this.stored));
        nbt.func_218657_a("guardians", writeFrom(this.guardians));
        return nbt;
    }

    public static class ChestLocation {
        private final ResourceLocation dimension;
        private final BlockPos pos;

        public ChestLocation(ResourceLocation dimension, BlockPos pos) {
            this.dimension = dimension;
            this.pos = pos;
        }

        public ResourceLocation getDimension() {
            return dimension;
        }

        public BlockPos getPos() {
            return pos;
        }
    }
}
