// Plain stand-in for Minecraft's net.minecraft.nbt.NumericTag, written for this mod: only the members the mod calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract int getAsInt();

    public abstract long getAsLong();

    public abstract byte getAsByte();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsLong() == getAsLong();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getAsLong());
    }

    @Override
    public String toString() {
        // Plain number; Minecraft adds SNBT suffixes.
        return String.valueOf(getAsLong());
    }
}
