/*
 * Pins DoctorScaling.getDopingDuration at four tiers. The duration rises with tier but unevenly:
 * 60 from tier 3 to 4, 60 more by tier 9, then 80 to tier 10.
 */
package net.Jalverix.zitoenpiece.abilities.profession.doctor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DoctorScalingTest {

    @Test
    void dopingDurationGrowsByTierFromTheBase() {
        assertEquals(200, DoctorScaling.getDopingDuration(3));
        assertEquals(260, DoctorScaling.getDopingDuration(4));
        assertEquals(320, DoctorScaling.getDopingDuration(9));
        assertEquals(400, DoctorScaling.getDopingDuration(10));
    }
}
