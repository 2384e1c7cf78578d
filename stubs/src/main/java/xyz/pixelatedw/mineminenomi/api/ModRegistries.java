// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.ModRegistries.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

/** The base mod's own registries. */
public final class ModRegistries {
    public static final IForgeRegistry<AbilityCore<?>> ABILITIES = new RegistryBuilder<AbilityCore<?>>()
            .setName(new ResourceLocation("mineminenomi", "abilities")).setType(abilityCoreClass()).create();
    public static final IForgeRegistry<QuestId<?>> QUESTS = new RegistryBuilder<QuestId<?>>()
            .setName(new ResourceLocation("mineminenomi", "quests")).setType(questIdClass()).create();

    private ModRegistries() {
    }

    @SuppressWarnings("unchecked")
    private static Class<QuestId<?>> questIdClass() {
        return (Class<QuestId<?>>) (Class<?>) QuestId.class;
    }

    @SuppressWarnings("unchecked")
    private static Class<AbilityCore<?>> abilityCoreClass() {
        return (Class<AbilityCore<?>>) (Class<?>) AbilityCore.class;
    }
}
