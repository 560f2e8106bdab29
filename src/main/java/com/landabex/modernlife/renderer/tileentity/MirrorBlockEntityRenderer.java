/*
 * Draws the image held in the shared off-screen render target mirrorFramebuffer as a flat textured
 * quad on the face of a mirror or CCTV screen block. Each render call first records the block
 * entity in mirrorMap by position. It then returns early unless ModernLifeClient.getChosenMirror()
 * returns that same entity, so only the chosen block shows the image. The facing switch turns the
 * local frame toward the block's side, and the block type picks the quad's size and offset.
 */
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
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class MirrorBlockEntityRenderer implements BlockEntityRenderer<MirrorBlockEntity> {
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	/**
	 * When true, render returns before registering or drawing anything.
	 */
	private boolean ignoreRender = false;
	
	/**
	 * Source of the reflected image; while it is null no mirror registers or draws.
	 */
	public static RenderTarget mirrorFramebuffer = null;
	/**
	 * Holds every mirror rendered while the framebuffer exists, keyed by position; a later render
	 * at the same position replaces the entry.
	 */
	public static Map<BlockPos, MirrorBlockEntity> mirrorMap = new HashMap<>();
	
	/**
	 * Shrinks the default square to 0.9 and shifts it 0.05 in x and y, leaving a 0.05 border on
	 * each side of a one-block face (0.05 + 0.9 + 0.05 = 1.0).
	 */
	private boolean insetIntoMirror = true;
	
	private void renderTexture(float size, PoseStack matrixStack, int lightmap, boolean flipX) {
		this.renderTextureRect(size, size, matrixStack, lightmap, flipX);
	}
	
	public MirrorBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		
	}
	
	/**
	 * Emits one quad in the current pose, spanning 0 to width along x and 0 to height along y at
	 * z=0, with v running from 0 at the bottom to 1 at the top. With flipX the u range is
	 * reversed, so the left edge samples u=1 and the image appears mirrored left to right.
	 */
	private void renderTextureRect(float width, float height, PoseStack matrixStack, int lightmap, boolean flipX) {
		Tesselator tesselator = Tesselator.getInstance();
		BufferBuilder builder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
		Matrix4f poseMatrix = matrixStack.last().pose();
		float uMin = 0.0f;
		float uMax = 1.0f;
		if (flipX) {
			uMin = 1.0f;
			uMax = 0.0f;
		}
		builder.addVertex(poseMatrix, 0.0f, height, 0.0f).setUv(uMin, 1.0f).setLight(lightmap);
		builder.addVertex(poseMatrix, width, height, 0.0f).setUv(uMax, 1.0f).setLight(lightmap);
		builder.addVertex(poseMatrix, width, 0.0f, 0.0f).setUv(uMax, 0.0F).setLight(lightmap);
		builder.addVertex(poseMatrix, 0.0f, 0.0f, 0.0f).setUv(uMin, 0.0f).setLight(lightmap);
		// Depth testing keeps the quad hidden behind nearer geometry; the buffer is then drawn at
		// once with the shader and texture already bound, rather than batched into
		// iRenderTypeBuffer.
		RenderSystem.enableDepthTest();
		BufferUploader.drawWithShader(builder.buildOrThrow());
	}
	
	@Override
	public void render(MirrorBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, MultiBufferSource iRenderTypeBuffer, int lightmap, int overlayColor) {
		if (this.ignoreRender) {
			return;
		}
		if (MirrorBlockEntityRenderer.mirrorFramebuffer == null) {
			return;
		}
		MirrorBlockEntityRenderer.mirrorMap.put(tileEntity.getBlockPos(), tileEntity);
		// only the currently chosen mirror draws the reflected image
		if (ModernLifeClient.getChosenMirror() != tileEntity) {
			return;
		}
		matrixStack.pushPose();
		// Each facing turns the local frame about the y axis through the block's origin corner;
		// the translations for west, south and north move the turned frame back over the block's
		// own footprint.
		switch (tileEntity.getBlockState().getValue(CanvasBlock.FACING)) {
			case WEST: {
				matrixStack.mulPose(Axis.YP.rotationDegrees(90.0f));
				matrixStack.translate(-1.0, 0.0, 1.0);
				break;
			}
			case EAST: {
				matrixStack.mulPose(Axis.YP.rotationDegrees(270.0f));
				break;
			}
			case SOUTH: {
				matrixStack.mulPose(Axis.YP.rotationDegrees(180.0f));
				matrixStack.translate(-1.0, 0.0, 0.0);
				break;
			}
			case NORTH: {
				matrixStack.mulPose(Axis.YP.rotationDegrees(0.0f));
				matrixStack.translate(0.0, 0.0, 1.0);
				break;
			}
			default:
				break;
		}
		// Sets the quad's depth 0.0623 back along the turned frame's z axis, a step shared by
		// every facing.
		matrixStack.translate(0.0, 0.0, -0.062300000339746475);
		if (this.insetIntoMirror) {
			matrixStack.translate(0.05000000074505806, 0.05000000074505806, 0.0);
		}
		Minecraft.getInstance().getWindow().getWidth();
		Minecraft.getInstance().getWindow().getHeight();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		// The framebuffer's colour texture is bound to unit 0 before any quad is built, because
		// renderTextureRect draws immediately with the current shader state.
		RenderSystem.setShaderTexture(0, MirrorBlockEntityRenderer.mirrorFramebuffer.getColorTextureId());
		float size = 1.0f;
		if (this.insetIntoMirror) {
			size = 0.9f;
		}
		// Multi-block mirrors use fixed sizes: with the inset on, the tall mirror spans y 0.1 to
		// 1.95, the large one x -0.45 to 1.35, and the massive one x -0.85 to 1.85.
		if (tileEntity.getBlockState().getBlock() == CustomBlocks.BLOCK_TALL_MIRROR.get()) {
			matrixStack.translate(0.0, 0.05000000074505806, 0.0);
			this.renderTextureRect(0.9f, 1.85f, matrixStack, lightmap, false);
		}
		else if (tileEntity.getBlockState().getBlock() == CustomBlocks.BLOCK_LARGE_MIRROR.get()) {
			matrixStack.translate(-0.5, 0.05000000074505806, 0.0);
			this.renderTexture(1.8f, matrixStack, lightmap, false);
		}
		else if (tileEntity.getBlockState().getBlock() == CustomBlocks.BLOCK_MASSIVE_MIRROR.get()) {
			matrixStack.translate(-0.8999999761581421, 0.05000000074505806, 0.0);
			this.renderTextureRect(2.7f, 1.85f, matrixStack, lightmap, false);
		}
		else if (tileEntity.getBlockState().getBlock() == CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
			// The screen stays blank until a camera is selected; the extra -0.001 z step then sets
			// its image slightly apart in depth from where the mirrors draw.
			if (ModernLifeClient.cctvCurrentCamera != null) {
				matrixStack.translate(0.0, 0.0, -0.0010000000474974513);
				// Drawn with flipX, so the camera image is reversed left to right, unlike the
				// mirrors.
				this.renderTexture(size, matrixStack, lightmap, true);
				if (CCTVCameraBlockEntity.cctvCameras.size() > 0) {
					// camera number label in the screen corner
					matrixStack.pushPose();
					matrixStack.translate(0.8700000047683716, 0.10000000149011612, -0.009999999776482582);
					float scaleValue = -0.01f;
					// The negative scale reverses all three axes, so the font's y-down layout
					// reads upright, and each font unit becomes 0.01 of a block.
					matrixStack.scale(scaleValue, scaleValue, scaleValue);
					// The stored camera index is zero-based, so index 0 is labelled "CAM1".
					int camValue = tileEntity.cctvScreenCurrentCameraDisplayValue + 1;
					String camText = "CAM" + String.valueOf(camValue);
					Minecraft.getInstance().font.drawInBatch(camText, 0.0f, 0.0f, 16777215, false, matrixStack.last().pose(), iRenderTypeBuffer, Font.DisplayMode.NORMAL, 0, lightmap);
					matrixStack.popPose();
				}
			}
		}
		else {
			// Any other mirror block gets a square quad of size 0.9 with the inset on, or 1.0
			// without.
			this.renderTexture(size, matrixStack, lightmap, false);
		}
		matrixStack.popPose();
	}
	
}
