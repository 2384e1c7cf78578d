package net.Jalverix.zitoenpiece.entities.wg;

import java.awt.Color;

/**
 * Entities that wear a tinted wig.
 */
public interface IWigOwner
{
    /**
     * Implementers here derive the tint from the UUID or from a saved random roll.
     */
    Color getHairColor();
}
