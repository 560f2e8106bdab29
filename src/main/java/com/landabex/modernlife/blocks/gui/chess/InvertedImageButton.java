/*
 * Draws an image button with inverted colors by running the inherited widget drawing while
 * OpenGL's color logic operation is switched on, then resetting that global render state.
 */
package com.landabex.modernlife.blocks.gui.chess;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InvertedImageButton extends ImageButtonYDiff {
   public InvertedImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex, ResourceLocation texture, Button.OnPress onPress) {
      super(x, y, width, height, xTexStart, yTexStart, yDiffTex, texture, onPress);
   }

   @Override
   public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      RenderSystem.enableColorLogicOp();
      // COPY_INVERTED writes the bitwise NOT of each incoming color, so a white texel
      // (255,255,255) lands as black (0,0,0).
      RenderSystem.logicOp(GlStateManager.LogicOp.COPY_INVERTED);
      super.renderWidget(graphics, mouseX, mouseY, partialTick);
      // Putting back COPY and disabling the logic op keeps later widgets from also drawing
      // inverted.
      RenderSystem.logicOp(GlStateManager.LogicOp.COPY);
      RenderSystem.disableColorLogicOp();
   }
}
