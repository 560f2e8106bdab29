// Stand-in for the host class net.minecraft.client.renderer.blockentity.BlockEntityRenderer (Minecraft: no registry serves it).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay);

    default boolean shouldRenderOffScreen(T blockEntity) {
        return false;
    }

    // NeoForge's render-box hook (IBlockEntityRendererExtension): the block's own cube unless overridden.
    default AABB getRenderBoundingBox(T blockEntity) {
        return new AABB(blockEntity.getBlockPos());
    }

    default int getViewDistance() {
        return 64;
    }

    default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
        double dx = blockEntity.getBlockPos().getX() + 0.5 - cameraPos.x;
        double dy = blockEntity.getBlockPos().getY() + 0.5 - cameraPos.y;
        double dz = blockEntity.getBlockPos().getZ() + 0.5 - cameraPos.z;
        return dx * dx + dy * dy + dz * dz < (double) getViewDistance() * getViewDistance();
    }
}
