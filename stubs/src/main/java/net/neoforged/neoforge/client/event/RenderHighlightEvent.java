// Stand-in for the host class net.neoforged.neoforge.client.event.RenderHighlightEvent (NeoForge: no registry serves it).
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderHighlightEvent extends Event {
    /**
     * Keeps none of its arguments; NeoForge's event exposes each of them, such as the camera and
     * target, through getters.
     */
    protected RenderHighlightEvent(LevelRenderer levelRenderer, Camera camera, HitResult target, DeltaTracker deltaTracker,
            PoseStack poseStack, MultiBufferSource multiBufferSource) {
    }

    public static class Block extends RenderHighlightEvent implements ICancellableEvent {
        public Block(LevelRenderer levelRenderer, Camera camera, BlockHitResult target, DeltaTracker deltaTracker,
                PoseStack poseStack, MultiBufferSource bufferSource) {
            super(levelRenderer, camera, target, deltaTracker, poseStack, bufferSource);
        }
    }
}
