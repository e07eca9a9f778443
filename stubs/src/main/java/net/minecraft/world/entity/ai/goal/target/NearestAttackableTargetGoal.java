// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Targets the nearest living {@code targetType} within the mob's follow range (players in creative or spectator
 * are skipped; an invisible one is seen at 7% of the range). Keeps a target while it stays valid and in range.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        if (mob.getTarget() != null && isValid(mob.getTarget())) return false;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        found = null;
        double best = Double.MAX_VALUE;
        for (T candidate : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range))) {
            if (candidate == mob || !isValid(candidate)) continue;
            double seen = candidate.hasEffect(MobEffects.INVISIBILITY) ? range * 0.07 : range;
            double d = mob.distanceToSqr(candidate);
            if (d <= seen * seen && d < best) {
                best = d;
                found = candidate;
            }
        }
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return target != null && isValid(target) && mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void start() { mob.setTarget(found); }

    @Override
    public void stop() { mob.setTarget(null); }

    private boolean isValid(LivingEntity target) {
        if (!target.isAlive() || target.level() != mob.level()) return false;
        return !(target instanceof Player player) || (!player.isSpectator() && !player.isCreative());
    }
}
