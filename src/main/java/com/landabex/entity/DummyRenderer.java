/*
 * Draws the block states held in a dummy entity's renderables list at their offsets from the
 * dummy, using the game's block renderer. A dummy with an empty list is neither drawn nor counted
 * for culling. Otherwise it is drawn even outside the frustum.
 */
package com.landabex.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class DummyRenderer extends EntityRenderer<DummyEntity> {

	public DummyRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
	}

	@Override
	public boolean shouldRender(DummyEntity dummyEntity, Frustum frustum, double cameraX, double cameraY,
			double cameraZ) {
		if (dummyEntity.renderables.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public ResourceLocation getTextureLocation(DummyEntity dummyEntity) {
		return null;
	}
	
	@Override
	public void render(DummyEntity dummyEntity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource mbs, int combinedLight) {
		if (!dummyEntity.renderables.isEmpty()) {
			poseStack.pushPose();
			// The dummy sits at a block's centre while renderSingleBlock draws a unit cube from
			// its corner, so the half-block shift centres each block on the dummy.
			poseStack.translate(-0.5, 0.0, -0.5);
			for (RenderableBlock renderable : dummyEntity.renderables) {
				poseStack.pushPose();
				BlockPos entityPos = dummyEntity.blockPosition();
				poseStack.translate(renderable.relativeX, renderable.relativeY, renderable.relativeZ);
				// Only a positive offset raises the block; zero or negative offsets are ignored.
				if (renderable.offset > 0.0f) {
					poseStack.translate(0.0, renderable.offset, 0.0);
				}
				// Every block uses the dummy's own combined light, not light sampled at the
				// block's position.
				Minecraft.getInstance().getBlockRenderer().renderSingleBlock(renderable.state, poseStack, mbs, combinedLight, OverlayTexture.NO_OVERLAY);
				poseStack.popPose();
			}
			poseStack.popPose();
		}
		super.render(dummyEntity, entityYaw, partialTick, poseStack, mbs, combinedLight);
	}

}
