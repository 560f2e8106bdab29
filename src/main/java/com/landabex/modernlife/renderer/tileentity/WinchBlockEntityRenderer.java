/*
 * Draws a vanilla chain in the winch's own block cell, chosen by the block at the position that
 * moveAwayFromWinch returns. The tests run in order: vertical chain, then X, then Z, and the first
 * match sets the chain's axis. If none matches, nothing is drawn.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.WinchBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.WinchBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class WinchBlockEntityRenderer implements BlockEntityRenderer<WinchBlockEntity> {

	private static final Logger LOGGER = LogManager.getLogger();

	public WinchBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
	}
	
	private int tickCount = 0;
	
	/**
	 * Both overrides return true, so the chain is drawn even when the winch is outside the view or
	 * the usual render distance.
	 */
	@Override
	public boolean shouldRenderOffScreen(WinchBlockEntity winchBlockEntity) {
        return true;
    }
	
	@Override
	public boolean shouldRender(WinchBlockEntity winchBlockEntity, Vec3 vec3) {
		return true;
    }
	
	@Override
	public void render(WinchBlockEntity blockEntity, float partialTicks, PoseStack matrixStack,
			MultiBufferSource bufferSource, int lightmap, int overlay) {

		BlockPos pos = blockEntity.getBlockPos();
		pos = WinchBlockEntity.moveAwayFromWinch(blockEntity.getBlockState(), pos);
		BlockState posState = blockEntity.getLevel().getBlockState(pos);
		// && binds tighter than ||, so a valid ceiling chain is enough on its own. The anchor
		// counts only when the winch is on the CEILING or FLOOR face.
		if (blockEntity.isValidCeilingChain(posState) ||
				posState.is(CustomBlocks.BLOCK_WINCH_ANCHOR.get()) &&
				(blockEntity.getBlockState().getValue(WinchBlock.FACE) == AttachFace.CEILING || 
					blockEntity.getBlockState().getValue(WinchBlock.FACE) == AttachFace.FLOOR)) {
			// The pose is unchanged, so the chain fills the winch's cell, and the return skips the
			// remaining axis tests.
			Minecraft.getInstance().getBlockRenderer().renderSingleBlock(Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y), matrixStack, bufferSource, lightmap, overlay);
			return;
		}
		else if (blockEntity.isValidXChain(posState)) {
			Minecraft.getInstance().getBlockRenderer().renderSingleBlock(Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.X), matrixStack, bufferSource, lightmap, overlay);
			return;
		}
		else if (blockEntity.isValidZChain(posState)) {
			Minecraft.getInstance().getBlockRenderer().renderSingleBlock(Blocks.CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Z), matrixStack, bufferSource, lightmap, overlay);
			return;
		}
	}

	
}
