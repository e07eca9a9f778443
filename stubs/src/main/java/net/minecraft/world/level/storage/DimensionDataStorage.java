// Plain stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, written for this mod: only the members the mod calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The saved data of a level, one JSON file {@code <dataDir>/<name>.json} each.
 * The file is {"data": TAG}; every tag is written as a one-key object naming its type:
 * {"int": 5}, {"long": 5}, {"byte": 1}, {"string": "s"}, {"int_array": [..]}, {"list": [TAG..]}, {"compound": {"key": TAG..}}.
 */
public class DimensionDataStorage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path dataDir;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        T data = load(factory, name);
        if (data == null) data = factory.constructor().get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty data to its file, then marks it clean. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                Files.createDirectories(dataDir);
                // Saved data is JSON in this stub; Minecraft writes gzip-compressed NBT to
                // <name>.dat and adds the data version.
                Path file = dataDir.resolve(name + ".json");
                Path tmp = dataDir.resolve(name + ".json.tmp");
                Files.writeString(tmp, GSON.toJson(toJson(root).getAsJsonObject().get("compound")), StandardCharsets.UTF_8);
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed write throws here and ends the pass, so later dirty entries stay
                // unsaved; Minecraft logs the error and goes on.
                throw new UncheckedIOException("Could not save data " + name, e);
            }
            data.setDirty(false);
        });
    }

    private <T extends SavedData> T load(SavedData.Factory<T> factory, String name) {
        Path file = dataDir.resolve(name + ".json");
        if (!Files.exists(file)) return null;
        try {
            JsonObject wrapped = new JsonObject();
            wrapped.add("compound", JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
            CompoundTag root = (CompoundTag) fromJson(wrapped);
            // No data fixing happens here; Minecraft upgrades older saved data by its stored data
            // version before deserializing.
            return factory.deserializer().apply(root.getCompound("data"), registries);
        } catch (IOException | RuntimeException e) {
            System.err.println("Error loading saved data: " + name + ": " + e);
            return null;
        }
    }

    private static JsonElement toJson(Tag tag) {
        JsonObject json = new JsonObject();
        if (tag instanceof CompoundTag compound) {
            JsonObject entries = new JsonObject();
            for (String key : compound.getAllKeys()) entries.add(key, toJson(compound.get(key)));
            json.add("compound", entries);
        } else if (tag instanceof ListTag list) {
            JsonArray elements = new JsonArray();
            for (Tag element : list) elements.add(toJson(element));
            json.add("list", elements);
        } else if (tag instanceof IntTag n) {
            json.addProperty("int", n.getAsInt());
        } else if (tag instanceof LongTag n) {
            json.addProperty("long", n.getAsLong());
        } else if (tag instanceof ByteTag n) {
            json.addProperty("byte", n.getAsByte());
        } else if (tag instanceof StringTag s) {
            json.addProperty("string", s.getAsString());
        } else if (tag instanceof IntArrayTag array) {
            JsonArray ints = new JsonArray();
            for (int i : array.getAsIntArray()) ints.add(i);
            json.add("int_array", ints);
        } else {
            // Seven tag types are handled here: int, long, byte, string, int array, list and
            // compound. Float, double, short, byte-array and long-array tags, which NBT supports,
            // throw here.
            throw new IllegalArgumentException("Cannot write tag of type " + tag.getId());
        }
        return json;
    }

    private static Tag fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        if (json.size() != 1) throw new IllegalArgumentException("Expected one type key in " + json);
        Map.Entry<String, JsonElement> entry = json.entrySet().iterator().next();
        JsonElement value = entry.getValue();
        switch (entry.getKey()) {
            case "compound" -> {
                CompoundTag compound = new CompoundTag();
                value.getAsJsonObject().entrySet().forEach(e -> compound.put(e.getKey(), fromJson(e.getValue())));
                return compound;
            }
            case "list" -> {
                ListTag list = new ListTag();
                value.getAsJsonArray().forEach(e -> list.add(fromJson(e)));
                return list;
            }
            case "int" -> {
                return IntTag.valueOf(value.getAsInt());
            }
            case "long" -> {
                return LongTag.valueOf(value.getAsLong());
            }
            case "byte" -> {
                return ByteTag.valueOf(value.getAsByte());
            }
            case "string" -> {
                return StringTag.valueOf(value.getAsString());
            }
            case "int_array" -> {
                JsonArray ints = value.getAsJsonArray();
                int[] array = new int[ints.size()];
                for (int i = 0; i < array.length; i++) array[i] = ints.get(i).getAsInt();
                return new IntArrayTag(array);
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + entry.getKey());
        }
    }
}
