/*
 * Draws the books held in a bookshelf block entity. For each filled slot it turns the pose to the
 * block's facing and moves to that slot's place. It then draws one shared book model and writes
 * the book's name along the spine. The two tint colours come from the stored item's sprite: they
 * are its most and second most common opaque colours, computed the first time an item type appears
 * and then cached per Item.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.ModernBookshelfBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class ModernBookshelfBlockEntityRenderer implements BlockEntityRenderer<ModernBookshelfBlockEntity> {

	private static final Logger LOGGER = LogManager.getLogger();

	public ModernBookshelfBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
	}

	/**
	 * Set for each book just before its model is drawn. Being public and static, they are shared
	 * by all instances and keep the values of the last book drawn.
	 */
	public static ItemStack renderBook = null;
	public static int renderRgb0 = 0;
	public static int renderRgb1 = 0;
	
	/**
	 * Caches keyed by Item, written together and never cleared, so each item type's sprite is
	 * scanned only once; an entry in rgb0ForItem alone decides that the cache is used.
	 */
	public static Map<Item, Integer> rgb0ForItem = new HashMap<Item, Integer>(); 
	public static Map<Item, Integer> rgb1ForItem = new HashMap<Item, Integer>(); 
	
	/**
	 * Converts a little-endian integer into a big-endian integer
	 * @return integer with bytes in reverse order (big endian)
	 */
	private int reverseEndianness(int input) {
	    // Example: 0x00332211 becomes 0x11223300, which render then shifts right by 8 to 0x112233.
	    return (input & 0xff) << 24 | (input & 0xff00) << 8 | (input & 0xff0000) >>> 8 | (input & 0xff000000) >>> 24;
	}
	
	/**
	 * Set after the first failed book render, so that error is logged only once per renderer
	 * instance.
	 */
	private boolean didRenderErrorMsg = false;
	
	@Override
	public void render(ModernBookshelfBlockEntity tileEntity, float partialTicks, PoseStack matrixStack,
			MultiBufferSource bufferSource, int lightmap, int overlay) {

		if (!tileEntity.isEmpty()) {
			for (int i=0; i < tileEntity.getContainerSize(); ++i) {
				ItemStack itemStack = tileEntity.getItem(i);
				if (!itemStack.isEmpty()) {
						matrixStack.pushPose();
						// Turning about Y pivots on the block's corner, so each turned facing is
						// shifted back into its cell. Every facing is also raised half a block and
						// set in by 1/16 (0.0625, or -1 + 0.0625 = -0.9375).
						if (tileEntity.getBlockState().getValue(ModernBookshelfBlock.FACING) == Direction.EAST) {
				    		matrixStack.mulPose(Axis.YP.rotationDegrees(90));
				    		matrixStack.translate(-0.9375, 0.5, 0);
						}
						else if (tileEntity.getBlockState().getValue(ModernBookshelfBlock.FACING) == Direction.NORTH) {
				    		matrixStack.mulPose(Axis.YP.rotationDegrees(180));
				    		matrixStack.translate(-0.9375, 0.5, -1.0);
						}
						else if (tileEntity.getBlockState().getValue(ModernBookshelfBlock.FACING) == Direction.WEST) {
				    		matrixStack.mulPose(Axis.YP.rotationDegrees(270));
				    		matrixStack.translate(0.0625, 0.5, -1.0);
						}
						else if (tileEntity.getBlockState().getValue(ModernBookshelfBlock.FACING) == Direction.SOUTH) {
						    matrixStack.translate(0.0625, 0.5, 0);
						}
						    	
						List<Double> yList = null;
						if (tileEntity.getType() == ModernBookshelfBlockEntity.MODERN_BOOKSHELF) {
							yList = ModernBookshelfBlockEntity.itemPosY;
						}
						// Slot i uses entry i modulo each list's size, so lists of different
						// lengths repeat independently.
						matrixStack.translate(ModernBookshelfBlockEntity.itemPosX.get(i % ModernBookshelfBlockEntity.itemPosX.size()), 
								yList.get(i % yList.size()), 
								ModernBookshelfBlockEntity.itemPosZ.get(i % ModernBookshelfBlockEntity.itemPosZ.size()));
						matrixStack.mulPose(Axis.YP.rotationDegrees(180));
	
						renderBook = itemStack;
						HashMap<Integer, Integer> colorCount = new HashMap<>();
						TextureAtlasSprite sprite = null;
						// Only the first unculled quad of the stored item's model is sampled for
						// colour; with no model or no quads, sprite stays null.
						BakedModel bm = Minecraft.getInstance().getItemRenderer().getModel(itemStack, null, null, i);
						if (bm != null) {
							List<BakedQuad> quads = bm.getQuads(null, null, RandomSource.create());
							if (quads != null && !quads.isEmpty()) {
								sprite = quads.get(0).getSprite();
							}
						}
						int mostCommonRgb = 0;
						int secondMostCommonRgb = 0;
						Integer lookupRgb0 = rgb0ForItem.get(itemStack.getItem());
						Integer lookupRgb1 = rgb1ForItem.get(itemStack.getItem());
						if (lookupRgb0 == null) {
							if (sprite != null) {
								// Counts the 24-bit colour of each fully opaque pixel in frame 0;
								// pixels with any transparency are skipped.
								for (int x=0; x < sprite.contents().width(); ++x) {
									for (int y=0; y < sprite.contents().height(); ++y) {
										int rgba = sprite.getPixelRGBA(0, x, y);
										int rgb = rgba & 0xFFFFFF;
										int alpha = (rgba & 0xFF000000) >>> 24;
										if (alpha == 0xFF) {
											Integer count = colorCount.get(rgb);
											if (count == null) {
												count = 0;
											}
											++count;
											colorCount.put(rgb, count);
										}
									}
								}
								// When colour 0 is not a key its count is null, so the first key
								// is taken and then replaced by any key with a larger count. The
								// next loop keeps the largest count that is strictly below the top
								// one. Example: counts {A=10, B=6, C=3} give A and then B.
								int highestIndex = 0;
								for (Integer rgb : colorCount.keySet()) {
									Integer highestCount = colorCount.get(highestIndex);
									Integer count = colorCount.get(rgb);
									if (highestCount == null || count > highestCount) {
										highestIndex = rgb;
									}
								}
								Integer highestCount = colorCount.get(highestIndex);
								int secondHighestIndex = 0;
								for (Integer rgb : colorCount.keySet()) {
									Integer secondHighestCount = colorCount.get(secondHighestIndex);
									Integer count = colorCount.get(rgb);
									if (secondHighestCount == null || count > secondHighestCount && count < highestCount) {
										secondHighestIndex = rgb;
									}
								}
								mostCommonRgb = reverseEndianness(highestIndex)>>8;
								secondMostCommonRgb = reverseEndianness(secondHighestIndex)>>8;
							}
							else {
								// With no sprite, grey and black are cached exactly as a scanned
								// result would be.
								mostCommonRgb = 0x7F7F7F;
								secondMostCommonRgb = 0; 
							}
							rgb0ForItem.put(itemStack.getItem(), mostCommonRgb);
							rgb1ForItem.put(itemStack.getItem(), secondMostCommonRgb);
						}
						else {
							mostCommonRgb = lookupRgb0;
							secondMostCommonRgb = lookupRgb1;
						}
						
						renderRgb0 = mostCommonRgb;
						renderRgb1 = secondMostCommonRgb;
						float yScale = tileEntity.bookHeight.get(i).floatValue();
						yScale = 1.0f;
						matrixStack.scale(1.0f, yScale, 1.0f);
						
						// Every slot draws this same book item, and the stored item only supplies
						// colours and a name.
						ItemStack toRender = new ItemStack(CustomBlocks.BLOCK_MODERN_BOOK.get());
						// A new PoseStack seeded with the current matrix goes to the item
						// renderer, and i is used as the seed. A caught exception still lets the
						// remaining slots draw.
						try {
							PoseStack itemPoseStack = new PoseStack();
							itemPoseStack.mulPose(matrixStack.last().pose());
							Minecraft.getInstance().getItemRenderer().renderStatic(toRender, ItemDisplayContext.NONE, 
									lightmap, overlay, itemPoseStack, bufferSource, tileEntity.getLevel(), i);
						}
						catch (Exception e) {
							if (!this.didRenderErrorMsg) {
								this.didRenderErrorMsg = true;
								LOGGER.error("Error while rendering book item in shelf, mixin incompatibility?", e);
							}
						}
				    	matrixStack.translate(-0.013f, -0.245f, -0.1755f);
		    			float scaleValue = -0.003f;
				    	String displayText = itemStack.getHoverName().getString();
				    	String storedName = tileEntity.bookNames.get(i);
				    	if (!storedName.isBlank()) {
				    		displayText = storedName;
				    	}
				    	// The negative scale mirrors and shrinks the text. Names over 14
				    	// characters raise it by 0.00008 per extra character, so 24 characters
				    	// give -0.003 + 10 * 0.00008 = -0.0022.
				    	int textLength = displayText.length();
				    	final int MAX_TEXT_LENGTH = 14;
						if (textLength > MAX_TEXT_LENGTH) {
							int overMaxDiff = textLength-MAX_TEXT_LENGTH;
							scaleValue += overMaxDiff*0.00008f;
				    	}
				    	// At 52 or more characters the sum rises above zero and is set to 0.1.
				    	if (scaleValue > 0.0f) {
				    		scaleValue = 0.1f;
				    	}
						matrixStack.scale(scaleValue, scaleValue, scaleValue);
				    	matrixStack.mulPose(Axis.ZP.rotationDegrees(90));
				    	
				    	// Brightness is lightmap / 200 clamped to 0.2..0.9 and used for all three
				    	// channels. Example: 100 gives 0.5, which makes 127 per channel, or
				    	// 0x7F7F7F; 0 gives 0x333333.
				    	float lightmapPct = lightmap/200.0f;
				    	if (lightmapPct < 0.2f) {
				    		lightmapPct = 0.2f;
				    	}
				    	else if (lightmapPct > 0.9f) {
				    		lightmapPct = 0.9f;
				    	}
				    	int textR = (int)(0xFF*lightmapPct);
				    	int textG = (int)(0xFF*lightmapPct);
				    	int textB = (int)(0xFF*lightmapPct);
				    	int textColor = textR << 16 | textG << 8 | textB;

				    	MutableComponent displayComponent = Component.literal(displayText);
				    	Style displayStyle = displayComponent.getStyle();
				    	// The label goes through a GuiGraphics on the client's main buffer source.
				    	// Its pose is set to the current matrix, and the text is drawn in the
				    	// uniform font, bold and without shadow.
				    	GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
				    	graphics.pose().setIdentity();
				    	graphics.pose().mulPose(matrixStack.last().pose());
				    	Font font = Minecraft.getInstance().font;
				    	graphics.drawString(font, displayComponent.withStyle(displayStyle.withFont(Minecraft.UNIFORM_FONT).withBold(true)), 0, 0, textColor, false);
						
						
						matrixStack.popPose();
				}
			}
		}
	}

	
}
