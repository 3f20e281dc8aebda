// Stand-in for Forge 47 net.minecraftforge.common.ForgeConfigSpec: a typed config schema over night-config.
// acceptConfig() corrects the data against the spec (missing or invalid values become their defaults, numbers out of
// range are clamped, invalid list elements dropped, unknown keys removed), saves a corrected file, and clears the
// value caches; a value keeps returning the same object until the data changes.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<List<String>, String> levelComments;
    private final Map<List<String>, String> levelTranslationKeys;
    private final UnmodifiableConfig spec;
    private final UnmodifiableConfig values;
    private volatile CommentedConfig childConfig;
    private volatile boolean isCorrecting;

    private ForgeConfigSpec(UnmodifiableConfig spec, UnmodifiableConfig values, Map<List<String>, String> levelComments,
            Map<List<String>, String> levelTranslationKeys) {
        this.spec = spec;
        this.values = values;
        this.levelComments = levelComments;
        this.levelTranslationKeys = levelTranslationKeys;
    }

    private static Config newConfig() {
        return Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        if (data != null && !isCorrect(data)) {
            correct(data);
            if (data instanceof FileConfig file) file.save();
        }
        childConfig = data;
        afterReload();
    }

    public void setConfig(CommentedConfig data) {
        acceptConfig(data);
    }

    public boolean isLoaded() {
        return childConfig != null;
    }

    public UnmodifiableConfig getSpec() {
        return spec;
    }

    public UnmodifiableConfig getValues() {
        return values;
    }

    public String getLevelComment(List<String> path) {
        return levelComments.get(path);
    }

    public String getLevelTranslationKey(List<String> path) {
        return levelTranslationKeys.get(path);
    }

    public void save() {
        // With no data loaded this does nothing; Forge's save throws a NullPointerException when
        // no config is assigned.
        if (childConfig instanceof FileConfig file) file.save();
    }

    @Override
    public boolean isCorrecting() {
        return isCorrecting;
    }

    @Override
    public boolean isCorrect(CommentedConfig config) {
        // The dry run stops at the first missing, unknown or invalid value and never looks at
        // comments, so data whose only difference is a changed or missing comment passes and
        // acceptConfig neither corrects nor saves it; Forge's check returns 1 on a comment that
        // does not match, so it rewrites such a file.
        return correct(spec, config, new ArrayList<>(), true) == 0;
    }

    @Override
    public int correct(CommentedConfig config) {
        isCorrecting = true;
        try {
            return correct(spec, config, new ArrayList<>(), false);
        } finally {
            isCorrecting = false;
        }
    }

    private int correct(UnmodifiableConfig specLevel, CommentedConfig config, List<String> path, boolean dryRun) {
        int count = 0;
        Map<String, Object> specMap = specLevel.valueMap();
        Map<String, Object> configMap = config.valueMap();
        for (String key : new ArrayList<>(configMap.keySet())) {
            if (!specMap.containsKey(key)) {
                if (dryRun) return 1;
                config.remove(List.of(key));
                count++;
            }
        }
        for (Map.Entry<String, Object> entry : specMap.entrySet()) {
            String key = entry.getKey();
            List<String> keyPath = List.of(key);
            Object specValue = entry.getValue();
            Object configValue = config.valueMap().get(key);
            path.add(key);
            if (specValue instanceof UnmodifiableConfig section) {
                CommentedConfig sub;
                if (configValue instanceof CommentedConfig existing) {
                    sub = existing;
                } else {
                    if (dryRun) return 1;
                    sub = config.createSubConfig();
                    config.set(keyPath, sub);
                    count++;
                }
                count += correct(section, sub, path, dryRun);
                if (dryRun && count > 0) return count;
                String comment = levelComments.get(path);
                if (!dryRun && comment != null && !Objects.equals(config.getComment(keyPath), comment)) {
                    config.setComment(keyPath, comment);
                }
            } else if (specValue instanceof ValueSpec valueSpec) {
                if (!valueSpec.test(configValue)) {
                    if (dryRun) return 1;
                    config.set(keyPath, valueSpec.correct(configValue));
                    count++;
                }
                if (!dryRun) {
                    String comment = valueSpec.fullComment();
                    if (comment != null && !Objects.equals(config.getComment(keyPath), comment)) {
                        config.setComment(keyPath, comment);
                    }
                }
            }
            path.remove(path.size() - 1);
        }
        return count;
    }

    @Override
    public void afterReload() {
        clearCaches(values);
    }

    private static void clearCaches(UnmodifiableConfig level) {
        for (Object value : level.valueMap().values()) {
            if (value instanceof UnmodifiableConfig section) clearCaches(section);
            else if (value instanceof ConfigValue<?> leaf) leaf.clearCache();
        }
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    /** How a value is checked and corrected. */
    public static class ValueSpec {
        private final String comment;
        private final String langKey;
        private final Range<?> range;
        private final boolean worldRestart;
        private final Class<?> clazz;
        private final Supplier<?> supplier;
        private final Predicate<Object> validator;
        private final String extraComment;

        private ValueSpec(Supplier<?> supplier, Predicate<Object> validator, BuilderContext context, String extraComment) {
            this.comment = context.comment;
            this.langKey = context.langKey;
            this.range = context.range;
            this.worldRestart = context.worldRestart;
            this.clazz = context.clazz;
            this.supplier = supplier;
            this.validator = validator;
            this.extraComment = extraComment;
        }

        public String getComment() {
            return comment;
        }

        public String getTranslationKey() {
            return langKey;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public boolean needsWorldRestart() {
            return worldRestart;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }

        public Object correct(Object value) {
            return range == null ? getDefault() : range.correct(value, getDefault());
        }

        public Object getDefault() {
            return supplier.get();
        }

        String fullComment() {
            String rangeLine = range == null ? null : "Range: " + range;
            String extra = extraComment != null ? extraComment : rangeLine;
            if (comment == null) return extra;
            return extra == null ? comment : comment + "\n" + extra;
        }
    }

    /** A numeric range; out-of-range numbers are clamped, anything else becomes the default. */
    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public Class<? extends V> getClazz() {
            return clazz;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        @Override
        public boolean test(Object t) {
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        public Object correct(Object value, Object def) {
            // Any Number is converted to the range's class before clamping, so 3.7 in an Integer
            // range becomes 3, and 5,000,000,000 becomes Integer.MAX_VALUE and is then clamped to
            // max; Forge's Range.correct gives the default for any value not already of that
            // class.
            if (!(value instanceof Number n)) return def;
            Object converted = convertNumber(clazz, n);
            if (converted == null || !clazz.isInstance(converted)) return def;
            V c = clazz.cast(converted);
            if (c.compareTo(min) < 0) return min;
            if (c.compareTo(max) > 0) return max;
            return c;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) return "> " + min;
                if (min.equals(Integer.MIN_VALUE)) return "< " + max;
            }
            return min + " ~ " + max;
        }
    }

    private static Object convertNumber(Class<?> clazz, Number n) {
        if (clazz == Integer.class) {
            double d = n.doubleValue();
            if (d > Integer.MAX_VALUE) return Integer.MAX_VALUE;
            if (d < Integer.MIN_VALUE) return Integer.MIN_VALUE;
            return n.intValue();
        }
        if (clazz == Long.class) return n.longValue();
        if (clazz == Double.class) return n.doubleValue();
        if (clazz == Float.class) return n.floatValue();
        return null;
    }

    private static final class BuilderContext {
        private String comment;
        private String langKey;
        private Range<?> range;
        private boolean worldRestart;
        private Class<?> clazz;

        boolean isEmpty() {
            return comment == null && langKey == null && range == null && !worldRestart;
        }
    }

    public static class Builder {
        private final Config storage = newConfig();
        private final Config valueStorage = newConfig();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final Map<List<String>, String> levelTranslationKeys = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private BuilderContext context = new BuilderContext();

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(split(path), defaultValue);
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return define(split(path), defaultValue, validator);
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return define(path, () -> defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return define(split(path), defaultSupplier, validator);
        }

        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return define(path, defaultSupplier, validator, Object.class);
        }

        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator,
                Class<?> clazz) {
            context.clazz = clazz;
            return addValue(path, new ValueSpec(defaultSupplier, validator, context, null),
                    fullPath -> new ConfigValue<T>(this, fullPath, defaultSupplier));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return define(split(path), defaultValue);
        }

        public BooleanValue define(List<String> path, boolean defaultValue) {
            context.clazz = Boolean.class;
            Supplier<Boolean> supplier = () -> defaultValue;
            return addValue(path, new ValueSpec(supplier, o -> o instanceof Boolean, context, null),
                    fullPath -> new BooleanValue(this, fullPath, supplier));
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return define(path, defaultValue, acceptableValues::contains);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(String path, V defaultValue, V min, V max,
                Class<V> clazz) {
            return defineInRange(split(path), () -> defaultValue, min, max, clazz, ConfigValue::new);
        }

        private <V extends Comparable<? super V>, C extends ConfigValue<V>> C defineInRange(List<String> path,
                Supplier<V> defaultSupplier, V min, V max, Class<V> clazz, ValueFactory<V, C> factory) {
            Range<V> range = new Range<>(clazz, min, max);
            context.range = range;
            context.clazz = clazz;
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min must be less then max.");
            return addValue(path, new ValueSpec(defaultSupplier, range, context, null),
                    fullPath -> factory.create(this, fullPath, defaultSupplier));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return defineInRange(split(path), () -> defaultValue, min, max, Integer.class, IntValue::new);
        }

        public IntValue defineInRange(List<String> path, int defaultValue, int min, int max) {
            return defineInRange(path, () -> defaultValue, min, max, Integer.class, IntValue::new);
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return defineInRange(split(path), () -> defaultValue, min, max, Long.class, LongValue::new);
        }

        public LongValue defineInRange(List<String> path, long defaultValue, long min, long max) {
            return defineInRange(path, () -> defaultValue, min, max, Long.class, LongValue::new);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return defineInRange(split(path), () -> defaultValue, min, max, Double.class, DoubleValue::new);
        }

        public DoubleValue defineInRange(List<String> path, double defaultValue, double min, double max) {
            return defineInRange(path, () -> defaultValue, min, max, Double.class, DoubleValue::new);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(split(path), defaultValue, defaultValue.getDeclaringClass().getEnumConstants());
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            return defineEnum(split(path), defaultValue, acceptableValues);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, Collection<V> acceptableValues) {
            return defineEnum(split(path), defaultValue, acceptableValues.toArray(Enum[]::new));
        }

        private <V extends Enum<V>> EnumValue<V> defineEnum(List<String> path, V defaultValue, Enum<?>[] acceptable) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            List<Enum<?>> allowed = List.of(acceptable);
            context.clazz = clazz;
            Supplier<V> supplier = () -> defaultValue;
            Predicate<Object> validator = o -> {
                V parsed = parseEnum(clazz, o);
                return parsed != null && allowed.contains(parsed);
            };
            StringBuilder names = new StringBuilder("Allowed Values: ");
            for (int i = 0; i < acceptable.length; i++) names.append(i == 0 ? "" : ", ").append(acceptable[i].name());
            return addValue(path, new EnumValueSpec(supplier, validator, context, names.toString()),
                    fullPath -> new EnumValue<>(this, fullPath, supplier, clazz));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(split(path), () -> defaultValue, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator) {
            return defineList(split(path), defaultSupplier, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineList(List<String> path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(split(path), () -> defaultValue, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return defineList(path, defaultSupplier, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> defineList(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            context.clazz = List.class;
            Predicate<Object> validator = o -> o instanceof List<?> list && (allowEmpty || !list.isEmpty())
                    && list.stream().allMatch(elementValidator);
            return addValue(path, new ListValueSpec(defaultSupplier, validator, context, elementValidator, allowEmpty),
                    fullPath -> new ConfigValue<List<? extends T>>(this, fullPath, defaultSupplier));
        }

        private <T extends ConfigValue<?>> T addValue(List<String> path, ValueSpec valueSpec,
                java.util.function.Function<List<String>, T> factory) {
            if (!currentPath.isEmpty()) {
                List<String> full = new ArrayList<>(currentPath);
                full.addAll(path);
                path = full;
            }
            List<String> fullPath = List.copyOf(path);
            if (storage.contains(fullPath)) {
                throw new IllegalArgumentException("Duplicate config value " + String.join(".", fullPath));
            }
            storage.set(fullPath, valueSpec);
            context = new BuilderContext();
            T value = factory.apply(fullPath);
            valueStorage.set(fullPath, value);
            values.add(value);
            return value;
        }

        public Builder comment(String comment) {
            context.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            context.comment = String.join("\n", comment);
            return this;
        }

        public Builder translation(String translationKey) {
            context.langKey = translationKey;
            return this;
        }

        public Builder worldRestart() {
            context.worldRestart = true;
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (context.comment != null) levelComments.put(List.copyOf(currentPath), context.comment);
            if (context.langKey != null) levelTranslationKeys.put(List.copyOf(currentPath), context.langKey);
            // The context is reset without a check, so a worldRestart() called before push is
            // silently dropped; Forge's push throws when anything but a comment or translation key
            // is pending.
            context = new BuilderContext();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public ForgeConfigSpec build() {
            if (!context.isEmpty()) throw new IllegalStateException("Non-empty context when building a config spec");
            ForgeConfigSpec built = new ForgeConfigSpec(storage, valueStorage, Map.copyOf(levelComments),
                    Map.copyOf(levelTranslationKeys));
            for (ConfigValue<?> value : values) value.spec = built;
            return built;
        }
    }

    @FunctionalInterface
    private interface ValueFactory<V, C> {
        C create(Builder parent, List<String> path, Supplier<V> defaultSupplier);
    }

    private static final class ListValueSpec extends ValueSpec {
        private final Predicate<Object> elementValidator;
        private final boolean allowEmpty;

        ListValueSpec(Supplier<?> supplier, Predicate<Object> validator, BuilderContext context,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            super(supplier, validator, context, null);
            this.elementValidator = elementValidator;
            this.allowEmpty = allowEmpty;
        }

        @Override
        public Object correct(Object value) {
            if (!(value instanceof List<?> list) || (!allowEmpty && list.isEmpty())) return getDefault();
            List<Object> kept = new ArrayList<>(list);
            kept.removeIf(elementValidator.negate());
            if (kept.isEmpty() && !allowEmpty) return getDefault();
            return kept;
        }
    }

    private static final class EnumValueSpec extends ValueSpec {
        EnumValueSpec(Supplier<?> supplier, Predicate<Object> validator, BuilderContext context, String allowed) {
            super(supplier, validator, context, allowed);
        }

        @Override
        public Object correct(Object value) {
            return ((Enum<?>) getDefault()).name();
        }
    }

    static <V extends Enum<V>> V parseEnum(Class<V> clazz, Object o) {
        if (clazz.isInstance(o)) return clazz.cast(o);
        if (o instanceof String s) {
            for (V constant : clazz.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(s)) return constant;
            }
        }
        return null;
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Builder parent;
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;
        private volatile T cachedValue;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.parent = parent;
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        public List<String> getPath() {
            return new ArrayList<>(path);
        }

        /** The value from the loaded data (the default while none is loaded). */
        @Override
        public T get() {
            if (spec == null) throw new NullPointerException("Cannot get config value before spec is built");
            CommentedConfig data = spec.childConfig;
            if (data == null) return defaultSupplier.get();
            T cached = cachedValue;
            if (cached == null) {
                cached = getRaw(data, path, defaultSupplier);
                cachedValue = cached;
            }
            return cached;
        }

        @SuppressWarnings("unchecked")
        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            Object raw = config.get(path);
            return raw == null ? defaultSupplier.get() : (T) raw;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public Builder next() {
            return parent;
        }

        public void save() {
            if (spec == null) throw new NullPointerException("Cannot save config value before spec is built");
            spec.save();
        }

        public void set(T value) {
            if (spec == null || spec.childConfig == null) {
                throw new NullPointerException("Cannot set config value without assigned Config object present");
            }
            spec.childConfig.set(path, toStored(value));
            // The cache is cleared, so the next get re-reads the data; Forge's set puts the given
            // value straight into the cache.
            cachedValue = null;
        }

        Object toStored(T value) {
            return value;
        }

        public void clearCache() {
            cachedValue = null;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + (spec == null ? "?" : get());
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof Number n ? Integer.valueOf(n.intValue()) : defaultSupplier.get();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder parent, List<String> path, Supplier<Long> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Long getRaw(Config config, List<String> path, Supplier<Long> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof Number n ? Long.valueOf(n.longValue()) : defaultSupplier.get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            Object raw = config.get(path);
            return raw instanceof Number n ? Double.valueOf(n.doubleValue()) : defaultSupplier.get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Builder parent, List<String> path, Supplier<T> defaultSupplier, Class<T> clazz) {
            super(parent, path, defaultSupplier);
            this.clazz = clazz;
        }

        @Override
        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            T parsed = parseEnum(clazz, config.get(path));
            return parsed == null ? defaultSupplier.get() : parsed;
        }

        @Override
        Object toStored(T value) {
            // Enums are written by name here; Forge's set stores the enum constant itself.
            return value.name();
        }
    }
}
