// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemStack.
package net.minecraft.item;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);

    private final Item item;
    private int count;
    private CompoundNBT tag;
    private boolean emptyCache;

    public ItemStack(IItemProvider provider) {
        this(provider, 1);
    }

    public ItemStack(IItemProvider provider, int count) {
        this(provider, count, null);
    }

    /** capNBT: the saved state of the attached capabilities (the "ForgeCaps" compound), or null. */
    public ItemStack(IItemProvider provider, int count, @Nullable CompoundNBT capNBT) {
        // capNBT is ignored in this stub, so no saved capability state is restored, while Forge
        // hands it to the item's capabilities.
        super(ItemStack.class);
        this.item = provider == null ? null : provider.func_199767_j();
        this.count = count;
        if (this.item != null && this.item.func_77645_m()) {
            this.func_196085_b(this.func_77952_i());
        }
        this.updateEmptyCacheFlag();
        if (this.item != null) {
            this.gatherCapabilities();
        }
    }

    private ItemStack(CompoundNBT nbt) {
        // No "ForgeCaps" compound is read here, unlike Forge, which restores capabilities from it.
        super(ItemStack.class);
        String id = nbt.func_74779_i("id");
        Item found = Items.byName().get(id);
        if (found == null) {
            found = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        }
        this.item = found;
        this.count = nbt.func_74771_c("Count");
        if (nbt.func_150297_b("tag", 10)) {
            this.tag = nbt.func_74775_l("tag").func_74737_b();
        }
        this.updateEmptyCacheFlag();
        if (this.item != null && this.item != Items.field_190931_a) {
            this.gatherCapabilities();
        }
    }

    public static ItemStack func_199557_a(CompoundNBT nbt) {
        try {
            return new ItemStack(nbt);
        } catch (RuntimeException e) {
            return field_190927_a;
        }
    }

    private void updateEmptyCacheFlag() {
        this.emptyCache = this.func_190926_b();
    }

    public boolean func_190926_b() {
        if (this == field_190927_a) {
            return true;
        }
        if (this.item == null || this.item == Items.field_190931_a) {
            return true;
        }
        return this.count <= 0;
    }

    public Item func_77973_b() {
        return this.emptyCache || this.item == null ? Items.field_190931_a : this.item;
    }

    public int func_190916_E() {
        return this.emptyCache ? 0 : this.count;
    }

    public void func_190920_e(int count) {
        this.count = count;
        this.updateEmptyCacheFlag();
    }

    public void func_190917_f(int amount) {
        this.func_190920_e(this.count + amount);
    }

    public void func_190918_g(int amount) {
        this.func_190917_f(-amount);
    }

    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, this.count);
        ItemStack split = this.func_77946_l();
        split.func_190920_e(taken);
        this.func_190918_g(taken);
        return split;
    }

    public ItemStack func_77946_l() {
        if (this.func_190926_b()) {
            return field_190927_a;
        }
        // Capability state is not carried to the copy here, though Forge's copy carries it.
        ItemStack copy = new ItemStack(this.func_77973_b(), this.count);
        if (this.tag != null) {
            copy.tag = this.tag.func_74737_b();
        }
        return copy;
    }

    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        ResourceLocation name = this.func_77973_b().getRegistryName();
        nbt.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
        nbt.func_74774_a("Count", (byte) this.count);
        if (this.tag != null) {
            nbt.func_218657_a("tag", this.tag.func_74737_b());
        }
        // No "ForgeCaps" entry is written here, while Forge adds one when capabilities hold state.
        return nbt;
    }

    // ---- tag ----

    public boolean func_77942_o() {
        return !this.emptyCache && this.tag != null && !this.tag.isEmpty();
    }

    @Nullable
    public CompoundNBT func_77978_p() {
        return this.tag;
    }

    public CompoundNBT func_196082_o() {
        if (this.tag == null) {
            this.func_77982_d(new CompoundNBT());
        }
        return this.tag;
    }

    public CompoundNBT func_190925_c(String key) {
        if (this.tag != null && this.tag.func_150297_b(key, 10)) {
            return this.tag.func_74775_l(key);
        }
        CompoundNBT element = new CompoundNBT();
        this.func_77983_a(key, element);
        return element;
    }

    @Nullable
    public CompoundNBT func_179543_a(String key) {
        return this.tag != null && this.tag.func_150297_b(key, 10) ? this.tag.func_74775_l(key) : null;
    }

    public void func_196083_e(String key) {
        if (this.tag != null && this.tag.func_74764_b(key)) {
            this.tag.func_82580_o(key);
            if (this.tag.isEmpty()) {
                this.tag = null;
            }
        }
    }

    public void func_77982_d(@Nullable CompoundNBT tag) {
        this.tag = tag;
        if (this.func_77973_b().func_77645_m()) {
            this.func_196085_b(this.func_77952_i());
        }
    }

    public void func_77983_a(String key, INBT value) {
        this.func_196082_o().func_218657_a(key, value);
    }

    /** getDestroySpeed: how fast the stack digs the block. */
    public float func_150997_a(net.minecraft.block.BlockState state) {
        return this.func_77973_b().func_150893_a(this, state);
    }

    /** canHarvestBlock: whether the stack gets the drops of a block that wants the right tool. */
    public boolean func_150998_b(net.minecraft.block.BlockState state) {
        return this.func_77973_b().func_150897_b(state);
    }

    // ---- damage ----

    public boolean func_77984_f() {
        if (!this.emptyCache && this.func_77973_b().func_77612_l() > 0) {
            CompoundNBT nbt = this.func_77978_p();
            return nbt == null || !nbt.func_74767_n("Unbreakable");
        }
        return false;
    }

    public boolean func_77951_h() {
        return this.func_77984_f() && this.func_77952_i() > 0;
    }

    public int func_77952_i() {
        return this.tag == null ? 0 : this.tag.func_74762_e("Damage");
    }

    public void func_196085_b(int damage) {
        this.func_196082_o().func_74768_a("Damage", Math.max(0, damage));
    }

    public int func_77958_k() {
        return this.func_77973_b().func_77612_l();
    }

    /** hitEntity: the item's hit hook, as a player's hit runs it. */
    public void func_77961_a(LivingEntity target, net.minecraft.entity.player.PlayerEntity attacker) {
        this.func_77973_b().func_77644_a(this, target, attacker);
    }

    /** Adds damage; when the stack breaks it shrinks by one and the callback runs. */
    public <T extends LivingEntity> void func_222118_a(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, damage applies on the client and to creative players, Unbreaking never
        // spares any, and a zero or negative amount still counts.
        if (this.func_77984_f()) {
            int damage = this.func_77952_i() + amount;
            this.func_196085_b(damage);
            if (damage >= this.func_77958_k()) {
                onBroken.accept(entity);
                this.func_190918_g(1);
                this.func_196085_b(0);
            }
        }
    }

    // ---- item properties ----

    public int func_77976_d() {
        return this.func_77973_b().getItemStackLimit(this);
    }

    public boolean func_77985_e() {
        return this.func_77976_d() > 1 && (!this.func_77984_f() || !this.func_77951_h());
    }

    public boolean func_222117_E() {
        return this.func_77973_b().func_219971_r();
    }

    public UseAction func_77975_n() {
        return this.func_77973_b().func_77661_b(this);
    }

    public int func_77988_m() {
        return this.func_77973_b().func_77626_a(this);
    }

    public Rarity func_77953_t() {
        return this.func_77973_b().func_77613_e(this);
    }

    public boolean func_77962_s() {
        return this.func_77973_b().func_77636_d(this);
    }

    public String func_77977_a() {
        return this.func_77973_b().func_77667_c(this);
    }

    // ---- names ----

    public ITextComponent func_200301_q() {
        CompoundNBT display = this.func_179543_a("display");
        if (display != null && display.func_150297_b("Name", 8)) {
            // The Name is read as plain text here, while Minecraft parses it as a JSON text
            // component and removes it when that fails.
            return new StringTextComponent(display.func_74779_i("Name"));
        }
        return this.func_77973_b().func_200295_i(this);
    }

    public ItemStack func_200302_a(@Nullable ITextComponent name) {
        CompoundNBT display = this.func_190925_c("display");
        if (name != null) {
            // Plain text is stored here, dropping any styling, while Minecraft stores the
            // component as JSON.
            display.func_74778_a("Name", name.getString());
        } else {
            display.func_82580_o("Name");
        }
        return this;
    }

    public void func_135074_t() {
        CompoundNBT display = this.func_179543_a("display");
        if (display != null) {
            // An emptied display compound stays here, while Minecraft removes it and drops the
            // whole tag if it is left empty.
            display.func_82580_o("Name");
        }
    }

    public boolean func_82837_s() {
        CompoundNBT display = this.func_179543_a("display");
        return display != null && display.func_150297_b("Name", 8);
    }

    /** getTooltipLines: the name, the item's own lines, then what Forge's tooltip event adds. */
    public java.util.List<ITextComponent> func_82840_a(@Nullable net.minecraft.entity.player.PlayerEntity player, net.minecraft.client.util.ITooltipFlag flag) {
        java.util.List<ITextComponent> lines = new java.util.ArrayList<>();
        lines.add(this.func_200301_q());
        this.func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, lines, flag);
        net.minecraftforge.event.ForgeEventFactory.onItemTooltip(this, player, lines, flag);
        return lines;
    }

    /** The hover name in square brackets, as chat shows a stack. */
    public ITextComponent func_151000_E() {
        // Plain text here, while Minecraft colours it by rarity, italicises a custom name and
        // shows the item on hover.
        return new StringTextComponent("[" + this.func_200301_q().getString() + "]");
    }

    // ---- use ----

    public void func_77945_a(World world, net.minecraft.entity.Entity entity, int slot, boolean selected) {
        if (!this.func_190926_b()) {
            this.func_77973_b().func_77663_a(this, world, entity, slot, selected);
        }
    }

    /** Forge: the stack is worn as armor by the player this tick. */
    public void onArmorTick(World world, net.minecraft.entity.player.PlayerEntity player) {
        this.func_77973_b().onArmorTick(this, world, player);
    }

    public ItemStack func_77950_b(World world, LivingEntity entity) {
        return this.func_77973_b().func_77654_b(this, world, entity);
    }

    // ---- comparisons ----

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77959_d(b);
    }

    private boolean func_77959_d(ItemStack other) {
        // Capabilities are not compared here or in the tag check below, while Forge requires them
        // to match too.
        return this.count == other.count && this.func_77973_b() == other.func_77973_b()
                && Objects.equals(this.tag, other.tag);
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) {
            return true;
        }
        if (a.func_190926_b() || b.func_190926_b()) {
            return false;
        }
        return Objects.equals(a.tag, b.tag);
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) {
            return true;
        }
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && this.func_77973_b() == other.func_77973_b();
    }

    public static boolean func_195929_a(ItemStack a, ItemStack b) {
        return a.func_77973_b() == b.func_77973_b() && func_77970_a(a, b);
    }

    @Override
    public String toString() {
        return this.count + " " + this.func_77973_b();
    }

    /** The attribute changes this stack gives in the slot. */
    public com.google.common.collect.Multimap<net.minecraft.entity.ai.attributes.Attribute, net.minecraft.entity.ai.attributes.AttributeModifier> func_111283_C(
            net.minecraft.inventory.EquipmentSlotType slot) {
        // A tag's "AttributeModifiers" list is not read here, though Minecraft uses it instead of
        // the item's own changes, and Forge's event gets no say.
        return this.func_190926_b() ? com.google.common.collect.ImmutableMultimap.of() : this.func_77973_b().getAttributeModifiers(slot, this);
    }
}
