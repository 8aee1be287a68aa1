// Stand-in for NeoForge's ModConfigSpec: typed values read from the loaded config, each falling back to its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.Arrays;
import java.util.function.Function;

public class ModConfigSpec {
    private UnmodifiableConfig config;

    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        /**
         * The lines are discarded here, whereas NeoForge's builder attaches them to the next entry
         * so they appear in the written config file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return spec.new EnumValue<>(path, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass()
                    .getEnumConstants()).filter(constant -> constant.name().equals(raw)).findFirst().orElse(null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return spec.new BooleanValue(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return spec.new IntValue(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max ? i : null);
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        /** Null when the raw value is not valid. */
        private final Function<Object, T> convert;

        ConfigValue(String path, T defaultValue, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.convert = convert;
        }

        public T get() {
            Object raw = config == null ? null : config.get(path);
            T value = raw == null ? null : convert.apply(raw);
            return value == null ? defaultValue : value;
        }
    }

    public class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E defaultValue, Function<Object, E> convert) {
            super(path, defaultValue, convert);
        }
    }

    public class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, Function<Object, Boolean> convert) {
            super(path, defaultValue, convert);
        }
    }

    public class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer defaultValue, Function<Object, Integer> convert) {
            super(path, defaultValue, convert);
        }
    }
}
