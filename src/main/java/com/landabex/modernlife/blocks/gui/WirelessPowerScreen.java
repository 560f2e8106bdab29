/*
 * Lets the player pick a wireless power channel from 0 to 9999 for the block at one position and
 * apply it. The channel is held in currentChannel and changed by the arrow image buttons, mouse
 * scrolling and keys, and sanitizeCurrentChannel clamps every change. The accept button, also
 * fired by Enter, writes the channel into the local block entity when it is an IChannelHolder,
 * sends it to the server and closes the screen. Cancel closes the screen without sending anything.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.blocks.gui.chess.ImageButtonYDiff;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundWirelessChannelPacket;
import com.landabex.modernlife.tileentities.IChannelHolder;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class WirelessPowerScreen extends Screen
{
	// the background is drawn in render instead
	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

	private static final Logger LOGGER = LogManager.getLogger();
	
	private final static ResourceLocation WIRELESS_POWER_UI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/wireless_power_ui.png");
	final int GUI_WIDTH = 80;
	final int GUI_HEIGHT = 68;
	/**
	 * Starts as the channel passed in, and is sent only when accept is pressed.
	 */
	private int currentChannel = 0;
	/**
	 * Kept so that Enter in keyPressed can run the same action as clicking accept.
	 */
	private Button accept;
	private BlockPos wirelessBlock = null;

	public WirelessPowerScreen(BlockPos wirelessBlock, int channel)
	{
        super(Component.literal("Wireless Power").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x404040))));
        this.wirelessBlock = wirelessBlock;
        this.currentChannel = channel;
	}
    
	protected void init() {
    	ModernLifeCommon.LOGGER.debug("in init!");
        int x = (this.width - GUI_WIDTH) / 2;
        int y = (this.height - GUI_HEIGHT) / 2;
        // Inside the anonymous listeners, this refers to the listener itself, so the screen is
        // captured here to reach its channel.
        WirelessPowerScreen wps = this;

        this.addRenderableWidget(new ImageButtonYDiff(x + 42, y + 34, 14, 13, 81, 0, 14, WIRELESS_POWER_UI, new Button.OnPress() {

			@Override
			public void onPress(Button button) {
				wps.currentChannel--;
				wps.sanitizeCurrentChannel();
			}
		}));
       
        
        this.addRenderableWidget(new ImageButtonYDiff(x + 42, y + 20, 14, 13, 96, 0, 14, WIRELESS_POWER_UI, new Button.OnPress() {

			@Override
			public void onPress(Button button) {
				wps.currentChannel++;
				wps.sanitizeCurrentChannel();
			}
		}));
        
      
        // Cancel button: closes without sending, so the block keeps its old channel.
        this.addRenderableWidget(new ImageButtonYDiff(x + 20, y + 50, 14, 13, 111, 0, 14, WIRELESS_POWER_UI, new Button.OnPress() {

			@Override
			public void onPress(Button button) {
				Minecraft.getInstance().setScreen(null);
			}
		}));
        
        this.accept = this.addRenderableWidget(new ImageButtonYDiff(x + 47, y + 50, 14, 13, 126, 0, 14, WIRELESS_POWER_UI, new Button.OnPress() {

			@Override
			public void onPress(Button button) {
				// Updates the client block entity at once when it implements IChannelHolder. Any
				// other or missing block entity is skipped, and the packet is still sent.
				BlockEntity tileEntity = Minecraft.getInstance().level.getBlockEntity(wps.wirelessBlock);
				if (tileEntity instanceof IChannelHolder) {
					((IChannelHolder)tileEntity).setCurrentChannel(wps.currentChannel);
				}
				
				//send network packet to server
				ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundWirelessChannelPacket(wps.currentChannel, wirelessBlock));
				Minecraft.getInstance().setScreen(null);
			}
		}));
    }
    
    @Override
    public boolean isPauseScreen() {
    	return false;
    }
    
    /**
     * Clamps the channel to 0 through 9999. For example, 5 after Page Down becomes -5 and is
     * raised to 0, and 9999 followed by a digit becomes a value from 99990 to 99999, which is
     * lowered to 9999.
     */
    public void sanitizeCurrentChannel() {
    	if (this.currentChannel < 0) {
    		this.currentChannel = 0;
    	}
    	if (this.currentChannel > 9999) {
    		this.currentChannel = 9999;
    	}
    }
   
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX,
    		double scrollY) 
    {
    	// Any scroll that is not upward, including a vertical amount of zero, steps the channel
    	// down.
    	if (scrollY > 0) {
    		this.currentChannel++;
    		this.sanitizeCurrentChannel();
    	}
    	else {
    		this.currentChannel--;
    		this.sanitizeCurrentChannel();
    	}
    	return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
    
    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
    	ModernLifeCommon.LOGGER.debug("key press: "+key);
    	if (key == 264) { //down arrow
    		this.currentChannel--;
    	}
    	else if (key == 265) { //up arrow
    		this.currentChannel++;
    	}
    	else if (key == 267) { //page down
    		this.currentChannel = this.currentChannel - 10;
    	}
    	else if (key == 266) { //page up
    		this.currentChannel = this.currentChannel + 10;
    	}
    	else if (key == 261)  //delete key
    	{
    		this.currentChannel = 0;
    	}
    	else if (key == 259)  //backspace key
    	{
    		// Integer division drops the last digit, so 374 becomes 37.
    		this.currentChannel = this.currentChannel / 10;
    	}
    	else if (key == 48 || (key >= 49 && key <= 57)) //digit keys
    	{
    		// Appends the typed digit. Key codes 48 to 57 match the characters '0' to '9', so
    		// Character.digit gives 0 to 9, and typing 4 after 37 gives 374.
    		this.currentChannel = this.currentChannel * 10;
    		this.currentChannel += Character.digit(key, 10);
    	}
    	else if (key == 257) //enter key
    	{
    		// Returns at once, because accept closes the screen and there is nothing left to
    		// clamp.
    		this.accept.onPress();
    		return true;
    	}
    	// Every other key reaches this point, including keys that did not change the channel,
    	// before the default key handling runs.
    	this.sanitizeCurrentChannel();
    	return super.keyPressed(key, scanCode, modifiers);
    }
    
    private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component textComponent, int x, int y, int color)
    {
       FormattedCharSequence formattedcharsequence = textComponent.getVisualOrderText();
       graphics.drawString(font, formattedcharsequence, x - font.width(formattedcharsequence)/2, y, color, false);
    }
    
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    	this.renderTransparentBackground(graphics);
        int x = (this.width - GUI_WIDTH) / 2;
        int y = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(WIRELESS_POWER_UI, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
        // The number is drawn in black without a shadow, centered on x+22, between the panel's
        // left edge and the arrow buttons at x+42.
        this.drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(String.valueOf(this.currentChannel)).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x000000))), x + 22, y + 28, 0x000000);
        super.render(graphics, mouseX, mouseY, partialTicks);
    }
}
