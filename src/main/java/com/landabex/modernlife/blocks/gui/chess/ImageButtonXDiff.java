package com.landabex.modernlife.blocks.gui.chess;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Image button that draws its normal and hovered looks from one texture, with the hovered frame
 * sitting xDiffTex pixels right of the normal one.
 */
@OnlyIn(Dist.CLIENT)
public class ImageButtonXDiff extends Button {
   private final ResourceLocation resourceLocation;
   private final int xTexStart;
   private final int yTexStart;
   private final int xDiffTex;
   private final int textureWidth;
   private final int textureHeight;

   /**
    * Assumes a 256x256 texture sheet.
    */
   public ImageButtonXDiff(int xIn, int yIn, int widthIn, int heightIn, int xTexStartIn, int yTexStartIn, int xDiffTexIn, ResourceLocation resourceLocationIn, Button.OnPress pressedActionIn) {
      // The message is empty, and renderWidget draws only the image, so the button has no label.
      super(xIn, yIn, widthIn, heightIn, Component.empty(), pressedActionIn, Button.DEFAULT_NARRATION);
      this.textureWidth = 256;
      this.textureHeight = 256;
      this.xTexStart = xTexStartIn;
      this.yTexStart = yTexStartIn;
      this.xDiffTex = xDiffTexIn;
      this.resourceLocation = resourceLocationIn;
   }

   @Override
   public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	   // hovered state uses the texture region shifted right by xDiffTex
	   int xTextureStart = this.xTexStart;
	   if (this.isHovered) {
		  // For example, with xTexStart 0 and xDiffTex 20, the normal frame is read from u 0 and
		  // the hovered frame from u 20.
		  xTextureStart += this.xDiffTex;
	   }

	   RenderSystem.enableDepthTest();
	   // A width-by-height region is copied from the sheet at (xTextureStart, yTexStart), using
	   // the 256x256 sheet size for UV scaling.
	   graphics.blit(this.resourceLocation, this.getX(), this.getY(), xTextureStart, this.yTexStart, this.width, this.height, this.textureWidth, this.textureHeight);
   }
}
