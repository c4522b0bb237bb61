// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig, holding only what the mod uses.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase() + ".toml";
    }

    /** Loads config/<modid>-<type>.toml (working directory): a missing file gets the defaults, a rejected entry its default back. */
    public Path load() {
        Path file = Path.of("config", fileName).toAbsolutePath();
        Config.setInsertionOrderPreserved(true); // tables keep the file's order, as in Forge
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.load();
        if (!spec.isCorrect(data)) {
            spec.correct(data);
            data.save();
        }
        spec.setConfig(data);
        return file;
    }
}
