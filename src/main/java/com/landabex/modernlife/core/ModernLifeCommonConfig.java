/*
 * Declares the mod's common-side settings through NeoForge's ModConfigSpec builder. A single
 * constructor call registers every entry and keeps each entry's handle in a public final field for
 * other code to read. The builder is path-based: push opens a named section and pop closes it, so
 * the section names plus the key give each setting's place in the config file. The entries form
 * groups: per-item crafting switches, camera and image-format settings, a guitar multiplier, two
 * flashlight values held in wrapper types, and bookshelf text lists each stored as one
 * comma-joined string.
 */
package com.landabex.modernlife.core;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

/**
 * Every field is final and is set exactly once in the constructor, so the constructor must assign
 * all of them. Adding a setting means adding a field here and a matching define call in the
 * constructor.
 */
public class ModernLifeCommonConfig
{
	/** Enables crafting for Chainsaw */
	public final BooleanValue enableChainsaw;
	
	/** Enables crafting for Flashlight */
	public final BooleanValue enableFlashlight;
	
	/** Enables crafting for Bicycle */
	public final BooleanValue enableBicycle;
	
	/** Enables crafting for Speedometer */
	public final BooleanValue enableSpeedometer;
	
	/** Enables crafting for Camera */
	public final BooleanValue enableCamera;
	
	/** Enables crafting for Canvas */
	public final BooleanValue enableCanvas;
	
	/** Enables crafting for Easel */
	public final BooleanValue enableEasel;
	
	/** Enables crafting for Guitar */
	public final BooleanValue enableGuitar;
	
	/** Enables crafting for Guitar Amplifier */
	public final BooleanValue enableGuitarAmplifier;
	
	/** Enables crafting for Chess Board */
	public final BooleanValue enableChessBoard;
	
	/** Enables crafting for Paved Road/Paved Road Ramp */
	public final BooleanValue enablePavedRoad;
	
	/** Enables crafting for Road Marker */
	public final BooleanValue enableRoadMarker;
	
	/** Enables crafting for Refrigerator */
	public final BooleanValue enableRefrigerator;
	
	/** Enables crafting for Trash Can */
	public final BooleanValue enableTrashCan;
	
	/** Enables crafting for Seed Spreader */
	public final BooleanValue enableSeedSpreader;
	
	/** Enables crafting for Deluxe Bed */
	public final BooleanValue enableDeluxeBed;
	
	/** Enables crafting for Extractor */
	public final BooleanValue enableExtractor;
	
	/** Enables crafting for Metal Grate */
	public final BooleanValue enableGrate;
	
	/** Enables crafting for Microwave */
	public final BooleanValue enableMicrowave;
	
	/** Enables crafting for Stove */
	public final BooleanValue enableStove;
	
	/** Enables crafting for Turntable */
	public final BooleanValue enableTurntable;
	
	/** Enables crafting for Toilet */
	public final BooleanValue enableToilet;
	
	/** Enables crafting for Radiator */
	public final BooleanValue enableRadiator;
	
	/** Enables crafting for Power Transmitter */
	public final BooleanValue enablePowerTransmitter;
	
	/** Enables crafting for Power Receiver */
	public final BooleanValue enablePowerReceiver;
	
	/** Enables crafting for Mirror */
	public final BooleanValue enableMirror;
	
	/** Enables crafting for CCTV Screen */
	public final BooleanValue enableCctvScreen;
	
	/** Enables crafting for CCTV Camera */
	public final BooleanValue enableCctvCamera;
	
	/** Enables crafting for Alarm Clock */
	public final BooleanValue enableAlarmClock;
	
	/** Enables crafting for Wall Shelf */
	public final BooleanValue enableWallShelf;
	
	/** Enables crafting for Handgun */
	public final BooleanValue enableHandgun;
	
	/** Enables crafting for Motorboat */
	public final BooleanValue enableMotorboat;
	
	/** Enables crafting for Winch */
	public final BooleanValue enableWinch;
	
	/** Enables crafting for Bookshelf */
	public final BooleanValue enableBookshelf;
	
	/** Enables crafting for Photocopier */
	public final BooleanValue enablePhotocopier;
	
	/** Enables crafting for Warning Alarm */
	public final BooleanValue enableWarningAlarm;
	
	/** Width (in pixels) of pictures taken by the camera */
	public final ConfigValue<Integer> cameraResolutionW;
	
	/** Height (in pixels) of pictures taken by the camera */
	public final ConfigValue<Integer> cameraResolutionH;
	
	/** Guitar volume multiplier */
	public final ConfigValue<Double> guitarVolumeBoost;
	
	/** Flashlight light level */
	public final ConfigOverrideIntValue flashlightLightLevel;
	
	/** How long the flashlight lasts on a full charge (minutes) */
	public final ConfigOverrideConfigValueInteger flashlightFullChargeDuration;
	
	/** Bookshelf whitelist */
	public final ConfigValue<String> bookshelfWhitelist;
	
	/** Bookshelf blacklist */
	public final ConfigValue<String> bookshelfBlacklist;
	
	/** Bookshelf search text */
	public final ConfigValue<String> bookshelfSearchText;
	
	/** Bookshelf avoid text */
	public final ConfigValue<String> bookshelfAvoidText;
	
	/** Enable to use .png extension for camera pictures; disable for .jpg */
	public final BooleanValue usePngExtensionForCamera;
	
	/** Enable to use .png extension for easel drawings; disable for .jpg */
	public final BooleanValue usePngExtensionForEasel;
	
	/** JPG Quality for large camera images (if JPG is enabled) */
	public final ConfigValue<Double> largeImageJpgQuality;
	
	/** JPG Quality for small canvas images (e.g., easel drawings) */
	public final ConfigValue<Double> smallImageJpgQuality;
	
	/** Completely disable loading of images from disk (Use for testing only!) */
	public final BooleanValue disableImageLoading;
	
	/**
	 * The caller supplies the builder and builds the spec afterwards; this constructor only
	 * defines entries. It pushes six sections and pops six, which returns the builder to the same
	 * section path it had on entry.
	 */
	public ModernLifeCommonConfig(ModConfigSpec.Builder builder)
	{
		// Everything below sits under "common", and the last pop closes this section. For example,
		// the first switch ends up at common.crafting.enableChainsaw.
		builder.push("common");
		
			// All crafting switches are booleans. Each defaults to true except the handgun switch.
			builder.push("crafting");
		
				// Every entry uses the same chain. comment sets the text written above the key in
				// the config file, translation sets the key for the config screen, and define
				// registers the key with its default value. The default's type fixes the value
				// type, here Boolean. A new entry should copy this chain and reuse one name for
				// the field, the key and the config.modernlife suffix, as each entry in this file
				// does.
				this.enableChainsaw = 
					builder
							.comment("Enables crafting for Chainsaw")
							.translation("config.modernlife.enableChainsaw")
							.define("enableChainsaw", true);
				this.enableFlashlight = 
						builder
								.comment("Enables crafting for Flashlight")
								.translation("config.modernlife.enableFlashlight")
								.define("enableFlashlight", true);
				this.enableBicycle = 
						builder
								.comment("Enables crafting for Bicycle")
								.translation("config.modernlife.enableBicycle")
								.define("enableBicycle", true);
				this.enableSpeedometer = 
						builder
								.comment("Enables crafting for Speedometer")
								.translation("config.modernlife.enableSpeedometer")
								.define("enableSpeedometer", true);
				this.enableCamera = 
						builder
								.comment("Enables crafting for Camera")
								.translation("config.modernlife.enableCamera")
								.define("enableCamera", true);
				this.enableCanvas = 
						builder
								.comment("Enables crafting for Canvas")
								.translation("config.modernlife.enableCanvas")
								.define("enableCanvas", true);
				this.enableEasel = 
						builder
								.comment("Enables crafting for Easel")
								.translation("config.modernlife.enableEasel")
								.define("enableEasel", true);
				this.enableGuitar = 
						builder
								.comment("Enables crafting for Guitar")
								.translation("config.modernlife.enableGuitar")
								.define("enableGuitar", true);
				this.enableGuitarAmplifier = 
						builder
								.comment("Enables crafting for Guitar Amplifier")
								.translation("config.modernlife.enableGuitarAmplifier")
								.define("enableGuitarAmplifier", true);
				this.enableChessBoard = 
						builder
								.comment("Enables crafting for Chess Board")
								.translation("config.modernlife.enableChessBoard")
								.define("enableChessBoard", true);
				this.enablePavedRoad = 
						builder
								.comment("Enables crafting for Paved Road/Paved Road Ramp")
								.translation("config.modernlife.enablePavedRoad")
								.define("enablePavedRoad", true);
				this.enableRoadMarker = 
						builder
								.comment("Enables crafting for Road Marker")
								.translation("config.modernlife.enableRoadMarker")
								.define("enableRoadMarker", true);
				this.enableRefrigerator = 
						builder
								.comment("Enables crafting for Refrigerator")
								.translation("config.modernlife.enableRefrigerator")
								.define("enableRefrigerator", true);
				this.enableTrashCan = 
						builder
								.comment("Enables crafting for Trash Can")
								.translation("config.modernlife.enableTrashCan")
								.define("enableTrashCan", true);
				this.enableSeedSpreader = 
						builder
								.comment("Enables crafting for Seed Spreader")
								.translation("config.modernlife.enableSeedSpreader")
								.define("enableSeedSpreader", true);
				this.enableDeluxeBed = 
						builder
								.comment("Enables crafting for Deluxe Bed")
								.translation("config.modernlife.enableDeluxeBed")
								.define("enableDeluxeBed", true);
				this.enableExtractor = 
						builder
								.comment("Enables crafting for Extractor")
								.translation("config.modernlife.enableExtractor")
								.define("enableExtractor", true);
				this.enableGrate = 
						builder
								.comment("Enables crafting for Metal Grate")
								.translation("config.modernlife.enableGrate")
								.define("enableGrate", true);
				this.enableMicrowave = 
						builder
								.comment("Enables crafting for Microwave")
								.translation("config.modernlife.enableMicrowave")
								.define("enableMicrowave", true);
				this.enableStove = 
						builder
								.comment("Enables crafting for Stove")
								.translation("config.modernlife.enableStove")
								.define("enableStove", true);
				this.enableTurntable = 
						builder
								.comment("Enables crafting for Turntable")
								.translation("config.modernlife.enableTurntable")
								.define("enableTurntable", true);
				this.enableToilet = 
						builder
								.comment("Enables crafting for Toilet")
								.translation("config.modernlife.enableToilet")
								.define("enableToilet", true);
				this.enableRadiator = 
						builder
								.comment("Enables crafting for Radiator")
								.translation("config.modernlife.enableRadiator")
								.define("enableRadiator", true);
				this.enablePowerTransmitter = 
						builder
								.comment("Enables crafting for Power Transmitter")
								.translation("config.modernlife.enablePowerTransmitter")
								.define("enablePowerTransmitter", true);
				this.enablePowerReceiver = 
						builder
								.comment("Enables crafting for Power Receiver")
								.translation("config.modernlife.enablePowerReceiver")
								.define("enablePowerReceiver", true);
				this.enableMirror = 
						builder
								.comment("Enables crafting for Mirror")
								.translation("config.modernlife.enableMirror")
								.define("enableMirror", true);
				this.enableCctvScreen = 
						builder
								.comment("Enables crafting for CCTV Screen")
								.translation("config.modernlife.enableCctvScreen")
								.define("enableCctvScreen", true);
				this.enableCctvCamera = 
						builder
								.comment("Enables crafting for CCTV Camera")
								.translation("config.modernlife.enableCctvCamera")
								.define("enableCctvCamera", true);
				this.enableAlarmClock = 
						builder
								.comment("Enables crafting for Alarm Clock")
								.translation("config.modernlife.enableAlarmClock")
								.define("enableAlarmClock", true);
				this.enableWallShelf = 
						builder
								.comment("Enables crafting for Wall Shelf")
								.translation("config.modernlife.enableWallShelf")
								.define("enableWallShelf", true);
				// This is the only crafting switch that defaults to false, so handgun crafting
				// stays off unless a user turns it on.
				this.enableHandgun = 
						builder
								.comment("Enables crafting for Handgun")
								.translation("config.modernlife.enableHandgun")
								.define("enableHandgun", false);
				this.enableMotorboat = 
						builder
								.comment("Enables crafting for Motorboat")
								.translation("config.modernlife.enableMotorboat")
								.define("enableMotorboat", true);
				this.enableWinch = 
						builder
								.comment("Enables crafting for Winch")
								.translation("config.modernlife.enableWinch")
								.define("enableWinch", true);
				this.enableBookshelf = 
						builder
								.comment("Enables crafting for Bookshelf")
								.translation("config.modernlife.enableBookshelf")
								.define("enableBookshelf", true);
				this.enablePhotocopier = 
						builder
								.comment("Enables crafting for Photocopier")
								.translation("config.modernlife.enablePhotocopier")
								.define("enablePhotocopier", true);
				this.enableWarningAlarm = 
						builder
								.comment("Enables crafting for Warning Alarm")
								.translation("config.modernlife.enableWarningAlarm")
								.define("enableWarningAlarm", true);
				
			// Closes "crafting" so the next entries land in common.camera. Dropping or adding a
			// pop would move every later key to a different path, and existing config files would
			// no longer match.
			builder.pop();
			
			// The image-format and image-loading switches also live in this section, including the
			// one for easel drawings, so their keys sit under common.camera.
			builder.push("camera");
					
				// A plain define with an Integer default, so any integer passes validation with no
				// bounds, unlike the defineInRange entries below. Width and height are separate
				// keys, and their defaults of 1280 and 720 give a 16:9 picture.
				this.cameraResolutionW = 
					builder
							.comment("Width (in pixels) of pictures taken by the camera")
							.translation("config.modernlife.cameraResolutionW")
							.define("cameraResolutionW", 1280);
				// Like the width, this has no range check. A value of zero or a negative number is
				// accepted by the spec as it stands.
				this.cameraResolutionH = 
					builder
							.comment("Height (in pixels) of pictures taken by the camera")
							.translation("config.modernlife.cameraResolutionH")
							.define("cameraResolutionH", 720);
				this.usePngExtensionForCamera = 
						builder
								.comment("Enable to use .png extension for camera pictures; disable for .jpg")
								.translation("config.modernlife.usePngExtensionForCamera")
								.define("usePngExtensionForCamera", true);
				// Sits under the camera section even though it concerns easel drawings. A config
				// file that moves it elsewhere will not be read for this key.
				this.usePngExtensionForEasel = 
						builder
								.comment("Enable to use .png extension for easel drawings; disable for .jpg")
								.translation("config.modernlife.usePngExtensionForEasel")
								.define("usePngExtensionForEasel", true);
				// The range check makes a value outside 0.0 to 1.0, for example 1.5, fail
				// validation. The default is 0.9, while the small-image entry below defaults to
				// 1.0.
				this.largeImageJpgQuality = builder
						.comment("JPG Quality for large camera images (if JPG is enabled)")
						.translation("config.modernlife.largeImageJpgQuality")
						.defineInRange("largeImageJpgQuality", 0.9D, 0.0D, 1.0D);
				// Uses the same 0.0 to 1.0 bounds as the large-image entry, and its default is the
				// upper bound.
				this.smallImageJpgQuality = builder
						.comment("JPG Quality for small canvas images (e.g., easel drawings)")
						.translation("config.modernlife.smallImageJpgQuality")
						.defineInRange("smallImageJpgQuality", 1.0D, 0.0D, 1.0D);
				// Defaults to false, so images load unless a user sets this key to true.
				this.disableImageLoading = builder
						.comment("Completely disable loading of images from disk (Use for testing only!)")
						.translation("config.modernlife.disableImageLoading")
						.define("disableImageLoading", false);
				
			// Closes "camera". The next push places the guitar entry at
			// common.guitar.guitarVolumeBoost.
			builder.pop();
			
			builder.push("guitar");
	
				// A plain define with a Double default, so no bounds apply. The default of 1.0 is
				// the neutral value for a multiplier.
				this.guitarVolumeBoost = 
					builder
							.comment("Guitar volume multiplier")
							.translation("config.modernlife.guitarVolumeBoost")
							.define("guitarVolumeBoost", 1.0D);
				
			// Closes "guitar" before the flashlight section opens.
			builder.pop();
			
			builder.push("flashlight");
			
				// The range is 0 to 15 with default 13, so a value such as 16 fails validation.
				// The IntValue from the builder is passed into ConfigOverrideIntValue, and the
				// field keeps that wrapper rather than the raw handle, so readers go through the
				// wrapper type.
				this.flashlightLightLevel = new ConfigOverrideIntValue(
					builder
							.comment("Flashlight light level")
							.translation("config.modernlife.flashlightLightLevel")
							.defineInRange("flashlightLightLevel", 13, 0, 15));
				// Wraps an unbounded Integer define, default 30, in
				// ConfigOverrideConfigValueInteger. The unit is minutes, per the comment text
				// written to the config file.
				this.flashlightFullChargeDuration = new ConfigOverrideConfigValueInteger(
						builder
								.comment("How long the flashlight lasts on a full charge (minutes)")
								.translation("config.modernlife.flashlightFullChargeDuration")
								.define("flashlightFullChargeDuration", 30));
				
			// Closes "flashlight". The bookshelf entries that follow are all String-valued.
			builder.pop();

			// Each bookshelf entry is one String value, not a list entry, so the config file holds
			// a single comma-separated string per key.
			builder.push("bookshelf");
			
				// String.join puts commas with no spaces between six namespace:path ids, so the
				// default is one string of the form
				// "antiqueatlas:antique_atlas,draconic_evolution:info_tablet,...".
				this.bookshelfWhitelist = 
					builder
							.comment("Bookshelf whitelist")
							.translation("config.modernlife.bookshelfWhitelist")
							.define("bookshelfWhitelist", String.join(",",
								"antiqueatlas:antique_atlas",
								"draconic_evolution:info_tablet",
								"evilcraft:origins_of_darkness",
								"enigmaticlegacy:the_acknowledgment",
								"theoneprobe:probenote",
								"integrateddynamics:on_the_dynamics_of_integration"
							));
				// The default holds no ids at all, unlike the whitelist.
				this.bookshelfBlacklist = 
					builder
							.comment("Bookshelf blacklist")
							.translation("config.modernlife.bookshelfBlacklist")
							.define("bookshelfBlacklist", "");
				// The default joins eleven words with commas into one string,
				// "book,manual,encyclopedia,...,journal".
				this.bookshelfSearchText = 
					builder
							.comment("Bookshelf search text")
							.translation("config.modernlife.bookshelfSearchText")
							.define("bookshelfSearchText", String.join(",",
								"book",
								"manual",
								"encyclopedia",
								"dictionary",
								"guide",
								"tome",
								"compendium",
								"codex",
								"lexica",
								"lexicon",
								"journal"
							));
				// The default is the single word "books" with no commas. It is still stored the
				// same way as the comma-joined defaults above, as one plain string.
				this.bookshelfAvoidText = 
					builder
							.comment("Bookshelf avoid text")
							.translation("config.modernlife.bookshelfAvoidText")
							.define("bookshelfAvoidText", "books");
				
			// Closes "bookshelf", the last inner section. Only the outer "common" section is still
			// open after this.
			builder.pop();
		
		// Closes "common", which returns the builder to the section path it had when the
		// constructor was called. Without this pop, anything the caller defines next would be
		// nested under common.
		builder.pop();
	}
}
