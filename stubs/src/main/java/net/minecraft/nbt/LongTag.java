// Plain stand-in for Minecraft's net.minecraft.nbt.LongTag, written for this mod: only the members the mod calls.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag valueOf(long data) {
        // New each time; Minecraft caches small values.
        return new LongTag(data);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public int getAsInt() {
        return (int) data;
    }

    @Override
    public long getAsLong() {
        return data;
    }

    @Override
    public byte getAsByte() {
        return (byte) data;
    }
}
