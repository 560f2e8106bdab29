/*
 * Runtime-retained field annotation that tags a registry holder with a name and block or item
 * settings for AutoRegisterProcessor to read reflectively; the name keys the stored block instance
 * and renderType picks its render layer.
 */
package com.landabex.modernlife.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoRegister {
	public abstract String name();
	public abstract boolean customInstance() default true;
	public abstract String inheritFrom() default "";
	public abstract Class blockClass() default Block.class;
	public abstract String material() default "";
	/**
	 * Compared case-insensitively with solid, translucent, cutout and cutoutmipped; an empty value
	 * means no layer is set.
	 */
	public abstract String renderType() default "";
	public abstract String soundType() default "";
	public abstract float strength() default 0.0f;
	public abstract Class itemClass() default BlockItem.class;
	public abstract String tab() default "";
	public abstract int stacksTo() default 64;
	public abstract boolean fireResistant() default false;
}
