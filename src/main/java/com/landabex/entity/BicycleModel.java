/*
 * Defines the client-side mesh of a bicycle entity model and draws it. createBodyLayer builds
 * seven named top-level parts on a 32x32 texture, and the constructor looks those same names up in
 * the baked root, so the two lists must stay in step or getChild fails. setupAnim only marks every
 * part visible. Then either renderToBuffer draws all parts as they stand, or
 * renderToBufferWithRotation first spins the two wheel planes and the crank arm by a
 * caller-supplied angle. Angles set that way stay on the shared ModelPart objects until a later
 * call overwrites them.
 */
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BicycleModel extends EntityModel<BicycleEntity> {
	/**
	 * Names this model's layer modernlife:bicycle with layer name main; the code that bakes
	 * createBodyLayer's mesh and the code that fetches the baked root have to use this same key.
	 */
	public static final ModelLayerLocation BICYCLE = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modernlife", "bicycle"), "main");
	/**
	 * Each field is a direct child of the root, not of another field, so rotating one part moves
	 * none of the others.
	 */
	private final ModelPart crankset;
	private final ModelPart front_wheel;
	private final ModelPart back_wheel;
	private final ModelPart back_wheel_sprite;
	private final ModelPart front_wheel_sprite;
	private final ModelPart frame;
	private final ModelPart crank_arm;

	/**
	 * Expects the root baked from createBodyLayer; every string here must match a name passed to
	 * addOrReplaceChild there.
	 */
	public BicycleModel(ModelPart root) {
		this.crankset = root.getChild("crankset");
		this.front_wheel = root.getChild("front_wheel");
		this.back_wheel = root.getChild("back_wheel");
		this.back_wheel_sprite = root.getChild("back_wheel_sprite");
		this.front_wheel_sprite = root.getChild("front_wheel_sprite");
		this.frame = root.getChild("frame");
		this.crank_arm = root.getChild("crank_arm");
	}

	/**
	 * PartPose offsets place each part's pivot, and boxes are positioned relative to that pivot.
	 * Every child rotation is in radians about the x axis only, so all turned pieces lie in the
	 * y-z plane.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Four flat 1x1 squares (0 wide on x) sit around the pivot at 0°, 90°, 180° and 270°. The
		// four children below add copies turned by ±22.5° (0.3927 rad) and ±45°, making a ring of
		// 4+4+4+2+2 = 16 squares. The children's x offset −1.05 plus box x 0.5 gives −1.575, the
		// same as the parent's −1.025 − 0.55, so all squares share one plane.
		PartDefinition crankset = partdefinition.addOrReplaceChild("crankset", CubeListBuilder.create().texOffs(15, 1).addBox(-0.55F, -0.7272F, -1.8F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(-0.55F, -0.7272F, 1.2F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(-0.55F, 0.875F, -0.1978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(-0.55F, -2.125F, -0.1978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.025F, 20.0F, 2.0F));

		crankset.addOrReplaceChild("hexadecagon_r1", CubeListBuilder.create().texOffs(15, 1).addBox(0.5F, -2.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, 1.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.05F, -0.125F, 0.2F, -0.3927F, 0.0F, 0.0F));

		crankset.addOrReplaceChild("hexadecagon_r2", CubeListBuilder.create().texOffs(15, 1).addBox(0.5F, -2.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, 1.0F, -0.3978F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.05F, -0.125F, 0.2F, 0.3927F, 0.0F, 0.0F));

		// The ±45° children carry only two squares each. Turning the full four-square cross by
		// +45° or by −45° lands on the same four angles (45°, 135°, 225°, 315°), so each side
		// supplies half of them.
		crankset.addOrReplaceChild("hexadecagon_r3", CubeListBuilder.create().texOffs(15, 1).addBox(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.05F, -0.125F, 0.2F, -0.7854F, 0.0F, 0.0F));

		crankset.addOrReplaceChild("hexadecagon_r4", CubeListBuilder.create().texOffs(15, 1).addBox(0.5F, -0.6022F, 1.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(15, 1).addBox(0.5F, -0.6022F, -2.0F, 0.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.05F, -0.125F, 0.2F, 0.7854F, 0.0F, 0.0F));

		// The pivot is at z 9 like the back wheel's, but every box is shifted by −17. For example,
		// the boxes at z −22.05 and −12.95 average to −17, so the rim is centred at 9 − 17 = −8,
		// where front_wheel_sprite's pivot sits.
		PartDefinition front_wheel = partdefinition.addOrReplaceChild("front_wheel", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, -22.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -12.95F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -18.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -5.05F, -18.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 19.0F, 9.0F));

		// The children use offset z −17 so that they rotate about the shifted rim centre rather
		// than the pivot. Together with the parent they follow the same 16-box layout as the
		// crankset: ±22.5° here and in r6, and two boxes each at ±45° in r7 and r8.
		front_wheel.addOrReplaceChild("hexadecagon_r5", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -17.0F, -0.3927F, 0.0F, 0.0F));

		front_wheel.addOrReplaceChild("hexadecagon_r6", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -17.0F, 0.3927F, 0.0F, 0.0F));

		front_wheel.addOrReplaceChild("hexadecagon_r7", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -17.0F, -0.7854F, 0.0F, 0.0F));

		front_wheel.addOrReplaceChild("hexadecagon_r8", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, -17.0F, 0.7854F, 0.0F, 0.0F));

		// Same rim as front_wheel, but centred on its own pivot at (0, 19, 9), so its children
		// need no offset. Box centres lie about 4.55 units from the hub; for example, the top box
		// spans y −5.05 to −4.05.
		PartDefinition back_wheel = partdefinition.addOrReplaceChild("back_wheel", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 19.0F, 9.0F));

		back_wheel.addOrReplaceChild("hexadecagon_r9", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.3927F, 0.0F, 0.0F));

		back_wheel.addOrReplaceChild("hexadecagon_r10", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -5.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, 4.05F, -1.0045F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.3927F, 0.0F, 0.0F));

		back_wheel.addOrReplaceChild("hexadecagon_r11", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.7854F, 0.0F, 0.0F));

		back_wheel.addOrReplaceChild("hexadecagon_r12", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.9955F, 4.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -0.9955F, -5.05F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.7854F, 0.0F, 0.0F));

		// A flat 8x8 plane, 0 wide on x, centred on the back wheel's pivot at z 9.
		// renderToBufferWithRotation spins it about x.
		partdefinition.addOrReplaceChild("back_wheel_sprite", CubeListBuilder.create().texOffs(1, 14).addBox(0.0F, -4.0F, -4.0F, 0.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 19.0F, 9.0F));

		// An empty pivot at the front hub (z −8). The 10x10 plane hangs on a child with a fixed
		// 0.0873 rad tilt, so setting this pivot's xRot spins the plane while keeping that tilt on
		// top.
		PartDefinition front_wheel_sprite = partdefinition.addOrReplaceChild("front_wheel_sprite", CubeListBuilder.create(), PartPose.offset(0.0F, 19.0F, -8.0F));

		front_wheel_sprite.addOrReplaceChild("front_wheel_sprite_r1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -5.0F, -5.0F, 0.0F, 10.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0873F, 0.0F, 0.0F));

		// The frame and its children share the back wheel's pivot (0, 19, 9). Each cube_rN child
		// only adds a fixed tilt about x, so its tube boxes are laid out in that rotated space,
		// not in plain model coordinates.
		PartDefinition frame = partdefinition.addOrReplaceChild("frame", CubeListBuilder.create().texOffs(18, 0).addBox(-2.575F, -9.875F, -5.575F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 19.0F, 9.0F));

		frame.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(24, 0).addBox(-0.575F, -7.625F, -17.925F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(24, 0).addBox(-1.525F, -7.65F, -17.925F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(24, 0).addBox(-4.5F, -7.625F, -17.925F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(21, 16).addBox(-1.525F, -7.65F, -16.925F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(28, 21).addBox(-1.5F, -7.7F, -6.4F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.2618F, 0.0F, 0.0F));

		frame.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(23, 17).addBox(-1.5F, -5.325F, -16.5F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(12, 22).addBox(-1.45F, -3.45F, -15.475F, 1.0F, 1.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.3491F, 0.0F, 0.0F));

		frame.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(28, 5).addBox(-1.525F, -15.0F, -5.7F, 1.0F, 11.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.7418F, 0.0F, 0.0F));

		frame.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(10, 0).addBox(-1.5F, -7.3F, 0.025F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.8727F, 0.0F, 0.0F));

		frame.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(14, 0).addBox(-1.55F, -0.25F, -6.75F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0873F, 0.0F, 0.0F));

		// The pivot (−1.875, 19.875, 2) sits just beside the crankset's (−1.025, 20, 2), so
		// rotating this part about x swings the arm around nearly the same point as the crankset
		// ring.
		partdefinition.addOrReplaceChild("crank_arm", CubeListBuilder.create().texOffs(24, 29).addBox(-0.75F, -0.5F, -2.55F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(11, 0).addBox(0.25F, -0.5F, -2.55F, 0.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.875F, 19.875F, 2.0F));
		// Every texOffs above is a pixel offset into this 32x32 sheet.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}
	
	/**
	 * Draws all seven parts with whatever rotations they currently hold, using the render overload
	 * without a colour argument. If renderToBufferWithRotation ran earlier, the wheel planes and
	 * crank arm keep the angles it set.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			int color) {
		crankset.render(poseStack, buffer, packedLight, packedOverlay);
		front_wheel.render(poseStack, buffer, packedLight, packedOverlay);
		back_wheel.render(poseStack, buffer, packedLight, packedOverlay);
		back_wheel_sprite.render(poseStack, buffer, packedLight, packedOverlay);
		front_wheel_sprite.render(poseStack, buffer, packedLight, packedOverlay);
		frame.render(poseStack, buffer, packedLight, packedOverlay);
		crank_arm.render(poseStack, buffer, packedLight, packedOverlay);
	}
	
	/**
	 * Overwrites all three angles, so passing 0 for y and z clears any earlier y or z rotation on
	 * that part.
	 */
	public void setRotationAngle(ModelPart modelRenderer, float x, float y, float z) {
		modelRenderer.xRot = x;
		modelRenderer.yRot = y;
		modelRenderer.zRot = z;
	}
	
	/**
	 * Only front_wheel_sprite, back_wheel_sprite and crank_arm are rotated. The crankset ring, the
	 * rim boxes of both wheels and the frame are drawn in their baked pose. Each angle is written
	 * into its part before that part's render call, because render applies the part's current
	 * rotation when it draws.
	 */
	public void renderToBufferWithRotation(float wheelRot, PoseStack matrixStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		crankset.render(matrixStack, buffer, packedLight, packedOverlay, color);
		
		
		// Rotates the pivot, not the child plane, so the child's fixed 0.0873 rad tilt still
		// applies.
		this.setRotationAngle(front_wheel_sprite, wheelRot, 0.0F, 0.0F);
		front_wheel_sprite.render(matrixStack, buffer, packedLight, packedOverlay, color);
		front_wheel.render(matrixStack,buffer, packedLight, packedOverlay, color);
		
		// Both wheel planes get the same angle, so they turn in step.
		this.setRotationAngle(back_wheel_sprite, wheelRot, 0.0F, 0.0F);
		back_wheel_sprite.render(matrixStack, buffer, packedLight, packedOverlay, color);
		back_wheel.render(matrixStack, buffer, packedLight, packedOverlay, color);
		
		// The crank arm turns slower than the wheels by a factor of 1.2. For example, wheelRot 1.2
		// rad gives the arm 1.0 rad, and 6 rad gives 5.
		this.setRotationAngle(crank_arm, wheelRot / 1.2f, 0.0F, 0.0F);
		crank_arm.render(matrixStack, buffer, packedLight, packedOverlay, color);
		
		frame.render(matrixStack, buffer, packedLight, packedOverlay, color);
	}

	/**
	 * Uses neither the entity nor any animation input; it only forces every part visible. Nothing
	 * here moves a part, so all rotation comes from renderToBufferWithRotation.
	 */
	@Override
	public void setupAnim(BicycleEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		this.crankset.visible = true;
		this.front_wheel.visible = true;
		this.front_wheel_sprite.visible = true;
		this.back_wheel.visible = true;
		this.back_wheel_sprite.visible = true;
		this.crank_arm.visible = true;
		this.frame.visible = true;
	}
}
