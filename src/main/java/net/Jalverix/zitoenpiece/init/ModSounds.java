/*
 * Declares the mod's sound events as deferred registry entries. Each one is created only when the
 * sound event registry event fires after register(eventBus) has been called. Each entry uses the
 * same string for its registry name and its SoundEvent location. For example,
 * zitoenpiece:heartbeat names both the registry entry and the sound id looked up when it is
 * played.
 */
package net.Jalverix.zitoenpiece.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    /**
     * Every entry below is added to this register during class initialisation, but none exists as
     * a SoundEvent until the registry event fires. Calling get() on one of the RegistryObjects
     * before then throws.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "zitoenpiece");

    /**
     * The first argument is the registry path, while the SoundEvent path is built separately
     * inside the supplier. Keeping both identical, as each entry here does, keeps the registered
     * id and the played sound id the same.
     */
    public static final RegistryObject<SoundEvent> VOICE_OF_ALL_THINGS = SOUND_EVENTS.register("voice_of_all_things",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "voice_of_all_things")));

    public static final RegistryObject<SoundEvent> CONQUERORS_CLASH = SOUND_EVENTS.register("conquerors_clash",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "conquerors_clash")));

    public static final RegistryObject<SoundEvent> OBSERVATION_KILLER = SOUND_EVENTS.register("observation_killer",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "observation_killer")));

    public static final RegistryObject<SoundEvent> HAKI_CLASH = SOUND_EVENTS.register("haki_clash",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "haki_clash")));

    public static final RegistryObject<SoundEvent> CONQ_AWAKEN = SOUND_EVENTS.register("conq_awaken",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "conq_awaken")));

    public static final RegistryObject<SoundEvent> HEARTBEAT = SOUND_EVENTS.register("heartbeat",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "heartbeat")));

    public static final RegistryObject<SoundEvent> TRANSMISSION = SOUND_EVENTS.register("transmission",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "transmission")));

    public static final RegistryObject<SoundEvent> HAKI_LIGHTNING = SOUND_EVENTS.register("haki_lightning",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "haki_lightning")));

    public static final RegistryObject<SoundEvent> PHOENIX = SOUND_EVENTS.register("phoenix",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "phoenix")));

    public static final RegistryObject<SoundEvent> BUDDHA = SOUND_EVENTS.register("buddha",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "buddha")));

    /**
     * ResourceLocation rejects uppercase letters and spaces in paths, so new names must follow the
     * lowercase, underscore style used here or class loading fails.
     */
    public static final RegistryObject<SoundEvent> ALLOSAURUS = SOUND_EVENTS.register("allosaurus",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "allosaurus")));

    public static final RegistryObject<SoundEvent> PTERANODON = SOUND_EVENTS.register("pteranodon",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "pteranodon")));

    public static final RegistryObject<SoundEvent> BRACHIOSAURUS = SOUND_EVENTS.register("brachiosaurus",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "brachiosaurus")));

    public static final RegistryObject<SoundEvent> MAMMOTH = SOUND_EVENTS.register("mammoth",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "mammoth")));

    public static final RegistryObject<SoundEvent> BISON = SOUND_EVENTS.register("bison",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "bison")));

    public static final RegistryObject<SoundEvent> ELEPHANT = SOUND_EVENTS.register("elephant",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "elephant")));

    public static final RegistryObject<SoundEvent> LEOPARD = SOUND_EVENTS.register("leopard",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "leopard")));

    public static final RegistryObject<SoundEvent> GIRAFFE = SOUND_EVENTS.register("giraffe",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "giraffe")));

    public static final RegistryObject<SoundEvent> AXOLOTL = SOUND_EVENTS.register("axolotl",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "axolotl")));

    public static final RegistryObject<SoundEvent> RHINO = SOUND_EVENTS.register("rhino",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "rhino")));

    public static final RegistryObject<SoundEvent> MOLE = SOUND_EVENTS.register("mole",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "mole")));

    public static final RegistryObject<SoundEvent> TURTLE = SOUND_EVENTS.register("turtle",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "turtle")));

    public static final RegistryObject<SoundEvent> RATATOSKR = SOUND_EVENTS.register("ratatoskr",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "ratatoskr")));

    public static final RegistryObject<SoundEvent> CERBERUS = SOUND_EVENTS.register("cerberus",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "cerberus")));

    public static final RegistryObject<SoundEvent> SEIRYU = SOUND_EVENTS.register("seiryu",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "seiryu")));

    /**
     * A new sound needs both a line here and a matching entry under the same path in the resource
     * pack's sounds.json, or it plays nothing.
     */
    public static final RegistryObject<SoundEvent> MISSION_CALL = SOUND_EVENTS.register("mission_call",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "mission_call")));

    public static final RegistryObject<SoundEvent> PICKUP = SOUND_EVENTS.register("pickup",
            () -> new SoundEvent(new ResourceLocation("zitoenpiece", "pickup")));

    /**
     * DeferredRegister.register subscribes to the registry event on the given bus. It must be the
     * mod event bus, and the call must happen before registry events fire, or none of these sounds
     * are registered.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
