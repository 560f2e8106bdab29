/*
 * Resolves registry holders declared as annotated static fields of a given class and applies
 * client render layers to the resulting blocks. processAnnotations walks the class's fields,
 * resolves each DeferredHolder whose first type argument is Block or Item, and records blocks in a
 * static map keyed by the annotation name. processRenderTypes later walks the same fields and
 * looks each name up in that map, so it must run after processAnnotations on the same class. The
 * map persists across calls, so blocks from several classes can accumulate in it.
 */
package com.landabex.modernlife.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AutoRegisterProcessor {
	private static final Logger LOGGER = LogManager.getLogger();
	
	// Block instances by their annotated name, used later to assign render types
	private static Map<String, Block> blockInstances = new HashMap<>();
	public static void processAnnotations(final DeferredRegister<Block> BLOCKS, final DeferredRegister<Item> ITEMS, final Class cls) {
		int registerBlockCount = 0;
		int registerItemCount = 0;
		
		Map<String, SoundType> soundTypes = new HashMap<>();
		Field[] soundTypeFields = SoundType.class.getDeclaredFields();
		for (int i=0; i<soundTypeFields.length; i++) {
			Field f = soundTypeFields[i];
			
			if (SoundType.class.isAssignableFrom(f.getType())) {
			}
		}
		
		Map<String, CreativeModeTab> tabs = new HashMap<>();
		Field[] itemGroupFields = CreativeModeTab.class.getDeclaredFields();
		for (int i=0; i<itemGroupFields.length; i++) {
			Field f = itemGroupFields[i];
			
			if (CreativeModeTab.class.isAssignableFrom(f.getType())) {
			}
		}
		
		Map<String, Block> inheritBlocks = new HashMap<>();
		Field[] inheritBlockFields = Blocks.class.getDeclaredFields();
		for (int i=0; i<inheritBlockFields.length; i++) {
			Field f = inheritBlockFields[i];
			
			if (Block.class.isAssignableFrom(f.getType())) {
			}
		}
		
		Field[] fields = cls.getDeclaredFields();
		for (int i=0; i<fields.length; i++) {
			Field f = fields[i];
			AutoRegister autoReg = f.getDeclaredAnnotation(AutoRegister.class);
			
			if (autoReg != null) {
				
				// Matches only when the first type argument's name is exactly Block's name, so
				// DeferredHolder<Block, Foo> qualifies but a holder typed by a Block subclass
				// falls through to the error branch.
				if (DeferredHolder.class.isAssignableFrom(f.getType()) && 
						f.getGenericType() instanceof ParameterizedType && 
						Block.class.getTypeName().equals(((ParameterizedType) (f.getGenericType())).getActualTypeArguments()[0].getTypeName())) {
					Block blockInstance = null;
					Class blockClass = autoReg.blockClass();
					try {
						// Passing null reads a static field, and the holder is resolved at once
						// with get().
						blockInstance = (Block)((DeferredHolder)f.get(null)).get();
					} catch (IllegalArgumentException | IllegalAccessException e) {
						ModernLifeCommon.LOGGER.error("Error getting block instance", e);
					}
					
					// A failed read leaves the instance null, so the block is neither stored nor
					// counted.
					if (blockInstance == null) {
						ModernLifeCommon.LOGGER.error("blockInstance is null");
					}
					else {
						blockInstances.put(autoReg.name(), blockInstance);
						
						ModernLifeCommon.LOGGER.debug("Registered block: " + autoReg.name());
						registerBlockCount++;	
					}
				
				}
				else if (DeferredHolder.class.isAssignableFrom(f.getType()) && 
						f.getGenericType() instanceof ParameterizedType && 
						Item.class.getTypeName().equals(((ParameterizedType) (f.getGenericType())).getActualTypeArguments()[0].getTypeName())) {
					Block blockInstance = null;
					Class blockClass = autoReg.blockClass();
					
					Item itemInstance = null;
					try {
						itemInstance = (Item)((DeferredHolder)f.get(null)).get();
					} catch (IllegalArgumentException | IllegalAccessException e) {
						ModernLifeCommon.LOGGER.error("Error getting item instance", e);
					}
					
					registerItemCount++;
				}
				else {
					// Annotated fields of any other type are logged and skipped.
					ModernLifeCommon.LOGGER.error("Not assignable: " + f.getType());
				}
				
			}
		}
		
		ModernLifeCommon.LOGGER.debug("Registered " + registerBlockCount + " blocks");
		ModernLifeCommon.LOGGER.debug("Registered " + registerItemCount + " items");
	}

	/**
	 * Sets the chunk render layer of each annotated block whose renderType names one of the four
	 * layers below.
	 */
	public static void processRenderTypes(final Class cls) {
		int renderTypeCount = 0;
		
		Map<String, RenderType> renderTypes = new HashMap<>();
		Method[] renderTypeMethods = RenderType.class.getDeclaredMethods();
		for (int i=0; i<renderTypeMethods.length; i++) {
			Method m = renderTypeMethods[i];
			if (m.getReturnType() == RenderType.class && m.getParameterCount() == 0) {
			}
		}
		renderTypes.put("solid", RenderType.solid());
		renderTypes.put("translucent", RenderType.translucent());
		renderTypes.put("cutout", RenderType.cutout());
		renderTypes.put("cutoutmipped", RenderType.cutoutMipped());
		
		Field[] fields = cls.getDeclaredFields();
		for (int i=0; i<fields.length; i++) {
			Field f = fields[i];
			AutoRegister autoReg = f.getDeclaredAnnotation(AutoRegister.class);
			
			if (autoReg != null) {
				if (!autoReg.renderType().isEmpty()) {
					// Lowercasing lets "CutoutMipped" match the "cutoutmipped" key; an
					// unrecognized name yields null and is skipped without a log entry.
					RenderType renderType = renderTypes.get(autoReg.renderType().toLowerCase());
					if (renderType != null) {
						// Counted before the block lookup, so the total also includes entries
						// whose block was never stored.
						renderTypeCount++;
						
						// Found only if processAnnotations already stored a block under this exact
						// name.
						Block blockInstance = blockInstances.get(autoReg.name());
						if (blockInstance == null) {
							ModernLifeCommon.LOGGER.error("blockInstance was null for " + autoReg.name());
						}
						else {
							ItemBlockRenderTypes.setRenderLayer(blockInstance, renderType);
						}
					}
				}
			}
		}
		
		ModernLifeCommon.LOGGER.debug("Set " + renderTypeCount + " render types");
	}
	
}
