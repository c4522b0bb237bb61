// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec, holding only what the mod uses.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

/** The entries a config file must hold: path, default, what a valid value is, and a comment. */
public class ForgeConfigSpec {
    private record Entry(Object defaultValue, Predicate<Object> validator, String comment) {}

    private final Map<List<String>, Entry> entries;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, Entry> entries) { this.entries = entries; }

    /** Host side: the loaded data the values read from. */
    public void setConfig(CommentedConfig config) { this.config = config; }

    public boolean isCorrect(CommentedConfig data) {
        // Unlike Forge, keys in the data that the spec does not define do not make it incorrect
        // here.
        return entries.entrySet().stream().allMatch(e -> e.getValue().validator.test(data.get(e.getKey())));
    }

    /** Puts back the default of each missing or rejected entry and writes the comments. */
    public void correct(CommentedConfig data) {
        // Unlike Forge, entries the spec does not define are left in the data rather than removed,
        // and no count of corrections is returned.
        entries.forEach((path, entry) -> {
            if (!entry.validator.test(data.get(path))) data.set(path, entry.defaultValue);
            if (entry.comment != null) data.setComment(path, entry.comment);
        });
    }

    public static class Builder {
        private final Map<List<String>, Entry> entries = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(List.of(path.split("\\.")));
            comment = null; // section comments are not written
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop empty path");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V, C extends ConfigValue<V>> C add(String path, V defaultValue, Predicate<Object> validator, String range, C value) {
            List<String> key = new ArrayList<>(currentPath);
            key.addAll(List.of(path.split("\\.")));
            if (entries.containsKey(key)) throw new IllegalArgumentException("Duplicate config entry " + String.join(".", key));
            entries.put(List.copyOf(key), new Entry(defaultValue, validator, comment == null ? range : range == null ? comment : comment + "\n" + range));
            comment = null;
            ConfigValue<V> v = value;
            v.path = List.copyOf(key);
            v.defaultValue = defaultValue;
            values.add(v);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, defaultValue, o -> o instanceof Boolean, null, new BooleanValue());
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max, new DoubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), null, new ConfigValue<>());
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() for " + currentPath);
            ForgeConfigSpec spec = new ForgeConfigSpec(entries);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private ForgeConfigSpec spec;
        private List<String> path;
        private Object defaultValue;

        /** Fails before the config is loaded, as in Forge. */
        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            Object raw = spec.config.get(path);
            return convert(raw == null ? defaultValue : raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        @SuppressWarnings("unchecked")
        public T getDefault() { return (T) defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class DoubleValue extends ConfigValue<Double> {
        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
