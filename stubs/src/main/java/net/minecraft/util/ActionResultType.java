// Stand-in for Minecraft 1.16.5: net.minecraft.util.ActionResultType.
package net.minecraft.util;

public enum ActionResultType {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** Whether this is SUCCESS or CONSUME. */
    public boolean func_226246_a_() {
        return this == SUCCESS || this == CONSUME;
    }

    /** Whether the hand should swing (SUCCESS only). */
    public boolean func_226247_b_() {
        return this == SUCCESS;
    }

    /** SUCCESS on the client, CONSUME on the server. */
    public static ActionResultType func_233537_a_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
