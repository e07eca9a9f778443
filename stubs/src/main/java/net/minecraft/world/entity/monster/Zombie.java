// Plain stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Hunts players and hits them in melee; a baby is half the size and 50% faster. */
public class Zombie extends Monster {
    private static final ResourceLocation SPEED_MODIFIER_BABY_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "baby");
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        // Only players are targeted here; Minecraft's zombie also hunts villagers, iron golems and
        // turtles, and fights back when hurt.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) {
        this.baby = baby;
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        speed.removeModifier(SPEED_MODIFIER_BABY_ID);
        if (baby) {
            speed.addTransientModifier(new AttributeModifier(SPEED_MODIFIER_BABY_ID, 0.5,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    @Override
    protected int getExperienceReward() { return baby ? 12 : 5; }
}
