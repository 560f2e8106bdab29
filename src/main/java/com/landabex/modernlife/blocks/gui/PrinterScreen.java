/*
 * Offers a print size menu for the printer at pos. Four size buttons each send a
 * ServerboundPrintSizePacket with a size code chosen by widePrintMode and then close the screen:
 * codes 1 to 4 in wide mode, and 1, 5, 6 and 7 otherwise. addSquareButton places a toggle that
 * flips widePrintMode by replacing itself with the opposite variant. The last button opens
 * CustomPrintScreen for the same pos.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundPrintSizePacket;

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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class PrinterScreen extends Screen
{
	/**
	 * Leaves the background pass empty, so only the panel texture and widgets are drawn.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {} 

	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation PRINTER_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_printer.png");

	final int GUI_WIDTH = 132;
	final int GUI_HEIGHT = 175;
	
	/**
	 * Printer block position, sent with every size packet and handed on to CustomPrintScreen.
	 */
	BlockPos pos;
	
	/**
	 * Starts in wide mode; the size buttons read it at press time, so toggling changes what the
	 * existing buttons send without rebuilding them.
	 */
	private boolean widePrintMode = true;
	
	private static final String PRINT_SIZE = "Print Size";
	private static Component getComponentForTitle(String title) {
		return Component.literal(title).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(4210752)));
	}

	public PrinterScreen(BlockPos pos) {
		super(getComponentForTitle(PRINT_SIZE));
		this.pos = pos;
	}
	
	// toggle button: replaces itself with the opposite mode's button when pressed
	protected void addSquareButton(int startX, int startY) {
		// Adds the toggle variant for the current mode at startY + 96. A press removes the pressed
		// button, flips the flag and calls this method again, which adds the opposite variant at
		// the same place using the startX and startY captured from the first call.
		final PrinterScreen thisPrinter = this;
		if (this.widePrintMode) {
			this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 96, 106, 20, 150, 160, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						thisPrinter.removeWidget(b);
						thisPrinter.widePrintMode = false;
						addSquareButton(startX, startY);
					}
				}));
		} else {
			this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 96, 106, 20, 150, 200, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						thisPrinter.removeWidget(b);
						thisPrinter.widePrintMode = true;
						addSquareButton(startX, startY);
					}
				}));
		}
	}

	@Override
	protected void init() {
		// Buttons start 13 pixels right of and 25 pixels below the panel corner that render uses,
		// stacked at 24-pixel steps: sizes at 0, 24, 48 and 72, the toggle at 96 and custom at
		// 120.
		int startX = (this.width - GUI_WIDTH) / 2 + 13;
		int startY = (this.height - GUI_HEIGHT) / 2 + 25;
		
		final PrinterScreen thisPrinter = this;
		
		// Sends code 1 in both modes; the three buttons below differ by mode, e.g. the second
		// sends 2 in wide mode and 5 otherwise.
		this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 0, 106, 20, 150, 0, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						if (thisPrinter.widePrintMode) {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(1, pos));
						} else {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(1, pos));
						}
						// Each size button closes the screen right after sending, so one opening
						// requests one size.
						Minecraft.getInstance().setScreen(null);
					}
				}));
		
		this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 24, 106, 20, 150, 40, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						if (thisPrinter.widePrintMode) {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(2, pos));
						} else {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(5, pos));
						}
						Minecraft.getInstance().setScreen(null);
					}
				}));
			
		this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 48, 106, 20, 150, 80, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						if (thisPrinter.widePrintMode) {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(3, pos));
						} else {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(6, pos));
						}
						Minecraft.getInstance().setScreen(null);
					}
				}));
		
		this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 72, 106, 20, 150, 120, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						if (thisPrinter.widePrintMode) {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(4, pos));
						} else {
							ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundPrintSizePacket(7, pos));
						}
						Minecraft.getInstance().setScreen(null);
					}
				}));
		
		// Because widePrintMode is a field, a later call to init adds the variant matching the
		// current mode.
		this.addSquareButton(startX, startY);
		
		this.addRenderableWidget(new ImageButtonYDiff(startX, startY + 120, 106, 20, 44, 200, 20, PRINTER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						// Replaces this screen rather than closing it, passing the same pos.
						Minecraft.getInstance().setScreen(new CustomPrintScreen(pos));
					}
				}));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
	
	private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
		FormattedCharSequence orderedText = text.getVisualOrderText();
		graphics.drawString(font, orderedText, x - font.width(orderedText) / 2, y, color, false);
		
	}
	
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int startX = (this.width - GUI_WIDTH) / 2;
		int startY = (this.height - GUI_HEIGHT) / 2;
		
		graphics.blit(PRINTER_GUI, startX, startY, 0, 0, GUI_WIDTH, GUI_HEIGHT);
		
		// The title is centred 5 pixels below the top of the panel.
		this.drawCenteredStringNoShadow(graphics, this.minecraft.font, this.title, startX + GUI_WIDTH / 2, startY + 5, 0);
		
		super.render(graphics, mouseX, mouseY, partialTick);
	}

}
