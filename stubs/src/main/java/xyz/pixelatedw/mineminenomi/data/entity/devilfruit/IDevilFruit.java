// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public interface IDevilFruit {
    Optional<ResourceLocation> getDevilFruit();

    void setDevilFruit(@Nullable ResourceLocation fruit);

    void setDevilFruit(@Nullable AkumaNoMiItem fruit);

    @Nullable
    AkumaNoMiItem getDevilFruitItem();

    boolean hasAnyDevilFruit();

    boolean hasDevilFruit(AkumaNoMiItem fruit);

    void removeDevilFruit();

    boolean isLogia();

    boolean hasYamiPower();

    void setYamiPower(boolean yamiPower);

    boolean hasAwakenedFruit();

    void setAwakenedFruit(boolean awakened);

    @Nullable
    ResourceLocation getZoanPoint();

    void setZoanPoint(@Nullable ResourceLocation point);

    void clearMorphs();

    @Nullable
    LivingEntity getOwner();

    void setOwner(@Nullable LivingEntity owner);
}
