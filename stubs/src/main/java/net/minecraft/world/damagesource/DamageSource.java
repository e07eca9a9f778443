// Plain stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written for this mod: only the members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** What hurt: a damage type, the entity that hit directly and the one that caused it (the arrow and its shooter). */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    /** The entity responsible (the shooter of an arrow), or null. */
    public Entity getEntity() { return causingEntity; }

    /** The entity that hit (the arrow itself), or null. */
    public Entity getDirectEntity() { return directEntity; }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    /** Vanilla's bypasses_armor tag, for the types here. */
    public boolean bypassesArmor() {
        return is(DamageTypes.GENERIC) || is(DamageTypes.MAGIC) || is(DamageTypes.INDIRECT_MAGIC)
                || is(DamageTypes.ON_FIRE) || is(DamageTypes.FREEZE);
    }

}
