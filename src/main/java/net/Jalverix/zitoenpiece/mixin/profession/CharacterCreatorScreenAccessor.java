/*
 * Mixin accessor that exposes the page index and the options array of the mineminenomi character
 * creator screen; because remap is false, the field names are used exactly as written.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen;

/**
 * Accessor for CharacterCreatorScreen's page and option fields.
 */
@Mixin(value = CharacterCreatorScreen.class, remap = false)
public interface CharacterCreatorScreenAccessor {
    
    @Accessor("page")
    int getPage();
    
    @Accessor("options")
    int[] getOptions();
}
