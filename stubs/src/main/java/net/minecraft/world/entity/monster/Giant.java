// Plain stand-in for Minecraft's net.minecraft.world.entity.monster.Giant, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** As in vanilla, a giant has no goals of its own. */
public class Giant extends Monster {
    public Giant(EntityType<? extends Giant> type, Level level) {
        super(type, level);
    }
}
