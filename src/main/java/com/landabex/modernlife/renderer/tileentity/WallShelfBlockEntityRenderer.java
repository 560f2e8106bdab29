/*
 * Draws a wall shelf's items as fixed-display models at 0.35 scale, three across each row. The
 * block entity's type picks the height table: the double shelf has a lower and an upper row, and
 * any other type has a single row. Each slot's pose is turned to the block's facing, moved to its
 * place, turned half around and popped afterwards.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.WallShelfBlock;
import com.landabex.modernlife.tileentities.WallShelfBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class WallShelfBlockEntityRenderer implements BlockEntityRenderer<WallShelfBlockEntity> {

	private static final Logger LOGGER = LogManager.getLogger();

	public WallShelfBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
	}
	
	/**
	 * Slot i uses entry i modulo each list's size. X repeats every 3 slots, single-row Y and Z
	 * have one entry each, and double-row Y puts slots 0-2 low and 3-5 high. Example: on a double
	 * shelf, slot 4 sits at (0.50, 0.93625, 0.199).
	 */
	private static final List<Double> itemPosX = new ArrayList<>();
	private static final List<Double> itemPosY = new ArrayList<>();
	private static final List<Double> itemPosYDouble = new ArrayList<>();
	private static final List<Double> itemPosZ = new ArrayList<>();
	
	static {
		itemPosX.add(0.20);
		itemPosX.add(0.50);
		itemPosX.add(0.80);

		itemPosY.add(0.655); 
		

		itemPosYDouble.add(0.43625); 
		itemPosYDouble.add(0.43625); 
		itemPosYDouble.add(0.43625); 

		itemPosYDouble.add(0.93625);
		itemPosYDouble.add(0.93625);
		itemPosYDouble.add(0.93625);
		
		
		itemPosZ.add(0.199);
	}
	

	@Override
	public void render(WallShelfBlockEntity tileEntity, float partialTicks, PoseStack matrixStack,
			MultiBufferSource bufferSource, int lightmap, int overlay) {

		if (!tileEntity.isEmpty()) {
			for (int i=0; i < tileEntity.getContainerSize(); ++i) {
				ItemStack toRender = tileEntity.getItem(i);
					matrixStack.pushPose();
					// Each turn about the block's corner is shifted back into the cell, and SOUTH
					// gets neither step.
					if (tileEntity.getBlockState().getValue(WallShelfBlock.FACING) == Direction.EAST) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(90));
			    		matrixStack.translate(-1.0, 0, 0);
					}
					else if (tileEntity.getBlockState().getValue(WallShelfBlock.FACING) == Direction.NORTH) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(180));
			    		matrixStack.translate(-1.0, 0, -1.0);
					}
					else if (tileEntity.getBlockState().getValue(WallShelfBlock.FACING) == Direction.WEST) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(270));
			    		matrixStack.translate(0.0, 0, -1);
					}
					
					List<Double> yList = null;
					if (tileEntity.getType() == WallShelfBlockEntity.DOUBLE_WALL_SHELF) {
						yList = itemPosYDouble;
					}
					else {
						yList = itemPosY;
					}
					matrixStack.translate(itemPosX.get(i % itemPosX.size()), 
							yList.get(i % yList.size()), 
							itemPosZ.get(i % itemPosZ.size()));
					
					// Because the half turn comes after the move, it spins the item in place
					// rather than moving it.
					matrixStack.mulPose(Axis.YP.rotationDegrees(180));

					matrixStack.scale(0.35f, 0.35f, 0.35f);
					
					Minecraft.getInstance().getItemRenderer().renderStatic(toRender, ItemDisplayContext.FIXED, 
							lightmap, overlay, matrixStack, bufferSource, Minecraft.getInstance().level, 0);
					
					matrixStack.popPose();
					
			}
		}
	}

	
}
