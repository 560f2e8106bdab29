package com.landabex.modernlife.blocks.gui.chess;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InvertedImageButton extends ImageButton {
   public InvertedImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation texture, Button.OnPress onPress) {
      super(x, y, width, height, xTexStart, yTexStart, yDiffTex, texture, onPress);
   }

   @Override
   public void m_6303_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      RenderSystem.m_69479_();
      // COPY_INVERTED writes the bitwise NOT of each drawn color, so the button appears with
      // inverted colors.
      RenderSystem.m_69835_(GlStateManager.LogicOp.COPY_INVERTED);
      super.m_6303_(poseStack, mouseX, mouseY, partialTick);
      // The logic op goes back to COPY after the draw so later drawing is not inverted.
      RenderSystem.m_69835_(GlStateManager.LogicOp.COPY);
      RenderSystem.m_69462_();
   }
}
