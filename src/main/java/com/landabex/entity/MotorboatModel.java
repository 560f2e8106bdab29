/*
 * Builds the textured mesh for a boat-shaped entity model out of boxes and draws it.
 * createBodyLayer defines six named top-level parts on a 32×32 texture. The constructor takes the
 * baked root of that definition and looks up each part by name. renderToBuffer then draws five of
 * the parts with the caller's pose stack. The sixth part, water_patch, is never drawn here;
 * waterPatch() hands it out so a renderer can draw it into its own vertex consumer. Nothing
 * changes after construction and setupAnim is empty, so the geometry is static.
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
import net.minecraft.world.entity.Entity;

/**
 * The type parameter exists only because EntityModel requires one; no method here reads the
 * entity.
 */
public class MotorboatModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Layer key that MotorboatRenderer passes to bakeLayer to get the root part this constructor
	 * consumes.
	 */
	public static final ModelLayerLocation MOTORBOAT = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modernlife", "motorboat"), "main");
	/**
	 * Top-level parts resolved once in the constructor; renderToBuffer draws five of them, while
	 * water_patch is kept only for waterPatch().
	 */
	private final ModelPart hull_back_and_bottom;
	private final ModelPart tail;
	private final ModelPart glass_window;
	private final ModelPart hull_top;
	private final ModelPart hull_side;
	private final ModelPart water_patch;

	/**
	 * Each name given to getChild must match, character for character, a name added in
	 * createBodyLayer, or the lookup cannot find the part.
	 */
	public MotorboatModel(ModelPart root) {
		this.hull_back_and_bottom = root.getChild("hull_back_and_bottom");
		this.tail = root.getChild("tail");
		this.glass_window = root.getChild("glass_window");
		this.hull_top = root.getChild("hull_top");
		this.hull_side = root.getChild("hull_side");
		this.water_patch = root.getChild("water_patch");
	}

	/**
	 * Every top-level part is pivoted at (0, 24, 0), and box coordinates are added to that pivot,
	 * so a box starting at y −8 begins at model y 16. addBox takes the minimum corner, then width,
	 * height and depth, so a box at x 11.2365 with width 7 ends at x 18.2365.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// One part made of many slabs, most of them one unit tall and many reusing texOffs (0,
		// 15). The slabs from x 11.2365 to 18.2365 are stacked from y −8 to −5, each layer split
		// into three z strips. The slabs at y −4 to −1 form a floor that narrows as y rises toward
		// −1. The three-tall boxes below step one unit further along −x each row and shrink by one
		// unit on each side in z, closing the end near x −20.76.
		PartDefinition hull_back_and_bottom = partdefinition.addOrReplaceChild("hull_back_and_bottom", CubeListBuilder.create().texOffs(0, 15).addBox(11.2365F, -8.0F, -10.5719F, 7.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -8.0F, -2.5719F, 7.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -8.0F, 2.4281F, 7.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(-15.7635F, -3.0F, 3.4281F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(9.2365F, -3.0F, 3.4281F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(-15.7635F, -3.0F, -9.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(-6.7635F, -3.0F, -9.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(2.2365F, -3.0F, -9.5719F, 7.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(-6.7635F, -3.0F, -2.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(1.2365F, -3.0F, -2.5719F, 8.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(-6.7635F, -3.0F, 4.4281F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
				.texOffs(0, 24).addBox(1.2365F, -3.0F, 4.4281F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(9.2365F, -3.0F, -9.5719F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-15.7635F, -3.0F, -2.5719F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(9.2365F, -3.0F, -3.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-14.7635F, -2.0F, -7.5719F, 33.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))

				.texOffs(0, 19).addBox(2.2365F, -1.0F, -5.5719F, 16.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 19).addBox(2.2365F, -1.0F, 0.4281F, 16.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
				.texOffs(0, 19).addBox(-13.7635F, -1.0F, -5.5719F, 16.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(0, 19).addBox(-13.7635F, -1.0F, 0.4281F, 16.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(-15.7635F, -4.0F, -10.9636F, 16.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-15.7635F, -4.0F, 0.0364F, 16.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(9.2365F, -4.0F, 4.0364F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(0.2365F, -4.0F, 4.0364F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(0.2365F, -4.0F, -2.9636F, 18.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(0.2365F, -4.0F, -10.9636F, 10.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(10.2365F, -4.0F, -10.9636F, 8.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(11.2365F, -5.0F, -11.5719F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -5.0F, -2.5719F, 7.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -5.0F, 2.4281F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(11.2365F, -6.0F, -12.5719F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -6.0F, -3.5719F, 7.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -6.0F, 3.4281F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(11.2365F, -7.0F, -11.5719F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -7.0F, -2.5719F, 7.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(11.2365F, -7.0F, 2.4281F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(-15.7635F, -7.0F, -11.5719F, 1.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-15.7635F, -7.0F, 0.4281F, 1.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-16.7635F, -7.0F, 0.4281F, 1.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-16.7635F, -7.0F, -9.5719F, 1.0F, 3.0F, 10.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-17.7635F, -7.0F, -8.5719F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-17.7635F, -7.0F, -0.5719F, 1.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(0, 17).addBox(-18.7635F, -7.0F, 0.4281F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))

				.texOffs(0, 15).addBox(-18.7635F, -7.0F, -7.5719F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-19.7635F, -7.0F, -6.5719F, 1.0F, 3.0F, 13.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-20.7635F, -7.0F, -5.5719F, 1.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-23.2635F, -8.0F, -4.5F, 1.0F, 5.0F, 9.0F, new CubeDeformation(0.0F))
				, PartPose.offset(0.0F, 24.0F, 0.0F));

		// Half turns about X and about Z together equal a half turn about Y, which negates local x
		// and z. So this box lands at local x −4.5 to −3.5 and z −14 to −3, mirroring cube_r2's
		// box across the shared pivot before the 45° (0.7854 rad) yaw is applied.
		hull_back_and_bottom.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(0, 15).addBox(3.5F, -2.5F, 3.0F, 1.0F, 5.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.7635F, -5.5F, 0.1651F, -3.1416F, 0.7854F, 3.1416F));

		// Shares cube_r1's pivot and yaw, so moving or turning this pair means editing the same
		// values in both lines.
		hull_back_and_bottom.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(0, 15).addBox(-4.5F, -2.5F, 2.0F, 1.0F, 5.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.7635F, -5.5F, 0.1651F, 0.0F, 0.7854F, 0.0F));

		// tail and glass_window hold no boxes of their own; their geometry sits in a rotated
		// child, so each tilt turns around the child's own pivot rather than the shared (0, 24,
		// 0).
		PartDefinition tail = partdefinition.addOrReplaceChild("tail", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Tilted 0.3491 rad (20°) about Z around (3.7365, 0, −5). The 8-tall boxes at local z −8
		// and 17 are uprights, and the 1-tall boxes on top span z −7 to 17 between them.
		tail.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(26, 0).addBox(2.0F, -15.9F, -8.0F, 2.0F, 8.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 19).addBox(2.0F, -15.9F, 5.0F, 2.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(2.0F, -15.9F, -7.0F, 2.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(26, 0).addBox(2.0F, -15.9F, 17.0F, 2.0F, 8.0F, 1.0F, new CubeDeformation(0.0F))
				, PartPose.offsetAndRotation(3.7365F, 0.0F, -5.0F, 0.0F, 0.0F, 0.3491F));

		PartDefinition glass_window = partdefinition.addOrReplaceChild("glass_window", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Same pivot x as the tail child but z −6, with a 0.2618 rad (15°) tilt about Z. The two
		// 11-deep panes abut at local z 6, covering z −5 to 17, which the pivot shifts to −11 to
		// 11.
		glass_window.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(0, 0).addBox(-18.0F, -10.75F, 6.0F, 1.0F, 4.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-18.0F, -10.75F, -5.0F, 1.0F, 4.0F, 11.0F, new CubeDeformation(0.0F))
				, PartPose.offsetAndRotation(3.7365F, 0.0F, -6.0F, 0.0F, 0.0F, 0.2618F));

		// Unrotated top rim: 2×2 rails at x −16.2635, 3-tall pieces at z −12.5187 and 10.4813, and
		// a row of one-unit strips at y −9 stepping from x −17.2635 to −22.2635.
		partdefinition.addOrReplaceChild("hull_top", CubeListBuilder.create().texOffs(0, 16).addBox(-16.2635F, -10.0F, -0.6364F, 2.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-16.2635F, -10.0F, -11.6364F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 27).addBox(-14.2635F, -10.0F, -12.5187F, 14.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-14.2635F, -11.0F, -11.1364F, 4.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-14.2635F, -11.0F, -0.1364F, 4.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
				.texOffs(0, 27).addBox(-14.2635F, -10.0F, 10.4813F, 14.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-17.2635F, -9.0F, 0.4773F, 1.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-18.2635F, -9.0F, 1.4773F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-19.2635F, -9.0F, -0.5227F, 1.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
				.texOffs(5, 18).addBox(-17.2635F, -9.0F, -10.5227F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(2, 17).addBox(-18.2635F, -9.0F, -9.5227F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
				.texOffs(0, 15).addBox(-19.2635F, -9.0F, -8.5227F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-20.2635F, -9.0F, -7.5227F, 1.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-21.2635F, -9.0F, -6.5227F, 1.0F, 1.0F, 13.0F, new CubeDeformation(0.0F))
				.texOffs(0, 20).addBox(-22.2635F, -9.0F, -5.3864F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
				, PartPose.offset(0.0F, 24.0F, 0.0F));

		// Two boxes along the side near z −12, each 26 long, running from x −14.7635 to 11.2365.
		PartDefinition hull_side = partdefinition.addOrReplaceChild("hull_side", CubeListBuilder.create().texOffs(0, 28).addBox(-14.7635F, -7.0F, -11.9906F, 26.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 28).addBox(-14.7635F, -6.0F, -12.9906F, 26.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				, PartPose.offset(0.0F, 24.0F, 0.0F));

		// A half turn about X maps local (x, y, z) to (x, −y, −z). The 3-tall box therefore covers
		// x −14.7635 to 11.2365, y −7 to −4 and z 11.0094 to 12.0094, nearly mirroring the
		// unrotated side across z 0. Editing one side needs the matching edit here.
		hull_side.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(0, 28).addBox(-19.5F, -1.5F, 0.0F, 26.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 28).addBox(-19.5F, -0.5F, -1.0F, 26.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				, PartPose.offsetAndRotation(4.7365F, -5.5F, 12.0094F, 3.1416F, 0.0F, 0.0F));

		// A single 30×3×22 box spanning x −16 to 14, y −7 to −4 and z −11 to 11 before the pivot;
		// renderToBuffer skips it.
		partdefinition.addOrReplaceChild("water_patch", CubeListBuilder.create().texOffs(0, 1)
				.addBox(-16.0F, -7.0F, -11.0F, 30.0F, 3.0F, 22.0F, new CubeDeformation(0.0F))
				, PartPose.offset(0.0F, 24.0F, 0.0F));
		
		// texOffs values are turned into UVs by dividing by these 32×32 dimensions, so they must
		// match the layout of the texture image.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}
	
	/**
	 * Package-private, so classes in this package, such as the renderer, can draw the patch with
	 * their own consumer.
	 */
	ModelPart waterPatch() {
		return this.water_patch;
	}
	
	/**
	 * Empty: every part keeps the pose set in createBodyLayer, so the arguments passed by the
	 * renderer have no effect.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {

	}

	/**
	 * Draws the five parts in a fixed order with the caller's light and overlay; water_patch is
	 * left to waterPatch().
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			int color) {
		this.hull_back_and_bottom.render(poseStack, buffer, packedLight, packedOverlay);
		this.tail.render(poseStack, buffer, packedLight, packedOverlay);
		this.glass_window.render(poseStack, buffer, packedLight, packedOverlay);
		this.hull_top.render(poseStack, buffer, packedLight, packedOverlay);
		this.hull_side.render(poseStack, buffer, packedLight, packedOverlay);
	}
}
