/*
 * Draws a stove block entity's items as small fixed-display models on a grid. While the door is
 * closed, it also puts a cloud particle above the block whenever the block entity's tick counter
 * is a multiple of 45. For each slot the pose is turned to the block's facing, moved to that
 * slot's cell, scaled to 0.15 and popped afterwards.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.StoveBlock;
import com.landabex.modernlife.tileentities.StoveBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class StoveBlockEntityRenderer implements BlockEntityRenderer<StoveBlockEntity> {

	private static final Logger LOGGER = LogManager.getLogger();

	public StoveBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
	}
	
	/**
	 * Slot i uses entry i modulo each list's size: X repeats every 2 slots, Y every 8 and Z every
	 * 4, which gives two layers of four. Example: slot 3 sits at (0.60, 0.25, 0.45) and slot 5 at
	 * (0.60, 0.45, 0.25).
	 */
	private static List<Double> itemPosX = new ArrayList<>();
	private static List<Double> itemPosY = new ArrayList<>();
	private static List<Double> itemPosZ = new ArrayList<>();
	
	static {
		itemPosX.add(0.40); 
		itemPosX.add(0.60);
		
		itemPosY.add(0.25); 
		itemPosY.add(0.25); 
		itemPosY.add(0.25); 
		itemPosY.add(0.25); 
		
		itemPosY.add(0.45); 
		itemPosY.add(0.45); 
		itemPosY.add(0.45); 
		itemPosY.add(0.45);
		
		itemPosZ.add(0.25);
		itemPosZ.add(0.25);
		
		itemPosZ.add(0.45);
		itemPosZ.add(0.45);
	}
	
	@Override
	public void render(StoveBlockEntity tileEntity, float partialTicks, PoseStack matrixStack,
			MultiBufferSource bufferSource, int lightmap, int overlay) {

		if (!tileEntity.isEmpty()) {
			for (int i=0; i < tileEntity.getContainerSize(); ++i) {
				ItemStack toRender = tileEntity.getItem(i);
					matrixStack.pushPose();
					// Turning about Y pivots on the block's corner, so each turned facing is
					// shifted back into its cell by whole blocks. SOUTH, like any facing not
					// listed, gets no turn.
					if (tileEntity.getBlockState().getValue(StoveBlock.FACING) == Direction.EAST) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(90));
			    		matrixStack.translate(-1.0, 0, 0);
					}
					else if (tileEntity.getBlockState().getValue(StoveBlock.FACING) == Direction.NORTH) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(180));
			    		matrixStack.translate(-1.0, 0, -1.0);
					}
					else if (tileEntity.getBlockState().getValue(StoveBlock.FACING) == Direction.WEST) {
			    		matrixStack.mulPose(Axis.YP.rotationDegrees(270));
			    		matrixStack.translate(0.0, 0, -1);
					}
					
					matrixStack.translate(itemPosX.get(i % itemPosX.size()), 
							itemPosY.get(i % itemPosY.size()), 
							itemPosZ.get(i % itemPosZ.size()));

					Direction d = Direction.NORTH;
					float f = -d.toYRot();

					matrixStack.scale(0.15f, 0.15f, 0.15f);
					
			        // The particle uses the block's world position, not the pose. It starts
			        // centred in x and z, 0.7 up, with an upward speed of 0.1.
			        if (tileEntity.getBlockState().getValue(StoveBlock.OPEN_DOOR) == false) {
				        if (tileEntity.tickCounter % 45 == 0) {
					        Level world = tileEntity.getLevel();
					        BlockPos pos = tileEntity.getBlockPos();
					        world.addParticle(ParticleTypes.CLOUD, pos.getX()+0.5d, pos.getY()+0.7d, pos.getZ()+0.5d, 0, 0.1d, 0.0d);
				        }
			        }

					// Slots are not skipped when empty, and each stack is drawn with the FIXED
					// display transform and seed 0.
					Minecraft.getInstance().getItemRenderer().renderStatic(toRender, ItemDisplayContext.FIXED, 
							lightmap, overlay, matrixStack, bufferSource, Minecraft.getInstance().level, 0);
					
					matrixStack.popPose();
					
			}
		}
	}

	
}
