/*
 * Shows a guitar panel that turns keyboard and scroll input into notes. Digit keys 1 to 6 and the
 * mouse wheel set the string field, and each of 25 letter keys plays a fret on that string. A fret
 * press first checks for an amplifier block near the player to choose the distorted sound, plays
 * the sound locally, then sends a ServerboundGuitarPacket to the server. render draws the texture
 * and the current string's name, and once a fret has been played it adds a label built from
 * lastPlayedFret and numberSuffix.
 */
package com.landabex.modernlife.blocks.gui;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.items.GuitarItem;
import com.landabex.modernlife.network.play.client.ServerboundGuitarPacket;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public class GuitarScreen extends Screen
{
	/**
	 * Leaves the background pass empty, so only what render draws appears behind the screen.
	 */
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {} 

	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation GUITAR_GUI = ResourceLocation.fromNamespaceAndPath("modernlife", "textures/gui/mc_guitar_keys_full.png");

	final int GUI_WIDTH = 256;
	final int GUI_HEIGHT = 134;
	
	private Level world;
	private Player player;
	
	public GuitarScreen(Level world, Player player) {
		super(Component.literal("Guitar").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(4210752))));
		this.world = world;
		this.player = player;
	}

	@Override
	protected void init() {
		ModernLifeCommon.LOGGER.debug("in init!");
		int startX = (this.width - GUI_WIDTH) / 2;
		int startY = (this.height - GUI_HEIGHT) / 2;
	}

	/**
	 * Returning false keeps the game running while the guitar is open.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}
	
	int counter = 1;
	// key index + 1 gives the fret number / string number
	char[] fretKeys = new char[] {'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', 'A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 'Z', 'X', 'C', 'V', 'B', 'N'};
	/**
	 * keyPressed casts the GLFW key code to char, and GLFW codes for digits and letters equal
	 * their ASCII characters (uppercase for letters), so pressing '1' selects string 1, the low E.
	 */
	char[] stringKeys = new char[] {'1', '2', '3', '4', '5', '6'};
	
	/**
	 * Checks a vertical stack of three blocks: pos itself, the block above and the block below.
	 */
	private boolean areaContainsAmplifier(BlockPos pos) {
		BlockState state = world.getBlockState(pos);
		if (state.is(CustomBlocks.BLOCK_GUITAR_AMPLIFIER.get())) {
			return true;
		}
		state = world.getBlockState(pos.above());
		if (state.is(CustomBlocks.BLOCK_GUITAR_AMPLIFIER.get())) {
			return true;
		}
		state = world.getBlockState(pos.below());
		if (state.is(CustomBlocks.BLOCK_GUITAR_AMPLIFIER.get())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans x and z offsets from -6 through 5, a 12 by 12 square, calling areaContainsAmplifier
	 * for each column, so up to 432 block states are read; it returns true on the first match.
	 */
	public boolean isNearAmplifier(Level world, BlockPos pos) {
		if (world == null || pos == null) {
			return false;
		}
		for (int x = -6; x < 6; x++) {
			for (int z = -6; z < 6; z++) {
				BlockPos searchPos = pos.east(x);
				searchPos = searchPos.south(z);
				if (this.areaContainsAmplifier(searchPos)) {
					return true;
				}
			}
		}
		return false;
	}

	GuitarItem.Tuning string = GuitarItem.Tuning.STRING_E;
	/**
	 * Only 1 to 6 are mapped, and any other number leaves string unchanged, which is what stops
	 * scrolling at either end.
	 */
	public void applyGuitarStringChange(int stringNo) {
		if (stringNo == 1) {
			this.string = GuitarItem.Tuning.STRING_E;
		} else if (stringNo == 2) {
			this.string = GuitarItem.Tuning.STRING_A;
		} else if (stringNo == 3) {
			this.string = GuitarItem.Tuning.STRING_D;
		} else if (stringNo == 4) {
			this.string = GuitarItem.Tuning.STRING_G;
		} else if (stringNo == 5) {
			this.string = GuitarItem.Tuning.STRING_B;
		} else if (stringNo == 6) {
			this.string = GuitarItem.Tuning.STRING_HI_E;
		}
	}
	
	/**
	 * Inverse of applyGuitarStringChange; returns 1 if string holds a tuning outside these six.
	 */
	public int getGuitarStringNo() {
		if (this.string == GuitarItem.Tuning.STRING_E) {
			return 1;
		} else if (this.string == GuitarItem.Tuning.STRING_A) {
			return 2;
		} else if (this.string == GuitarItem.Tuning.STRING_D) {
			return 3;
		} else if (this.string == GuitarItem.Tuning.STRING_G) {
			return 4;
		} else if (this.string == GuitarItem.Tuning.STRING_B) {
			return 5;
		} else if (this.string == GuitarItem.Tuning.STRING_HI_E) {
			return 6;
		}
		return 1;
	}
	
	 /**
	  * Positive scrollY moves toward string 1 and anything else toward string 6; scrolling up on
	  * string 1 asks for 0, which is ignored.
	  */
	 @Override
	 public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		 int currentStringNo = this.getGuitarStringNo();
		 if (scrollY > 0.0d) {
			 this.applyGuitarStringChange(currentStringNo - 1);
		 } else {
			 this.applyGuitarStringChange(currentStringNo + 1);
		 }
		 return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	 }
	
	/**
	 * The string key is handled before the fret lookup, so a new string choice applies to the fret
	 * presses that follow it.
	 */
	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		ModernLifeCommon.LOGGER.debug("key press: " + key);
		int keyIndex = ArrayUtils.indexOf(stringKeys, (char)key);
		if (keyIndex != -1) {
			this.applyGuitarStringChange(keyIndex + 1);
		}
		keyIndex = ArrayUtils.indexOf(fretKeys, (char)key);
		// The result picks both the sound event and the distorted flag sent to the server.
		boolean distorted = this.isNearAmplifier(world, player.blockPosition());
		if (keyIndex != -1) {
			int fret = keyIndex + 1;
			if (this.player != null && this.world != null) {
				ServerboundGuitarPacket.playGuitarSound(this.world, this.player, this.player.blockPosition(), ServerboundGuitarPacket.getSoundEvent(string, distorted), distorted, fret);
			}
			
			// The server gets the same string, fret and distortion that were just played locally.
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundGuitarPacket(string, fret, distorted));
			// Stores fret - 1, so pressing 'W' (fret 2) makes render show "1st fret".
			lastPlayedFret = fret - 1;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}
	
	/**
	 * Subtracting half the text width centres the text on x; the final false turns off the drop
	 * shadow.
	 */
	private void drawCenteredStringNoShadow(GuiGraphics graphics, Font font, Component text, int x, int y, int color) {
		FormattedCharSequence orderedText = text.getVisualOrderText();
		graphics.drawString(font, orderedText, x - font.width(orderedText) / 2, y, color, false);
		
	}
	
	int lastPlayedFret = -1;
	/**
	 * 11, 12 and 13 are tested before the last digit so they read "th"; otherwise 1, 2 and 3 give
	 * "st", "nd" and "rd", e.g. 22 gives "nd" and 24 gives "th".
	 */
	private String numberSuffix(int fret) {
		int lastDigit = fret % 10;
		if (fret == 11) {
			return "th";
		} else if (fret == 12) {
			return "th";
		} else if (fret == 13) {
			return "th";
		} else if (lastDigit == 1) {
			return "st";
		} else if (lastDigit == 2) {
			return "nd";
		} else if (lastDigit == 3) {
			return "rd";
		} else {
			return "th";
		}
	}
	
	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Recomputed every frame, so the 256 by 134 texture stays centred after the window is
		// resized.
		int startX = (this.width - GUI_WIDTH) / 2;
		int startY = (this.height - GUI_HEIGHT) / 2;
		
		graphics.blit(GUITAR_GUI, startX, startY, 0, 0, GUI_WIDTH, GUI_HEIGHT);
		
		String stringText = "";
		
		if (this.string == GuitarItem.Tuning.STRING_E) {
			stringText = "E String";
		} else if (this.string == GuitarItem.Tuning.STRING_A) {
			stringText = "A String";
		} else if (this.string == GuitarItem.Tuning.STRING_D) {
			stringText = "D String";
		} else if (this.string == GuitarItem.Tuning.STRING_G) {
			stringText = "G String";
		} else if (this.string == GuitarItem.Tuning.STRING_B) {
			stringText = "B String";
		} else if (this.string == GuitarItem.Tuning.STRING_HI_E) {
			stringText = "High E String";
		}
		
		this.drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(stringText).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(16777215))), startX + GUI_WIDTH / 2, startY + 53, 0);
		
		// -1 means no fret has been played yet; the label sits at startY + 140, below the
		// 134-pixel-tall texture.
		if (lastPlayedFret != -1) {
			String fretText = lastPlayedFret + this.numberSuffix(lastPlayedFret) + " fret";
			this.drawCenteredStringNoShadow(graphics, this.minecraft.font, Component.literal(fretText).setStyle(Style.EMPTY.withColor(TextColor.fromRgb(16777215))), startX + GUI_WIDTH / 2, startY + 140, 0);
		}
		
		// Called last so anything the base class draws appears over the texture and labels.
		super.render(graphics, mouseX, mouseY, partialTick);
	}

}
