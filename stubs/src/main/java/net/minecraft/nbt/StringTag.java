// Plain stand-in for Minecraft's net.minecraft.nbt.StringTag, written for this mod: only the members the mod calls.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        return new StringTag(data);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    public String getAsString() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Wraps in double quotes without escaping, unlike Minecraft, which escapes quotes and
        // backslashes.
        return '"' + data + '"';
    }
}
