/*
 * Stores which boss an altar summons, the game tick when its cooldown ends, and the UUID of the
 * boss it last spawned. All three are saved to NBT and sent in client update packets. trySummon
 * checks requirements through canSummon, takes the items and grade weapons, spawns the boss and
 * records its UUID. While that UUID is set, the cooldown does not start; the server tick or
 * isOnCooldown notices the boss is gone, clears the UUID and sets the end tick from the registry
 * entry.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * 召唤祭坛的 TileEntity，存储配置和冷却状态，并实现 ITickableTileEntity 每 tick 检查 Boss 存活状态。
 */
public class SummoningAltarBlockEntity extends TileEntity implements ITickableTileEntity, INamedContainerProvider {

    /** 当前配置的 Boss ID（对应 SummoningRegistry 中的 key） */
    private String assignedBossId = "";
    /** 冷却结束的 game time（世界 tick 时间） */
    private long cooldownEndTick = 0;
    /** 当前召唤出来的 Boss 实体 UUID */
    @Nullable
    private UUID spawnedBossUUID = null;

    public SummoningAltarBlockEntity() {
        super(ModTileEntities.SUMMONING_ALTAR.get());
    }

    // ======================================================
    // Getters / Setters
    // ======================================================

    /** 是否已配置有效的 Boss */
    public boolean hasAssignedBoss() {
        // An empty id and an id the registry does not know both count as unassigned.
        return !assignedBossId.isEmpty() && SummoningRegistry.exists(assignedBossId);
    }

    public String getAssignedBossId() {
        return assignedBossId;
    }

    /** 设置祭坛对应的 Boss，同时清除冷却状态 */
    public void setAssignedBossId(String bossId) {
        // Changing the boss resets the cooldown and forgets any spawned boss, so the new boss can
        // be summoned at once.
        this.assignedBossId = bossId;
        this.cooldownEndTick = 0;
        this.spawnedBossUUID = null;
        this.func_70296_d();
        // 通知客户端更新方块状态
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    /** Boss 还在世时冷却中（关键：死后冷却才开始） */
    public boolean isOnCooldown() {
        if (field_145850_b == null) return false;

        // 如果有关联的 Boss UUID，检查其是否还存活
        if (spawnedBossUUID != null && field_145850_b instanceof ServerWorld) {
            Entity entity = ((ServerWorld) field_145850_b).func_217461_a(spawnedBossUUID);
            // A living boss keeps the altar locked, and no cooldown time passes while it lives.
            if (entity != null && entity.func_70089_S()) {
                return true; // Boss 还活着，冷却未开始计时
            }
            // Boss 已死，检查冷却是否已经开始（记录了 cooldownEndTick 且未到达）
            if (cooldownEndTick <= field_145850_b.func_82737_E()) {
                // 冷却刚好开始，记录结束时间
                SummoningBossEntry entry = SummoningRegistry.get(assignedBossId);
                // The boss entity is gone or dead, so the UUID is cleared and the cooldown starts
                // now. An entity that is not loaded also looks up as null and counts as dead.
                // Without a registry entry the cooldown falls back to 6000 ticks, which is 300
                // seconds at 20 ticks per second.
                int cooldownTicks = entry != null ? entry.getCooldownTicks() : 6000;
                cooldownEndTick = field_145850_b.func_82737_E() + cooldownTicks;
                spawnedBossUUID = null;
                func_70296_d();
            }
        }

        // Example: an end tick of 12000 at game time 11000 returns true, with 1000 ticks left.
        return field_145850_b.func_82737_E() < cooldownEndTick;
    }

    /** 冷却剩余 tick 数（0 表示冷却完成） */
    public long getCooldownRemainingTicks() {
        if (field_145850_b == null) return 0;
        // The result is clamped at zero, so an end tick that has passed, or the initial 0, reads
        // as finished.
        return Math.max(0, cooldownEndTick - field_145850_b.func_82737_E());
    }

    /** 冷却剩余秒数（用于显示） */
    public int getCooldownRemainingSeconds() {
        // Integer division truncates: 39 ticks left shows as 1 second, and 19 ticks shows as 0.
        return (int)(getCooldownRemainingTicks() / 20);
    }

    // ======================================================
    // 召唤逻辑
    // ======================================================

    /** 验证物品和等级需求是否满足 */
    public boolean canSummon(PlayerEntity player) {
        if (!hasAssignedBoss()) return false;
        // isOnCooldown can start the cooldown as a side effect, and it runs before the requirement
        // checks.
        if (isOnCooldown()) return false;

        SummoningBossEntry entry = SummoningRegistry.get(assignedBossId);
        if (entry == null) return false;

        // 检查物品需求
        if (!hasRequiredItems(player, entry)) return false;

        // 检查等级需求（多种等级选项，满足任一即可）
        if (entry.hasGradeRequirement()) {
            // The helper returns the index of the first option the player meets, or a negative
            // number when none is met.
            return SummoningGradeHelper.findSatisfiedOption(player, entry.getGradeRequirementOptions()) >= 0;
        }

        return true;
    }

    /** 执行召唤，如果成功返回 true（调用方需在服务器线程调用） */
    public boolean trySummon(ServerPlayerEntity player) {
        if (!canSummon(player)) return false;

        SummoningBossEntry entry = SummoningRegistry.get(assignedBossId);
        if (entry == null) return false;

        // 消耗物品
        if (!entry.getRequiredItems().isEmpty()) {
            if (!consumeRequiredItems(player, entry)) return false;
        }

        // 消耗等级武器（多选一，消耗第一个满足的选项）
        if (entry.hasGradeRequirement()) {
            // The option is looked up again here, so its weapons are taken using the same
            // first-satisfied index. When several options are met, only the earliest one is
            // consumed.
            int satisfiedIdx = SummoningGradeHelper.findSatisfiedOption(player, entry.getGradeRequirementOptions());
            if (satisfiedIdx < 0) return false;
            SummoningBossEntry.GradeRequirement req = entry.getGradeRequirementOptions().get(satisfiedIdx);
            if (!SummoningGradeHelper.consumeWeaponsOfGrade(player, req.getGradeId(), req.getCount())) {
                return false;
            }
        }

        // 获取 Boss 生成位置
        BlockPos spawnPos = getSpawnPosFromConfig(assignedBossId);
        // Only bosses with a configured position use it. Any other id, or a null value from the
        // config, falls back to two blocks above the altar.
        if (spawnPos == null) {
            // 降级：在祭坛正上方生成
            spawnPos = field_174879_c.func_177981_b(2);
        }

        // 在指定位置生成 Boss
        ServerWorld serverWorld = (ServerWorld) this.field_145850_b;
        Entity bossEntity = entry.getEntityType().func_200721_a(serverWorld);
        if (bossEntity == null) {
            player.func_146105_b(new StringTextComponent(TextFormatting.RED + "Failed to create boss entity!"), false);
            return false;
        }

        // Centres the boss on the block horizontally and spawns it with zero yaw and pitch.
        bossEntity.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, 0.0F, 0.0F);
        serverWorld.func_217376_c(bossEntity);
        // Storing the UUID is what holds off the cooldown until this boss is gone.
        spawnedBossUUID = bossEntity.func_110124_au();

        func_70296_d();
        player.func_146105_b(new StringTextComponent(TextFormatting.GOLD + "The summoning contract has been fulfilled!"), false);
        return true;
    }

    private boolean hasRequiredItems(PlayerEntity player, SummoningBossEntry entry) {
        // Counts only main inventory slots and compares by item alone, so stacks with different
        // NBT count together. Example: with 10 needed and stacks of 6 and 5, remaining reaches -1
        // and the check passes.
        for (ItemStack required : entry.getRequiredItems()) {
            int remaining = required.func_190916_E();
            for (ItemStack invStack : player.field_71071_by.field_70462_a) {
                if (invStack.func_77973_b() != required.func_77973_b()) continue;
                remaining -= invStack.func_190916_E();
                if (remaining <= 0) break;
            }
            if (remaining > 0) return false;
        }
        return true;
    }

    private boolean consumeRequiredItems(PlayerEntity player, SummoningBossEntry entry) {
        // 再次验证物品数量
        if (!hasRequiredItems(player, entry)) return false;

        // Takes from slots in order until the required count is reached. Example: with 10 needed
        // and stacks of 6 and 5, the first stack is emptied and the second is left at 1.
        for (ItemStack required : entry.getRequiredItems()) {
            int remaining = required.func_190916_E();
            for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
                ItemStack invStack = player.field_71071_by.field_70462_a.get(i);
                if (invStack.func_77973_b() == required.func_77973_b()) {
                    int toRemove = Math.min(remaining, invStack.func_190916_E());
                    invStack.func_190918_g(toRemove);
                    remaining -= toRemove;
                    if (remaining <= 0) break;
                }
            }
        }

        // Marks the inventory as changed and pushes slot changes through the player's open
        // container, so the client sees the removal.
        player.field_71071_by.func_70296_d();
        player.field_71070_bA.func_75142_b();
        return true;
    }

    /**
     * 从 JalverixPieceConfig 获取指定 bossId 的生成坐标。
     * 按 bossId 分发到对应的 getter 方法。
     */
    @Nullable
    private BlockPos getSpawnPosFromConfig(String bossId) {
        // Only "lala" has a configured spawn position; every other id returns null.
        switch (bossId) {
            case "lala": return JalverixPieceConfig.getLalaSpawnPosition();
            default: return null;
        }
    }

    // ======================================================
    // TileEntity tick & death detection
    // ======================================================

    @Override
    public void func_73660_a() {
        // Client worlds, and altars with no tracked boss, do nothing on a tick.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (spawnedBossUUID == null) return;

        // 检查 Boss 是否仍存活
        if (field_145850_b instanceof ServerWorld) {
            Entity entity = ((ServerWorld) field_145850_b).func_217461_a(spawnedBossUUID);
            // Starts the cooldown the same way isOnCooldown does, whichever notices first. The
            // tick also sends a block update so clients see the new end tick.
            if (entity == null || !entity.func_70089_S()) {
                // Boss 已死亡，开始冷却计时
                SummoningBossEntry entry = SummoningRegistry.get(assignedBossId);
                int cooldownTicks = entry != null ? entry.getCooldownTicks() : 6000;
                cooldownEndTick = field_145850_b.func_82737_E() + cooldownTicks;
                spawnedBossUUID = null;
                func_70296_d();
                // 通知客户端更新
                BlockState state = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, state, state, 3);
            }
        }
    }

    // ======================================================
    // INamedContainerProvider
    // ======================================================

    @Override
    public ITextComponent func_145748_c_() {
        SummoningBossEntry entry = SummoningRegistry.get(assignedBossId);
        if (entry != null) {
            // The title uses the entity type's description. An unknown id falls back to a generic
            // title.
            String name = entry.getEntityType().func_212546_e().getString();
            return new StringTextComponent("Summoning Contract: " + name);
        }
        return new StringTextComponent("Summoning Altar");
    }

    @Nullable
    @Override
    public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity player) {
        return new SummoningAltarContainer(windowId, playerInventory, this);
    }

    // ======================================================
    // NBT Save / Load
    // ======================================================

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        // These keys must match the ones read in the load method below. The UUID is written only
        // while a spawned boss is tracked.
        nbt.func_74778_a("AssignedBoss", assignedBossId);
        nbt.func_74772_a("CooldownEnd", cooldownEndTick);
        if (spawnedBossUUID != null) {
            nbt.func_186854_a("SpawnedBoss", spawnedBossUUID);
        }
        return nbt;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        assignedBossId = nbt.func_74779_i("AssignedBoss");
        cooldownEndTick = nbt.func_74763_f("CooldownEnd");
        // When the key is absent, the UUID is cleared, so loading replaces the stored state
        // instead of merging with it.
        if (nbt.func_186855_b("SpawnedBoss")) {
            spawnedBossUUID = nbt.func_186857_a("SpawnedBoss");
        } else {
            spawnedBossUUID = null;
        }
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // The full save tag is reused as the update tag, so clients receive the boss id, the
        // cooldown end and the UUID.
        return func_189515_b(new CompoundNBT());
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 1, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // The client applies the packet with its current block state, reusing the load method.
        func_230337_a_(func_195044_w(), pkt.func_148857_g());
    }

    @Override
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        func_230337_a_(state, tag);
    }
}
