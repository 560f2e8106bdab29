/*
 * Builds a client-side panel for choosing the width, height and x/y offset of a printed canvas,
 * and sends that choice to the server. The constructor seeds the four values from the held canvas
 * item's tag. init adds four text boxes prefilled with those values, plus cancel and accept
 * buttons. render draws the panel, tints the field backgrounds and writes each value over its
 * field. Clicking a field selects and zeroes it, and the digit helpers then build its value one
 * decimal place at a time. On accept, the text box contents are parsed, clamped by the packet's
 * sanitize methods, signed by the negate flags and sent with the block position.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundPrintSizePacket;
import com.landabex.modernlife.util.CanvasData;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.DecimalFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client only; the block position given to the constructor goes back unchanged inside the resize
 * packet.
 */
@OnlyIn(Dist.CLIENT)
public class CustomPrintScreen extends Screen {
	
	/**
	 * Empty, so this method draws nothing behind the panel.
	 */
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
	
    /**
     * Used only to report a failed parse when accept is pressed.
     */
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * One texture serves the panel (drawn from 0,0 at 80 by 110), the field backgrounds and the
     * button sprites.
     */
    private static final ResourceLocation PRINTER_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_printer_custom.png");
    /**
     * Panel size, used by every method that places things to centre the panel: (screen width − 80)
     * / 2 and (screen height − 110) / 2.
     */
    final int GUI_WIDTH = 80;
    final int GUI_HEIGHT = 110;
    BlockPos pos;
    
    private static final String PRINT_SIZE = "Canvas Resize";
    /**
     * These offsets are both positions inside the panel and texture coordinates in the GUI image
     * (render blits from the same u/v), so moving a field on screen also moves where its
     * background is sampled.
     */
    public static final int FIELD_START_X = 5;
    public static final int FIELD_START_RIGHT_X = 48;
    public static final int FIELD_START_Y = 20;
    public static final int FIELD_START_Y2 = 55;
    public static final int FIELD_START_Y3 = 88;
    public static final int INPUT_FIELD_WIDTH = 27;
    public static final int INPUT_FIELD_HEIGHT = 16;
    /**
     * Integer division gives 13, the horizontal middle of a 27-wide field, where value text is
     * centred.
     */
    public static final int TEXT_START_OFFSET_X = INPUT_FIELD_WIDTH / 2;
    public static final int TEXT_START_OFFSET_Y = 3;
    
    /**
     * Counts loop passes: each pass reduces the value modulo its own integer part (when that part
     * is non-zero), then multiplies by ten. Traced for 2.5: 2.5 % 2 = 0.5, times ten gives 5; then
     * 5 % 5 = 0, times ten gives 0; result 2.
     */
    public int getDigitCount(float f) {
        int count = 0;
        for (float remainder = f; remainder != 0.0F; remainder *= 10.0F) {
          int truncated = (int) remainder;
          ++count;
          if (truncated != 0) {
            remainder %= (float) truncated;
          }
        }
        return count;
    }
    
    public static int grayColor = 0x8B8B8B;
    /**
     * Static, so shared by all instances; the constructor resets both to -1, and render highlights
     * only when both are above zero.
     */
    public static int chosenX = -1;
    public static int chosenY = -1;
    
    /**
     * Which field digit input goes to: 0 width, 1 height, 2 x offset, 3 y offset, -1 none.
     */
    private int chosenFieldId = -1;
    private static final int FIELD_ID_WIDTH = 0;
    private static final int FIELD_ID_HEIGHT = 1;
    private static final int FIELD_ID_X_OFFSET = 2;
    private static final int FIELD_ID_Y_OFFSET = 3;
    
    public static final int CANCEL_BUTTON_START_X = 56;
    public static final int CANCEL_BUTTON_START_Y = 68;
    public static final int ACCEPT_BUTTON_START_X = 56;
    public static final int ACCEPT_BUTTON_START_Y = 88;
    
    /**
     * Defaults for a 1 by 1 print with no offset, kept when the held item gives no usable size.
     */
    private float blockWidth = 1.0F;
    private float blockHeight = 1.0F;
    private float xOffset = 0.0F;
    private float yOffset = 0.0F;
    
    /**
     * How many digits have gone into each field; applyInputToFloatField divides the next digit by
     * ten this many times.
     */
    private int blockWidthInputLength = 0;
    private int blockHeightInputLength = 0;
    private int xOffsetInputLength = 0;
    private int yOffsetInputLength = 0;
    /**
     * Sign of the offsets, kept apart from the values and applied only when drawing and sending.
     */
    private boolean negateX = false;
    private boolean negateY = false;
    
    private EditBox widthEdit;
    private EditBox heightEdit;
    private EditBox xOffsetEdit;
    private EditBox yOffsetEdit;
    
    /**
     * Places a box relative to the centred panel, two pixels wider than the field background.
     */
    public EditBox newEditBox(int x, int y) {
    	int startX = (this.width - GUI_WIDTH) / 2;
        int startY = (this.height - GUI_HEIGHT) / 2;
        
		EditBox toReturn = null;
		
		if (toReturn == null) {
			toReturn = new EditBox(this.font, startX + x, startY + y, INPUT_FIELD_WIDTH+2, INPUT_FIELD_HEIGHT, Component.literal(""));
			// Four characters is the longest text a box accepts, unless init allows a longer starting value.
			toReturn.setMaxLength(4);
			// Placeholder; init overwrites each box's text right after creating it.
			toReturn.setValue("0");
			toReturn.setFocused(true);
		}
		
        addRenderableWidget(toReturn);
        // Each new box takes the screen's focus, so at the end of init the y offset box, created
        // last, holds it.
        this.setFocused(toReturn);
        
        return toReturn;
	}
    
    private static Component getComponentForTitle(String title) {
        return Component.literal(title).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x404040)));
    }
    
    /**
     * Title is the fixed label in dark gray; the rest of the constructor reads the size preset
     * from the canvas in the main hand.
     */
    public CustomPrintScreen(BlockPos pos) {
        super(getComponentForTitle(PRINT_SIZE));
        chosenX = -1;
        chosenY = -1;
        this.pos = pos;
        
        ItemStack itemStack = Minecraft.getInstance().player.getMainHandItem();
        if (itemStack != null && itemStack.is(CustomBlocks.ITEM_CANVAS.get())) {
        	CompoundTag tag = NbtCompat.getTag(itemStack);
        	if (tag != null && tag.contains("Size")) {
        		int size = tag.getInt("Size");
        		// Size 0 is a custom size read from the tag; each pair is read only if both keys
        		// exist, otherwise the field defaults stay.
        		if (size == 0) {
        			if (tag.contains("BlockWidth") && tag.contains("BlockHeight")) {
                		float blockWidth = tag.getFloat("BlockWidth");
                		float blockHeight = tag.getFloat("BlockHeight");
                		this.blockWidth = blockWidth;
                		this.blockHeight = blockHeight;
                	}
                	if (tag.contains("xOffset") && tag.contains("yOffset")) {
                		float xOffset = tag.getFloat("xOffset");
                		float yOffset = tag.getFloat("yOffset");
                		this.xOffset = xOffset;
                		this.yOffset = yOffset;
                	}
        		} 
        		else {
        			// Presets start from zero offsets; a size outside 1 to 7 leaves width and
        			// height at their defaults.
        			this.xOffset = 0.0F;
        			this.yOffset = 0.0F;
        			
        			if (size == 1) {
        				this.blockWidth = 1.0F;
        				this.blockHeight = 1.0F;
        			}
        			else if (size == 2) {
        				this.blockWidth = 1.5F;
        				this.blockHeight = 1.25F;
        				
        				// For sizes 2 to 4 the y offset is half the height above one block, e.g.
        				// size 3: (1.5 − 1) / 2 = 0.25.
        				this.yOffset = 0.125F;
        			}
        			else if (size == 3) {
        				this.blockWidth = 2.0F;
        				this.blockHeight = 1.5F;
        				this.yOffset = 0.25F;
        			}
        			else if (size == 4) {
        				this.blockWidth = 3.0F;
        				this.blockHeight = 2.0F;
        				this.yOffset = 0.5F;
        			}
        			
        			else if (size == 5) {
        				// Sizes 5 to 7 are square and keep zero offsets.
        				this.blockWidth = 1.625F;
        				this.blockHeight = 1.625F;
        			}
        			else if (size == 6) {
        				this.blockWidth = 2.25F;
        				this.blockHeight = 2.25F;
        			}
        			else if (size == 7) {
        				this.blockWidth = 3.0F;
        				this.blockHeight = 3.0F;
        			}
        		}
        	}
        }
    }
    
    @Override
    public boolean mouseClicked(double clickX, double clickY, int mouseButton) {
    	// Hit-testing uses the same centred coordinates as render, with inclusive edges.
    	int xStart = (this.width - GUI_WIDTH) / 2;
        int yStart = (this.height - GUI_HEIGHT) / 2;
        
        final int fieldStartX = xStart + FIELD_START_X;
        final int fieldStartRightX = xStart + FIELD_START_RIGHT_X;
        final int fieldStartY = yStart + FIELD_START_Y;
        final int fieldStartY2 = yStart + FIELD_START_Y2;
        final int fieldStartY3 = yStart + FIELD_START_Y3;
        
        final int fieldEndX = fieldStartX + INPUT_FIELD_WIDTH;
        final int fieldEndRightX = fieldStartRightX + INPUT_FIELD_WIDTH;
        final int fieldEndY = fieldStartY + INPUT_FIELD_HEIGHT;
        final int fieldEndY2 = fieldStartY2 + INPUT_FIELD_HEIGHT;
        final int fieldEndY3 = fieldStartY3 + INPUT_FIELD_HEIGHT;
      
        // Left button only. The left column holds width, x offset and y offset, the right column
        // height; the row ranges (20–36, 55–71, 88–104) do not overlap, so at most one branch
        // matches.
        if (mouseButton == 0) {
        	if (clickX >= fieldStartX && clickX <= fieldEndX) {
        		if (clickY >= fieldStartY && clickY <= fieldEndY) {
        			chosenFieldId = FIELD_ID_WIDTH;
        			// The id must be set first, since setChosenFieldToZero picks the field to
        			// clear by chosenFieldId.
        			this.setChosenFieldToZero();
        			chosenX = fieldStartX; 
        			chosenY = fieldStartY;
        		}
        		if (clickY >= fieldStartY2 && clickY <= fieldEndY2) {
        			chosenFieldId = FIELD_ID_X_OFFSET;
        			this.setChosenFieldToZero();
        			chosenX = fieldStartX; 
        			chosenY = fieldStartY2;
        		}
        		if (clickY >= fieldStartY3 && clickY <= fieldEndY3) {
        			chosenFieldId = FIELD_ID_Y_OFFSET;
        			this.setChosenFieldToZero();
        			chosenX = fieldStartX; 
        			chosenY = fieldStartY3;
        		}
        	}
        	if (clickX >= fieldStartRightX && clickX <= fieldEndRightX) {
        		if (clickY >= fieldStartY && clickY <= fieldEndY) {
        			chosenFieldId = FIELD_ID_HEIGHT;
        			this.setChosenFieldToZero();
        			chosenX = fieldStartRightX; 
        			chosenY = fieldStartY;
        		}
        	}
        }
        
        // Always passed on so the text boxes and buttons also see the click.
        return super.mouseClicked(clickX, clickY, mouseButton);
    }
    
    /**
     * Adds the digit scaled down by ten per digit already entered, e.g. input 5 with count 2 adds
     * 0.05.
     */
    public float applyInputToFloatField(float field, float input, int inputCount) {
    	int digits = inputCount;
    	float fInput = input;
    	for (int i = 0; i < digits; ++i) {
    		fInput /= 10.0F;
    	}
    	field += fInput;

    	return field;
    }
    
    /**
     * Appends one digit to the chosen field and clamps the result. For width, after zeroing, digit
     * 2 gives 2.0 and then digit 5 gives 2.5.
     */
    public void addInputToChosenField(int input) {
    	if (chosenFieldId == -1) {
    		return;
    	}
    	if (chosenFieldId == FIELD_ID_WIDTH) {
    		blockWidth = applyInputToFloatField(blockWidth, input, blockWidthInputLength);
    		// Clamped after every digit, using the same rule the accept button applies.
    		blockWidth = ServerboundPrintSizePacket.sanitizeWidthHeight(blockWidth);
    		blockWidthInputLength++;
    	}
    	if (chosenFieldId == FIELD_ID_HEIGHT) {
    		blockHeight = applyInputToFloatField(blockHeight, input, blockHeightInputLength);
    		blockHeight = ServerboundPrintSizePacket.sanitizeWidthHeight(blockHeight);
    		blockHeightInputLength++;
    	}
    	if (chosenFieldId == FIELD_ID_X_OFFSET) {
    		xOffset = applyInputToFloatField(xOffset, input, xOffsetInputLength);
    		xOffset = ServerboundPrintSizePacket.sanitizeOffset(xOffset);
    		xOffsetInputLength++;
    	}
    	if (chosenFieldId == FIELD_ID_Y_OFFSET) {
    		yOffset = applyInputToFloatField(yOffset, input, yOffsetInputLength);
    		yOffset = ServerboundPrintSizePacket.sanitizeOffset(yOffset);
    		yOffsetInputLength++;
    	}
    }
    
    /**
     * Clears the chosen field before new digits. Width and height restart at count 0, so the first
     * digit is the whole part.
     */
    public void setChosenFieldToZero() {
    	if (chosenFieldId == -1) {
    		return;
    	}
    	if (chosenFieldId == FIELD_ID_WIDTH) {
    		blockWidth = 0.0F;
    		blockWidthInputLength = 0;
    	}
    	if (chosenFieldId == FIELD_ID_HEIGHT) {
    		blockHeight = 0.0F;
    		blockHeightInputLength = 0;
    	}
    	if (chosenFieldId == FIELD_ID_X_OFFSET) {
    		xOffset = 0.0F;
    		negateX = false;
    		// Offsets restart at count 1, so their first digit lands in tenths: digit 3 gives 0.3.
    		xOffsetInputLength = 1;
    	}
    	if (chosenFieldId == FIELD_ID_Y_OFFSET) {
    		yOffset = 0.0F;
    		negateY = false;
    		yOffsetInputLength = 1;
    	}
    }
    
    /**
     * Drops the fraction instead of one digit, and sets the count to 1 so the next digit goes to
     * tenths: 2.5 becomes 2, then digit 7 gives 2.7.
     */
    public void backspaceChosenField() {
    	if (chosenFieldId == -1) {
    		return;
    	}
    	if (chosenFieldId == FIELD_ID_WIDTH) {
    		blockWidth = (int)(blockWidth);
    		blockWidthInputLength = 1;
    	}
    	if (chosenFieldId == FIELD_ID_HEIGHT) {
    		blockHeight = (int)(blockHeight);
    		blockHeightInputLength = 1;
    	}
    	if (chosenFieldId == FIELD_ID_X_OFFSET) {
    		xOffset = (int)(xOffset);
    		xOffsetInputLength = 1;
    	}
    	if (chosenFieldId == FIELD_ID_Y_OFFSET) {
    		yOffset = (int)(yOffset);
    		yOffsetInputLength = 1;
    	}
    }
    
    /**
     * Only the offsets can be negated; width and height ignore it.
     */
    public void negateChosenField() {
    	if (chosenFieldId == FIELD_ID_X_OFFSET) {
    		negateX = !negateX;
    	}
    	if (chosenFieldId == FIELD_ID_Y_OFFSET) {
    		negateY = !negateY;
    	}
    }
    
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    	// letter keys are swallowed so they never reach the numeric fields
    	boolean invalid = (keyCode >= 65 && keyCode <= 90) || 
    			          (keyCode >= 97 && keyCode <= 122);
    	// Returning true marks letter keys handled without passing them to the screen's default
    	// handling.
    	if (!invalid) {
    		return super.keyPressed(keyCode, scanCode, modifiers);
    	}
    	return true;
    }
    
    @Override
    protected void init() {
        int startX = (this.width - GUI_WIDTH) / 2;
        int startY = (this.height - GUI_HEIGHT) / 2;
        
        final CustomPrintScreen thisPrinter = this;
        
        this.widthEdit = this.newEditBox(FIELD_START_X, FIELD_START_Y);
        // The limit is raised before setValue because EditBox cuts text longer than its limit:
        // "1.625" has five characters, so the limit becomes 5, while "1.0" keeps 4.
        this.widthEdit.setMaxLength(Math.max(4, String.valueOf(this.blockWidth).length()));
        this.widthEdit.setValue(String.valueOf(this.blockWidth));
        this.heightEdit = this.newEditBox(FIELD_START_RIGHT_X, FIELD_START_Y);
        this.heightEdit.setMaxLength(Math.max(4, String.valueOf(this.blockHeight).length()));
        this.heightEdit.setValue(String.valueOf(this.blockHeight));
        this.xOffsetEdit = this.newEditBox(FIELD_START_X, FIELD_START_Y2);
        this.xOffsetEdit.setMaxLength(Math.max(4, String.valueOf(this.xOffset).length()));
        this.xOffsetEdit.setValue(String.valueOf(this.xOffset));
        this.yOffsetEdit = this.newEditBox(FIELD_START_X, FIELD_START_Y3);
        this.yOffsetEdit.setMaxLength(Math.max(4, String.valueOf(this.yOffset).length()));
        this.yOffsetEdit.setValue(String.valueOf(this.yOffset));
        
        // Closes the screen without sending anything.
        this.addRenderableWidget(new ImageButtonYDiff(startX + CANCEL_BUTTON_START_X, startY + CANCEL_BUTTON_START_Y, 20, 18, 215, 0, 19, PRINTER_GUI, new Button.OnPress() {
        	public void onPress(Button button) {
        		Minecraft.getInstance().setScreen(null);
        	}
        }));
        
        final CustomPrintScreen cps = this;
        this.addRenderableWidget(new ImageButtonYDiff(startX + ACCEPT_BUTTON_START_X, startY + ACCEPT_BUTTON_START_Y, 20, 18, 236, 0, 19, PRINTER_GUI, new Button.OnPress() {
        	public void onPress(Button button) {
        		ItemStack itemStack = Minecraft.getInstance().player.getMainHandItem();
        		// Sends only for a canvas whose tag has UniqueId, or for a camera; in any other
        		// case the screen just closes.
        		if (itemStack != null && ((itemStack.is(CustomBlocks.ITEM_CANVAS.get())
        				&& NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("UniqueId")) || itemStack.is(CustomBlocks.ITEM_CAMERA.get()))) {

            		boolean good = true;
            		// The typed box texts are the source here and overwrite the fields; empty or
            		// non-numeric text makes parseFloat throw.
            		try {
            			blockWidth = Float.parseFloat(widthEdit.getValue());
                		blockHeight = Float.parseFloat(heightEdit.getValue());
                		xOffset = Float.parseFloat(xOffsetEdit.getValue());
                		yOffset = Float.parseFloat(yOffsetEdit.getValue());
                		blockWidth = ServerboundPrintSizePacket.sanitizeWidthHeight(blockWidth);
                		blockHeight = ServerboundPrintSizePacket.sanitizeWidthHeight(blockHeight);
                		xOffset = ServerboundPrintSizePacket.sanitizeOffset(xOffset);
                		yOffset = ServerboundPrintSizePacket.sanitizeOffset(yOffset);
            		}
            		catch (Exception ex) {
            			// On any parse failure nothing is sent, and the fields may be left partly
            			// overwritten.
            			good = false;
            			LOGGER.error("Error parsing input values from string to float", ex);
            		}
            		
            		if (good) {
                		// The negate flags flip the parsed offsets' signs just before sending.
                		float nX = xOffset;
                		if (negateX) {
                			nX = -nX;
                		}
                		float nY = yOffset;
                		if (negateY) {
                			nY = -nY;
                		}
        				ModernLifeNetwork.INSTANCE.sendToServer(
        						new ServerboundPrintSizePacket(blockWidth, blockHeight, nX, nY, pos));
            		}
        		}
        		
        		// Runs whether or not a packet went out.
        		Minecraft.getInstance().setScreen(null);
            }
        }));
    }
    
    
    /**
     * Keeps a single-player game running while the panel is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    
    /**
     * Centres by shifting left half the text's pixel width, and draws without a drop shadow.
     */
    private void drawCenteredStringNoShadow(GuiGraphics graphics, Font fontRenderer, Component message, int x, int y, int color) {
    	FormattedCharSequence orderedText = message.getVisualOrderText();
    	graphics.drawString(fontRenderer, orderedText, x - fontRenderer.width(orderedText) / 2, y, color, false);
    }

    @Override
    public void render(GuiGraphics poseStack, int mouseX, int mouseY, float partialTicks) {
        int xStart = (this.width - GUI_WIDTH) / 2;
        int yStart = (this.height - GUI_HEIGHT) / 2;
        // Panel body first; the field backgrounds and text are drawn on top of it.
        poseStack.blit(PRINTER_GUI, xStart, yStart, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        
        final int fieldStartX = xStart + FIELD_START_X;
        final int fieldStartRightX = xStart + FIELD_START_RIGHT_X;
        final int fieldStartY = yStart + FIELD_START_Y;
        final int fieldStartY2 = yStart + FIELD_START_Y2;
        final int fieldStartY3 = yStart + FIELD_START_Y3;
        
        int r = CanvasData.getRValue(grayColor);
        int g = CanvasData.getGValue(grayColor);
        int b = CanvasData.getBValue(grayColor);
        // Dividing each channel by 255 gives the 0 to 1 range setShaderColor expects.
        float fR = r / 255.0F;
        float fG = g / 255.0F;
        float fB = b / 255.0F;
        // The shader colour tints every following blit until it is reset; the field backgrounds
        // are drawn gray, then the colour goes back to white for the chosen field and the rest.
        RenderSystem.setShaderColor(fR, fG, fB, 1.0F);
        poseStack.blit(PRINTER_GUI, fieldStartX, fieldStartY, FIELD_START_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        poseStack.blit(PRINTER_GUI, fieldStartRightX, fieldStartY, FIELD_START_RIGHT_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        poseStack.blit(PRINTER_GUI, fieldStartX, fieldStartY2, FIELD_START_X, FIELD_START_Y2, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        poseStack.blit(PRINTER_GUI, fieldStartX, fieldStartY3, FIELD_START_X, FIELD_START_Y3, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // Redraws the chosen field's background untinted from the width field's texture area, so
        // it looks lighter than the gray ones.
        if (chosenX > 0 && chosenY > 0) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        	poseStack.blit(PRINTER_GUI, chosenX, chosenY, FIELD_START_X, FIELD_START_Y, INPUT_FIELD_WIDTH, INPUT_FIELD_HEIGHT);
        }
        
        // At most two decimals with the default half-even rounding: 1.625 shows as "1.62", and 1.0
        // shows as "1".
        DecimalFormat df = new DecimalFormat("##.##");
        String textWidth = df.format(this.blockWidth);
        String textHeight = df.format(this.blockHeight);
        float nX = xOffset;
		if (negateX) {
			nX = -nX;
		}
		float nY = yOffset;
		if (negateY) {
			nY = -nY;
		}
        String textXOffset = df.format(nX);
        String textYOffset = df.format(nY);
        
        drawCenteredStringNoShadow(poseStack, this.minecraft.font, Component.literal(textWidth), fieldStartX + TEXT_START_OFFSET_X, fieldStartY + TEXT_START_OFFSET_Y, 0x000000);
        drawCenteredStringNoShadow(poseStack, this.minecraft.font, Component.literal(textHeight), fieldStartRightX + TEXT_START_OFFSET_X, fieldStartY + TEXT_START_OFFSET_Y, 0x000000);
        drawCenteredStringNoShadow(poseStack, this.minecraft.font, Component.literal(textXOffset), fieldStartX + TEXT_START_OFFSET_X, fieldStartY2 + TEXT_START_OFFSET_Y, 0x000000);
        drawCenteredStringNoShadow(poseStack, this.minecraft.font, Component.literal(textYOffset), fieldStartX + TEXT_START_OFFSET_X, fieldStartY3 + TEXT_START_OFFSET_Y, 0x000000);
        
        // Called last, so the text boxes and buttons draw over the panel and the values.
        super.render(poseStack, mouseX, mouseY, partialTicks);
    }
}
