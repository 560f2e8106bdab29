package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.tileentities.CanvasTileEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Draws the canvas image as one textured quad on the block face, enlarged according to the SIZE
 * property.
 */
@OnlyIn(Dist.CLIENT)
public class CanvasTileEntityRenderer extends TileEntityRenderer<CanvasTileEntity>
{
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CanvasTileEntityRenderer(TileEntityRendererDispatcher tileEntityRendererDispatcherIn)
	{
		super(tileEntityRendererDispatcherIn);
	}
	
	@Override
	public void func_225616_a_(CanvasTileEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer renderTypeBuffer, int lightmap, int overlay)
	{
		// Skips drawing when the player's block lies behind the face. Standing on the same x or z
		// still draws. Example for EAST: a player at x 9 and a canvas at x 10 is skipped.
		switch(tileEntity.func_195044_w().func_177229_b(CanvasBlock.FACING)) {
		case EAST:
			if (Minecraft.func_71410_x().field_71439_g.func_233580_cy_().func_177958_n() < tileEntity.func_174877_v().func_177958_n()) {
				return;
			}
			break;
		case WEST:
			if (Minecraft.func_71410_x().field_71439_g.func_233580_cy_().func_177958_n() > tileEntity.func_174877_v().func_177958_n()) {
				return;
			}
			break;
		case NORTH:
			if (Minecraft.func_71410_x().field_71439_g.func_233580_cy_().func_177952_p() > tileEntity.func_174877_v().func_177952_p()) {
				return;
			}
			break;
		case SOUTH:
			if (Minecraft.func_71410_x().field_71439_g.func_233580_cy_().func_177952_p() < tileEntity.func_174877_v().func_177952_p()) {
				return;
			}
			break;
		}
		
		// Runs only for canvases that pass the facing check.
		tileEntity.initImage();
		
		// Balanced by the pop at the end, so every transform here is undone for the next renderer.
		// The pop also runs when no render type is available.
		matrixStack.func_227860_a_();
		
		switch(tileEntity.func_195044_w().func_177229_b(CanvasBlock.FACING))
		{
		case EAST:
			matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(270F));
			break;
		case WEST:
			matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90F));
			matrixStack.func_227861_a_(-1, 0, +1);
			break;
		case NORTH:
			matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(0F));
			matrixStack.func_227861_a_(0, 0, +1);
			break;
		case SOUTH:
			matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180F));
			matrixStack.func_227861_a_(-1, 0, 0);
			break;
		}

		matrixStack.func_227861_a_(0, 0, -0.0950F);

		int canvasSize = tileEntity.func_195044_w().func_177229_b(CanvasBlock.SIZE);
		
		Matrix4f matrix4f = matrixStack.func_227866_c_().func_227870_a_();
		
		RenderType renderType = tileEntity.getDynamicRenderType();
		if (renderType != null) {
			IVertexBuilder dynamicBuilder = renderTypeBuffer.getBuffer(tileEntity.getDynamicRenderType());
			// Grows the quad left, right and up while keeping its bottom edge at 0. Size 4 gives 3
			// by 2 blocks, size 3 gives 2 by 1.5, and size 2 gives 1.5 by 1.25. Any other size
			// stays 1 by 1.
			float mod = 0;
			if (canvasSize == 4) {
				mod = 1;
			} else if (canvasSize == 3) {
				mod = 0.5F;
			} else if (canvasSize == 2) {
				mod = 0.25F;
			}
			// Corners run (min x, top), (max x, top), (max x, 0), (min x, 0) with v = 1 at the
			// top. This order sets the winding, and the full 0..1 texture range is stretched over
			// whichever size is chosen.
			dynamicBuilder.func_227888_a_(matrix4f, 0F - mod, 1F + mod, 0).func_225586_a_(255, 255, 255, 255).func_225583_a_(0, 1).func_227886_a_(lightmap).func_181675_d();
			dynamicBuilder.func_227888_a_(matrix4f, 1F + mod, 1F + mod, 0).func_225586_a_(255, 255, 255, 255).func_225583_a_(1, 1).func_227886_a_(lightmap).func_181675_d();
			dynamicBuilder.func_227888_a_(matrix4f, 1F + mod, 0F, 0).func_225586_a_(255, 255, 255, 255).func_225583_a_(1, 0).func_227886_a_(lightmap).func_181675_d();
			dynamicBuilder.func_227888_a_(matrix4f, 0F - mod, 0F, 0).func_225586_a_(255, 255, 255, 255).func_225583_a_(0, 0).func_227886_a_(lightmap).func_181675_d();
		}
		
		matrixStack.func_227865_b_();
	}
}
