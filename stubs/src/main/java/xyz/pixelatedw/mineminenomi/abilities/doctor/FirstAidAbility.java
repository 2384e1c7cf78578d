// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

public class FirstAidAbility {
}
