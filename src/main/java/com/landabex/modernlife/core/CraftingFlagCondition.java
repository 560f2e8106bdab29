package com.landabex.modernlife.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * The recipe condition {"type": "modernlife:crafting_flag", "flag": "enableChainsaw"}: the recipe
 * loads only while that crafting flag is on.
 */
public class CraftingFlagCondition implements ICondition
{
	/**
	 * The JSON "flag" string is mapped to the condition and back. The condition type is registered
	 * separately.
	 */
	public static final MapCodec<CraftingFlagCondition> CODEC = Codec.STRING.fieldOf("flag").xmap(CraftingFlagCondition::new, c -> c.flag);
	
	private final String flag;
	
	public CraftingFlagCondition(String flag) {
		this.flag = flag;
	}
	
	@Override
	public boolean test(IContext context) {
		// The flag is checked whenever recipes are loaded. A flag that was never put is off, so
		// its recipe is dropped.
		return ModernLifeCraftingFlags.getFlag(flag);
	}
	
	@Override
	public MapCodec<? extends ICondition> codec() {
		return CODEC;
	}
}
