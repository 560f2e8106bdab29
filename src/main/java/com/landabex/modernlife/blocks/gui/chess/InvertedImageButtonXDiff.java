/*
 * Renders an image button whose pixels come out color-inverted. The drawing inherited from
 * ImageButtonXDiff runs while OpenGL's COPY_INVERTED logic operation is active, and the default
 * render state is restored once it returns.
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
public class InvertedImageButtonXDiff extends ImageButtonXDiff {
   public InvertedImageButtonXDiff(int x, int y,
		   int width, int height, int xTexStart, int yTexStart, int xDiffTex, ResourceLocation texture, Button.OnPress onPress) {
      super(x, y, width, height, xTexStart, yTexStart, xDiffTex, texture, onPress);
   }

   @Override
   public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // Both state changes come before super.renderWidget, so the whole button is drawn inverted.
      RenderSystem.logicOp(GlStateManager.LogicOp.COPY_INVERTED);
      // GL applies whichever op is current when drawing happens, so choosing it before enabling
      // still inverts everything drawn by super.
      RenderSystem.enableColorLogicOp();
      super.renderWidget(graphics, mouseX, mouseY, partialTick);
      // Restoring COPY before disabling leaves later rendering with plain color writes if the
      // logic op is enabled again.
      RenderSystem.logicOp(GlStateManager.LogicOp.COPY);
      RenderSystem.disableColorLogicOp();
   }
}
