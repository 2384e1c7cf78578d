// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataBase.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.enums.HakiType;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/** The haki data of one entity: experience of both haki kinds and the overuse meter. */
public abstract class HakiDataBase implements IHakiData {
    /** Overuse every entity can take before any haki training. */
    public static final int BASE_MAX_OVERUSE = 1000;
    /** Extra overuse granted per point of total haki experience: one kind trained to the limit (100) bears more than 10,000. */
    public static final int OVERUSE_PER_EXP = 100;

    @Nullable
    protected LivingEntity owner;
    protected float busoshokuHakiExp;
    protected float kenbunshokuHakiExp;
    protected int hakiOveruse;
    protected int haoshokuHakiColour;

    protected HakiDataBase(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public float getBusoshokuHakiExp() {
        return this.busoshokuHakiExp;
    }

    @Override
    public void setBusoshokuHakiExp(float exp) {
        this.busoshokuHakiExp = clampExp(exp, this.getMaxHakiExp());
    }

    @Override
    public boolean alterBusoshokuHakiExp(float exp, StatChangeSource source) {
        PlayerEntity player = this.owner instanceof PlayerEntity ? (PlayerEntity) this.owner : null;
        if (player != null) {
            HakiExpEvent.Pre pre = new HakiExpEvent.Pre(player, HakiType.BUSOSHOKU, exp, source);
            if (MinecraftForge.EVENT_BUS.post(pre))
                return false;
            exp = pre.getHakiExp();
        }
        float before = this.busoshokuHakiExp;
        this.setBusoshokuHakiExp(this.busoshokuHakiExp + exp);
        if (player != null)
            MinecraftForge.EVENT_BUS.post(new HakiExpEvent.Post(player, HakiType.BUSOSHOKU, exp, source));
        return this.busoshokuHakiExp != before;
    }

    @Override
    public float getKenbunshokuHakiExp() {
        return this.kenbunshokuHakiExp;
    }

    @Override
    public void setKenbunshokuHakiExp(float exp) {
        this.kenbunshokuHakiExp = clampExp(exp, this.getMaxHakiExp());
    }

    @Override
    public boolean alterKenbunshokuHakiExp(float exp, StatChangeSource source) {
        PlayerEntity player = this.owner instanceof PlayerEntity ? (PlayerEntity) this.owner : null;
        if (player != null) {
            HakiExpEvent.Pre pre = new HakiExpEvent.Pre(player, HakiType.KENBUNSHOKU, exp, source);
            if (MinecraftForge.EVENT_BUS.post(pre))
                return false;
            exp = pre.getHakiExp();
        }
        float before = this.kenbunshokuHakiExp;
        this.setKenbunshokuHakiExp(this.kenbunshokuHakiExp + exp);
        if (player != null)
            MinecraftForge.EVENT_BUS.post(new HakiExpEvent.Post(player, HakiType.KENBUNSHOKU, exp, source));
        return this.kenbunshokuHakiExp != before;
    }

    @Override
    public float getTotalHakiExp() {
        return this.busoshokuHakiExp + this.kenbunshokuHakiExp;
    }

    @Override
    public float getMaxHakiExp() {
        return CommonConfig.INSTANCE.getHakiExpLimit();
    }

    @Override
    public int getHakiOveruse() {
        return this.hakiOveruse;
    }

    @Override
    public void setHakiOveruse(int overuse) {
        this.hakiOveruse = Math.max(0, overuse);
    }

    @Override
    public void alterHakiOveruse(int amount) {
        this.setHakiOveruse(this.hakiOveruse + amount);
    }

    @Override
    public int getMaxOveruse() {
        return BASE_MAX_OVERUSE + (int) (this.getTotalHakiExp() * OVERUSE_PER_EXP);
    }

    @Override
    public int getHaoshokuHakiColour() {
        return this.haoshokuHakiColour;
    }

    @Override
    public void setHaoshokuHakiColour(int colour) {
        this.haoshokuHakiColour = colour;
    }

    private static float clampExp(float exp, float max) {
        return Math.max(0.0F, Math.min(max, exp));
    }
}
