/*
 * Builds a player's display name by putting the stored last name before the game name, with a D.
 * marker for WILL_OF_D players. When family names are off or there is no last-name data, the plain
 * game name is returned.
 */
package net.Jalverix.zitoenpiece.data.lastname;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;

public class NameFormatter {

    public static String getFormattedName(PlayerEntity player) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) {
            return player.func_200200_C_().getString();
        }

        String firstName = player.func_200200_C_().getString();
        ILastNameData data = LastNameCapability.get(player);

        if (data == null) {
            return firstName;
        }

        String lastName = data.getLastName();
        // An empty last name, as before assignment, gives just the first name, such as "Alex"
        // instead of " Alex".
        if (lastName == null || lastName.isEmpty()) {
            return firstName;
        }

        ITraitData traitData = TraitCapability.get(player);
        if (traitData != null && traitData.getTrait() == Trait.WILL_OF_D) {
            // A WILL_OF_D player named Alex with last name Monkey becomes "Monkey D. Alex".
            return lastName + " D. " + firstName;
        } else {
            return lastName + " " + firstName;
        }
    }

    /**
     * Same layout with the D. in quotes, so the same player becomes Monkey "D." Alex; here the
     * last name is joined as is, with no empty-name check.
     */
    public static String getMorgansName(PlayerEntity player) {
        if (!JalverixPieceConfig.COMMON.familyNamesEnabled.get()) {
            return player.func_200200_C_().getString();
        }

        String firstName = player.func_200200_C_().getString();
        ILastNameData data = LastNameCapability.get(player);

        if (data == null) {
            return firstName;
        }

        String lastName = data.getLastName();

        ITraitData traitData = TraitCapability.get(player);
        if (traitData != null && traitData.getTrait() == Trait.WILL_OF_D) {
            return lastName + " \"D.\" " + firstName;
        } else {
            return lastName + " " + firstName;
        }
    }
}
