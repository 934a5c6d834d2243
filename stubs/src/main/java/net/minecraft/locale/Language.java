// Stand-in for Minecraft 1.21.1's Language: English texts from every assets/*/lang/en_us.json on the class path; not the game's code.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Language {
    private static Map<String, String> texts;

    /**
     * Static here, unlike the game's instance method on Language.getInstance(); both give back the
     * key when it is missing.
     */
    public static synchronized String getOrDefault(String key) {
        if (texts == null) texts = load();
        return texts.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> all = new HashMap<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (var entry : Collections.list(jar.entries())) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8), all);
                        }
                    }
                } else {
                    try (Stream<Path> namespaces = Files.list(Paths.get(url.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            read(Files.newBufferedReader(file, StandardCharsets.UTF_8), all);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One unreadable file fails the whole load, where the game logs it and keeps the other
            // files' texts.
            throw new IllegalStateException("Could not read the language files", e);
        }
        return all;
    }

    private static void read(Reader reader, Map<String, String> into) throws Exception {
        try (reader) {
            Map<String, String> file = new Gson().fromJson(reader, new TypeToken<Map<String, String>>(){}.getType());
            if (file != null) into.putAll(file);
        }
    }
}
