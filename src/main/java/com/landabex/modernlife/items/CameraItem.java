/*
 * Provides the camera item and the client-side photo capture. Using the item flips a camera-mode
 * flag: a static boolean on the client and a per-player map entry on the server. When the client
 * turns camera mode off, it sets pendingSnapshot and hides the GUI. takePhoto grabs the main
 * render target, downsamples it to the configured resolution by averaging boxes of source pixels,
 * and compresses the result through CanvasData. It then sends the bytes to the server as numbered
 * packets of at most 30000 bytes, with the final one flagged.
 */
package com.landabex.modernlife.items;

import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.core.ModernLifeNetwork;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.util.CanvasData;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CameraItem extends Item {

	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Holds the local player's camera mode on the client. It is shared through a static field, so
	 * it is not tied to any one item stack.
	 */
	public static boolean usingCamera = false;

	/**
	 * Maps each player to their camera mode on the server. A player with no entry counts as not
	 * using the camera.
	 */
	public static Map<Player, Boolean> usingCameraServer = new HashMap<Player, Boolean>();

	public static boolean oldHideGui = false;

	public static boolean pendingSnapshot = false;

	public CameraItem(Properties properties) {
		super(properties);
	}

	/**
	 * Converts a native (ABGR) pixel to internal RGB
	 */
	private static int toInternalRgbFormat(int nativeRgb) {
		// The red and blue bytes swap places and alpha is dropped. For example, 0xFF3366AA becomes
		// 0xAA6633.
		int r = nativeRgb & 0x0000FF;
		int g = (nativeRgb & 0x00FF00) >> 8;
		int b = (nativeRgb & 0xFF0000) >> 16;
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * Maps output pixel (x, y) to source pixel (x*w, y*h) and averages a box around it, from
	 * -size/2 to size/2 truncated toward zero. For example, a size of 2.5 gives offsets -1 and 0,
	 * which is a 2x2 box of 4 samples.
	 */
	private static int getAverageRgbAt(NativeImage img, int x, int y, float pixelSampleWidth, float pixelSampleHeight) {
		int destX = (int) ((float) x * pixelSampleWidth);
		int destY = (int) ((float) y * pixelSampleHeight);

		int rSum = 0, gSum = 0, bSum = 0;
		int iterations = 0;
		int hStart = (int) (-pixelSampleHeight / 2f);
		int hEnd = (int) (pixelSampleHeight / 2f);

		int wStart = (int) (-pixelSampleWidth / 2f);
		int wEnd = (int) (pixelSampleWidth / 2f);

		// A size below 2, such as 1.5, truncates both bounds to 0 and would leave the loop empty.
		// It falls back to a one-pixel range, which also avoids dividing by zero below. A
		// collapsed height resets the width too.
		if (hStart == hEnd) {
			hStart = 0;
			hEnd = 1;

			wStart = 0;
			wEnd = 1;
		}
		if (wStart == wEnd) {
			wStart = 0;
			wEnd = 1;
		}

		for (int h = hStart; h < hEnd; h++) {
			for (int w = wStart; w < wEnd; w++) {
				int finalX = destX + w;
				int finalY = destY + h;
				// Clamping to the image edges repeats border pixels when the box overhangs the
				// screenshot.
				finalX = Math.max(finalX, 0);
				finalY = Math.max(finalY, 0);
				finalX = Math.min(finalX, img.getWidth() - 1);
				finalY = Math.min(finalY, img.getHeight() - 1);
				int rgb = toInternalRgbFormat(img.getPixelRGBA(finalX, finalY));
				rSum += CanvasData.getRValue(rgb);
				gSum += CanvasData.getGValue(rgb);
				bSum += CanvasData.getBValue(rgb);
				iterations++;
			}
		}

		int rAvg = rSum / iterations;
		int gAvg = gSum / iterations;
		int bAvg = bSum / iterations;
		return (rAvg << 16) | (gAvg << 8) | (bAvg);
	}

	public static void takePhoto() {
		Minecraft.getInstance().player.playSound(SoundEvents.SLIME_SQUISH, 1.0f, 2.0f);

		NativeImage img = Screenshot.takeScreenshot(Minecraft.getInstance().getMainRenderTarget());

		// 512x512 is used only when a configured value is null.
		int texW = 512;
		int texH = 512;

		Integer configIntW = ModernLifeConfig.COMMON.cameraResolutionW.get();
		Integer configIntH = ModernLifeConfig.COMMON.cameraResolutionH.get();
		if (configIntW != null) {
			texW = configIntW;
		}
		if (configIntH != null) {
			texH = configIntH;
		}

		// The resolution is capped at the window size in pixels.
		int maxW = Minecraft.getInstance().getWindow().getScreenWidth();
		int maxH = Minecraft.getInstance().getWindow().getScreenHeight();
		if (texW > maxW) {
			texW = maxW;
		}
		if (texH > maxH) {
			texH = maxH;
		}

		// The source-to-target ratio sets the box size. For example, a 1920-pixel-wide capture at
		// 512 gives 3.75. Clamping the ratio at 1 keeps the box at least one pixel wide when the
		// target is as large as the source.
		float pixelsPerWidth = (float) (img.getWidth()) / (texW);
		float pixelsPerHeight = (float) (img.getHeight()) / (texH);
		pixelsPerWidth = Math.max(pixelsPerWidth, 1f);
		pixelsPerHeight = Math.max(pixelsPerHeight, 1f);

		CanvasData cameraData = new CanvasData();
		cameraData.setTextureSize(texW, texH);
		cameraData.initImage();

		for (int h = 0; h < texH; h++) {
			for (int w = 0; w < texW; w++) {
				cameraData.setRgbPixel(w, h, getAverageRgbAt(img, w, h, pixelsPerWidth, pixelsPerHeight));
			}
		}
		// Frees the screenshot's native memory once every pixel has been sampled.
		img.close();

		int MAX_IMAGE_PART = 30000;
		byte[] compressed = cameraData.toCompressedNbt();
		List<byte[]> parts = new ArrayList<byte[]>();
		// The length is split into ceil(length/30000) parts. For example, 65000 bytes gives 3
		// parts of 30000, 30000 and 5000 bytes, and an empty array sends no packets.
		for (int i = 0; i < Math.ceil((float) compressed.length / (float) MAX_IMAGE_PART); i++) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			int startIndex = i * MAX_IMAGE_PART;
			int bytesToWrite = Math.min(compressed.length - startIndex, MAX_IMAGE_PART);
			stream.write(compressed, startIndex, bytesToWrite);
			parts.add(stream.toByteArray());
		}

		for (int i = 0; i < parts.size(); i++) {
			// Sequence numbers start at 1, and the flag marks the final part. Every packet carries
			// the width and height.
			int seqNo = i + 1;
			boolean last = false;
			if (seqNo == parts.size()) {
				last = true;
			}
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundMultipartCameraPacket(seqNo, last, parts.get(i), texW, texH));
		}
	}

	@Override
	public boolean onDroppedByPlayer(ItemStack item, Player player) {
		return true;
	}

	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
		// Returning false suppresses the re-equip animation whenever the held camera stack
		// changes.
		return false;
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext world, List<Component> text, TooltipFlag flag) {
		int photoCount = 0;
		// A missing ImageList tag, or one that is not a list, counts as 0 photos.
		if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("ImageList")) {
			Tag imageListTag = NbtCompat.getTag(itemStack).get("ImageList");
			ListTag imageList = null;
			if (imageListTag instanceof ListTag) {
				imageList = (ListTag) imageListTag;
				photoCount = imageList.size();
			}
		}

		// Max damage doubles as the photo capacity, and use() compares the stack's damage against
		// this same limit.
		int maxPhotos = itemStack.getMaxDamage();
		text.add(Component.literal(String.valueOf(photoCount) + "/" + String.valueOf(maxPhotos) + " photos stored in memory card"));
		text.add(Component.literal(""));
		text.add(Component.literal("* Does not break when durability hits 0"));
		text.add(Component.literal("* Take to a printer to print your photos"));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
		ItemStack itemStack = player.getItemInHand(hand);
		// A camera whose damage has reached its maximum ignores the use, although it still returns
		// consume.
		if (itemStack.getDamageValue() < itemStack.getMaxDamage()) {
			if (world.isClientSide) {
				// This branch runs when the client is leaving camera mode. It records the current
				// hideGui setting in oldHideGui before forcing the GUI hidden.
				if (usingCamera) {
					pendingSnapshot = true;
					DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {

						@Override
						public void run() {
							oldHideGui = Minecraft.getInstance().options.hideGui;
							Minecraft.getInstance().options.hideGui = true;
						}
					});
				}
				usingCamera = !usingCamera;
			}
			else {
				// The server toggles its own per-player flag separately from the client flag.
				Boolean result = usingCameraServer.get(player);
				if (result == null) {
					result = false;
				}
				result = !result;
				usingCameraServer.put(player, result);
			}
		}
		return InteractionResultHolder.consume(itemStack);
	}

}
