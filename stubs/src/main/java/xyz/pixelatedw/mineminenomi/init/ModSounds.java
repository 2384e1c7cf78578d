// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModSounds.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ModValues.PROJECT_ID);

    public static final RegistryObject<SoundEvent> HAKI_RELEASE_SFX = register("haki_release_sfx");
    public static final RegistryObject<SoundEvent> DASH_ABILITY_SWOOSH_SFX = register("dash_ability_swoosh_sfx");
    public static final RegistryObject<SoundEvent> SPIN = register("spin");
    public static final RegistryObject<SoundEvent> BUSOSHOKU_HAKI_SFX = register("busoshoku_haki_sfx");
    public static final RegistryObject<SoundEvent> TELEPORT_SFX = register("teleport_sfx");
    public static final RegistryObject<SoundEvent> KENBUNSHOKU_HAKI_ON_SFX = register("kenbunshoku_haki_on_sfx");
    public static final RegistryObject<SoundEvent> KENBUNSHOKU_HAKI_OFF = register("kenbunshoku_haki_off");
    public static final RegistryObject<SoundEvent> HEART_BEAT_SFX = register("heart_beat_sfx");
    public static final RegistryObject<SoundEvent> SHIGAN_SFX = register("shigan_sfx");
    public static final RegistryObject<SoundEvent> PISTOL_SHOOT = register("pistol_shoot");
    public static final RegistryObject<SoundEvent> GUARD = register("guard");
    public static final RegistryObject<SoundEvent> GENERIC_EXPLOSION_SHORT = register("generic_explosion_short");
    public static final RegistryObject<SoundEvent> GURA_SFX = register("gura_sfx");
    public static final RegistryObject<SoundEvent> HAKI_GUARD = register("haki_guard");
    public static final RegistryObject<SoundEvent> FUTURE_SIGHT_HIT = register("future_sight_hit");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation(ModValues.PROJECT_ID, name)));
    }
}
