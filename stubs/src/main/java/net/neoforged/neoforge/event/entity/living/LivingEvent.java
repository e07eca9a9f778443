// Plain stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingEvent, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * An event about a living entity. NeoForge narrows getEntity() to LivingEntity; here it stays Entity, because the
 * mod's {@code event.getEntity() instanceof LivingEntity x} does not compile on Java 17 against the narrow type.
 */
public abstract class LivingEvent extends EntityEvent {
    protected LivingEvent(LivingEntity entity) {
        super(entity);
    }
}
