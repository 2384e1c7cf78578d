package net.Jalverix.zitoenpiece.data.disguise;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public interface IDisguiseData {

    /** Registry id of the disguised mob, or null when not disguised. */
    @Nullable ResourceLocation getDisguise();

    /** Set / clear the disguised mob. Pass null to clear. */
    void setDisguise(@Nullable ResourceLocation entityId);

    /**
     * In DisguiseData, true exactly when getDisguise() is non-null.
     */
    boolean isDisguised();
}
