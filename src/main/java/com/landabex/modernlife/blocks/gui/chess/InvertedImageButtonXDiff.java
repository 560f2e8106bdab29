package com.landabex.modernlife.blocks.gui.chess;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InvertedImageButtonXDiff extends ImageButtonXDiff {
   public InvertedImageButtonXDiff(int x, int y,
		   int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation texture, Button.OnPress onPress) {
      super(x, y, width, height, xTexStart, yTexStart, yDiffTex, texture, onPress);
   }

   @Override
   public void m_6303_(PoseStack matrixStack, int mouseX, int mouseY, float partialTick) {
      // Both state changes come before super.m_6303_, so the whole button is drawn inverted.
      RenderSystem.m_69835_(GlStateManager.LogicOp.COPY_INVERTED);
      RenderSystem.m_69479_();
      super.m_6303_(matrixStack, mouseX, mouseY, partialTick);
      // Resetting to COPY afterwards keeps later drawing from being inverted.
      RenderSystem.m_69835_(GlStateManager.LogicOp.COPY);
      RenderSystem.m_69462_();
   }
}
