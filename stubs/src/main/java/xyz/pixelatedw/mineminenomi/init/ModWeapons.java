// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModWeapons.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem;
import xyz.pixelatedw.mineminenomi.items.weapons.ModSpearItem;
import xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem;

public class ModWeapons {
    public static final DeferredRegister<Item> WEAPONS = DeferredRegister.create(ForgeRegistries.ITEMS, ModValues.PROJECT_ID);

    public static final RegistryObject<Item> MARINE_SWORD = register("marine_sword", ModSwordItem::new);
    public static final RegistryObject<Item> KATANA = register("katana", ModSwordItem::new);
    public static final RegistryObject<Item> CUTLASS = register("cutlass", ModSwordItem::new);
    public static final RegistryObject<Item> AXE = register("axe", ModSwordItem::new);
    public static final RegistryObject<Item> GRYPHON = register("gryphon", ModSwordItem::new);
    public static final RegistryObject<Item> YORU = register("yoru", ModSwordItem::new);
    public static final RegistryObject<Item> MIHAWKS_KNIFE = register("mihawks_knife", ModSwordItem::new);
    public static final RegistryObject<Item> AME_NO_HABAKIRI = register("ame_no_habakiri", ModSwordItem::new);
    public static final RegistryObject<Item> UMBRELLA = register("umbrella", ModSwordItem::new);
    public static final RegistryObject<Item> MOGURA = register("mogura", ModSwordItem::new);
    public static final RegistryObject<Item> KIKOKU = register("kikoku", ModSwordItem::new);
    public static final RegistryObject<Item> SCISSORS = register("scissors", ModSwordItem::new);
    public static final RegistryObject<Item> SHUSUI = register("shusui", ModSwordItem::new);
    public static final RegistryObject<Item> SANDAI_KITETSU = register("sandai_kitetsu", ModSwordItem::new);
    public static final RegistryObject<Item> PIRATE_CUTLASS = register("pirate_cutlass", ModSwordItem::new);
    public static final RegistryObject<Item> DAGGER = register("dagger", ModSwordItem::new);
    public static final RegistryObject<Item> NONOSAMA_STAFF = register("nonosama_staff", ModSpearItem::new);
    public static final RegistryObject<Item> NONOSAMA_TRIDENT = register("nonosama_trident", ModSpearItem::new);
    public static final RegistryObject<Item> SPEAR = register("spear", ModSpearItem::new);
    public static final RegistryObject<Item> FLINTLOCK = register("flintlock", ModGunItem::new);
    public static final RegistryObject<Item> WALKER = register("walker", ModGunItem::new);

    private static RegistryObject<Item> register(String name, Supplier<? extends Item> item) {
        return WEAPONS.register(name, item);
    }
}
