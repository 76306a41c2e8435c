// Stand-in for the server API (see README): a configuration read from and written to YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public YamlConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                config.load(reader);
            } catch (Exception e) {
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    /**
     * Errors from SnakeYAML reach the caller here, whereas Bukkit's loadConfiguration(Reader) logs
     * them and returns an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.load(reader);
        return config;
    }

    /**
     * A document whose top level is not a map leaves the configuration empty, whereas Bukkit
     * rejects it with InvalidConfigurationException.
     */
    private void load(Reader reader) {
        Object data = new Yaml().load(reader);
        if (data instanceof Map) {
            map = withTextKeys((Map<?, ?>) data);
        }
    }

    /** YAML reads keys such as 1 as numbers; paths name every key as text. */
    private static Map<String, Object> withTextKeys(Map<?, ?> data) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : data.entrySet()) {
            Object value = e.getValue() instanceof Map ? withTextKeys((Map<?, ?>) e.getValue()) : e.getValue();
            out.put(String.valueOf(e.getKey()), value);
        }
        return out;
    }

    /** Creates the file's folders when missing. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, writer);
        }
    }
}
