/*
 * Draws a seven-segment digital clock showing the client world's day time on each alarm clock
 * block. render orients and scales the pose stack by the block's facing, converts day time into
 * hours and minutes, and draws the optional PM dot and moon. renderTime then draws up to four
 * digits and a colon, each mark a filled rectangle in the configured color. currentStack and
 * currentPos are instance fields shared by every drawing helper, so render must set both before
 * any helper runs.
 */
package com.landabex.modernlife.renderer.tileentity;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.AlarmClockBlockEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("resource")
@OnlyIn(Dist.CLIENT)
public class AlarmClockBlockEntityRenderer implements BlockEntityRenderer<AlarmClockBlockEntity>
{
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Digit slot being drawn, 0 for the hour tens up to 3 for the minute ones; renderNumber
	 * advances it after each digit.
	 */
	int currentPos = 0;
	
	public AlarmClockBlockEntityRenderer(BlockEntityRendererProvider.Context ctx)
	{
	}
	
	private void resetCurrentPos() {
		this.currentPos = 0;
	}

	/**
	 * The color is alpha 255 with RGB from the client config, falling back to 249, 8 and 40 when a
	 * value is null; the defaults pack to 0xFFF90828. Each rectangle gets a fresh GuiGraphics on
	 * the shared buffer source, whose pose is multiplied by the block's pose so the rectangle
	 * lands in block space.
	 */
	private void renderRect(PoseStack matrixStack, int x, int y, int width, int height) {
		int alpha = 255;
		int r = 249;
		int g = 8;
		int b = 40;
		Integer alarmClockTextColorR = ModernLifeConfig.CLIENT.alarmClockTextColorR.get();
		Integer alarmClockTextColorG = ModernLifeConfig.CLIENT.alarmClockTextColorG.get();
		Integer alarmClockTextColorB = ModernLifeConfig.CLIENT.alarmClockTextColorB.get();
		if (alarmClockTextColorR != null) { r = alarmClockTextColorR; }
		if (alarmClockTextColorG != null) { g = alarmClockTextColorG; }
		if (alarmClockTextColorB != null) { b = alarmClockTextColorB; }
		int combinedColor = alpha << 24 | r << 16 | g << 8 | b;
		GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
		graphics.pose().mulPose(matrixStack.last().pose());
		graphics.fill(x+width, y+height, x, y, combinedColor);
	}
	
	private PoseStack currentStack = null;
	private static final int X_START = 44;
	private static final int X_INCREMENT = -13;
	private static final int Y_START = 13;
	private static final int MID_X_ADJUST = 2;
	private static final int MID_Y_ADJUST = -1;
	private static final int COLON_GAP = -(MID_X_ADJUST + 2);
	private static final int COLON_X = 27;
	private static final int COLON_Y = Y_START;
	private static final int MOON_X = 54;
	private static final int MOON_Y = 3;
	private static final int PM_X = 51;
	private static final int PM_Y = 20;
	
	private static final long TIME_DIFFERENCE = 6000; //offset so that day time 0 shows as 6:00
	/**
	 * A day is 24000 ticks and a clock hour 1000 ticks, so a clock minute is 1000/60 ticks.
	 */
	private static final long TIME_FULL_DAY = 24000;
	private static final int TIME_UNITS_PER_HOUR = 1000;
	
	/**
	 * Slots 0 to 3 give x = 44, 31, 14 and 1: each slot is 13 lower than the one before, and slots
	 * 2 and 3 move 4 further to clear the colon at x 27.
	 */
	private int getNewX() {
		int newX = X_START + (this.currentPos * X_INCREMENT);
		if (this.currentPos >= 2) {
			newX -= 4;
		}
		return newX;
	}
	
	private int getNewY() {
		return Y_START;
	}
	
	/**
	 * Vertical segments are 2 by 8; this one sits at the slot's x, from y 13 to 21, while the one
	 * named left sits at x+9.
	 */
	private void renderTopRight() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX, newY, 2, 8);
	}

	/**
	 * Horizontal segments are 7 by 2 at x+2; the top bar starts at y 21, the middle one at 12 and
	 * the bottom one at 3.
	 */
	private void renderTop() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX+MID_X_ADJUST, newY+8+1+MID_Y_ADJUST, 7, 2);
	}
	
	private void renderTopLeft() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX+9, newY, 2, 8);
	}
	
	private void renderMid() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX+MID_X_ADJUST, newY+MID_Y_ADJUST, 7, 2);
	}
	
	private void renderBottomRight() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX, newY-8-1, 2, 8);
	}
	
	private void renderBottom() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX+MID_X_ADJUST, newY-8-1+MID_Y_ADJUST, 7, 2);
	}
	
	private void renderBottomLeft() {
		int newX = this.getNewX();
		int newY = this.getNewY();
		renderRect(this.currentStack, newX+9, newY-8-1, 2, 8);
	}
	
	/**
	 * Two 2 by 2 dots at the fixed x 27, at y 13 and 9, independent of currentPos.
	 */
	private void renderColon() {
		int newX = COLON_X;
		int newY = COLON_Y;
		renderRect(this.currentStack, newX, newY, 2, 2);
		renderRect(this.currentStack, newX, newY-4, 2, 2);
	}
	
	/**
	 * Eight one-unit squares forming an outline around (54, 3).
	 */
	private void renderMoon() {
		renderRect(this.currentStack, MOON_X, MOON_Y, 1, 1);
		renderRect(this.currentStack, MOON_X-1, MOON_Y, 1, 1);
		
		renderRect(this.currentStack, MOON_X+1, MOON_Y-1, 1, 1);
		renderRect(this.currentStack, MOON_X+1, MOON_Y-2, 1, 1);
		
		renderRect(this.currentStack, MOON_X-2, MOON_Y-1, 1, 1);
		renderRect(this.currentStack, MOON_X-2, MOON_Y-2, 1, 1);
		
		renderRect(this.currentStack, MOON_X, MOON_Y-3, 1, 1);
		renderRect(this.currentStack, MOON_X-1, MOON_Y-3, 1, 1);
	}
	
	private void renderPmDot() {
		renderRect(this.currentStack, PM_X, PM_Y, 4, 4);
	}
	
	/**
	 * A value outside 0 to 9 draws nothing but still uses up a slot, so the digits after it keep
	 * their positions.
	 */
	private void renderNumber(int no) {
		if (no == 1) {
			this.renderTopRight();
			this.renderBottomRight();
		}
		else if (no == 2) {
			this.renderTop();
			this.renderTopRight();
			this.renderMid();
			this.renderBottomLeft();
			this.renderBottom();
		}
		else if (no == 3) {
			this.renderTop();
			this.renderTopRight();
			this.renderMid();
			this.renderBottomRight();
			this.renderBottom();
		}
		else if (no == 4) {
			this.renderTopLeft();
			this.renderTopRight();
			this.renderMid();
			this.renderBottomRight();
		}
		else if (no == 5) {
			this.renderTop();
			this.renderTopLeft();
			this.renderMid();
			this.renderBottomRight();
			this.renderBottom();
		}
		else if (no == 6) {
			this.renderTop();
			this.renderTopLeft();
			this.renderMid();
			this.renderBottomRight();
			this.renderBottom();
			this.renderBottomLeft();
		}
		else if (no == 7) {
			this.renderTop();
			this.renderTopRight();
			this.renderBottomRight();
		}
		else if (no == 8) {
			this.renderTopLeft();
			this.renderTop();
			this.renderTopRight();
			this.renderMid();
			this.renderBottom();
			this.renderBottomLeft();
			this.renderBottomRight();
		}
		else if (no == 9) {
			this.renderTopLeft();
			this.renderTop();
			this.renderTopRight();
			this.renderMid();
			this.renderBottom();
			this.renderBottomRight();
		}
		else if (no == 0) {
			this.renderTopLeft();
			this.renderTop();
			this.renderTopRight();
			this.renderBottom();
			this.renderBottomLeft();
			this.renderBottomRight();
		}
		
		this.currentPos += 1;
	}
	
	/**
	 * The hour's leading zero is not drawn, but its slot is still skipped. Worked case: 9:05
	 * leaves slot 0 empty and draws 9, 0 and 5 in slots 1 to 3. render passes only hours 1 to 23
	 * and minutes 0 to 59.
	 */
	private void renderTime(int hour, int minute) {
		int hourLeftDigit = hour / 10;
		int hourRightDigit = hour % 10;
		if (hourLeftDigit > 0) {
			this.renderNumber(hourLeftDigit);
		}
		else {
			this.currentPos += 1;
		}
		this.renderNumber(hourRightDigit);
		int minuteLeftDigit = minute / 10;
		int minuteRightDigit = minute % 10;
		this.renderNumber(minuteLeftDigit);
		this.renderNumber(minuteRightDigit);
		
		this.renderColon();
	}
	
	@Override
	public void render(AlarmClockBlockEntity tileEntity, float partialTicks, PoseStack matrixStack, MultiBufferSource renderTypeBuffer, int lightmap, int overlay)
	{
		// Each horizontal facing rotates the stack about the Y axis and translates the rotated
		// origin back onto the block's cell; any other value of FACING leaves the stack unrotated.
		switch(tileEntity.getBlockState().getValue(CanvasBlock.FACING))
		{
		case EAST:
			matrixStack.mulPose(Axis.YP.rotationDegrees(270F));
			break;
		case WEST:
			matrixStack.mulPose(Axis.YP.rotationDegrees(90F));
			matrixStack.translate(-1, 0, +1);
			break;
		case NORTH:
			matrixStack.mulPose(Axis.YP.rotationDegrees(0F));
			matrixStack.translate(0, 0, +1);
			break;
		case SOUTH:
			matrixStack.mulPose(Axis.YP.rotationDegrees(180F));
			matrixStack.translate(-1, 0, 0);
			break;
		}
		
		//magic numbers to position in block space
		matrixStack.translate(0, 0, -0.8150F);
		
		//magic numbers to scale to look nice in texture by default when tileentity is present
		//need to adjust positioning numbers every time the size or scale changes
		matrixStack.scale(0.01F, 0.01F, 0.01F); 
		
		//magic numbers to translate to proper position when scaled by the above lines
		matrixStack.translate(10, 0, 0);
		matrixStack.translate(11.80F, 3.20F, 0);
		
		//prevent text from going transparent when looking at a certain angle
		RenderSystem.enableDepthTest();
		
		// One renderer instance draws every alarm clock, so the stack and the slot counter are set
		// again on each call.
		this.currentStack = matrixStack;
		this.resetCurrentPos();
		// Time comes from the client level, not from the block entity, so every clock shows the
		// same time.
		long dayTime = Minecraft.getInstance().level.getDayTime();
		// Worked cases: day time 0 gives 6000 (6:00), 18000 gives 0 (midnight), and a second day's
		// 24000 gives 6000 again.
		long currentTime = (dayTime + TIME_DIFFERENCE) % TIME_FULL_DAY;
		long displayTime = currentTime;
		
		Boolean config24Hours = ModernLifeConfig.CLIENT.clock24HoursMode.get();
		// Null or false selects 12-hour mode. Worked case: currentTime 15500 is past 12000, so the
		// PM dot is drawn and displayTime becomes 3500, shown as 3:30.
		if (config24Hours == null || config24Hours == false) {
			if (currentTime >= (TIME_FULL_DAY >> 1)) {
				//12 hour mode: show a PM dot for the second half of the day
				this.renderPmDot();
				displayTime = currentTime - (TIME_FULL_DAY >> 1);
			}
		}
		
		Boolean configMoonIndicator = ModernLifeConfig.CLIENT.moonIndicator.get();
		if (configMoonIndicator != null && configMoonIndicator == true) {
			// The window wraps past the end of the day, so it is two ranges joined by or: 18542 up
			// to 24000, and 0 up to 5459.
			if (currentTime >= 18542 || currentTime < 5460) {
				//night time: show the moon
				this.renderMoon();
			}
		}
		
		// Hour 0 shows as 12 in both modes, since this runs after the mode branch. Minutes scale
		// the rest of the hour: 3500 leaves 500, and 60 * 500 / 1000 = 30.
		int hour = (int) displayTime / TIME_UNITS_PER_HOUR;
		if (hour == 0) {
			hour = 12;
		}
		int minute = 60 * ((int) displayTime % TIME_UNITS_PER_HOUR) / TIME_UNITS_PER_HOUR;
		this.renderTime(hour, minute);
	}
}
