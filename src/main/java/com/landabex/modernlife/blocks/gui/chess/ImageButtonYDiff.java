/*
 * A client-only button drawn from one region of a texture sheet, switching to a region lower by a
 * fixed offset while the mouse hovers over it. The three shorter constructors each fill in
 * defaults and chain down to the longest one, which stores the texture coordinates and sheet size.
 * renderWidget picks the source row each frame and blits the button's full width and height from
 * it.
 */
package com.landabex.modernlife.blocks.gui.chess;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ImageButtonYDiff extends Button {
   private final ResourceLocation resourceLocation;
   private final int xTexStart;
   private final int yTexStart;
   private final int yDiffTex;
   private final int textureWidth;
   private final int textureHeight;

   /**
    * Assumes a 256 by 256 texture sheet.
    */
   public ImageButtonYDiff(int xIn, int yIn, int widthIn, int heightIn, int xTexStartIn, int yTexStartIn, int yDiffTexIn, ResourceLocation resourceLocationIn, Button.OnPress pressedActionIn) {
      this(xIn, yIn, widthIn, heightIn, xTexStartIn, yTexStartIn, yDiffTexIn, resourceLocationIn, 256, 256, pressedActionIn);
   }

   /**
    * Supplies an empty message Component.
    */
   public ImageButtonYDiff(int xIn, int yIn, int widthIn, int heightIn, int xTexStartIn, int yTexStartIn, int yDiffTexIn, ResourceLocation resourceLocationIn, int textureWidthIn, int textureHeightIn, Button.OnPress pressedActionIn) {
      this(xIn, yIn, widthIn, heightIn, xTexStartIn, yTexStartIn, yDiffTexIn, resourceLocationIn, textureWidthIn, textureHeightIn, pressedActionIn, Component.empty());
   }

   /**
    * Uses Button's default narration.
    */
   public ImageButtonYDiff(int xIn, int yIn, int widthIn, int heightIn, int xTexStartIn, int yTexStartIn, int yDiffTexIn, ResourceLocation resourceLocationIn, int textureWidthIn, int textureHeightIn, Button.OnPress pressedActionIn, Component messageIn) {
       this(xIn, yIn, widthIn, heightIn, xTexStartIn, yTexStartIn, yDiffTexIn, resourceLocationIn, textureWidthIn, textureHeightIn, pressedActionIn, Button.DEFAULT_NARRATION, messageIn);
    }

   /**
    * textureWidthIn and textureHeightIn are the size of the whole sheet, not of the button; blit
    * needs them to map pixel coordinates onto the sheet.
    */
   public ImageButtonYDiff(int xIn, int yIn, int widthIn, int heightIn, int xTexStartIn, int yTexStartIn, int yDiffTexIn, ResourceLocation resourceLocationIn, int textureWidthIn, int textureHeightIn, Button.OnPress pressedActionIn, Button.CreateNarration createNarration, Component messageIn) {
      super(xIn, yIn, widthIn, heightIn, messageIn, pressedActionIn, createNarration);
      this.textureWidth = textureWidthIn;
      this.textureHeight = textureHeightIn;
      this.xTexStart = xTexStartIn;
      this.yTexStart = yTexStartIn;
      this.yDiffTex = yDiffTexIn;
      this.resourceLocation = resourceLocationIn;
   }
   
   /**
    * Goes through the widget setters so the next render draws the button at the new spot.
    */
   public void setPosition(int x, int y) {
	   this.setX(x);
	   this.setY(y);
   }

   @Override
   public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	   // hovered state uses the texture region shifted down by yDiffTex
	   int yTextureStart = this.yTexStart;
	   // Example: with yTexStart 0, yDiffTex 20 and a 20-pixel-high button, hovering draws sheet
	   // rows 20 to 39 instead of 0 to 19.
	   if (this.isHovered) {
		  yTextureStart += this.yDiffTex;
	   }

	   RenderSystem.enableDepthTest();
	   // Copies a width by height block starting at (xTexStart, yTextureStart) to the button's
	   // screen position.
	   graphics.blit(this.resourceLocation, this.getX(), this.getY(), this.xTexStart, yTextureStart, this.width, this.height, this.textureWidth, this.textureHeight);
   }
}
