/*
 * Draws the item in slot 0 of a microwave block entity spinning like a turntable and, while the
 * door is closed, puffs smoke from the block's centre. The spin angle and the smoke timing both
 * come from the block entity's tickCounter, so neither depends on state kept in the renderer.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.MicrowaveBlock;
import com.landabex.modernlife.tileentities.MicrowaveBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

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
public class MicrowaveBlockEntityRenderer implements BlockEntityRenderer<MicrowaveBlockEntity> {
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public MicrowaveBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		
	}
	
	/**
	 * Counts frames drawn with the door closed; the spin and smoke shown here read
	 * tileEntity.tickCounter, not this field.
	 */
	private int tickCount = 0;
	
	@Override
	public void render(MicrowaveBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, MultiBufferSource iRenderTypeBuffer, int lightmap, int overlay) {
		if (!tileEntity.isEmpty()) {
			matrixStack.pushPose();
			// Translating before rotating makes the spin turn about the block's horizontal centre,
			// 0.3 above its floor.
			matrixStack.translate(0.5, 0.3, 0.5);
			
			Direction direction = Direction.NORTH;
			float rotation = -direction.toYRot();
			// At 4 degrees per counter step a full turn takes 90 steps; a counter of 45 gives 180
			// degrees.
			float degree = 4;
			
			// spin the contents like a turntable
			matrixStack.mulPose(Axis.YP.rotationDegrees(degree * tileEntity.tickCounter));
			
			// The item then draws at 0.375 of its normal block size.
			matrixStack.scale(0.375F, 0.375F, 0.375F);
			
			if (!tileEntity.getBlockState().getValue(MicrowaveBlock.OPEN_DOOR)) {
				// Smoke appears on counter values divisible by 15 (0, 15, 30, ...), drifting
				// upward at 0.05.
				if (tileEntity.tickCounter % 15 == 0) {
					Level world = tileEntity.getLevel();
		    		BlockPos pos = tileEntity.getBlockPos();
		    		world.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 0.0D, 0.05D, 0.0D);
				}
			}
			
			ItemStack toRender = tileEntity.getItem(0);
			Minecraft.getInstance().getItemRenderer().renderStatic(toRender, ItemDisplayContext.FIXED, lightmap, overlay, matrixStack, iRenderTypeBuffer, tileEntity.getLevel(), 0);
			
			matrixStack.popPose();
			
			if (!tileEntity.getBlockState().getValue(MicrowaveBlock.OPEN_DOOR)) {
				++tickCount;
			}
		}
	}
	
}
