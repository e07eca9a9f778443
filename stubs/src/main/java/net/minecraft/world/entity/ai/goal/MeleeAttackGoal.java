// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Walks straight at the target at its movement speed; hits it once a second when within reach. */
public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    /**
     * followingTargetEvenIfNotSeen is ignored. The mob walks in a straight line with no
     * pathfinding or line-of-sight check, whereas vanilla paths around blocks and can give up on a
     * target it cannot reach.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && target.level() == mob.level();
    }

    @Override
    public void start() { ticksUntilNextAttack = 0; }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > 0) mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f);
        double reach = (mob.getBbWidth() + target.getBbWidth()) / 2.0 + 1.4;
        if (distance > reach - 0.5) {
            double step = Math.min(distance - (reach - 0.5), mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
            mob.setPos(mob.getX() + dx / distance * step, mob.getY(), mob.getZ() + dz / distance * step);
            distance -= step;
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        boolean inReach = distance <= reach && Math.abs(target.getY() - mob.getY()) <= mob.getBbHeight() + 1.0;
        if (inReach && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            mob.doHurtTarget(target);
        }
    }
}
