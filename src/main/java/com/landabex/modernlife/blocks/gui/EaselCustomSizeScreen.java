/*
 * Lets the player type a custom canvas width and height, each starting at 64, and then opens the
 * easel painting screen at that size. A left click on one of the two input boxes selects it,
 * clears it to 0 and stores its screen corner in the static chosenX and chosenY, which render uses
 * to draw the highlight. Key presses then edit the selected value: digits append, backspace drops
 * the last digit and delete clears it. The accept button passes texWidth and texHeight to
 * EaselScreen, and the cancel button closes the GUI.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.util.CanvasData;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class EaselCustomSizeScreen extends Screen
{
    /**
     * Left empty so the base Screen draws no default background behind the panel.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
    }
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation PRINTER_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_easel_custom_size.png");
	/**
	 * Panel size in pixels. Both mouseClicked and render center the panel with (width - GUI_WIDTH)
	 * / 2, so clicks only line up with the drawn boxes while the two use the same values.
	 */
	final int GUI_WIDTH = 80;
	final int GUI_HEIGHT = 58;
	
	BlockPos pos;
	Level level;
	
	private static final String PRINT_SIZE = "Canvas Resize";
	
	/**
	 * Offsets of the input boxes inside the panel. They serve both as screen offsets and as
	 * texture coordinates in PRINTER_GUI, so the box art in the texture must sit where the boxes
	 * sit on screen. The left box spans x 5..32 and the right box 48..75, so the two never
	 * overlap.
	 */
	public static final int FIELD_START_X = 5;
	public static final int FIELD_START_RIGHT_X = 48;
	public static final int FIELD_START_Y = 20;
	public static final int INPUT_FIELD_WIDTH = 27;
	public static final int INPUT_FIELD_HEIGHT = 16;
	public static final int TEXT_START_OFFSET_X = 13;
	public static final int TEXT_START_OFFSET_Y = 3;
	/**
	 * Packed color that render splits into channels with CanvasData to tint the unselected boxes.
	 */
	public static int grayColor = 9145227;
	
	/**
	 * Static screen position of the selected box's top-left corner, or -1 when nothing is
	 * selected. render only draws the highlight when both values are above 0. Because they are
	 * static they outlive the screen, which is why the constructor resets them.
	 */
	public static int chosenX = -1;
	public static int chosenY = -1;
	
	/**
	 * Which value keystrokes edit: -1 for none, otherwise one of the FIELD_ID constants. Mouse
	 * clicks only ever set the width or height id.
	 */
	private int chosenFieldId = -1;
	private static final int FIELD_ID_WIDTH = 0;
	private static final int FIELD_ID_HEIGHT = 1;
	private static final int FIELD_ID_X_OFFSET = 2;
	private static final int FIELD_ID_Y_OFFSET = 3;
	
	public static final int CANCEL_BUTTON_START_X = 13;
	public static final int CANCEL_BUTTON_START_Y = 37;
	
	public static final int ACCEPT_BUTTON_START_X = 47;
	public static final int ACCEPT_BUTTON_START_Y = 37;
	
	/**
	 * The values shown in the boxes and passed to EaselScreen. Typing a digit always clamps them
	 * to 0..1000.
	 */
	private int texWidth = 64;
	private int texHeight = 64;
	/**
	 * Digits typed into each box since it was last cleared. Backspace resets the count to 1.
	 */
	private int blockWidthInputLength = 0;
	private int blockHeightInputLength = 0;
	private boolean negateX = false;
	private boolean negateY = false;
	
    private static Component getComponentForTitle(String title)
    {
        return Component.literal(title).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x404040)));
    }
    
    /**
     * Builds the painting screen for the same level and block position, gives it the typed width
     * and height, and replaces this screen with it.
     */
    private void goToEaselScreen()
    {
        EaselScreen screen = new EaselScreen(this.level, this.pos);
        screen.setTextureSize(this.texWidth, this.texHeight);
        screen.setBlockPos(this.pos);
        Minecraft.getInstance().setScreen(screen);
    }
	
	/**
	 * Clears the static selection left by any earlier instance, so no box is highlighted when the
	 * screen opens.
	 */
	public EaselCustomSizeScreen(Level level, BlockPos pos)
	{
		super(getComponentForTitle(PRINT_SIZE));
		chosenX = -1;
		chosenY = -1;
		this.level = level;
		this.pos = pos;
	}
	
	@Override
    public boolean mouseClicked(double clickX, double clickY, int mouseButton)
    {
	    // Recomputes the same centered panel origin that render uses, so the hit boxes match the
	    // drawn boxes. The bounds checks below include both edges.
	    int xStart = (this.width - GUI_WIDTH) / 2;
	    int yStart = (this.height - GUI_HEIGHT) / 2;
	    int fieldStartX = xStart + FIELD_START_X;
	    int fieldStartRightX = xStart + FIELD_START_RIGHT_X;
	    int fieldStartY = yStart + FIELD_START_Y;
	    int fieldEndX = fieldStartX + INPUT_FIELD_WIDTH;
	    int fieldEndRightX = fieldStartRightX + INPUT_FIELD_WIDTH;
	    int fieldEndY = fieldStartY + INPUT_FIELD_HEIGHT;

	    if (mouseButton == 0)
	    {
	        if (clickX >= fieldStartX && clickX <= fieldEndX && clickY >= fieldStartY && clickY <= fieldEndY)
	        {
	            // The id must be set before setChosenFieldToZero runs, because that method clears
	            // whichever box chosenFieldId names. As a result, clicking a box always restarts
	            // it at 0.
	            chosenFieldId = FIELD_ID_WIDTH;
	            setChosenFieldToZero();
	            chosenX = fieldStartX;
	            chosenY = fieldStartY;
	        }
	        if (clickX >= fieldStartRightX && clickX <= fieldEndRightX && clickY >= fieldStartY && clickY <= fieldEndY)
	        {
	            chosenFieldId = FIELD_ID_HEIGHT;
	            setChosenFieldToZero();
                chosenX = fieldStartRightX;
                chosenY = fieldStartY;
	        }
	    }
		
        // Passed on to the base class so the cancel and accept buttons still receive the click.
        return super.mouseClicked(clickX, clickY, mouseButton);
	}
	
	// Appends one decimal digit to the field; inputCount is not used
	public int applyInputToIntegerField(int field, int input, int inputCount)
	{
		// Shifts the existing digits one place left, so 12 with input 5 becomes 125.
		field *= 10;
		field += input;
		
		return field;
	}
	
	/**
	 * Clamps the value to 0..1000. Since the field is clamped after every digit, the largest value
	 * ever multiplied by 10 is 1000, so field * 10 + 9 cannot overflow.
	 */
	public static int sanitizeInput(int input)
	{
		if (input < 0)
		{
			return 0;
		}
		else if (input > 1000)
		{
			return 1000;
		}
		
		return input;
	}
	
	/**
	 * Does nothing until a box is selected. For example, a width of 100 followed by typing 5 gives
	 * 1005, which sanitizeInput cuts to 1000; any further digit keeps it at 1000.
	 */
	public void addInputToChosenField(int input)
	{
		if (this.chosenFieldId == -1)
		{
			return;
		}
		else if (this.chosenFieldId == FIELD_ID_WIDTH)
		{
			this.texWidth = applyInputToIntegerField(this.texWidth, input, this.blockWidthInputLength);
			this.texWidth = sanitizeInput(this.texWidth);
			this.blockWidthInputLength++;
		}
		if (this.chosenFieldId == FIELD_ID_HEIGHT)
		{
			this.texHeight = applyInputToIntegerField(this.texHeight, input, this.blockHeightInputLength);
			this.texHeight = sanitizeInput(this.texHeight);
			this.blockHeightInputLength++;
		}
	}
	
	/**
	 * Called by mouseClicked right after a selection and by the delete key. With no selection,
	 * both values stay as they are.
	 */
	public void setChosenFieldToZero()
	{
		if (this.chosenFieldId == -1)
		{
			return;
		}
		else if (this.chosenFieldId == FIELD_ID_WIDTH)
		{
			this.texWidth = 0;
			this.blockWidthInputLength = 0;
		}
		if (this.chosenFieldId == FIELD_ID_HEIGHT)
		{
			this.texHeight = 0;
			this.blockHeightInputLength = 0;
		}
	}
	
	public void backspaceChosenField()
	{
		if (this.chosenFieldId == -1)
		{
			return;
		}
		
		if (this.chosenFieldId == FIELD_ID_WIDTH)
		{
			// Integer division drops the last digit: 125 becomes 12, and 0 stays 0.
			this.texWidth /= 10;
			this.blockWidthInputLength = 1;
		}
		if (this.chosenFieldId == FIELD_ID_HEIGHT)
		{
			this.texHeight /= 10;
			this.blockHeightInputLength = 1;
		}
	}
	
	/**
	 * Toggles a flag only for the offset ids. For width, height or no selection it changes
	 * nothing.
	 */
	public void negateChosenField()
	{
		if (this.chosenFieldId == FIELD_ID_X_OFFSET)
		{
			this.negateX = !this.negateX;
		}
		if (this.chosenFieldId == FIELD_ID_Y_OFFSET)
		{
			this.negateY = !this.negateY;
		}
	}
	
	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers)
	{			
		ModernLifeCommon.LOGGER.debug("key press: " + key);
		// Each branch edits only the selected value. Every key except enter still falls through to
		// super.keyPressed, so escape keeps closing the screen.
		if (key == 261) // delete
		{
			this.setChosenFieldToZero();
		}
		else if (key == 259) // backspace
		{
			this.backspaceChosenField();
		}
		else if (key == 48 // 0
			|| (key >= 49 && key <= 57)) // 1-9
		{
			// Key codes 48..57 match the characters '0'..'9', so Character.digit turns them into
			// the values 0..9.
			this.addInputToChosenField(Character.digit(key, 10));
		}
		else if (key == 45) // -
		{
			this.negateChosenField();
		}
		else if (key == 257) // enter
		{
			// Enter is consumed here and never reaches the base class key handling.
			return true;
		}
		
		return super.keyPressed(key, scanCode, modifiers);
	}
	
    protected void init()
    {
        int startX = (this.width - GUI_WIDTH) / 2;
        int startY = (this.height - GUI_HEIGHT) / 2;
        // Captured because inside the anonymous OnPress classes, this refers to the listener
        // rather than the screen.
        EaselCustomSizeScreen thisScreen = this;
        this.addRenderableWidget(new ImageButtonYDiff(startX + CANCEL_BUTTON_START_X,
                startY + CANCEL_BUTTON_START_Y, 20, 18, 215, 0, 19, EaselCustomSizeScreen.PRINTER_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
            	// Setting a null screen closes the GUI without opening the painting screen.
            	Minecraft.getInstance().setScreen(null);
            }
        }));
        this.addRenderableWidget(new ImageButtonYDiff(startX + ACCEPT_BUTTON_START_X,
                startY + ACCEPT_BUTTON_START_Y, 20, 18, 236, 0, 19, EaselCustomSizeScreen.PRINTER_GUI, new Button.OnPress() {
            public void onPress(Button button)
            {
            	thisScreen.goToEaselScreen();
            }
        }));
    }
    
	/**
	 * Returning false keeps a single-player game running while this screen is open.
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
		// Draws the top-left GUI_WIDTH by GUI_HEIGHT region of the texture at the centered origin.
		graphics.blit(PRINTER_GUI, xStart, yStart, 0, 0, GUI_WIDTH, GUI_HEIGHT);

		int fieldStartX = xStart + FIELD_START_X;
		int fieldStartRightX = xStart + FIELD_START_RIGHT_X;
		int fieldStartY = yStart + FIELD_START_Y;
		int r = CanvasData.getRValue(EaselCustomSizeScreen.grayColor);
		int g = CanvasData.getGValue(EaselCustomSizeScreen.grayColor);
		int b = CanvasData.getBValue(EaselCustomSizeScreen.grayColor);
		// The shader color takes floats from 0 to 1, so each 0..255 channel is divided by 255.
		float fR = r / 255.0f;
		float fG = g / 255.0f;
		float fB = b / 255.0f;
	    // The tint applies to every following blit until it is reset, so both boxes below are
	    // drawn gray.
	    RenderSystem.setShaderColor(fR, fG, fB, 1.0f);
        graphics.blit(PRINTER_GUI, fieldStartX, fieldStartY, FIELD_START_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        graphics.blit(PRINTER_GUI, fieldStartRightX, fieldStartY, FIELD_START_RIGHT_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);

        // Redraws the selected box at full color over its gray copy, always using the left box's
        // texture region.
        if (EaselCustomSizeScreen.chosenX > 0 && EaselCustomSizeScreen.chosenY > 0)
        {
		    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
	        graphics.blit(PRINTER_GUI, chosenX, chosenY, FIELD_START_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        }
        // Reset so that the text and the buttons drawn by super.render are not tinted.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        String widthText = String.valueOf(this.texWidth);
        String heightText = String.valueOf(this.texHeight);
		// Centers each value 13 pixels into its 27-pixel-wide box, in color 0.
		drawCenteredStringNoShadow(graphics, this.minecraft.font,
		        Component.literal(widthText), fieldStartX + TEXT_START_OFFSET_X, fieldStartY + TEXT_START_OFFSET_Y, 0);
		drawCenteredStringNoShadow(graphics, this.minecraft.font,
		        Component.literal(heightText), fieldStartRightX + TEXT_START_OFFSET_X, fieldStartY + TEXT_START_OFFSET_Y, 0);
		super.render(graphics, mouseX, mouseY, partialTick);
	}
	
}
