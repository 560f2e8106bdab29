/*
 * Builds the mod's server, client and common configuration specs once, in a static block, and
 * copies their values into static fields of other classes whenever configuration loads or reloads.
 * reinit does the copying. Feature toggles go into ModernLifeCraftingFlags and image extension
 * choices into ServerboundMultipartCameraPacket. Canvas preview widths go to the client, and the
 * seed spreader cooldown and comma-separated lists go to the bookshelf and seed spreader. The two
 * event handlers decide when reinit may run, and both require the common spec to be loaded first.
 */
package com.landabex.modernlife.core;

import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.tileentities.SeedSpreaderBlockEntity;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static methods marked with SubscribeEvent are registered on the mod event bus for this mod id,
 * which is where ModConfigEvent is posted.
 */
@EventBusSubscriber(modid = "modernlife", bus = EventBusSubscriber.Bus.MOD)
public class ModernLifeConfig
{
	private static final Logger LOGGER = LogManager.getLogger();
	
	public static final ModConfigSpec serverSpec;
	public static final ModernLifeServerConfig SERVER;
	public static final ModConfigSpec clientSpec;
	public static final ModernLifeClientConfig CLIENT;
	public static final ModConfigSpec commonSpec;
	public static final ModernLifeCommonConfig COMMON;
	
	static 
	{
		// configure runs the constructor against the builder, so defining the values and building
		// the spec happen in one step: left is the populated object, right is the finished spec.
		final Pair<ModernLifeServerConfig, ModConfigSpec> serverPair = new ModConfigSpec.Builder().configure(ModernLifeServerConfig::new);
		serverSpec = serverPair.getRight();
		SERVER = serverPair.getLeft();
		
		final Pair<ModernLifeClientConfig, ModConfigSpec> clientPair = new ModConfigSpec.Builder().configure(ModernLifeClientConfig::new);
		clientSpec = clientPair.getRight();
		CLIENT = clientPair.getLeft();
		
		final Pair<ModernLifeCommonConfig, ModConfigSpec> commonPair = new ModConfigSpec.Builder().configure(ModernLifeCommonConfig::new);
		commonSpec = commonPair.getRight();
		COMMON = commonPair.getLeft();
	}
	
	/**
	 * Uses only the last path segment as the flag key, so a value at path [a, b] is stored under
	 * "b" with its current boolean.
	 */
	private static void addConfigElement(ModConfigSpec.BooleanValue configElement)
	{
		List<String> path = configElement.getPath();
		String key = path.get(path.size() - 1);
		ModernLifeCraftingFlags.putFlag(key, configElement.get());
	}
	
	/**
	 * Apart from putFlag, every step assigns a static field outright, so running this again after
	 * a reload replaces those values with the latest config.
	 */
	public static void reinit() 
	{
		addConfigElement(COMMON.enableChainsaw);
		addConfigElement(COMMON.enableFlashlight);
		addConfigElement(COMMON.enableBicycle);
		addConfigElement(COMMON.enableSpeedometer);
		addConfigElement(COMMON.enableCamera);
		addConfigElement(COMMON.enableCanvas);
		addConfigElement(COMMON.enableEasel);
		addConfigElement(COMMON.enableGuitar);
		addConfigElement(COMMON.enableGuitarAmplifier);
		addConfigElement(COMMON.enableChessBoard);
		addConfigElement(COMMON.enablePavedRoad);
		addConfigElement(COMMON.enableRoadMarker);
		addConfigElement(COMMON.enableRefrigerator);
		addConfigElement(COMMON.enableTrashCan);
		addConfigElement(COMMON.enableSeedSpreader);
		addConfigElement(COMMON.enableDeluxeBed);
		addConfigElement(COMMON.enableExtractor);
		addConfigElement(COMMON.enableGrate);
		addConfigElement(COMMON.enableMicrowave);
		addConfigElement(COMMON.enableStove);
		addConfigElement(COMMON.enableTurntable);
		addConfigElement(COMMON.enableToilet);
		addConfigElement(COMMON.enableRadiator);
		addConfigElement(COMMON.enablePowerTransmitter);
		addConfigElement(COMMON.enablePowerReceiver);
		addConfigElement(COMMON.enableMirror);
		addConfigElement(COMMON.enableCctvCamera);
		addConfigElement(COMMON.enableCctvScreen);
		addConfigElement(COMMON.enableAlarmClock);
		addConfigElement(COMMON.enableWallShelf);
		addConfigElement(COMMON.enableHandgun);
		addConfigElement(COMMON.enableMotorboat);
		addConfigElement(COMMON.enableWinch);
		addConfigElement(COMMON.enableBookshelf);
		addConfigElement(COMMON.enablePhotocopier);
		addConfigElement(COMMON.enableWarningAlarm);
		
		if (COMMON.usePngExtensionForCamera.get()) {
			ServerboundMultipartCameraPacket.cameraImageExtension = ServerboundMultipartCameraPacket.cameraImageExtension_PNG;
		} else {
			ServerboundMultipartCameraPacket.cameraImageExtension = ServerboundMultipartCameraPacket.cameraImageExtension_JPG;
		}
		LOGGER.info("Using camera extension: " + ServerboundMultipartCameraPacket.cameraImageExtension);
		
		if (COMMON.usePngExtensionForEasel.get()) {
			// The easel extension is chosen from the same pair of camera extension constants.
			ServerboundMultipartCameraPacket.easelImageExtension = ServerboundMultipartCameraPacket.cameraImageExtension_PNG;
		} else {
			ServerboundMultipartCameraPacket.easelImageExtension = ServerboundMultipartCameraPacket.cameraImageExtension_JPG;
		}
		LOGGER.info("Using easel extension: " + ServerboundMultipartCameraPacket.easelImageExtension);
		
		// The supplier is only used on the client distribution, so the client spec's preview
		// widths are applied there and a dedicated server never runs this body.
		DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() 
		{
			@Override
			public void run() 
			{
				ModernLifeClient.CanvasPreviewComponent.CANVAS_TOOLTIP_W = CLIENT.canvasPreviewPixelWidth.get();
				ModernLifeClient.CanvasPreviewComponent.SMALL_CANVAS_TOOLTIP_W = CLIENT.smallCanvasPreviewPixelWidth.get();
			}
		});
		
		// The server spec loads only when a server starts, so before that the throw cooldown keeps
		// its current value; a null value is skipped too.
		if (serverSpec.isLoaded()) {
			Integer ssThrowCd = SERVER.seedSpreaderThrowCooldown.get();
			if (ssThrowCd != null) {
				SeedSpreaderBlockEntity.RECENT_LOCATIONS_EXPIRY_MS = ssThrowCd;
			}
		}
		
		// Any exception is logged, not rethrown: sets assigned before the failing line keep their
		// new value and those after it keep the old one.
		try {
			ModernBookshelfBlock.whitelist = new CsvSourcedHashSet(COMMON.bookshelfWhitelist.get());
			ModernBookshelfBlock.blacklist = new CsvSourcedHashSet(COMMON.bookshelfBlacklist.get());
			ModernBookshelfBlock.textToSearch = new CsvSourcedHashSet(COMMON.bookshelfSearchText.get());
			ModernBookshelfBlock.textToAvoid = new CsvSourcedHashSet(COMMON.bookshelfAvoidText.get());
			SeedSpreaderBlockEntity.whitelist = new CsvSourcedHashSet(SERVER.seedSpreaderWhitelist.get());
		} catch (Exception e) {
			ModernLifeCommon.LOGGER.error("Config reinit error", e);
		}
	}
	
	@SubscribeEvent
	public static void onConfigReloaded(ModConfigEvent.Reloading event)
	{
		// Fires for a reload of any of the three specs, while reinit reads common values
		// unconditionally, hence this guard.
		if (commonSpec.isLoaded())
		{
			reinit();
		}
	}
	
	/**
	 * The server config is loaded (Loading, not Reloading) only when a server starts, after common
	 * setup, so its values reach the code from here.
	 */
	@SubscribeEvent
	public static void onConfigLoaded(ModConfigEvent.Loading event)
	{
		// Compares the spec by identity, so loads of the client or common config are ignored here.
		if (event.getConfig().getSpec() == serverSpec && commonSpec.isLoaded())
		{
			reinit();
		}
	}
}
