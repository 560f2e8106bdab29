package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.tileentities.CCTVCameraBlockEntity;
import com.landabex.modernlife.tileentities.MirrorBlockEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Draws the mirror framebuffer's texture as a quad on the one chosen mirror or CCTV screen.
 */
@OnlyIn(Dist.CLIENT)
public class MirrorBlockEntityRenderer implements BlockEntityRenderer<MirrorBlockEntity> {
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	private boolean ignoreRender = false;
	
	public static RenderTarget mirrorFramebuffer = null;
	public static Map<BlockPos, MirrorBlockEntity> mirrorMap = new HashMap<>();
	
	private boolean insetIntoMirror = true;
	
	private void renderTexture(float size, PoseStack matrixStack, int lightmap, boolean flipX) {
		this.renderTextureRect(size, size, matrixStack, lightmap, flipX);
	}
	
	public MirrorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		
	}
	
	private void renderTextureRect(float width, float height, PoseStack matrixStack, int lightmap, boolean flipX) {
		BufferBuilder builder = Tesselator.m_85913_().m_85915_();
		builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
		Matrix4f poseMatrix = matrixStack.m_85850_().m_85861_();
		float uMin = 0.0f;
		float uMax = 1.0f;
		// Swapping the u ends flips the image horizontally. Only the CCTV screen passes true.
		if (flipX) {
			uMin = 1.0f;
			uMax = 0.0f;
		}
		builder.m_85982_(poseMatrix, 0.0f, height, 0.0f).m_7421_(uMin, 1.0f).m_85969_(lightmap).m_5752_();
		builder.m_85982_(poseMatrix, width, height, 0.0f).m_7421_(uMax, 1.0f).m_85969_(lightmap).m_5752_();
		builder.m_85982_(poseMatrix, width, 0.0f, 0.0f).m_7421_(uMax, 0.0F).m_85969_(lightmap).m_5752_();
		builder.m_85982_(poseMatrix, 0.0f, 0.0f, 0.0f).m_7421_(uMin, 0.0f).m_85969_(lightmap).m_5752_();
		builder.m_85721_();
		RenderSystem.m_69482_();
		BufferUploader.m_85761_(builder);
	}
	
	@Override
	public void m_6922_(MirrorBlockEntity tileEntity, float v, PoseStack matrixStack, MultiBufferSource iRenderTypeBuffer, int lightmap, int overlayColor) {
		// Nothing is drawn until mirrorFramebuffer has been assigned.
		if (this.ignoreRender) {
			return;
		}
		if (MirrorBlockEntityRenderer.mirrorFramebuffer == null) {
			return;
		}
		// Every rendered mirror registers itself here, including mirrors that don't draw the
		// image.
		MirrorBlockEntityRenderer.mirrorMap.put(tileEntity.m_58899_(), tileEntity);
		// only the currently chosen mirror draws the reflected image
		if (ModernLifeClient.getChosenMirror() != tileEntity) {
			return;
		}
		matrixStack.m_85836_();
		// Rotates in steps of 90 degrees per facing, and then shifts the origin so the quad lands
		// on the block's front. Any other facing leaves the pose untouched.
		switch (tileEntity.m_58900_().m_61143_(CanvasBlock.FACING)) {
			case WEST: {
				matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(90.0f));
				matrixStack.m_85837_(-1.0, 0.0, 1.0);
				break;
			}
			case EAST: {
				matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(270.0f));
				break;
			}
			case SOUTH: {
				matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0f));
				matrixStack.m_85837_(-1.0, 0.0, 0.0);
				break;
			}
			case NORTH: {
				matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(0.0f));
				matrixStack.m_85837_(0.0, 0.0, 1.0);
				break;
			}
			default:
				break;
		}
		matrixStack.m_85837_(0.0, 0.0, -0.062300000339746475);
		// The 0.05 inset pairs with size 0.9 to leave an equal border: 0.05 + 0.9 + 0.05 = 1.0.
		if (this.insetIntoMirror) {
			matrixStack.m_85837_(0.05000000074505806, 0.05000000074505806, 0.0);
		}
		Minecraft.m_91087_().m_91268_().m_85441_();
		Minecraft.m_91087_().m_91268_().m_85442_();
		RenderSystem.m_157427_(GameRenderer::m_172817_);
		RenderSystem.m_157176_(0, MirrorBlockEntityRenderer.mirrorFramebuffer.m_83975_());
		float size = 1.0f;
		if (this.insetIntoMirror) {
			size = 0.9f;
		}
		// Multi-block mirrors use fixed sizes that ignore insetIntoMirror. Tall is 0.9 x 1.85,
		// large is 1.8 square shifted -0.5, and massive is 2.7 x 1.85 shifted -0.9.
		if (tileEntity.m_58900_().m_60734_() == CustomBlocks.BLOCK_TALL_MIRROR) {
			matrixStack.m_85837_(0.0, 0.05000000074505806, 0.0);
			this.renderTextureRect(0.9f, 1.85f, matrixStack, lightmap, false);
		}
		else if (tileEntity.m_58900_().m_60734_() == CustomBlocks.BLOCK_LARGE_MIRROR) {
			matrixStack.m_85837_(-0.5, 0.05000000074505806, 0.0);
			this.renderTexture(1.8f, matrixStack, lightmap, false);
		}
		else if (tileEntity.m_58900_().m_60734_() == CustomBlocks.BLOCK_MASSIVE_MIRROR) {
			matrixStack.m_85837_(-0.8999999761581421, 0.05000000074505806, 0.0);
			this.renderTextureRect(2.7f, 1.85f, matrixStack, lightmap, false);
		}
		else if (tileEntity.m_58900_().m_60734_() == CustomBlocks.BLOCK_CCTV_SCREEN) {
			// A CCTV screen draws nothing while no camera is current.
			if (ModernLifeClient.cctvCurrentCamera != null) {
				// This extra 0.001 offset keeps the image off the plane of the other mirror quads.
				matrixStack.m_85837_(0.0, 0.0, -0.0010000000474974513);
				this.renderTexture(size, matrixStack, lightmap, true);
				if (CCTVCameraBlockEntity.cctvCameras.size() > 0) {
					// camera number label in the screen corner
					matrixStack.m_85836_();
					matrixStack.m_85837_(0.8700000047683716, 0.10000000149011612, -0.009999999776482582);
					// The negative scale shrinks the text to 1/100 and flips it for this facing.
					float scaleValue = -0.01f;
					matrixStack.m_85841_(scaleValue, scaleValue, scaleValue);
					// The display value is zero-based, so the first camera reads CAM1. Colour
					// 16777215 is 0xFFFFFF, which is white.
					int camValue = tileEntity.cctvScreenCurrentCameraDisplayValue + 1;
					String camText = "CAM" + String.valueOf(camValue);
					Minecraft.m_91087_().f_91062_.m_92750_(matrixStack, camText, 0.0f, 0.0f, 16777215);
					matrixStack.m_85849_();
				}
			}
		}
		else {
			this.renderTexture(size, matrixStack, lightmap, false);
		}
		matrixStack.m_85849_();
	}
	
}
