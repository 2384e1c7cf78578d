/*
 * Weapon-grade checks for summoning offerings: counting a player's appraised weapons of one grade,
 * finding the first grade option the player meets, and removing that many weapons.
 * findSatisfiedOption returns an index into the options list, and that option's id and count suit
 * consumeWeaponsOfGrade. consumeWeaponsOfGrade checks availability again itself and changes
 * nothing when the player has too few.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public class SummoningGradeHelper {

    /**
     * Empty stacks are skipped before the grade checks, and each matching stack counts as one
     * whatever its size.
     */
    public static int countWeaponsOfGrade(PlayerEntity player, String gradeId) {
        WeaponGrade targetGrade = WeaponGrade.fromId(gradeId);
        if (targetGrade == WeaponGrade.UNGRADED) {
            return 0;
        }

        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (stack.func_190926_b()) continue;
            if (GradeHelper.canBeGraded(stack) && GradeHelper.isAppraised(stack)
                    && GradeHelper.getGrade(stack) == targetGrade) {
                count++;
            }
        }
        return count;
    }

    /**
     * Example with lala's options (1 supreme, 5 great, 10 skillful): a player with 1 supreme and
     * 12 skillful weapons gets 0, and one with only 7 skillful weapons gets -1.
     */
    public static int findSatisfiedOption(PlayerEntity player, List<SummoningBossEntry.GradeRequirement> options) {
        for (int i = 0; i < options.size(); i++) {
            SummoningBossEntry.GradeRequirement req = options.get(i);
            if (countWeaponsOfGrade(player, req.getGradeId()) >= req.getCount()) {
                return i;
            }
        }
        return -1;
    }

    public static boolean consumeWeaponsOfGrade(PlayerEntity player, String gradeId, int count) {
        WeaponGrade targetGrade = WeaponGrade.fromId(gradeId);
        if (targetGrade == WeaponGrade.UNGRADED) {
            return false;
        }

        // Collects slot indices first and stops once count are found, so nothing is removed unless
        // the full amount exists. With count 0 and a known grade it returns true without touching
        // the inventory.
        List<Integer> matchingSlots = new ArrayList<>();
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (stack.func_190926_b()) continue;
            if (GradeHelper.canBeGraded(stack) && GradeHelper.isAppraised(stack)
                    && GradeHelper.getGrade(stack) == targetGrade) {
                matchingSlots.add(i);
                if (matchingSlots.size() >= count) break;
            }
        }

        if (matchingSlots.size() < count) {
            return false;
        }

        for (int i = 0; i < count; i++) {
            // Clears the whole slot, in line with counting treating each stack as one weapon.
            player.field_71071_by.field_70462_a.set(matchingSlots.get(i), ItemStack.field_190927_a);
        }
        player.field_71071_by.func_70296_d();
        return true;
    }
}
