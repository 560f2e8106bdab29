/*
 * Draws the boat entity each frame and, from the same call, spawns splash particles while the boat
 * is driven. render pushes a pose, raises, turns, wobbles and flips the model, then draws the hull
 * with one fixed texture. Unless the boat is under water, it also draws the water patch into a
 * water mask before popping the pose. After that it checks the controlling passenger, status,
 * fuel, movement and acceleration to decide how many SPLASH particles to add in world coordinates.
 * It then calls the base renderer.
 */
package com.landabex.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public final class MotorboatRenderer extends EntityRenderer<MotorboatEntity>
{
	/**
	 * Uniform model scale; render applies it with X and Y negated.
	 */
	private float modelScale = 1f;
	private final MotorboatModel<MotorboatEntity> motorboatModel;
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * One texture for every boat; getTextureLocation ignores the entity.
	 */
	private static final ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/item/motorboat_uv.png");
	
	public MotorboatRenderer(EntityRendererProvider.Context ctx)
    {
		super(ctx);
		
		this.motorboatModel = new MotorboatModel<>(ctx.bakeLayer(MotorboatModel.MOTORBOAT));
    }
	
	/**
	 * Always true, so the boat is never culled by the camera frustum.
	 */
	@Override
    public boolean shouldRender(MotorboatEntity motorboatEntity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }
	
	@Override
	public void render(MotorboatEntity motorboatEntity, float entityYaw, float partialTick, PoseStack matrixStack,
                       MultiBufferSource buffer, int packedLight) {
		motorboatEntity.position();
		matrixStack.pushPose();
		matrixStack.translate(0, 1.5, 0); // Offset the model upward
		// 270 − entityYaw turns the model, which is built lengthwise along X, to the entity's
		// heading.
		matrixStack.mulPose(Axis.YP.rotationDegrees(270 - entityYaw));
		
		// For example, hurt time 10, damage 20 and partialTick 0.5 give 9.5 and 19.5. sin(9.5) ≈
		// −0.0752, so the wobble is about −1.39° times getHurtDir().
		float hurtTicks = motorboatEntity.getHurtTime() - partialTick;
		float damageAmount = motorboatEntity.getDamage() - partialTick;

		if (damageAmount < 0.0F) {
			damageAmount = 0.0F;
		}
		if (hurtTicks > 0.0F) {
			matrixStack.mulPose(Axis.XP.rotationDegrees(Mth.sin(hurtTicks) * hurtTicks * damageAmount / 10.0F * motorboatEntity.getHurtDir()));
		}
		
		matrixStack.scale(-this.modelScale, -this.modelScale, this.modelScale);
		
		// MotorboatModel.setupAnim is empty, so these argument values do nothing.
		this.motorboatModel.setupAnim(motorboatEntity, partialTick, 0, -0.1f, 0, 0);
		VertexConsumer builder = buffer.getBuffer(this.motorboatModel.renderType(this.getTextureLocation(motorboatEntity)));
		
		this.motorboatModel.renderToBuffer(matrixStack, builder, packedLight, OverlayTexture.NO_OVERLAY, -1);
		
		// Drawn before popPose so the patch shares the hull's transform. The water-mask render
		// type writes depth only, which keeps the water surface from showing inside the hull.
		if (!motorboatEntity.isUnderWater()) {
			VertexConsumer waterConsumer = buffer.getBuffer(RenderType.waterMask());
			this.motorboatModel.waterPatch().render(matrixStack, waterConsumer, packedLight, OverlayTexture.NO_OVERLAY);
		}
		
		matrixStack.popPose();
		
		
        Entity controller = motorboatEntity.getControllingPassenger();
        if (controller != null) {
        	// tickCount changes once per game tick while render runs once per frame, so every
        	// frame drawn during an even tick adds a batch of particles.
        	if (motorboatEntity.tickCount % 2 == 0) {
        		if (motorboatEntity.status == MotorboatEntity.Status.IN_WATER) {
        			if (!motorboatEntity.isOutOfFuel()) {
	        			// The rotation keeps the spawn point at 1.65 along
	        			// the heading-relative axis and 0.45 up as the boat turns.
	        			Vec3 vec3 = new Vec3(1.65D, 0.45D, 0.0D).yRot(-(motorboatEntity.getYRot() * Mth.DEG_TO_RAD - (float)Math.PI / 2F));
	        			// At yaw 0 the rotation angle above is π/2, so (1.65, 0.45, 0) becomes (0,
	        			// 0.45, −1.65) and particles center 1.65 blocks toward −Z.
	        			Vec3 particleLocation = motorboatEntity.position().add(vec3);
	        			
	        			int minCount = 1;
	        			int maxCount = 12;
	        			int count = minCount;
	        			
        				// 0.0144 is 0.12 squared, so particles only scale up above 0.12 blocks per
        				// tick and when not reversing. For example, an acceleration ratio of 0.3
        				// gives ceil(3.6) = 4 particles, and a zero ratio still yields 1.
        				if (!motorboatEntity.isBackingUp() && motorboatEntity.getDeltaMovement().lengthSqr() > 0.0144) {
        					float accelPct = motorboatEntity.getCurAccel() / motorboatEntity.getMaxAccel();
        					count = (int)Math.ceil(maxCount * accelPct);
        					count = Math.max(minCount, count);
        				}
        				
	        			// Each particle is jittered uniformly by up to ±0.6 on X and Z and ±0.3 on
	        			// Y around the spawn point.
	        			for (int i = 0; i < count; i++) {
	        				double xRandMax = 0.6;
	        				double yRandMax = 0.3;
	        				double zRandMax = 0.6;
	        				double xRand = Math.random() * 2 * xRandMax - xRandMax;
	        				double yRand = Math.random() * 2 * yRandMax - yRandMax;
	        				double zRand = Math.random() * 2 * zRandMax - zRandMax;
	        				motorboatEntity.level().addParticle(ParticleTypes.SPLASH, particleLocation.x - xRand, particleLocation.y + yRand, particleLocation.z + zRand, 1.0, 1.0, 1.0);
	        			}
        			}
				}
			}
        }
		
		// Runs after popPose, so the base renderer gets the pose stack as it was passed in.
		super.render(motorboatEntity, entityYaw, partialTick, matrixStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation getTextureLocation(MotorboatEntity entity) {
		return texture;
	}
}
