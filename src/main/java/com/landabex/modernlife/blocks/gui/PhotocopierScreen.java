/*
 * Lets the player choose how many copies of the held canvas to make and submits them as a job for
 * the photocopier at pos. The up and down buttons change numberOfCopies, storing each result after
 * passing it through ServerboundCanvasCopyRequestPacket.sanitizeNumberOfCopies, and render shows
 * the stored count. Accept sends a ServerboundCanvasCopyRequestPacket with the canvas's UniqueId,
 * the count, its tag and pos, then closes the screen; cancel only closes it.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundCanvasCopyRequestPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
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

@OnlyIn(Dist.CLIENT)
public class PhotocopierScreen extends Screen
{
	/**
	 * Leaves the background pass empty, so only the panel texture and widgets are drawn.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {} 

	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation PHOTOCOPIER_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_photocopier.png");

	final int GUI_WIDTH = 80;
	final int GUI_HEIGHT = 68;
	
	/**
	 * Offsets in pixels from the top-left corner of the centred 80 by 68 panel, which init and
	 * render both compute the same way.
	 */
	public static final int UP_ARROW_X = 42;
	public static final int UP_ARROW_Y = 23;
	public static final int DOWN_ARROW_X = UP_ARROW_X;
	public static final int DOWN_ARROW_Y = 37;
	public static final int CANCEL_X = 18;
	public static final int CANCEL_Y = 51;
	public static final int ACCEPT_X = 48;
	public static final int ACCEPT_Y = 51;
	public static final int COPIES_TEXT_X = 22;
	public static final int COPIES_TEXT_Y = 32;
	
	/**
	 * Starts at 1; render draws this value, and accept sends it.
	 */
	public int numberOfCopies = 1;
	
	/**
	 * Photocopier block position, passed unchanged in the copy request.
	 */
	BlockPos pos;
	
	private static final String PHOTOCOPIER_TEXT = "Photocopier";
	private static Component getComponentForTitle(String title) {
		return Component.literal(title).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(4210752)));
	}

	public PhotocopierScreen(BlockPos pos) {
		super(getComponentForTitle(PHOTOCOPIER_TEXT));
		this.pos = pos;
	}

	@Override
	protected void init() {
		int startX = (this.width - GUI_WIDTH) / 2;
		int startY = (this.height - GUI_HEIGHT) / 2;

		// All four buttons take their images from the same texture as the panel.
		this.addRenderableWidget(new ImageButtonYDiff(startX + DOWN_ARROW_X, startY + DOWN_ARROW_Y, 14, 13, 81, 0, 14, PHOTOCOPIER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						// Decrements first and then keeps whatever the sanitizer returns, so the
						// number shown is the number accept would send.
						numberOfCopies--;
						numberOfCopies = ServerboundCanvasCopyRequestPacket.sanitizeNumberOfCopies(numberOfCopies);
					}
				}));
		
		this.addRenderableWidget(new ImageButtonYDiff(startX + UP_ARROW_X, startY + UP_ARROW_Y, 14, 13, 96, 0, 14, PHOTOCOPIER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						numberOfCopies++;
						numberOfCopies = ServerboundCanvasCopyRequestPacket.sanitizeNumberOfCopies(numberOfCopies);
					}
				}));
			
		this.addRenderableWidget(new ImageButtonYDiff(startX + CANCEL_X, startY + CANCEL_Y, 14, 13, 111, 0, 14, PHOTOCOPIER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						Minecraft.getInstance().setScreen(null);
					}
				}));
		
		this.addRenderableWidget(new ImageButtonYDiff(startX + ACCEPT_X, startY + ACCEPT_Y, 14, 13, 126, 0, 14, PHOTOCOPIER_GUI,
				new Button.OnPress() {
					@Override
					public void onPress(Button b)
					{
						// A count of zero or less closes the screen without sending anything.
						if (numberOfCopies <= 0) {
							Minecraft.getInstance().setScreen(null);
						} else {
							// A request is sent only when the main-hand item is a canvas whose tag
							// has a UniqueId; otherwise the screen still closes, with no message.
							ItemStack canvasItem = null;
							canvasItem = Minecraft.getInstance().player.getMainHandItem();
							if (canvasItem.is(CustomBlocks.ITEM_CANVAS.get())) {
								CompoundTag tag = NbtCompat.getTag(canvasItem);
								if (tag != null && tag.contains("UniqueId")) {
									// The confirmation appears before the packet is sent, and the
									// request carries the full canvas tag as well as its id.
									Minecraft.getInstance().player.displayClientMessage(Component.literal("Job added to queue"), false);
									long uniqueId = tag.getLong("UniqueId");
									ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundCanvasCopyRequestPacket(uniqueId, numberOfCopies, NbtCompat.getTag(canvasItem), pos));
								}
							}
							Minecraft.getInstance().setScreen(null);
						}
					}
				}));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
	
	/**
	 * Subtracting half the text width centres the text on x; false turns off the drop shadow.
	 */
	private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
		FormattedCharSequence orderedText = text.getVisualOrderText();
		graphics.drawString(font, orderedText, x - font.width(orderedText) / 2, y, color, false);
		
	}
	
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int startX = (this.width - GUI_WIDTH) / 2;
		int startY = (this.height - GUI_HEIGHT) / 2;

		graphics.blit(PHOTOCOPIER_GUI, startX, startY, 0, 0, GUI_WIDTH, GUI_HEIGHT);
		
		// The count is centred on COPIES_TEXT_X, so one-digit and two-digit values stay around the
		// same point.
		this.drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(String.valueOf(numberOfCopies)), startX + COPIES_TEXT_X, startY + COPIES_TEXT_Y, 0);
		
		// Drawn after the texture so the buttons appear over it.
		super.render(graphics, mouseX, mouseY, partialTick);
	}

}
