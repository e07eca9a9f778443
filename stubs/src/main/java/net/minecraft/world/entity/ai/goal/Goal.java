// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    public void start() {}

    public void stop() {}

    public void tick() {}
}
