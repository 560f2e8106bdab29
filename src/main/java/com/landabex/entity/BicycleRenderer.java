/*
 * Draws the bicycle entity every frame and spins its wheels at a rate taken from how fast the
 * bicycle moves. The entity holds the state that lasts between frames: lastRenderPos,
 * lastRenderTime and renderWheelRot. The first call only seeds that state after drawing. Later
 * calls take a fresh speed sample once at least 50 ms of wall-clock time have passed. Each frame
 * the pose is raised, turned to the entity's yaw, tilted for a hurt wobble and flipped, and then
 * BicycleModel draws it with the stored wheel angle.
 */
package com.landabex.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public final class BicycleRenderer extends EntityRenderer<BicycleEntity> {

	private float modelScale = 1.0F;
	private final BicycleModel bicycleModel;
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/item/bicycle_uv.png");
	
    public BicycleRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.bicycleModel = new BicycleModel(ctx.bakeLayer(BicycleModel.BICYCLE));
    }

    @Override
    public boolean shouldRender(BicycleEntity bicycleEntity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        // Always true, so the bicycle is drawn even when its bounding box lies outside the view
        // frustum.
        return true;
    }

    @Override
    public void render(BicycleEntity bicycleEntity, float angle, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int light) {
    	float calcSpeed = 0.0F;
    	Vec3 pos = bicycleEntity.position();
    	if (bicycleEntity.lastRenderPos != null) {
    		// Elapsed wall-clock seconds, not game ticks, so the wheel speed tracks real time and
    		// ignores partialTicks.
    		float t = (System.currentTimeMillis() - bicycleEntity.lastRenderTime) / 1000.0f;
    		// Frames that come less than 50 ms after the last sample leave the rotation and
    		// reference point unchanged, and calcSpeed stays 0 for them.
    		if (t >= 0.05) {
    			// advance the wheel rotation from the horizontal speed since the last update
    			pos = new Vec3(pos.x, 0.0, pos.z);
    			bicycleEntity.lastRenderPos = new Vec3(bicycleEntity.lastRenderPos.x, 0.0, bicycleEntity.lastRenderPos.z);
    			// Example: moving 0.3 blocks in 0.06 s gives calcSpeed 5 blocks per second, so 5 /
    			// 15 ≈ 0.33 is added to renderWheelRot.
    			float distSqr = (float) pos.distanceToSqr(bicycleEntity.lastRenderPos);
    			float dist = Mth.sqrt(distSqr);
    			calcSpeed = dist / t;
    			float increment = calcSpeed / 15.0f;
    			// Distance and time are both non-negative, so the increment is too, and the modulo
    			// keeps the angle in [0, 360).
    			bicycleEntity.renderWheelRot = (bicycleEntity.renderWheelRot + increment) % 360.0f;
    			bicycleEntity.lastRenderPos = pos;
    			bicycleEntity.lastRenderTime = System.currentTimeMillis();
    		}
    	}
    	
    	PoseStack posestack = matrixStack;
    	posestack.pushPose();
    	// The 1.5 block lift is applied before the flip at the scale step, which turns the model
    	// upside down around this raised origin.
    	posestack.translate(0.0D, 1.5D, 0.0D);
    	posestack.mulPose(Axis.YP.rotationDegrees(180.0F - angle));
    	// Subtracting partialTicks blends the hurt counters between ticks; damage is clamped at 0
    	// so it cannot flip the wobble's direction.
    	float hurtTime = bicycleEntity.getHurtTime() - partialTicks;
    	float damage = bicycleEntity.getDamage() - partialTicks;
    	if (damage < 0.0F) {
    		damage = 0.0F;
    	}
    	
    	if (hurtTime > 0.0F) {
    		// Example: hurtTime 5, damage 10 and hurtDir 1 give sin(5) * 5 * 10 / 10 ≈ -4.8
    		// degrees of roll about X.
    		posestack.mulPose(Axis.XP.rotationDegrees(Mth.sin(hurtTime) * hurtTime * damage / 10.0F * bicycleEntity.getHurtDir()));
    	}
    	
    	// Negative X and Y scale mirrors the model and turns it upside down; modelScale stays 1 in
    	// this class.
    	posestack.scale(-modelScale, -modelScale, modelScale);
    	this.bicycleModel.setupAnim(bicycleEntity, partialTicks, 0.0F, -0.1F, 0.0F, 0.0F);
    	VertexConsumer vertexconsumer = buffer.getBuffer(this.bicycleModel.renderType(this.getTextureLocation(bicycleEntity)));
    	// The final -1 passes an all-ones ARGB colour, so the model is not tinted.
    	this.bicycleModel.renderToBufferWithRotation(bicycleEntity.renderWheelRot, posestack, vertexconsumer, light, OverlayTexture.NO_OVERLAY, -1);
    	
        
        posestack.popPose();
        // Seeding after drawing means the first frame draws with the current rotation, and the
        // next sample measures from this point.
        if (bicycleEntity.lastRenderPos == null) {
        	bicycleEntity.lastRenderPos = pos;
        	bicycleEntity.lastRenderTime = System.currentTimeMillis();
        }

        // The base renderer still runs after the model is drawn, for shared extras such as the
        // name tag.
        super.render(bicycleEntity, angle, partialTicks, matrixStack, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(BicycleEntity bicycleEntity) {
        return texture;
    }

}
