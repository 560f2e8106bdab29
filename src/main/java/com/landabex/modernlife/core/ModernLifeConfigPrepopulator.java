package com.landabex.modernlife.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads a config file before NeoForge loads it, for the values that are needed earlier. Each
 * override whose key stands in the file gets that file's value.
 */
public class ModernLifeConfigPrepopulator
{
	@SuppressWarnings("unchecked")
	public void parseFile(String modId, String type, IConfigOverride<?>... overrides) throws IOException {
		// For example, modId "modid" and type "common" read config/modid-common.toml.
		Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + type + ".toml");
		// On a first start there is no file yet, and the overrides keep their defaults.
		if (!Files.exists(file)) {
			return;
		}
		List<String> lines = Files.readAllLines(file);
		for (String line : lines) {
			int eq = line.indexOf('=');
			// Comment lines and lines without '=', such as [section] headers, are skipped.
			if (line.trim().startsWith("#") || eq < 0) {
				continue;
			}
			// Keys are matched without regard to their section.
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			for (IConfigOverride<?> override : overrides) {
				// Every override is set as an Integer. A value that does not parse as one throws
				// NumberFormatException.
				if (key.equals(override.getKey())) {
					((IConfigOverride<Integer>)override).setOverride(Integer.valueOf(value));
				}
			}
		}
	}
}
