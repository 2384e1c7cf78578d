// Stand-in for the base mod: the devil fruit data holder attached to every living entity.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitBase implements IDevilFruit {
    @Nullable
    private LivingEntity owner;
    @Nullable
    private ResourceLocation devilFruit;
    private boolean yamiPower;
    private boolean awakened;
    @Nullable
    private ResourceLocation zoanPoint;

    public DevilFruitBase(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public Optional<ResourceLocation> getDevilFruit() {
        return Optional.ofNullable(this.devilFruit);
    }

    @Override
    public void setDevilFruit(@Nullable ResourceLocation fruit) {
        this.devilFruit = fruit;
        if (fruit == null) {
            this.awakened = false;
            this.clearMorphs();
        }
    }

    @Override
    public void setDevilFruit(@Nullable AkumaNoMiItem fruit) {
        this.setDevilFruit(fruit == null ? (ResourceLocation) null : fruit.getRegistryName());
    }

    @Override
    @Nullable
    public AkumaNoMiItem getDevilFruitItem() {
        if (this.devilFruit == null)
            return null;
        for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS) {
            if (this.devilFruit.equals(fruit.getRegistryName()))
                return fruit;
        }
        return null;
    }

    @Override
    public boolean hasAnyDevilFruit() {
        return this.devilFruit != null || this.yamiPower;
    }

    @Override
    public boolean hasDevilFruit(AkumaNoMiItem fruit) {
        if (fruit == null)
            return false;
        if (fruit == ModAbilities.YAMI_YAMI_NO_MI && this.yamiPower)
            return true;
        return fruit.getRegistryName() != null && fruit.getRegistryName().equals(this.devilFruit);
    }

    @Override
    public void removeDevilFruit() {
        this.setDevilFruit((ResourceLocation) null);
        this.yamiPower = false;
    }

    @Override
    public boolean isLogia() {
        AkumaNoMiItem fruit = this.getDevilFruitItem();
        return fruit != null && fruit.getType() == FruitType.LOGIA;
    }

    @Override
    public boolean hasYamiPower() {
        return this.yamiPower || this.hasDevilFruit(ModAbilities.YAMI_YAMI_NO_MI);
    }

    @Override
    public void setYamiPower(boolean yamiPower) {
        this.yamiPower = yamiPower;
    }

    @Override
    public boolean hasAwakenedFruit() {
        return this.awakened;
    }

    @Override
    public void setAwakenedFruit(boolean awakened) {
        this.awakened = awakened;
    }

    @Override
    @Nullable
    public ResourceLocation getZoanPoint() {
        return this.zoanPoint;
    }

    @Override
    public void setZoanPoint(@Nullable ResourceLocation point) {
        this.zoanPoint = point;
    }

    @Override
    public void clearMorphs() {
        this.zoanPoint = null;
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    @Override
    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }
}
