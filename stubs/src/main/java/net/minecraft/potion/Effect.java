// Stand-in for Minecraft 1.16.5: net.minecraft.potion.Effect.
package net.minecraft.potion;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    private final EffectType category;
    private final int color;
    private String descriptionId;
    private final java.util.Map<net.minecraft.entity.ai.attributes.Attribute, net.minecraft.entity.ai.attributes.AttributeModifier> attributeModifiers = new java.util.LinkedHashMap<>();

    protected Effect(EffectType category, int color) {
        this.category = category;
        this.color = color;
    }

    /**
     * Does nothing in this stub; in Minecraft this body itself heals, hurts or feeds the entity
     * for regeneration, poison, wither, hunger, saturation and the instant effects.
     */
    public void func_76394_a(LivingEntity entity, int amplifier) {
    }

    /**
     * Always false here unless a subclass overrides it, so a tick never applies the effect;
     * Minecraft makes it due at intervals for regeneration, poison and wither.
     */
    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }

    public boolean func_76403_b() {
        return false;
    }

    /** An attribute change the effect makes while it lasts (its amount times the level). */
    public Effect func_220304_a(net.minecraft.entity.ai.attributes.Attribute attribute, String uuid, double amount, net.minecraft.entity.ai.attributes.AttributeModifier.Operation operation) {
        this.attributeModifiers.put(attribute, new net.minecraft.entity.ai.attributes.AttributeModifier(java.util.UUID.fromString(uuid), this::func_76393_a, amount, operation));
        return this;
    }

    public void func_111187_a(LivingEntity entity, AttributeModifierManager attributes, int amplifier) {
        this.attributeModifiers.forEach((attribute, modifier) -> {
            net.minecraft.entity.ai.attributes.ModifiableAttributeInstance instance = attributes.func_233779_a_(attribute);
            if (instance != null) instance.func_111124_b(modifier);
        });
    }

    public void func_111185_a(LivingEntity entity, AttributeModifierManager attributes, int amplifier) {
        this.attributeModifiers.forEach((attribute, modifier) -> {
            net.minecraft.entity.ai.attributes.ModifiableAttributeInstance instance = attributes.func_233779_a_(attribute);
            if (instance == null) return;
            instance.func_111124_b(modifier);
            instance.func_233769_c_(new net.minecraft.entity.ai.attributes.AttributeModifier(modifier.func_111167_a(), this.func_76393_a() + " " + amplifier,
                    this.func_111183_a(amplifier, modifier), modifier.func_220375_c()));
        });
    }

    public double func_111183_a(int amplifier, net.minecraft.entity.ai.attributes.AttributeModifier modifier) {
        return modifier.func_111164_d() * (double) (amplifier + 1);
    }

    public EffectType func_220303_e() {
        return category;
    }

    public boolean func_188408_i() {
        return category == EffectType.BENEFICIAL;
    }

    public int func_76401_j() {
        return color;
    }

    public String func_76393_a() {
        if (descriptionId == null) {
            Object name = getRegistryName();
            // An unregistered effect gets "effect.unregistered" here, where Minecraft gives
            // "effect.unregistered_sadface".
            descriptionId = name == null ? "effect.unregistered" : "effect." + name.toString().replace(':', '.');
        }
        return descriptionId;
    }

    public ITextComponent func_199286_c() {
        return new TranslationTextComponent(func_76393_a());
    }

    public boolean shouldRender(EffectInstance effect) {
        return true;
    }

    public boolean shouldRenderInvText(EffectInstance effect) {
        return true;
    }

    public boolean shouldRenderHUD(EffectInstance effect) {
        return true;
    }
}
