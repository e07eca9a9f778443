// Plain stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Something thrown or shot, with an owner. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets the velocity along (x, y, z) at {@code velocity} blocks a tick, spread by {@code inaccuracy}. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        double spread = 0.0172275 * inaccuracy;
        var random = level().getRandom();
        Vec3 motion = direction.add((random.nextDouble() - random.nextDouble()) * spread,
                (random.nextDouble() - random.nextDouble()) * spread,
                (random.nextDouble() - random.nextDouble()) * spread).scale(velocity);
        setDeltaMovement(motion);
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        setYRot((float) (Math.atan2(motion.x, motion.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(motion.y, horizontal) * 180.0 / Math.PI));
    }
}
