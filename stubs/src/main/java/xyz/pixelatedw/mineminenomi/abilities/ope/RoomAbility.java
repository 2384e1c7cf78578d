// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's Room ability, plain: chargecont. */
public class RoomAbility extends Ability {
    public static final AbilityCore<RoomAbility> INSTANCE = new AbilityCore.Builder<>("Room", AbilityCategory.DEVIL_FRUITS, RoomAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;
    private int roomSize = 20;
    @Nullable
    private BlockPos centerBlock;

    public RoomAbility(AbilityCore<RoomAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.continuousComponent = new ContinuousComponent(this).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.chargeComponent, this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
        this.continuousComponent.addStartEvent(10, (entity, ability) -> this.centerBlock = entity.func_233580_cy_());
        this.continuousComponent.addEndEvent(1000, (entity, ability) -> this.centerBlock = null);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!this.continuousComponent.isContinuous()) {
            this.chargeComponent.startCharging(entity, CHARGE_TIME);
        }
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        this.continuousComponent.startContinuity(entity, DURATION);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /** The radius of the room in blocks. */
    public int getROOMSize() {
        return this.roomSize;
    }

    public void setROOMSize(int roomSize) {
        this.roomSize = roomSize;
    }

    /** The block the room is centred on while it is up, or null. */
    @Nullable
    public BlockPos getCenterBlock() {
        return this.centerBlock;
    }

    /** Whether the room is up and the entity is inside it. */
    public boolean isEntityInRoom(Entity target) {
        if (!this.isContinuous() || this.centerBlock == null || target == null) {
            return false;
        }
        return target.func_70092_e(this.centerBlock.func_177958_n() + 0.5D, this.centerBlock.func_177956_o() + 0.5D, this.centerBlock.func_177952_p() + 0.5D) <= (double) this.roomSize * this.roomSize;
    }
}
