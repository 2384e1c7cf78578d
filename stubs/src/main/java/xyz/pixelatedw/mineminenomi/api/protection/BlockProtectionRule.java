// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;

/** Which blocks an ability may replace: those some sub-rule or the approved list allows. */
public class BlockProtectionRule {
    private final List<BlockProtectionRule> rules = new ArrayList<>();
    private final List<Supplier<? extends Block>> approvedBlocks = new ArrayList<>();
    private final Predicate<BlockState> check;
    private boolean bypassGriefRule;

    public BlockProtectionRule(Predicate<BlockState> check) {
        this.check = check;
    }

    private BlockProtectionRule(Builder builder) {
        this.check = state -> false;
        this.rules.addAll(builder.rules);
        this.approvedBlocks.addAll(builder.approvedBlocks);
        this.bypassGriefRule = builder.bypassGriefRule;
    }

    public boolean isBypassingGriefRule() {
        return this.bypassGriefRule;
    }

    public boolean isApproved(BlockState state) {
        if (state == null) {
            return true;
        }
        if (this.check.test(state)) {
            return true;
        }
        for (BlockProtectionRule rule : this.rules) {
            if (rule.isApproved(state)) {
                return true;
            }
        }
        for (Supplier<? extends Block> block : this.approvedBlocks) {
            if (state.func_177230_c() == block.get()) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {
        private final List<BlockProtectionRule> rules = new ArrayList<>();
        private final List<Supplier<? extends Block>> approvedBlocks = new ArrayList<>();
        private boolean bypassGriefRule;

        public Builder(BlockProtectionRule... rules) {
            this.rules.addAll(Arrays.asList(rules));
        }

        @SafeVarargs
        public final Builder addApprovedBlocks(Supplier<? extends Block>... blocks) {
            this.approvedBlocks.addAll(Arrays.asList(blocks));
            return this;
        }

        public Builder setBypassGriefRule() {
            this.bypassGriefRule = true;
            return this;
        }

        public BlockProtectionRule build() {
            return new BlockProtectionRule(this);
        }
    }
}
