package com.landabex.modernlife.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the recipes of each item may be crafted, by flag name (for example "enableChainsaw"),
 * as ModernLifeConfig puts them. A flag never put counts as off.
 */
public class ModernLifeCraftingFlags
{
	private static final Map<String, Boolean> flags = new HashMap<>();
	
	public static void putFlag(String key, Boolean value) {
		// A later put for the same key replaces the earlier value.
		flags.put(key, value);
	}
	
	public static boolean getFlag(String key) {
		// A missing key and a null value both count as off.
		return Boolean.TRUE.equals(flags.get(key));
	}
}
