/*
 * Container screen for the trash can. It draws a 176 by 132 panel behind the slots and adds an
 * Empty button in the panel's top right corner. Pressing the button only sends a packet, and the
 * screen stays open afterwards.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.network.play.client.ServerboundTrashCanPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class TrashCanScreen extends AbstractContainerScreen<TrashCanContainer> {

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Sends the background pass to renderBg so the dimming and the panel are drawn before the
		// slots.
		this.renderBg(graphics, partialTick, mouseX, mouseY);
	}

	private static final Logger LOGGER = LogManager.getLogger();
	private final static ResourceLocation TRASH_CAN_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_trash.png");
	final static int GUI_WIDTH = 176;
	final static int GUI_HEIGHT = 132;
	Inventory inventory;
	public TrashCanScreen(TrashCanContainer trashCanContainer, Inventory inventory, Component title) {
		super(trashCanContainer, inventory, title != null ? title : Component.literal("Container"));
		// Puts the player inventory label 39 pixels below the panel top.
		this.inventoryLabelY = 39;
		this.imageWidth = GUI_WIDTH;
		this.imageHeight = GUI_HEIGHT;
	}
	
	@Override
    protected void init() {
		// super.init must run first because it computes leftPos and topPos, which the button
		// bounds below depend on.
		super.init();
		// The button asks the server to delete everything in the trash can.
		this.addRenderableWidget(Button.builder(Component.literal("Empty"), button -> ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundTrashCanPacket()))
			.bounds(this.leftPos + GUI_WIDTH - 47, this.topPos + 4, 40, 12).build());
    }
	
	@Override
	public boolean isPauseScreen() {
    	return false;
    }
	
	@Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		super.render(graphics, mouseX, mouseY, partialTicks);  
		// The tooltip for a hovered slot is drawn last so nothing covers it.
		super.renderTooltip(graphics, mouseX, mouseY);
    }
	
	@Override
	protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		this.renderTransparentBackground(graphics);
		// Uses the same centering as leftPos and topPos, so the texture lines up with the slots
		// and the button.
		int x = (this.width - GUI_WIDTH) / 2;
        int y = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(TRASH_CAN_GUI, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
	}
}
