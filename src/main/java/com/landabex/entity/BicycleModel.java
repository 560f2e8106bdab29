package com.landabex.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only model. Its parts are built once in createBodyLayer and looked up by name in the
 * constructor.
 */
@OnlyIn(Dist.CLIENT)
public class BicycleModel extends EntityModel<BicycleEntity> {
	/**
	 * Layer key under the "modernlife" namespace. The renderer that bakes this model must use the
	 * same key that createBodyLayer is registered with.
	 */
	public static final ModelLayerLocation BICYCLE = new ModelLayerLocation(new ResourceLocation("modernlife", "bicycle"), "main");
	private final ModelPart crankset;
	private final ModelPart front_wheel;
	private final ModelPart back_wheel;
	private final ModelPart back_wheel_sprite;
	private final ModelPart front_wheel_sprite;
	private final ModelPart frame;
	private final ModelPart crank_arm;

	/**
	 * Each string must match a name given to a top-level part in createBodyLayer. Renaming a part
	 * in only one place breaks the lookup.
	 */
	public BicycleModel(ModelPart root) {
		this.crankset = root.m_171324_("crankset");
		this.front_wheel = root.m_171324_("front_wheel");
		this.back_wheel = root.m_171324_("back_wheel");
		this.back_wheel_sprite = root.m_171324_("back_wheel_sprite");
		this.front_wheel_sprite = root.m_171324_("front_wheel_sprite");
		this.frame = root.m_171324_("frame");
		this.crank_arm = root.m_171324_("crank_arm");
	}

	/**
	 * Builds seven top-level parts. Each wheel rim is a hexadecagon of 16 segments: 4 unrotated, 4
	 * at +22.5 degrees (0.3927 rad), 4 at -22.5 degrees, 2 at +45 degrees (0.7854 rad) and 2 at
	 * -45 degrees. The crankset repeats this pattern at a smaller size.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		PartDefinition crankset = partdefinition.m_171599_("crankset", CubeListBuilder.m_171558_().m_171514_(15, 1).m_171488_(-0.55F, -0.7272F, -1.8F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(-0.55F, -0.7272F, 1.2F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(-0.55F, 0.875F, -0.1978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(-0.55F, -2.125F, -0.1978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.025F, 20.0F, 2.0F));

		// The crankset's rotated rings share the pivot (-1.05, -0.125, 0.2) so that all 16
		// segments stay centred on one axle.
		crankset.m_171599_("hexadecagon_r1", CubeListBuilder.m_171558_().m_171514_(15, 1).m_171488_(0.5F, -2.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, 1.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.05F, -0.125F, 0.2F, -0.3927F, 0.0F, 0.0F));

		crankset.m_171599_("hexadecagon_r2", CubeListBuilder.m_171558_().m_171514_(15, 1).m_171488_(0.5F, -2.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, 1.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.05F, -0.125F, 0.2F, 0.3927F, 0.0F, 0.0F));

		// Only two segments are needed at 45 degrees. At that angle the other two would land on
		// the positions the opposite-signed ring already covers.
		crankset.m_171599_("hexadecagon_r3", CubeListBuilder.m_171558_().m_171514_(15, 1).m_171488_(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.05F, -0.125F, 0.2F, -0.7854F, 0.0F, 0.0F));

		crankset.m_171599_("hexadecagon_r4", CubeListBuilder.m_171558_().m_171514_(15, 1).m_171488_(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(15, 1).m_171488_(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.05F, -0.125F, 0.2F, 0.7854F, 0.0F, 0.0F));

		// The rim cubes sit about z = -17 from a pivot at z = 9, so the visible centre is at 9 -
		// 17 = -8. This matches front_wheel_sprite's z of -8. Change both together.
		PartDefinition front_wheel = partdefinition.m_171599_("front_wheel", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -22.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -12.95F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -18.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -18.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 19.0F, 9.0F));

		// Child rings pivot at z = -17 so they rotate around the same centre as the parent's
		// offset cubes.
		front_wheel.m_171599_("hexadecagon_r5", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, -17.0F, -0.3927F, 0.0F, 0.0F));

		front_wheel.m_171599_("hexadecagon_r6", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, -17.0F, 0.3927F, 0.0F, 0.0F));

		front_wheel.m_171599_("hexadecagon_r7", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, -17.0F, -0.7854F, 0.0F, 0.0F));

		front_wheel.m_171599_("hexadecagon_r8", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, -17.0F, 0.7854F, 0.0F, 0.0F));

		// The back wheel shares z = 9 with back_wheel_sprite and frame, and its rings pivot at the
		// origin, so it stays concentric with its sprite.
		PartDefinition back_wheel = partdefinition.m_171599_("back_wheel", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 19.0F, 9.0F));

		back_wheel.m_171599_("hexadecagon_r9", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

		back_wheel.m_171599_("hexadecagon_r10", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.3927F, 0.0F, 0.0F));

		back_wheel.m_171599_("hexadecagon_r11", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

		back_wheel.m_171599_("hexadecagon_r12", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

		// This is a flat plane with zero width on x, turned about x by renderToBufferWithRotation.
		partdefinition.m_171599_("back_wheel_sprite", CubeListBuilder.m_171558_().m_171514_(1, 14).m_171488_(0.0F, -4.0F, -4.0F, 0.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 19.0F, 9.0F));

		// The parent carries no rotation of its own. The fixed 0.0873 rad (5 degree) tilt sits on
		// the child, so it survives when the parent's x angle is overwritten at render time.
		PartDefinition front_wheel_sprite = partdefinition.m_171599_("front_wheel_sprite", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 19.0F, -8.0F));

		front_wheel_sprite.m_171599_("front_wheel_sprite_r1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(0.0F, -5.0F, -5.0F, 0.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0873F, 0.0F, 0.0F));

		// Frame tube angles in radians: 0.2618 = 15 degrees, 0.3491 = 20 degrees, 0.7418 = 42.5
		// degrees, 0.8727 = 50 degrees, 0.0873 = 5 degrees.
		PartDefinition frame = partdefinition.m_171599_("frame", CubeListBuilder.m_171558_().m_171514_(18, 0).m_171488_(-2.575F, -9.875F, -5.575F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 19.0F, 9.0F));

		frame.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(24, 0).m_171488_(-0.575F, -7.625F, -17.925F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 0).m_171488_(-1.525F, -7.65F, -17.925F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 0).m_171488_(-4.5F, -7.625F, -17.925F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(21, 16).m_171488_(-1.525F, -7.65F, -16.925F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(28, 21).m_171488_(-1.5F, -7.7F, -6.4F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

		frame.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(23, 17).m_171488_(-1.5F, -5.325F, -16.5F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(12, 22).m_171488_(-1.45F, -3.45F, -15.475F, 1.0F, 1.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3491F, 0.0F, 0.0F));

		frame.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(28, 5).m_171488_(-1.525F, -15.0F, -5.7F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.7418F, 0.0F, 0.0F));

		frame.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(10, 0).m_171488_(-1.5F, -7.3F, 0.025F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.8727F, 0.0F, 0.0F));

		frame.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(14, 0).m_171488_(-1.55F, -0.25F, -6.75F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0873F, 0.0F, 0.0F));

		partdefinition.m_171599_("crank_arm", CubeListBuilder.m_171558_().m_171514_(24, 29).m_171488_(-0.75F, -0.5F, -2.55F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(11, 0).m_171488_(0.25F, -0.5F, -2.55F, 0.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.875F, 19.875F, 2.0F));
		// The last two arguments (32, 32) must match the size of the texture that the offsets
		// above are laid out for.
		return LayerDefinition.m_171565_(meshdefinition, 32, 32);
	}
	
	/**
	 * This override ignores the colour arguments and draws every part with no wheel rotation.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		crankset.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		front_wheel.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		back_wheel.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		back_wheel_sprite.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		front_wheel_sprite.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		frame.m_104301_(poseStack, buffer, packedLight, packedOverlay);
		crank_arm.m_104301_(poseStack, buffer, packedLight, packedOverlay);
	}
	
	/**
	 * Overwrites all three angles. Any angle set earlier on the part is replaced, not added to.
	 */
	public void setRotationAngle(ModelPart modelRenderer, float x, float y, float z) {
		modelRenderer.f_104203_ = x;
		modelRenderer.f_104204_ = y;
		modelRenderer.f_104205_ = z;
	}
	
	/**
	 * Only the wheel sprites and the crank arm spin. The rim rings, crankset and frame are drawn
	 * as built.
	 */
	public void renderToBufferWithRotation(float wheelRot, PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		crankset.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		
		
		// The angle stays on the part after this call, so the next render starts from it unless it
		// is set again. This is only correct because these parts have no base rotation in
		// createBodyLayer. Adding one there would be discarded here.
		this.setRotationAngle(front_wheel_sprite, wheelRot, 0.0F, 0.0F);
		front_wheel_sprite.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		front_wheel.m_104306_(matrixStack,buffer, packedLight, packedOverlay, red, green, blue, alpha);
		
		this.setRotationAngle(back_wheel_sprite, wheelRot, 0.0F, 0.0F);
		back_wheel_sprite.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		back_wheel.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		
		// The crank turns slower than the wheels. For example, a wheelRot of 1.2 rad gives the
		// crank arm 1.0 rad.
		this.setRotationAngle(crank_arm, wheelRot / 1.2f, 0.0F, 0.0F);
		crank_arm.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		
		frame.m_104306_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Sets the same field to true on all seven parts on every call. Nothing here uses the entity
	 * or the animation arguments.
	 */
	@Override
	public void m_6973_(BicycleEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		this.crankset.f_104207_ = true;
		this.front_wheel.f_104207_ = true;
		this.front_wheel_sprite.f_104207_ = true;
		this.back_wheel.f_104207_ = true;
		this.back_wheel_sprite.f_104207_ = true;
		this.crank_arm.f_104207_ = true;
		this.frame.f_104207_ = true;
	}
}
