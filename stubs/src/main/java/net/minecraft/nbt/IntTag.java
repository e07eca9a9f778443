// Plain stand-in for Minecraft's net.minecraft.nbt.IntTag, written for this mod: only the members the mod calls.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    public static IntTag valueOf(int data) {
        // New each time; Minecraft caches small values.
        return new IntTag(data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public int getAsInt() {
        return data;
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
