// Plain stand-in for Minecraft's net.minecraft.world.entity.Mob, written for this mod: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

/** A living entity with goals: each tick its target goals, then its other goals run. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    protected void registerGoals() {}

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setPersistenceRequired() { this.persistenceRequired = true; }

    /** Hits {@code target} with this mob's attack damage (a mob-attack damage source). */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved() || isDeadOrDying()) return;
        targetSelector.tick();
        goalSelector.tick();
    }
}
