// Stand-in for Minecraft 1.16.5: net.minecraft.entity.passive.TameableEntity.
package net.minecraft.entity.passive;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public class TameableEntity extends AnimalEntity {
    /**
     * Minecraft keeps the owner and the tame and sitting flags in synced entity data; here they
     * are plain fields.
     */
    private UUID ownerId;
    private boolean tamed;
    private boolean sitting;
    private boolean orderedToSit;

    protected TameableEntity(EntityType<? extends TameableEntity> type, World world) {
        super(type, world);
    }

    public boolean func_70909_n() { return this.tamed; }
    public void func_70903_f(boolean tamed) { this.tamed = tamed; }
    public UUID func_184753_b() { return this.ownerId; }
    public void func_184754_b(UUID ownerId) { this.ownerId = ownerId; }
    public LivingEntity func_70902_q() {
        if (this.ownerId == null || this.field_70170_p == null) return null;
        return this.field_70170_p.func_217371_b(this.ownerId);
    }
    public boolean func_152114_e(LivingEntity entity) { return entity != null && entity == this.func_70902_q(); }
    public boolean func_233684_eK_() { return this.sitting; }
    public void func_233686_v_(boolean sitting) { this.sitting = sitting; }
    public boolean func_233685_eM_() { return this.orderedToSit; }
    public void func_233687_w_(boolean orderedToSit) { this.orderedToSit = orderedToSit; }
    public void func_193101_c(net.minecraft.entity.player.PlayerEntity player) {
        // Minecraft also fires the tame-animal advancement for a server player.
        this.func_70903_f(true);
        this.func_184754_b(player.func_110124_au());
    }
}
