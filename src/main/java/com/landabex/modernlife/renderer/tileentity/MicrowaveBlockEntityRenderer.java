package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.MicrowaveBlock;
import com.landabex.modernlife.tileentities.MicrowaveBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Spins the stored item above the microwave and, while the door is closed, emits particles.
 */
@OnlyIn(Dist.CLIENT)
public class MicrowaveBlockEntityRenderer implements BlockEntityRenderer<MicrowaveBlockEntity> {
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public MicrowaveBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		
	}
	
	private int tickCount = 0;
	
	@Override
	public void m_6922_(MicrowaveBlockEntity tileEntity, float v, PoseStack matrixStack, MultiBufferSource iRenderTypeBuffer, int lightmap, int overlay) {
		if (!tileEntity.m_7983_()) {
			matrixStack.m_85836_();
			// Centres the item over the block, 0.3 up.
			matrixStack.m_85837_(0.5, 0.3, 0.5);
			
			Direction direction = Direction.NORTH;
			float rotation = -direction.m_122435_();
			float degree = 4;
			
			// spin the contents like a turntable
			matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(degree * tileEntity.tickCounter));
			
			matrixStack.m_85841_(0.375F, 0.375F, 0.375F);
			
			if (!((Boolean)tileEntity.m_58900_().m_61143_(MicrowaveBlock.OPEN_DOOR))) {
				// Particles spawn from the block centre, drifting up at 0.05, only when
				// tickCounter is a multiple of 15 and the door is closed.
				if (tileEntity.tickCounter % 15 == 0) {
					Level world = tileEntity.m_58904_();
		    		BlockPos pos = tileEntity.m_58899_();
		    		world.m_7106_(ParticleTypes.f_123764_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 0.0D, 0.05D, 0.0D);
				}
			}
			
			ItemStack toRender = tileEntity.m_8020_(0);
			Minecraft.m_91087_().m_91291_().m_174269_(toRender, ItemTransforms.TransformType.FIXED, lightmap, overlay, matrixStack, iRenderTypeBuffer, 0);
			
			matrixStack.m_85849_();
			
			if (!((Boolean)tileEntity.m_58900_().m_61143_(MicrowaveBlock.OPEN_DOOR))) {
				++tickCount;
			}
		}
	}
	
}
