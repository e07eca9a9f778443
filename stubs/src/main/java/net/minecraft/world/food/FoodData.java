// Plain stand-in for Minecraft's net.minecraft.world.food.FoodData, written for this mod: only the members the mod calls.
package net.minecraft.world.food;

/** Hunger values; this stand-in neither drains them nor regenerates health from them. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public void setSaturation(float saturation) { this.saturationLevel = saturation; }

    public void setExhaustion(float exhaustion) { this.exhaustionLevel = exhaustion; }
}
