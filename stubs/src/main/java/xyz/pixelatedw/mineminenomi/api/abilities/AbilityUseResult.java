// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.util.text.ITextComponent;

/** The answer of a use check: success, or a failure with an optional message for the user. */
public class AbilityUseResult {
    private static final AbilityUseResult SUCCESS = new AbilityUseResult(true, null);

    private final boolean success;
    @Nullable
    private final ITextComponent message;

    private AbilityUseResult(boolean success, @Nullable ITextComponent message) {
        this.success = success;
        this.message = message;
    }

    public static AbilityUseResult success() {
        return SUCCESS;
    }

    public static AbilityUseResult fail(@Nullable ITextComponent message) {
        return new AbilityUseResult(false, message);
    }

    public boolean isSuccess() {
        return this.success;
    }

    public boolean isFail() {
        return !this.success;
    }

    public Optional<ITextComponent> getMessage() {
        return Optional.ofNullable(this.message);
    }
}
