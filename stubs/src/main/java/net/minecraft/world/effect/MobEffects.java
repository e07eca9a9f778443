// Plain stand-in for Minecraft's net.minecraft.world.effect.MobEffects, written for this mod: only the members the mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla effects the mod uses, with their vanilla modifiers and ticks. */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("slowness")
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.slowness"), -0.15,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DIG_SPEED = Holder.direct(new MobEffect("haste")
            .addAttributeModifier(Attributes.ATTACK_SPEED, id("effect.haste"), 0.1,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> DAMAGE_BOOST = Holder.direct(new MobEffect("strength")
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.strength"), 3.0,
                    AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect("poison") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() > 1.0f) entity.hurt(entity.damageSources().magic(), 1.0f);
            return true;
        }
    });
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect("absorption") {
        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            return entity.getAbsorptionAmount() > 0.0f;
        }

        @Override
        public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4.0f * (1 + amplifier)));
        }
    }.addAttributeModifier(Attributes.MAX_ABSORPTION, id("effect.absorption"), 4.0,
            AttributeModifier.Operation.ADD_VALUE));
    /**
     * Only a name is given for these three effects. Vanilla makes an entity glow, turn invisible
     * or fall slowly while it has them; the Entity and LivingEntity stubs do none of that, so here
     * these effects show only through hasEffect and getEffect.
     */
    public static final Holder<MobEffect> GLOWING = Holder.direct(new MobEffect("glowing"));
    public static final Holder<MobEffect> INVISIBILITY = Holder.direct(new MobEffect("invisibility"));
    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect("slow_falling"));

    private MobEffects() {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
