// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.util.ITooltipFlag.
package net.minecraft.client.util;

/** Whether a tooltip shows the advanced details. */
public interface ITooltipFlag {
    /** isAdvanced */
    boolean func_194127_a();

    enum TooltipFlags implements ITooltipFlag {
        NORMAL(false),
        ADVANCED(true);

        private final boolean advanced;

        TooltipFlags(boolean advanced) {
            this.advanced = advanced;
        }

        @Override
        public boolean func_194127_a() {
            return this.advanced;
        }
    }
}
