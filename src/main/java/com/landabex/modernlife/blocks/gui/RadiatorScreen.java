/*
 * Shows a small panel, without pausing the game, with four image buttons that set the radiator at
 * one block position to off, low, medium or high heat. The constructor stores the level and
 * position. init places the buttons relative to the centered panel, and render draws the panel,
 * its title and then the buttons. When pressed, each button reads the block at the stored
 * position, sends a serverbound packet only if that block is exactly a radiator, and closes the
 * screen either way.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundRadiatorPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class RadiatorScreen extends Screen
{
	// the background is drawn in render instead
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

	private static final Logger LOGGER = LogManager.getLogger();
	
	private final static ResourceLocation RADIATOR_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_radiator_all.png");
	/**
	 * Panel size in pixels. render centers a region of the texture this size, and init centers the
	 * buttons with the same numbers.
	 */
	final int GUI_WIDTH = 126;
	final int GUI_HEIGHT = 42;
	private Level world = null;
	private BlockPos pos = null;
	
	public RadiatorScreen(Level world, BlockPos radiatorBlock)
	{
        super(Component.literal("Radiator").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x404040))));
        this.world = world;
        this.pos = radiatorBlock;
	}
    
    protected void init() {
    	ModernLifeCommon.LOGGER.debug("in init!");
        // The +5 and +11 place the first button inside the centered panel. On a screen 426 pixels
        // wide the panel starts at x 150, so this button sits at x 155.
        int x = (this.width - GUI_WIDTH) / 2 + 5;
        int y = (this.height - GUI_HEIGHT) / 2 + 11;

        // The texture offsets 5 and 11 equal the button's offset from the panel corner. Each later
        // button moves 30 pixels right in both screen position and texture offset, so every button
        // picture lines up with the panel art.
        this.addRenderableWidget(new ImageButtonYDiff(x, y, 24, 24, 5, 11, 42, RADIATOR_GUI, new Button.OnPress() {
			@Override
			public void onPress(Button button) {
				BlockState bs = world.getBlockState(pos);
				// This compares the exact class, so a subclass of RadiatorBlock, or a block that
				// changed since the screen opened, gets no packet. The screen still closes.
				if (bs.getBlock().getClass() == RadiatorBlock.class)
				{
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundRadiatorPacket(RadiatorBlock.HeatType.off, pos));
				}
				// Setting the screen to null closes this screen and returns to the game.
				Minecraft.getInstance().setScreen(null);
				ModernLifeCommon.LOGGER.debug("pressed button: off");
			}
		}));
        
        this.addRenderableWidget(new ImageButtonYDiff(x+(30), y, 24, 24, 35, 11, 42, RADIATOR_GUI, new Button.OnPress() {
			@Override
			public void onPress(Button button) {
				BlockState bs = world.getBlockState(pos);
				if (bs.getBlock().getClass() == RadiatorBlock.class)
				{
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundRadiatorPacket(RadiatorBlock.HeatType.low, pos));
				}
				Minecraft.getInstance().setScreen(null);
				ModernLifeCommon.LOGGER.debug("pressed button: low");
			}
		}));
        
        this.addRenderableWidget(new ImageButtonYDiff(x+(60), y, 24, 24, 65, 11, 42, RADIATOR_GUI, new Button.OnPress() {
			@Override
			public void onPress(Button button) {
				BlockState bs = world.getBlockState(pos);
				if (bs.getBlock().getClass() == RadiatorBlock.class)
				{
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundRadiatorPacket(RadiatorBlock.HeatType.medium, pos));
				}
				Minecraft.getInstance().setScreen(null);
				ModernLifeCommon.LOGGER.debug("pressed button: med");
			}
		}));
        
        this.addRenderableWidget(new ImageButtonYDiff(x+(90), y, 24, 24, 95, 11, 42, RADIATOR_GUI, new Button.OnPress() {
			@Override
			public void onPress(Button button) {
				BlockState bs = world.getBlockState(pos);
				if (bs.getBlock().getClass() == RadiatorBlock.class)
				{
					ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundRadiatorPacket(RadiatorBlock.HeatType.high, pos));
				}
				Minecraft.getInstance().setScreen(null);
				ModernLifeCommon.LOGGER.debug("pressed button: high");
			}
		}));
    }
    
    @Override
    public boolean isPauseScreen() {
    	return false;
    }
    
    private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component textComponent, int x, int y, int color)
    {
       FormattedCharSequence formattedcharsequence = textComponent.getVisualOrderText();
       // Moves the start left by half the text width so the text is centered on x. A title 40
       // pixels wide drawn at x 100 starts at x 80. The last argument turns the shadow off.
       graphics.drawString(font, formattedcharsequence, x - font.width(formattedcharsequence) / 2, y, color, false);
    }
    
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    	// The order matters: dim the world, reset the shader tint so the panel keeps its own
    	// colors, draw the panel, then the title, and call super.render last so the buttons appear
    	// on top.
    	this.renderTransparentBackground(graphics);
    	RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        int x = (this.width - GUI_WIDTH) / 2;
        int y = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(RADIATOR_GUI, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        drawCenteredStringNoShadow(graphics, this.minecraft.font, this.title, x + GUI_WIDTH/2, y + 2, 0x000000);
        super.render(graphics, mouseX, mouseY, partialTicks);
    }
}
