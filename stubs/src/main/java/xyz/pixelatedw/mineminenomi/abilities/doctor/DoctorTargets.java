// Stand-in for the base mod: who a doctor's ability treats, the nearest living entity within reach, else the doctor.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

import java.util.Comparator;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

final class DoctorTargets {
    private static final double REACH = 3;

    private DoctorTargets() {
    }

    static LivingEntity patientOf(LivingEntity doctor) {
        return doctor.field_70170_p.func_217357_a(LivingEntity.class, doctor.func_174813_aQ().func_186662_g(REACH)).stream()
                .filter(other -> other != doctor && other.func_70089_S())
                .min(Comparator.comparingDouble(doctor::func_70068_e)).orElse(doctor);
    }

    /** The doctor's abilities unlock for the doctor fighting style. */
    static boolean isDoctor(LivingEntity entity) {
        IEntityStats stats = EntityStatsCapability.get(entity);
        return stats != null && ModValues.DOCTOR.equals(stats.getFightingStyle());
    }
}
