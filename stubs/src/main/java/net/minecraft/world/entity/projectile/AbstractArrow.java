// Plain stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Flies by its velocity (drag 0.99, gravity 0.05 a tick). The first living entity other than its owner that its
 * path crosses is hurt by an arrow damage source for ceil(speed × base damage) (+ a random bonus if critical),
 * then the arrow is gone. It is also gone when it reaches a block or after a minute.
 */
public abstract class AbstractArrow extends Projectile {
    private static final int LIFETIME = 1200;
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }

    public boolean isCritArrow() { return critArrow; }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        if (tickCount > LIFETIME || getY() < -128) {
            discard();
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        LivingEntity hit = findHit(from, to);
        if (hit != null) {
            onHitEntity(hit);
            return;
        }
        if (!level().getBlockState(BlockPos.containing(to.x, to.y, to.z)).isAir()) {
            discard();
            return;
        }
        setPos(to.x, to.y, to.z);
        setDeltaMovement(new Vec3(motion.x * 0.99, motion.y * 0.99 - 0.05, motion.z * 0.99));
    }

    private LivingEntity findHit(Vec3 from, Vec3 to) {
        AABB sweep = new AABB(from.x, from.y, from.z, to.x, to.y, to.z).inflate(1.0);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity candidate : level().getEntitiesOfClass(LivingEntity.class, sweep)) {
            if (candidate == getOwner() || !candidate.isAlive() || candidate.isSpectator()) continue;
            double t = clip(candidate.getBoundingBox().inflate(0.3), from, to);
            if (t >= 0 && t < best) {
                best = t;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** Where along from→to (0..1) the segment enters {@code box}, or -1 if it misses. */
    private static double clip(AABB box, Vec3 from, Vec3 to) {
        double tMin = 0.0, tMax = 1.0;
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-9) {
                if (start[i] < min[i] || start[i] > max[i]) return -1;
            } else {
                double t1 = (min[i] - start[i]) / delta[i];
                double t2 = (max[i] - start[i]) / delta[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1;
            }
        }
        return tMin;
    }

    protected void onHitEntity(LivingEntity target) {
        double speed = getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * baseDamage, Integer.MAX_VALUE)));
        if (critArrow) damage = (int) Math.min((long) level().getRandom().nextInt(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner == null ? this : owner);
        if (isOnFire()) target.setRemainingFireTicks(100);
        target.hurt(source, damage);
        discard();
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
