/*
 * Declares the mod's block-entity types in one deferred register and attaches that register to an
 * event bus. Each RegistryObject holds a supplier that builds a TileEntityType from a constructor
 * reference and the single block it belongs to, read from ModBlocks. The suppliers run only when
 * the registry event fires, so those blocks must already be registered by then.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.summoning.SummoningAltarBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.LockdownValveBlockEntity;
import net.Jalverix.zitoenpiece.tileentities.NewspaperPackageTileEntity;
import net.Jalverix.zitoenpiece.tileentities.RoadPoneglyphTileEntity;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModTileEntities {

    public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES =
            DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "zitoenpiece");

    /**
     * Calling this static method initializes the class first, so every entry field below is
     * already queued on TILE_ENTITIES before the register is attached to the bus, even though the
     * fields appear after this method.
     */
    public static void register(IEventBus bus) {
        TILE_ENTITIES.register(bus);
    }

    /**
     * This registry name carries a _tile_entity suffix, unlike the other six entries; the string,
     * not the field name, is the id the type is registered under, so renaming it changes that id.
     */
    public static final RegistryObject<TileEntityType<RoadPoneglyphTileEntity>> ROAD_PONEGLYPH_TILE_ENTITY_TYPE =
            TILE_ENTITIES.register("road_poneglyph_tile_entity",
                    () -> TileEntityType.Builder.func_223042_a(RoadPoneglyphTileEntity::new,
                            new Block[]{ModBlocks.ROAD_PONEGLYPH.get()}).func_206865_a(null));

    public static final RegistryObject<TileEntityType<NewspaperPackageTileEntity>> NEWSPAPER_PACKAGE =
            TILE_ENTITIES.register("newspaper_package",
                    () -> TileEntityType.Builder.func_223042_a(NewspaperPackageTileEntity::new,
                            new Block[]{ModBlocks.NEWSPAPER_PACKAGE.get()}).func_206865_a(null));

    public static final RegistryObject<TileEntityType<AncientChestBlockEntity>> ANCIENT_CHEST =
            TILE_ENTITIES.register("ancient_chest",
                    () -> TileEntityType.Builder.func_223042_a(AncientChestBlockEntity::new,
                            new Block[]{ModBlocks.ANCIENT_CHEST.get()}).func_206865_a(null));

    public static final RegistryObject<TileEntityType<SummoningAltarBlockEntity>> SUMMONING_ALTAR =
            TILE_ENTITIES.register("summoning_altar",
                    () -> TileEntityType.Builder.func_223042_a(SummoningAltarBlockEntity::new,
                            new Block[]{ModBlocks.SUMMONING_ALTAR.get()}).func_206865_a(null));

    public static final RegistryObject<TileEntityType<TerritoryCoreBlockEntity>> TERRITORY_CORE =
            TILE_ENTITIES.register("territory_core",
                    () -> TileEntityType.Builder.func_223042_a(TerritoryCoreBlockEntity::new,
                            new Block[]{ModBlocks.TERRITORY_CORE.get()}).func_206865_a(null));

    public static final RegistryObject<TileEntityType<LockdownValveBlockEntity>> LOCKDOWN_VALVE =
            TILE_ENTITIES.register("lockdown_valve",
                    () -> TileEntityType.Builder.func_223042_a(LockdownValveBlockEntity::new,
                            new Block[]{ModBlocks.LOCKDOWN_VALVE.get()}).func_206865_a(null));

    /**
     * A new type needs one more field of this shape: a new name, the entity constructor, and the
     * matching ModBlocks entry read inside the supplier, so that get is called at registration
     * time rather than at class load.
     */
    public static final RegistryObject<TileEntityType<CellDoorBlockEntity>> CELL_DOOR =
            TILE_ENTITIES.register("cell_door",
                    () -> TileEntityType.Builder.func_223042_a(CellDoorBlockEntity::new,
                            new Block[]{ModBlocks.CELL_DOOR.get()}).func_206865_a(null));
}
