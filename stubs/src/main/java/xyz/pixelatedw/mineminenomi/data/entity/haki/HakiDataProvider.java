// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataProvider.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.CapabilityAttacher;

public class HakiDataProvider extends CapabilityAttacher<IHakiData> {
    public HakiDataProvider() {
        this(null);
    }

    public HakiDataProvider(@Nullable LivingEntity owner) {
        super(HakiDataCapability.INSTANCE, new HakiData(owner));
    }
}
