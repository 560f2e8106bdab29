package com.landabex.modernlife.core;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The item tag of older versions, kept in the item's custom data component. The tags handed out
 * are copies: a changed tag is stored back with setTag.
 */
public class NbtCompat
{
	public static CompoundTag getTag(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// Returns null when the stack has no custom data, and otherwise a copy. Edits to the copy
		// do not reach the stack.
		return data == null ? null : data.copyTag();
	}
	
	public static CompoundTag getOrCreateTag(ItemStack stack) {
		CompoundTag tag = getTag(stack);
		// The new tag is not attached to the stack. It is stored only through setTag.
		return tag == null ? new CompoundTag() : tag;
	}
	
	public static void setTag(ItemStack stack, CompoundTag tag) {
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}
	
	public static boolean hasTag(ItemStack stack) {
		// This is true whenever the component is present, even if it holds an empty tag.
		return stack.has(DataComponents.CUSTOM_DATA);
	}
}
