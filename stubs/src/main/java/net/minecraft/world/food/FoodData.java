// Plain stand-in for Minecraft's net.minecraft.world.food.FoodData, written for this mod: only the members the mod calls.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

/** Hunger values and vanilla natural regeneration (fast while saturated at full food, slow from 18 food). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;
    private int tickTimer;

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public void setSaturation(float saturation) { this.saturationLevel = saturation; }

    public void setExhaustion(float exhaustion) { this.exhaustionLevel = exhaustion; }

    /** Called each tick by the player. Healing costs exhaustion, which eats saturation, then food. */
    public void tick(Player player) {
        if (exhaustionLevel > 4.0f) {
            exhaustionLevel -= 4.0f;
            if (saturationLevel > 0.0f) saturationLevel = Math.max(saturationLevel - 1.0f, 0.0f);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        boolean hurt = player.getHealth() > 0.0f && player.getHealth() < player.getMaxHealth();
        if (hurt && saturationLevel > 0.0f && foodLevel >= 20) {
            if (++tickTimer >= 10) {
                float amount = Math.min(saturationLevel, 6.0f);
                player.heal(amount / 6.0f);
                exhaustionLevel += amount;
                tickTimer = 0;
            }
        } else if (hurt && foodLevel >= 18) {
            if (++tickTimer >= 80) {
                player.heal(1.0f);
                exhaustionLevel += 6.0f;
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }
}
