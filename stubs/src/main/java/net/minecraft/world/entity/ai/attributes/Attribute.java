// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, written for this mod: only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** A named value with a default and a range its computed value is clamped to. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() { return defaultValue; }

    /**
     * Vanilla clamps only in RangedAttribute, not base Attribute.
     */
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
