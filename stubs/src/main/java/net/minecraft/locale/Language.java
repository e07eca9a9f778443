// Plain stand-in for Minecraft's net.minecraft.locale.Language, written for this mod: only the members the mod calls.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** The en_us table: every classpath {@code assets/<namespace>/lang/en_us.json}. */
public class Language {
    private static Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static synchronized Language getInstance() {
        // Built on first call from the en_us.json of every namespace found on the classpath,
        // whereas Minecraft's default table reads only the minecraft namespace's file.
        if (instance == null) instance = new Language(loadDefault());
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> loadDefault() {
        Map<String, String> table = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try {
            for (String resource : langResourceNames(loader)) {
                Enumeration<URL> urls = loader.getResources(resource);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream();
                         Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonObject json = new Gson().fromJson(reader, JsonObject.class);
                        // Values are stored as read, while Minecraft also rewrites unsupported
                        // format specifiers such as %d to %s; a key found in several files keeps
                        // the last value read.
                        json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read the language files", e);
        }
        return table;
    }

    /** The names {@code assets/<ns>/lang/en_us.json} of every namespace found under the classpath's assets folders. */
    private static List<String> langResourceNames(ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            List<String> namespaces = new ArrayList<>();
            if ("file".equals(root.getProtocol())) {
                Path dir;
                try {
                    dir = Paths.get(root.toURI());
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
                try (Stream<Path> children = Files.list(dir)) {
                    children.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString()));
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String[] parts = entries.nextElement().getName().split("/");
                        if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang")
                                && parts[3].equals("en_us.json")) {
                            namespaces.add(parts[1]);
                        }
                    }
                }
            }
            for (String ns : namespaces) {
                String name = "assets/" + ns + "/lang/en_us.json";
                if (!names.contains(name)) names.add(name);
            }
        }
        return names;
    }
}
