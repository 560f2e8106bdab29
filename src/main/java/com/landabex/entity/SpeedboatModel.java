/*
 * Defines the 3D shape of a boat entity for the Minecraft client and draws it. createBodyLayer
 * builds a mesh of named parts out of boxes on a 32 by 32 texture. Once that layer is baked, its
 * root part goes to the constructor, which looks up five of the named parts and keeps them.
 * renderToBuffer draws those five parts with the caller's pose stack, buffer, light and overlay,
 * so the part names in the constructor and in createBodyLayer must stay in step.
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
 * The type parameter only fixes which entity type EntityModel hands to setupAnim.
 */
public class SpeedboatModel<T extends Entity> extends EntityModel<T> {
	// This layer location should be baked with EntityRendererProvider.Context in the entity renderer and passed into this model's constructor
	public static final ModelLayerLocation SPEEDBOAT = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("modernlife", "motorboat"), "main");
	/**
	 * Baked parts that renderToBuffer draws; each one also carries its children, such as the
	 * rotated cube_r pieces, which render along with it.
	 */
	private final ModelPart hull_back_and_bottom;
	private final ModelPart tail;
	private final ModelPart glass_window;
	private final ModelPart hull_top;
	private final ModelPart hull_side;

	/**
	 * The root must be baked from createBodyLayer's layer, because each name looked up here has to
	 * match a name given to addOrReplaceChild there.
	 */
	public SpeedboatModel(ModelPart root) {
		this.hull_back_and_bottom = root.getChild("hull_back_and_bottom");
		this.tail = root.getChild("tail");
		this.glass_window = root.getChild("glass_window");
		this.hull_top = root.getChild("hull_top");
		this.hull_side = root.getChild("hull_side");
	}

	/**
	 * Builds the geometry in model units; each addBox call takes a corner, then width, height and
	 * depth, and texOffs sets where that box's texture starts.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Every top-level part pivots at (0, 24, 0), so box coordinates are relative to that
		// point; for example, the first box here, at y -8 with height 1, spans y 16 to 17 in root
		// space. With the usual box unwrap, texOffs(0, 15) on this 7 by 1 by 8 box uses u 0 to 30
		// and v 15 to 24, which fits the 32 by 32 texture.
		PartDefinition hull_back_and_bottom = partdefinition.addOrReplaceChild("hull_back_and_bottom", CubeListBuilder.create().texOffs(0, 15).addBox(11.2365F, -8.0F, -10.5719F, 7.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -8.0F, -2.5719F, 7.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -8.0F, 2.4281F, 7.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-15.7635F, -3.0F, 3.4281F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(9.2365F, -3.0F, 3.4281F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(-15.7635F, -3.0F, -9.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(-6.7635F, -3.0F, -9.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(1.2365F, -3.0F, -9.5719F, 8.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(-6.7635F, -3.0F, -2.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(1.2365F, -3.0F, -2.5719F, 8.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(-6.7635F, -3.0F, 4.4281F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(1.2365F, -3.0F, 4.4281F, 8.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
		.texOffs(0, 24).addBox(9.2365F, -3.0F, -9.5719F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-15.7635F, -3.0F, -2.5719F, 9.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(9.2365F, -3.0F, -3.5719F, 9.0F, 1.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-14.7635F, -2.0F, -7.5719F, 33.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(2.2365F, -1.0F, -5.5719F, 16.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(2.2365F, -1.0F, 0.4281F, 16.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(-13.7635F, -1.0F, -5.5719F, 16.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(-13.7635F, -1.0F, 0.4281F, 16.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-15.7635F, -4.0F, -10.9636F, 16.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-15.7635F, -4.0F, 0.0364F, 16.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(0.2365F, -4.0F, 0.0364F, 18.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(0.2365F, -4.0F, -10.9636F, 18.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -5.0F, -11.5719F, 7.0F, 1.0F, 23.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -6.0F, -12.5719F, 7.0F, 1.0F, 25.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -7.0F, -11.5719F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -7.0F, -2.5719F, 7.0F, 1.0F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(11.2365F, -7.0F, 2.4281F, 7.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-15.7635F, -7.0F, -10.5719F, 1.0F, 3.0F, 21.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-16.7635F, -7.0F, 0.4281F, 1.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-16.7635F, -7.0F, -9.5719F, 1.0F, 3.0F, 10.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-17.7635F, -7.0F, -8.5719F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-17.7635F, -7.0F, -0.5719F, 1.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(0, 17).addBox(-18.7635F, -7.0F, 0.4281F, 1.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-18.7635F, -7.0F, -7.5719F, 1.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-19.7635F, -7.0F, -6.5719F, 1.0F, 3.0F, 13.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-20.7635F, -7.0F, -5.5719F, 1.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-23.2635F, -8.0F, -4.5F, 1.0F, 5.0F, 9.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// cube_r1 and cube_r2 share a pivot and a 45 degree yaw (0.7854 rad), but cube_r1 also has
		// half-turns about x and z. Together those half-turns make a net yaw of 135 degrees, so
		// the two panels sit at right angles to each other around the shared pivot.
		hull_back_and_bottom.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(0, 15).addBox(3.5F, -2.5F, 3.0F, 1.0F, 5.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.7635F, -5.5F, 0.1651F, -3.1416F, 0.7854F, 3.1416F));

		hull_back_and_bottom.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(0, 15).addBox(-4.5F, -2.5F, 2.0F, 1.0F, 5.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-21.7635F, -5.5F, 0.1651F, 0.0F, 0.7854F, 0.0F));

		// The tail part itself holds no boxes, so its pivot stays at the shared (0, 24, 0) while
		// its child carries the tilt.
		PartDefinition tail = partdefinition.addOrReplaceChild("tail", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Rolled 0.3491 rad, about 20 degrees, about z around the child's pivot (3.7365, 0, -5).
		// Because of that pivot, the boxes' z values of -8 to 18 end up at -13 to 13 in the tail's
		// space.
		tail.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(26, 0).addBox(2.0F, -15.9F, -8.0F, 2.0F, 8.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(2.0F, -15.9F, 5.0F, 2.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(2.0F, -15.9F, -7.0F, 2.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
		.texOffs(26, 0).addBox(2.0F, -15.9F, 17.0F, 2.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.7365F, 0.0F, -5.0F, 0.0F, 0.0F, 0.3491F));

		// Uses the same pattern as the tail: an empty parent plus a rotated child.
		PartDefinition glass_window = partdefinition.addOrReplaceChild("glass_window", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Rolled 0.2618 rad, about 15 degrees, about z. The two 11-deep panes sit end to end at
		// local z -5 to 6 and 6 to 17, which is -11 to 11 after the pivot's -6 shift.
		glass_window.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(0, 0).addBox(-18.0F, -10.75F, 6.0F, 1.0F, 4.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-18.0F, -10.75F, -5.0F, 1.0F, 4.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.7365F, 0.0F, -6.0F, 0.0F, 0.0F, 0.2618F));

		// Built without a rotated child, so these boxes sit directly in the part's space. Each 1
		// by 1 row lies one unit further toward negative x, with its depth set per row.
		partdefinition.addOrReplaceChild("hull_top", CubeListBuilder.create().texOffs(0, 16).addBox(-16.2635F, -10.0F, -0.6364F, 2.0F, 2.0F, 12.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-16.2635F, -10.0F, -11.6364F, 2.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(12, 27).addBox(-14.2635F, -10.0F, -12.5187F, 14.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-14.2635F, -11.0F, -11.1364F, 4.0F, 3.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-14.2635F, -11.0F, -0.1364F, 4.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
		.texOffs(12, 27).addBox(-14.2635F, -10.0F, 10.4813F, 14.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-17.2635F, -9.0F, 0.4773F, 1.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-18.2635F, -9.0F, 1.4773F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-19.2635F, -9.0F, -0.5227F, 1.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(5, 18).addBox(-17.2635F, -9.0F, -10.5227F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(2, 17).addBox(-18.2635F, -9.0F, -9.5227F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F))
		.texOffs(0, 15).addBox(-19.2635F, -9.0F, -8.5227F, 1.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-20.2635F, -9.0F, -7.5227F, 1.0F, 1.0F, 15.0F, new CubeDeformation(0.0F))
		.texOffs(0, 16).addBox(-21.2635F, -9.0F, -6.5227F, 1.0F, 1.0F, 13.0F, new CubeDeformation(0.0F))
		.texOffs(0, 20).addBox(-22.2635F, -9.0F, -5.3864F, 1.0F, 1.0F, 11.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// These two boxes cover only the negative-z side of the hull; the other side comes from
		// cube_r5.
		PartDefinition hull_side = partdefinition.addOrReplaceChild("hull_side", CubeListBuilder.create().texOffs(0, 28).addBox(-14.7635F, -7.0F, -11.9906F, 26.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 28).addBox(-14.7635F, -6.0F, -12.9906F, 26.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// A half-turn about x (3.1416 rad) mirrors z and y around the pivot. For example, the box
		// at local z 0 to 1 lands at 11.0094 to 12.0094, which matches the direct box at -11.9906
		// to -10.9906, and x still starts at -19.5 + 4.7365 = -14.7635. The y range of -1.5 to 1.5
		// stays symmetric and maps to -7 to -4.
		hull_side.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(0, 28).addBox(-19.5F, -1.5F, 0.0F, 26.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 28).addBox(-19.5F, -0.5F, -1.0F, 26.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.7365F, -5.5F, 12.0094F, 3.1416F, 0.0F, 0.0F));

		partdefinition.addOrReplaceChild("water_patch", CubeListBuilder.create().texOffs(0, 1).addBox(-16.0F, -7.0F, -11.0F, 30.0F, 3.0F, 22.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
		// The 32 by 32 size here must match the texture the renderer binds, because texOffs values
		// are pixel positions inside it.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
			int color) {
		// Each part applies its own pivot and rotation to the pose stack before drawing its boxes
		// and children, so the parts need no shared transform here.
		hull_back_and_bottom.render(poseStack, buffer, packedLight, packedOverlay);
		tail.render(poseStack, buffer, packedLight, packedOverlay);
		glass_window.render(poseStack, buffer, packedLight, packedOverlay);
		hull_top.render(poseStack, buffer, packedLight, packedOverlay);
		hull_side.render(poseStack, buffer, packedLight, packedOverlay);
	}
}
