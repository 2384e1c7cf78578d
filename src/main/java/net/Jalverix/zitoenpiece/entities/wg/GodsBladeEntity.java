/*
 * Notorious world-government mob that, when built where the flag field_72995_K is false, rolls a
 * titled random name and doriki, may equip a default weapon and rolls a bubble helmet through
 * WGGear. Its hair colour and texture come from WGTextures helpers, and spawning uses Forge's
 * entity spawn packet. Save and load only delegate to the superclass.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import java.awt.Color;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Gods Blade – losowe imie, bron domyslna i bubble helmet. Doriki 12-15k.
 */
public class GodsBladeEntity extends NotoriousEntity implements IWigOwner {

    /**
     * Doriki lies from 12000 up to but not including 12000 + DORIKI_SPREAD = 15000.
     */
    public static final double MIN_DORIKI = 12000D;
    public static final double DORIKI_SPREAD = 3000D;

    private static final String[] FIRST_NAMES = { "Aurelius", "Cassian", "Lucien", "Valerian", "Caelus", "Octavian",
            "Leontius", "Severin", "Alaric", "Cyrion", "Evander", "Marcellus", "Theodric", "Orpheon", "Charlos", "Regulus",
            "Solarius", "Eldric", "Magnus" };
    /**
     * "Figarland" appears twice among the 15 entries, so it is drawn with probability 2/15.
     */
    private static final String[] LAST_NAMES = { "Mjosgard", "Figarland", "Rosward", "Shepherd", "Figarland", "Sommers",
            "Topman", "Jaygarcia", "Donquixote", "Marcus", "Ethanbaron", "Nerona", "Rimoshifu", "Satchels", "Bavette" };

    private static final ResourceLocation DEFAULT_WEAPON = new ResourceLocation("mineminenomi", "gryphon");

    public GodsBladeEntity(EntityType<GodsBladeEntity> type, World world) {
        super(type, world, ModValues.WORLD_GOVT);
        // The null check lets the constructor run without a world; the identity is rolled only
        // when the world flag is false.
        if (world != null && !world.field_72995_K) {
            this.applyIdentity();
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return NotoriousEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 700.0D)
                .func_233815_a_(Attributes.field_233823_f_, 14D)
                .func_233815_a_(Attributes.field_233821_d_, 0.31)
                .func_233815_a_(Attributes.field_233826_i_, 20D)
                .func_233815_a_(Attributes.field_233827_j_, 12D)
                .func_233815_a_(Attributes.field_233820_c_, 0.6)
                .func_233815_a_(Attributes.field_233819_b_, 65.0D);
    }

    private void applyIdentity() {
        this.func_200203_b(new StringTextComponent(this.rollName()));
        // nextDouble is in [0, 1), so a roll of 0.5 gives 12000 + 1500 = 13500.
        this.setDoriki(MIN_DORIKI + this.func_70681_au().nextDouble() * DORIKI_SPREAD);
        // The default weapon is equipped only when this check on func_184614_ca() is true.
        if (this.func_184614_ca().func_190926_b()) {
            this.equipWeapon(DEFAULT_WEAPON);
        }
        WGGear.rollBubbleHelmet(this);
    }

    private String rollName() {
        String first = FIRST_NAMES[this.func_70681_au().nextInt(FIRST_NAMES.length)];
        String last = LAST_NAMES[this.func_70681_au().nextInt(LAST_NAMES.length)];
        // The last name comes before the first, e.g. "St. Rosward Lucien".
        return "St. " + last + " " + first;
    }

    private void equipWeapon(ResourceLocation id) {
        // An id that is not registered gives null, and the method then does nothing, leaving the
        // slot untouched.
        Item weapon = ForgeRegistries.ITEMS.getValue(id);
        if (weapon != null) {
            this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(weapon));
            // Called with 0f for the same slot right after the stack is placed.
            this.func_184642_a(EquipmentSlotType.MAINHAND, 0f);
        }
    }

    @Override
    public Color getHairColor() {
        return WGTextures.wigColor(this);
    }

    public ResourceLocation getTexture() {
        return WGTextures.celestialDragon(this);
    }

    @Override
    protected void func_213337_cE() {
        // celowo puste
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Forge's spawning packet, which modded entities need so that clients can create them.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        // Adds no data of its own, so anything applyIdentity sets persists only as far as the
        // superclass saves it.
        super.func_213281_b(nbt);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
    }

}
