// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

public class DopingAbility {
}
