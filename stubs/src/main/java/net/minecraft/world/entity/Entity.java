// Plain stand-in for Minecraft's net.minecraft.world.entity.Entity, written for this mod: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Position, box, tags, fire, removal. Fire deals 1 onFire damage a second; a push moves it on the ground. */
public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new HashSet<>();
    private int remainingFireTicks;
    private Component customName;
    private boolean customNameVisible;
    private boolean glowingTag;
    private boolean invisible;
    private boolean invulnerable;
    private RemovalReason removalReason;
    public int tickCount;
    public float fallDistance;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public DamageSources damageSources() { return level.damageSources(); }

    public UUID getUUID() { return uuid; }

    // ── Ticking ────────────────────────────────────────────────────

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            // Unlike vanilla, there is no check for fire immunity, lava, water or rain. Any entity
            // with fire ticks left takes 1 onFire damage every 20 ticks until the count reaches
            // zero.
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0f);
            setRemainingFireTicks(remainingFireTicks - 1);
        }
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
    }

    /** Entities that are not alive take no damage here. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // In vanilla, the invulnerable flag does not stop sources tagged to bypass
        // invulnerability, or creative players. Vanilla also makes fire-immune entities ignore
        // fire damage. Here the flag blocks every source, and fire immunity is not checked.
        return isRemoved() || invulnerable;
    }

    // ── Position ───────────────────────────────────────────────────

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + getEyeHeight(); }
    /**
     * Here every entity's eyes sit at 0.85 of its box height. Vanilla takes the eye height from
     * each type's dimensions, and many types set a different value.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along (vanilla's calculateViewVector). */
    public Vec3 getLookAngle() {
        double pitch = xRot * Math.PI / 180.0;
        double yaw = -yRot * Math.PI / 180.0;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getBbWidth() { return type.getWidth() * getScale(); }
    public float getBbHeight() { return type.getHeight() * getScale(); }

    protected float getScale() { return 1.0f; }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ── Tags, names, flags ─────────────────────────────────────────

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public String getScoreboardName() { return uuid.toString(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public void setGlowingTag(boolean glowing) { this.glowingTag = glowing; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isSpectator() { return false; }

    // ── Fire ───────────────────────────────────────────────────────

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void clearFire() { setRemainingFireTicks(0); }
    public boolean isOnFire() { return remainingFireTicks > 0; }

    // ── Removal ────────────────────────────────────────────────────

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
