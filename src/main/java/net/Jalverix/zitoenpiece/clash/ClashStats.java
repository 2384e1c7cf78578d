package net.Jalverix.zitoenpiece.clash;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Sumber sub-stat Haoshoku (dominance, intensity, control) dan skill
 * yang dipakai saat clash.
 *
 * <ul>
 *   <li><b>Pemain:</b> stat dibaca dari {@link HakiSubStatsCapability}.</li>
 *   <li><b>NPC dengan profil terdaftar</b> (lewat {@link #register}):
 *       profil tetap per tipe entitas.</li>
 *   <li><b>NPC lain:</b> profil diturunkan dari total Haki EXP.</li>
 * </ul>
 *
 * <p>{@code skill} selalu dibatasi pada {@code [MIN_SKILL, MAX_SKILL]} dan
 * dipakai untuk mensimulasikan skor klik NPC.</p>
 */
public final class ClashStats
{
    private ClashStats()
    {
    }

    /** Batas bawah/atas skill NPC. */
    public static final float MIN_SKILL = 10.0F;
    public static final float MAX_SKILL = 90.0F;

    /** Variasi acak skor simulasi NPC. */
    private static final float SKILL_VARIANCE = 0.25F; // ±25%

    /** Profil tetap per tipe entitas NPC. */
    private static final Map<EntityType<?>, Profile> PROFILES = new HashMap<>();

    /**
     * A later call for the same type replaces the earlier profile. Only skill is clamped; the
     * other three are stored as given.
     */
    public static void register(EntityType<?> type, float dominance, float intensity,
                                float control, float skill)
    {
        if (type == null)
            return;
        PROFILES.put(type, new Profile(dominance, intensity, control, skill));
    }

    /** {@code true} untuk entitas pemain. */
    public static boolean isPlayerControlled(LivingEntity entity)
    {
        return entity instanceof PlayerEntity;
    }

    /**
     * Profil stat NPC: profil terdaftar untuk tipenya, atau profil yang
     * diturunkan dari Haki EXP. Mengembalikan {@code null} untuk pemain
     * dan untuk {@code null}.
     */
    @Nullable
    public static Profile getProfile(LivingEntity entity)
    {
        if (entity == null || entity instanceof PlayerEntity)
            return null; // pemain membaca langsung dari sub-stat mereka

        // A registered profile wins over derivation, even for an entity that has Haki data.
        Profile registered = PROFILES.get(entity.func_200600_R());
        if (registered != null)
            return registered;

        return deriveProfile(entity);
    }

    /**
     * Profil dari total Haki EXP: EXP dibagi 20 dan dibatasi 150.
     * Dominance dan intensity memakai nilai itu, control 75%-nya, dan
     * skill = 15 + 0.4 × nilai itu, dibatasi pada
     * {@code [MIN_SKILL, MAX_SKILL]}.
     */
    private static Profile deriveProfile(LivingEntity entity)
    {
        IHakiData hakiData = HakiDataCapability.get(entity);
        float hakiExp = hakiData != null ? hakiData.getTotalHakiExp() : 0.0F;

        // Example: 1000 EXP gives 50, and 3000 EXP or more caps at 150.
        float probability = Math.min(150.0F, hakiExp / 20.0F);

        // Example: 50 gives 15 + 20 = 35. The cap of 150 gives 75, so derivation never reaches
        // MAX_SKILL. With EXP of 0 or more the result is at least 15, so MIN_SKILL only matters
        // for negative EXP.
        float skill = Math.max(MIN_SKILL, Math.min(MAX_SKILL, 15.0F + probability * 0.4F));

        // Example: 50 gives dominance 50, intensity 50 and control 37.5.
        return new Profile(probability, probability, probability * 0.75F, skill);
    }

    /** Dominance Haoshoku; {@code 0} jika data tidak tersedia. */
    public static float getDominance(LivingEntity entity)
    {
        // Players never fall back to a profile; a missing capability reads as 0.
        if (entity instanceof PlayerEntity)
        {
            IHakiSubStats subStats = HakiSubStatsCapability.get((PlayerEntity) entity);
            return subStats != null ? subStats.getHaoDominance() : 0.0F;
        }
        Profile p = getProfile(entity);
        return p != null ? p.dominance : 0.0F;
    }

    /** Intensity Haoshoku; {@code 0} jika data tidak tersedia. */
    public static float getIntensity(LivingEntity entity)
    {
        if (entity instanceof PlayerEntity)
        {
            IHakiSubStats subStats = HakiSubStatsCapability.get((PlayerEntity) entity);
            return subStats != null ? subStats.getHaoIntensity() : 0.0F;
        }
        Profile p = getProfile(entity);
        return p != null ? p.intensity : 0.0F;
    }

    /** Control Haoshoku; {@code 0} jika data tidak tersedia. */
    public static float getControl(LivingEntity entity)
    {
        if (entity instanceof PlayerEntity)
        {
            IHakiSubStats subStats = HakiSubStatsCapability.get((PlayerEntity) entity);
            return subStats != null ? subStats.getHaoControl() : 0.0F;
        }
        Profile p = getProfile(entity);
        return p != null ? p.control : 0.0F;
    }

    /** {@code true} jika entitas punya sub-stat (pemain) atau profil (NPC). */
    public static boolean hasSubStats(LivingEntity entity)
    {
        if (entity instanceof PlayerEntity)
        {
            return HakiSubStatsCapability.get((PlayerEntity) entity) != null;
        }
        // Any non-null non-player gets a profile through derivation, so only null returns false on
        // this path.
        return getProfile(entity) != null;
    }

    /**
     * Skor klik simulasi: skill dikali faktor acak dalam
     * {@code [1 - SKILL_VARIANCE, 1 + SKILL_VARIANCE)}.
     */
    public static int simulateScore(LivingEntity entity, Random random)
    {
        Profile p = getProfile(entity);
        // Players have no profile, so they simulate at MIN_SKILL.
        float skill = (p != null) ? p.skill : MIN_SKILL;
        // nextFloat is in [0, 1), so jitter is in [0.75, 1.25). Example: skill 40 scores roughly
        // 30 to 50.
        float jitter = 1.0F - SKILL_VARIANCE + random.nextFloat() * (2.0F * SKILL_VARIANCE);
        return Math.max(0, Math.round(skill * jitter));
    }

    /** Profil stat NPC; skill dibatasi pada {@code [MIN_SKILL, MAX_SKILL]}. */
    public static final class Profile
    {
        public final float dominance;
        public final float intensity;
        public final float control;
        public final float skill;

        public Profile(float dominance, float intensity, float control, float skill)
        {
            this.dominance = dominance;
            this.intensity = intensity;
            this.control = control;
            // Only skill is clamped. Registered dominance, intensity and control may exceed the
            // derived cap of 150.
            this.skill = Math.max(MIN_SKILL, Math.min(MAX_SKILL, skill));
        }
    }
}
