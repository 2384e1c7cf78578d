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

    protected Effect(EffectType category, int color) {
        this.category = category;
        this.color = color;
    }

    public void func_76394_a(LivingEntity entity, int amplifier) {
    }

    public boolean func_76397_a(int duration, int amplifier) {
        return false;
    }

    public boolean func_76403_b() {
        return false;
    }

    public void func_111187_a(LivingEntity entity, AttributeModifierManager attributes, int amplifier) {
    }

    public void func_111185_a(LivingEntity entity, AttributeModifierManager attributes, int amplifier) {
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
