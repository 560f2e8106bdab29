// Stand-in for the host class net.neoforged.neoforge.client.event.RenderHandEvent (NeoForge: no registry serves it).
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RenderHandEvent extends Event implements ICancellableEvent {
    private final PoseStack poseStack;
    private final ItemStack stack;

    /**
     * Keeps only the pose stack and item; NeoForge's event also exposes the hand, buffers, light
     * and progress values.
     */
    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight,
            float partialTick, float interpolatedPitch, float swingProgress, float equipProgress, ItemStack stack) {
        this.poseStack = poseStack;
        this.stack = stack;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
