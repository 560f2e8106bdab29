/*
 * Container screen for the seed spreader. It uses the TrashCanContainer menu type and only draws a
 * 256 by 206 background texture behind the slots and labels that AbstractContainerScreen renders.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.inventory.container.TrashCanContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class SeedSpreaderScreen extends AbstractContainerScreen<TrashCanContainer> {

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Sends the library's background pass to renderBg, which also dims the world behind the
		// panel.
		this.renderBg(graphics, partialTick, mouseX, mouseY);
	}

	private static final Logger LOGGER = LogManager.getLogger();
	private final static ResourceLocation SEED_SPREADER_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/gui_seed_spreader.png");
	final static int GUI_WIDTH = 256;
	final static int GUI_HEIGHT = 206;
	Inventory inventory;
	public SeedSpreaderScreen(TrashCanContainer trashCanContainer, Inventory inventory, Component title) {
		// Uses a plain "Container" title when null is passed.
		super(trashCanContainer, inventory, title != null ? title : Component.literal("Container"));
		this.inventoryLabelX = 31;
		this.inventoryLabelY = 103;
		// These sizes must be set before init, because AbstractContainerScreen computes leftPos
		// and topPos from them to place the slots.
		this.imageWidth = GUI_WIDTH;
		this.imageHeight = GUI_HEIGHT;
	}
	
	@Override
    protected void init() {
		super.init();
    }
	
	@Override
	public boolean isPauseScreen() {
    	return false;
    }
	
	@Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
		super.render(graphics, mouseX, mouseY, partialTicks);  
		// Draws the tooltip of any hovered slot after everything else so nothing covers it.
		super.renderTooltip(graphics, mouseX, mouseY);
    }
	
	@Override
	protected void renderBg(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY)
	{
		this.renderTransparentBackground(graphics);
		// Uses the same centering as leftPos and topPos, so the texture lines up with the slots.
		int x = (this.width - GUI_WIDTH) / 2;
        int y = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(SEED_SPREADER_GUI, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT);
	}
}
