// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

/** The protected (restricted) areas of one world, by label. */
public class ProtectedAreasData extends WorldSavedData {
    private static final String IDENTIFIER = "mineminenomi-restrictions";

    private final Map<String, ProtectedArea> restrictions = new LinkedHashMap<>();

    public ProtectedAreasData() {
        super(IDENTIFIER);
    }

    @Nullable
    public static ProtectedAreasData get(World world) {
        if (!(world instanceof ServerWorld))
            return null;
        return ((ServerWorld) world).func_217481_x().func_215752_a(ProtectedAreasData::new, IDENTIFIER);
    }

    public void addRestrictedArea(ProtectedArea area) {
        this.restrictions.put(area.getLabel(), area);
        this.func_76185_a();
    }

    public void removeRestrictedArea(String label) {
        if (this.restrictions.remove(label) != null)
            this.func_76185_a();
    }

    public void resizeRestrictedArea(String label, int size) {
        ProtectedArea area = this.restrictions.get(label);
        if (area != null) {
            area.setSize(size);
            this.func_76185_a();
        }
    }

    @Nullable
    public ProtectedArea getProtectedArea(String label) {
        return this.restrictions.get(label);
    }

    /** The first protected area holding the position. */
    @Nullable
    public ProtectedArea getProtectedArea(int posX, int posY, int posZ) {
        for (ProtectedArea area : this.restrictions.values()) {
            if (area.isInside(posX, posY, posZ))
                return area;
        }
        return null;
    }

    public Map<String, ProtectedArea> getAllRestrictions() {
        return this.restrictions;
    }
}
