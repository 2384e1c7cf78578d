/*
 * Immutable description of a duel arena: name, Type, two corner positions and a dimension key,
 * with NBT round-tripping. save() writes each field under a fixed key. load() reads them back and
 * returns null instead of an arena when the name, type or dimension cannot be recovered.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;

public class DuelArena {
	/**
	 * Stored in NBT by name(), so renaming a constant makes saved arenas of that type fail to
	 * load.
	 */
	public enum Type {
		CASUAL, YONKO, MIHAWK, BOUNTY;

		@Nullable
		public static Type parse(String value) {
			if (value == null) return null;
			for (Type t : values())
				if (t.name().equalsIgnoreCase(value)) return t;
			return null;
		}

		public String display() {
			// First letter kept and the rest lower-cased: MIHAWK becomes "Mihawk".
			return name().charAt(0) + name().substring(1).toLowerCase();
		}

		public boolean isLethal() {
			// Only BOUNTY arenas count as lethal.
			return this == BOUNTY;
		}
	}

	private final String name;
	private final Type type;
	private final BlockPos pos1;
	private final BlockPos pos2;
	private final RegistryKey<World> dimension;

	public DuelArena(String name, Type type, BlockPos pos1, BlockPos pos2, RegistryKey<World> dimension) {
		this.name = name;
		this.type = type;
		this.pos1 = pos1;
		this.pos2 = pos2;
		this.dimension = dimension;
	}

	public String getName() { return name; }
	public Type getType() { return type; }
	public BlockPos getPos1() { return pos1; }
	public BlockPos getPos2() { return pos2; }
	public RegistryKey<World> getDimension() { return dimension; }

	public CompoundNBT save() {
		CompoundNBT tag = new CompoundNBT();
		tag.func_74778_a("Name", name);
		tag.func_74778_a("Type", type.name());
		tag.func_74768_a("P1X", pos1.func_177958_n());
		tag.func_74768_a("P1Y", pos1.func_177956_o());
		tag.func_74768_a("P1Z", pos1.func_177952_p());
		tag.func_74768_a("P2X", pos2.func_177958_n());
		tag.func_74768_a("P2Y", pos2.func_177956_o());
		tag.func_74768_a("P2Z", pos2.func_177952_p());
		tag.func_74778_a("Dimension", dimension.func_240901_a_().toString());
		return tag;
	}

	@Nullable
	public static DuelArena load(CompoundNBT tag) {
		String name = tag.func_74779_i("Name");
		// A missing Name key reads as an empty string and rejects the tag.
		if (name.isEmpty()) return null;
		Type type = Type.parse(tag.func_74779_i("Type"));
		if (type == null) return null;
		// Missing coordinates read as 0, so such a tag loads with a corner at the origin rather
		// than failing.
		BlockPos a = new BlockPos(tag.func_74762_e("P1X"), tag.func_74762_e("P1Y"), tag.func_74762_e("P1Z"));
		BlockPos b = new BlockPos(tag.func_74762_e("P2X"), tag.func_74762_e("P2Y"), tag.func_74762_e("P2Z"));
		ResourceLocation dim = ResourceLocation.func_208304_a(tag.func_74779_i("Dimension"));
		// An unparseable dimension string gives null and rejects the tag.
		if (dim == null) return null;
		return new DuelArena(name, type, a, b, RegistryKey.func_240903_a_(Registry.field_239699_ae_, dim));
	}
}
