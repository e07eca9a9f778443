// Plain stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources, written for this mod: only the members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/** The level's factory of damage sources. */
public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource magic = new DamageSource(DamageTypes.MAGIC);
    private final DamageSource onFire = new DamageSource(DamageTypes.ON_FIRE);
    private final DamageSource freeze = new DamageSource(DamageTypes.FREEZE);
    private final DamageSource lightningBolt = new DamageSource(DamageTypes.LIGHTNING_BOLT);

    /**
     * The level is ignored here: every source is built from a bare key, while vanilla's
     * DamageSources resolves each damage type through the damage-type registry.
     */
    public DamageSources(Level level) {
    }

    public DamageSource generic() { return generic; }

    public DamageSource magic() { return magic; }

    public DamageSource onFire() { return onFire; }

    public DamageSource freeze() { return freeze; }

    public DamageSource lightningBolt() { return lightningBolt; }

    public DamageSource indirectMagic(Entity source, Entity indirectEntity) {
        return new DamageSource(DamageTypes.INDIRECT_MAGIC, source, indirectEntity);
    }

    public DamageSource thorns(Entity source) {
        return new DamageSource(DamageTypes.THORNS, source, source);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity shooter) {
        return new DamageSource(DamageTypes.ARROW, arrow, shooter);
    }
}
