/*
 * Holds the altar screen's data on both sides, with no item slots. The server constructor takes
 * the boss id, required items and grade options from the registry entry. The client constructor
 * reads the same values from the buffer the block wrote when it opened the screen, skips the
 * cooldown and the flag, then looks up the local tile entity. The getters serve these values to
 * the screen.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.init.ModContainers;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

/**
 * 召唤祭坛的 Container，无物品槽 - 仅用于同步 GUI 数据到客户端。
 */
public class SummoningAltarContainer extends Container {

    private final SummoningAltarBlockEntity altar;
    private final String bossId;
    private final List<ItemStack> requiredItems;
    /** 等级需求选项（多种等级可选其一） */
    private final List<SummoningBossEntry.GradeRequirement> gradeRequirementOptions;
    private final BlockPos altarPos;

    /** 服务端使用的构造函数 */
    public SummoningAltarContainer(int windowId, PlayerInventory playerInventory, SummoningAltarBlockEntity altar) {
        super(ModContainers.SUMMONING_ALTAR.get(), windowId);
        this.altar = altar;
        this.bossId = altar.getAssignedBossId();
        this.altarPos = altar.func_174877_v();

        // 从注册表获取物品和等级需求（多等级选项）
        SummoningBossEntry entry = SummoningRegistry.get(bossId);
        // An unknown boss id gives empty lists, so no requirements are shown.
        this.requiredItems = entry != null ? entry.getRequiredItems() : new ArrayList<>();
        this.gradeRequirementOptions = entry != null ? entry.getGradeRequirementOptions() : new ArrayList<>();
    }

    /** 客户端使用的构造函数（PacketBuffer） */
    public SummoningAltarContainer(int windowId, PlayerInventory playerInventory, PacketBuffer data) {
        super(ModContainers.SUMMONING_ALTAR.get(), windowId);
        // The read order must mirror the block's writer: position, boss id, cooldown, flag, item
        // count and stacks, then grade count and entries.
        this.altarPos = data.func_179259_c();
        // Strings are read with length caps: 256 for the boss id, and 64 and 128 for the grade id
        // and display name. A longer string fails to decode.
        this.bossId = data.func_150789_c(256);
        // 跳过冷却秒数和 canSummon 标志
        data.readInt();
        data.readBoolean();

        int itemCount = data.readInt();
        this.requiredItems = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            requiredItems.add(data.func_150791_c());
        }

        int gradeCount = data.readInt();
        this.gradeRequirementOptions = new ArrayList<>();
        for (int i = 0; i < gradeCount; i++) {
            String gradeId = data.func_150789_c(64);
            String displayName = data.func_150789_c(128);
            int count = data.readInt();
            gradeRequirementOptions.add(new SummoningBossEntry.GradeRequirement(gradeId, displayName, count));
        }

        // 尝试获取客户端 TileEntity 引用
        TileEntity te = playerInventory.field_70458_d.field_70170_p.func_175625_s(altarPos);
        // The altar is null when the client has no altar tile entity at that position.
        this.altar = te instanceof SummoningAltarBlockEntity ? (SummoningAltarBlockEntity) te : null;
    }

    public String getBossId() { return bossId; }
    public List<ItemStack> getRequiredItems() { return requiredItems; }
    public List<SummoningBossEntry.GradeRequirement> getGradeRequirementOptions() { return gradeRequirementOptions; }
    public boolean hasGradeRequirement() { return !gradeRequirementOptions.isEmpty(); }
    public BlockPos getAltarPos() { return altarPos; }
    public SummoningAltarBlockEntity getAltar() { return altar; }

    public String getBossDisplayName() {
        // Falls back to the raw id when the registry has no entry for it.
        SummoningBossEntry entry = SummoningRegistry.get(bossId);
        if (entry != null) {
            return entry.getEntityType().func_212546_e().getString();
        }
        return bossId;
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // Without an altar reference the menu is invalid. Otherwise the player must stay within 8
        // blocks of the block centre, since 64 is the squared distance.
        if (altar == null) return false;
        return player.func_70092_e(altarPos.func_177958_n() + 0.5, altarPos.func_177956_o() + 0.5, altarPos.func_177952_p() + 0.5) <= 64.0;
    }
}
