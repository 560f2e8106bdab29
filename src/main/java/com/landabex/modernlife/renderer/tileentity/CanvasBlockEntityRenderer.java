/*
 * Draws a canvas block entity's image as one textured quad inside its block, and skips drawing
 * when the player stands behind the face it shows on. The FACING property picks both the
 * visibility test and the rotation and offset that place the quad in the block. The SIZE property
 * widens and raises the quad. The block entity's initImage runs before its render type is fetched,
 * and only for canvases that pass the visibility test.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.tileentities.CanvasBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class CanvasBlockEntityRenderer implements BlockEntityRenderer<CanvasBlockEntity>
{
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CanvasBlockEntityRenderer(BlockEntityRendererProvider.Context ctx)
	{
	}
	
	/**
	 * The block entity's 10-block box, so a canvas drawn larger than one block is not culled.
	 */
	@Override
	public AABB getRenderBoundingBox(CanvasBlockEntity blockEntity)
	{
		return blockEntity.getRenderBoundingBox();
	}
	
	@Override
	public void render(CanvasBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, int lightmap, int overlay)
	{
		// The player's block position is compared with the canvas's on the facing's axis. For
		// example, facing EAST with the player at x=9 and the canvas at x=10 returns without
		// drawing. Equal coordinates still draw, and a facing not listed skips the test.
		switch(tileEntity.getBlockState().getValue(CanvasBlock.FACING)) {
		case EAST:
			if (Minecraft.getInstance().player.blockPosition().getX() < tileEntity.getBlockPos().getX()) {
				return;
			}
			break;
		case WEST:
			if (Minecraft.getInstance().player.blockPosition().getX() > tileEntity.getBlockPos().getX()) {
				return;
			}
			break;
		case NORTH:
			if (Minecraft.getInstance().player.blockPosition().getZ() > tileEntity.getBlockPos().getZ()) {
				return;
			}
			break;
		case SOUTH:
			if (Minecraft.getInstance().player.blockPosition().getZ() < tileEntity.getBlockPos().getZ()) {
				return;
			}
			break;
		}
		
		tileEntity.initImage();
		
		// This push is paired with the pop at the end, so the rotation and offsets do not leak
		// into whatever is drawn next.
		matrixStack.pushPose();
		
		// Each rotation about Y turns the quad's local frame toward the facing. The translation
		// then moves the rotated unit square back into the block's own 0..1 column.
		switch(tileEntity.getBlockState().getValue(CanvasBlock.FACING))
		{
		case EAST:
			matrixStack.mulPose(Axis.YP.rotationDegrees(270F));
			break;
		case WEST:
			matrixStack.mulPose(Axis.YP.rotationDegrees(90F));
			matrixStack.translate(-1, 0, +1);
			break;
		case NORTH:
			matrixStack.mulPose(Axis.YP.rotationDegrees(0F));
			matrixStack.translate(0, 0, +1);
			break;
		case SOUTH:
			matrixStack.mulPose(Axis.YP.rotationDegrees(180F));
			matrixStack.translate(-1, 0, 0);
			break;
		}

		// This pulls the quad 0.095 back along local z, so it lies just inside the block face. For
		// NORTH the quad ends at z = 1 - 0.095 = 0.905.
		matrixStack.translate(0, 0, -0.0950F);

		int canvasSize = tileEntity.getBlockState().getValue(CanvasBlock.SIZE);
		
		Matrix4f matrix4f = matrixStack.last().pose();
		
		RenderType renderType = tileEntity.getDynamicRenderType();
		// With no render type nothing is drawn, but the pose is still popped.
		if (renderType != null) {
			VertexConsumer dynamicBuilder = renderTypeBuffer.getBuffer(tileEntity.getDynamicRenderType());
			// mod grows the quad left, right and upward but never below y=0. Size 4 gives x from
			// -1 to 2 and y from 0 to 2, so 3 wide by 2 high. Size 3 gives 2 by 1.5 and size 2
			// gives 1.5 by 1.25. Any other size keeps the 1 by 1 quad.
			float mod = 0;
			if (canvasSize == 4) {
				mod = 1;
			} else if (canvasSize == 3) {
				mod = 0.5F;
			} else if (canvasSize == 2) {
				mod = 0.25F;
			}
			// The corners go top-left, top-right, bottom-right, bottom-left, with v=1 at the top
			// edge. Opaque white leaves the texture's colours as they are, and the lightmap passed
			// in lights the quad like the block.
			dynamicBuilder.addVertex(matrix4f, 0F - mod, 1F + mod, 0).setColor(255, 255, 255, 255).setUv(0, 1).setLight(lightmap);
			dynamicBuilder.addVertex(matrix4f, 1F + mod, 1F + mod, 0).setColor(255, 255, 255, 255).setUv(1, 1).setLight(lightmap);
			dynamicBuilder.addVertex(matrix4f, 1F + mod, 0F, 0).setColor(255, 255, 255, 255).setUv(1, 0).setLight(lightmap);
			dynamicBuilder.addVertex(matrix4f, 0F - mod, 0F, 0).setColor(255, 255, 255, 255).setUv(0, 0).setLight(lightmap);
		}
		
		matrixStack.popPose();
	}
}
