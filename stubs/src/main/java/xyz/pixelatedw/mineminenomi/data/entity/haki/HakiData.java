// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiData.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/** The haki data attached to living entities. */
public class HakiData extends HakiDataBase {
    @Nullable
    private LivingEntity owner;

    public HakiData(@Nullable LivingEntity owner) {
        super(owner);
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    public boolean alterBusoshokuHakiExp(float exp, StatChangeSource source) {
        return super.alterBusoshokuHakiExp(exp, source);
    }

    @Override
    public boolean alterKenbunshokuHakiExp(float exp, StatChangeSource source) {
        return super.alterKenbunshokuHakiExp(exp, source);
    }
}
