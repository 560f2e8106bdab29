/*
 * Shows a menu of canvas resolutions for an easel at a given block position. Five buttons set
 * chosenSize to 16, 32, 64, 128 or 256 and open EaselScreen with a square texture of that size.
 * The sixth button opens EaselCustomSizeScreen, where the player types a width and a height.
 * render draws the panel and the centered title, and the base class draws the buttons.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;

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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class EaselSizeScreen extends Screen
{
    /**
     * Left empty so the base Screen draws no default background behind the panel.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
    }
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation EASEL_SIZE_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_easel_optional.png");
	/**
	 * Panel size in pixels; init and render both center the panel with it.
	 */
	final int GUI_WIDTH = 132;
	final int GUI_HEIGHT = 175;
	/**
	 * Stays -1 until a preset button sets it, immediately before goToEaselScreen reads it.
	 */
	public int chosenSize = -1;
	
	public BlockPos pos;
    public Level level;
	
    private static final String PRINT_SIZE = "Canvas Resolution";
    
    private static Component getComponentForTitle(String title)
    {
        return Component.literal(title).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x404040)));
    }
	
	public EaselSizeScreen(Level level, BlockPos pos)
	{
		super(getComponentForTitle(PRINT_SIZE));
		this.level = level;
		this.pos = pos;
	}
	
	@Override
    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton)
    {
        // Only delegates to the base class.
        return super.mouseReleased(mouseX, mouseY, mouseButton);
	}
	
    private void goToEaselScreen()
    {
        EaselScreen screen = new EaselScreen(this.level, this.pos);
        // Preset sizes are square, so width and height both get chosenSize.
        screen.setTextureSize(this.chosenSize, this.chosenSize);
        screen.setBlockPos(this.pos);
        Minecraft.getInstance().setScreen(screen);
    }
    
    /**
     * Passes on the same level and position so the custom screen can open EaselScreen for the same
     * easel.
     */
    private void goToEaselCustomSizeScreen()
    {
        Minecraft.getInstance().setScreen(new EaselCustomSizeScreen(this.level, this.pos));
    }
    
    protected void init()
    {
        // The 13-pixel inset centers the 106-wide buttons in the 132-wide panel (13 + 106 + 13 =
        // 132). The 25-pixel top offset leaves room for the title drawn 5 pixels below the panel
        // top.
        int startX = (this.width - GUI_WIDTH) / 2 + 13;
        int startY = (this.height - GUI_HEIGHT) / 2 + 25;
        // Buttons are stacked every 24 pixels, a 20-pixel button plus a 4-pixel gap. The sixth
        // button therefore ends 25 + 120 + 20 = 165 pixels below the panel top, inside its
        // 175-pixel height.
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 0, 106, 20, 150, 0, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                // The anonymous listener sets the screen's own chosenSize field directly.
                chosenSize = 16;
                goToEaselScreen();
            }
        }));
        
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 24, 106, 20, 150, 40, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                chosenSize = 32;
                goToEaselScreen();
            }
        }));
        
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 48, 106, 20, 150, 80, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                chosenSize = 64;
                goToEaselScreen();
            }
        }));
        
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 72, 106, 20, 150, 120, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                chosenSize = 128;
                goToEaselScreen();
            }
        }));
        
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 96, 106, 20, 150, 160, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                chosenSize = 256;
                goToEaselScreen();
            }
        }));
        
        this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 120, 106, 20, 150, 200, 20, EaselSizeScreen.EASEL_SIZE_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
                // No size is set here; the custom screen starts from its own 64 by 64 defaults.
                goToEaselCustomSizeScreen();
            }
        }));
    }

	/**
	 * Returning false keeps a single-player game running while this menu is open.
	 */
	public boolean isPauseScreen()
	{
		return false;
	}
	

    /**
     * Shifts x left by half the text's pixel width so the string is centered on x, and draws it
     * without a drop shadow.
     */
    private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
       FormattedCharSequence formattedcharsequence = text.getVisualOrderText();
       graphics.drawString(font, formattedcharsequence, x - font.width(formattedcharsequence) / 2, y, color, false);
    }
	
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
	{
	    int xStart = (this.width - GUI_WIDTH) / 2;
	    int yStart = (this.height - GUI_HEIGHT) / 2;
	    graphics.blit(EASEL_SIZE_GUI, xStart, yStart, 0, 0, GUI_WIDTH, GUI_HEIGHT);
		// Centers the title 66 pixels (GUI_WIDTH / 2) into the panel, 5 pixels below its top.
		drawCenteredStringNoShadow(graphics, this.minecraft.font, this.title, xStart + (GUI_WIDTH / 2), yStart + 5, 0);
		// The base render draws the six buttons over the panel.
		super.render(graphics, mouseX, mouseY, partialTick);
	}

}
