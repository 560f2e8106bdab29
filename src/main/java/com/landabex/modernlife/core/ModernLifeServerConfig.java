/*
 * Defines the mod's server-side settings through a NeoForge ModConfigSpec builder. The constructor
 * registers each setting under the outer "server" section and one of the category sections misc,
 * guitar, flashlight and handgun, and keeps the returned handles in final fields. Other code reads
 * the current values through get(). Each push must be matched by a pop before the next sibling
 * section opens, so the keys land at paths such as server.misc.maxImageSizePixels.
 */
package com.landabex.modernlife.core;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;

public class ModernLifeServerConfig {

	public final ConfigValue<Integer> maxImageSizePixels;

	public final BooleanValue guitarOnlyPlaysLocally;

	/**
	 * Holds a time in milliseconds, unlike the tick-based flashlight and camera settings.
	 */
	public final ConfigValue<Integer> seedSpreaderThrowCooldown;

	public final ConfigValue<Integer> chainsawDurabilityDamageOnAttack;

	public final ConfigValue<Integer> streetLightMiddlePartCount;

	public final BooleanValue photocopierProducesNewImageFiles;

	/**
	 * Holds the whole whitelist as one comma-separated string of item ids rather than as a list
	 * value.
	 */
	public final ConfigValue<String> seedSpreaderWhitelist;

	public final ConfigValue<Integer> flashlightUpdatePeriod;

	public final ConfigValue<Double> flashlightRange;

	public final ConfigValue<Double> handgunDamage;

	public final ConfigValue<Double> handgunCritMultiplier;

	public final BooleanValue handgunEnableHeadshots;

	public final BooleanValue loadAllImagesOnStartup;

	public final ConfigValue<Integer> loadImagesThreadpoolSize;

	public final ConfigValue<Integer> cameraUpdateRateLimit;

	public final ConfigValue<Integer> cameraUpdatesPerRateLimitTick;

	public final BooleanValue useDedicatedThreadForCameraUpdates;
	
	/**
	 * The caller owns the builder and turns it into the spec after this constructor returns. Until
	 * that spec is loaded, these handles hold no values.
	 */
	public ModernLifeServerConfig(ModConfigSpec.Builder BUILDER) {
		// Opens the outer section, so every key defined below is nested one level deeper than the
		// category it is written in.
		BUILDER.push("server");
		
		BUILDER.push("misc");
		
		this.maxImageSizePixels = BUILDER
				.comment("Maximum allowable image size in pixels that the server will load (applies to camera/easel)")
				.translation("config.modernlife.maxImageSizePixels")
				.define("maxImageSizePixels", 2048);
		
		this.seedSpreaderThrowCooldown = BUILDER
				.comment("How long the seed spreader will wait to re-attempt throwing to a recent location (milliseconds)")
				.translation("config.modernlife.seedSpreaderThrowCooldown")
				.define("seedSpreaderThrowCooldown", 5000);
		
		// The key string "seedspreaderWhitelist" differs in case from the field name, and the
		// stored key is the one given here.
		this.seedSpreaderWhitelist = BUILDER
				.comment("Seedspreader whitelist")
				.translation("config.modernlife.seedspreaderWhitelist")
				.define("seedspreaderWhitelist", "doggytalents:rice_grains,cobblemon:vivichoke_seeds,cobblemon:revival_herb");

		this.chainsawDurabilityDamageOnAttack = BUILDER
				.comment("How much durability damage the chainsaw takes every time it ticks for damage")
				.translation("config.modernlife.chainsawDurabilityDamageOnAttack")
				.define("chainsawDurabilityDamageOnAttack", 26);
		
		this.streetLightMiddlePartCount = BUILDER
				.comment("Configure the number of 'middle' blocks the street light has")
				.translation("config.modernlife.streetLightMiddlePartCount")
				.define("streetLightMiddlePartCount", 3);
		
		this.photocopierProducesNewImageFiles = BUILDER
				.comment("Photocopier will generate a new image file (and new unique ID) every time it is used")
				.translation("config.modernlife.photocopierProducesNewImageFiles")
				.define("photocopierProducesNewImageFiles", true);
		
		// defineInRange confines the value to 0 to 200 ticks, where 0 turns the queue off. Plain
		// define calls such as maxImageSizePixels carry no such bounds.
		this.cameraUpdateRateLimit = BUILDER
				.comment("Enqueue camera images to send to client at a fixed rate (in ticks) instead of immediately pushing them (0 to disable and send immediately)")
				.translation("config.modernlife.cameraUpdateRateLimit")
				.defineInRange("cameraUpdateRateLimit", 1, 0, 200);
		
		// The lower bound of 1 means that each rate-limited invocation sends at least one queued
		// image.
		this.cameraUpdatesPerRateLimitTick = BUILDER
				.comment("If cameraUpdateRateLimit is enabled (non-zero), send this many images each invocation")
				.translation("config.modernlife.cameraUpdatesPerRateLimitTick")
				.defineInRange("cameraUpdatesPerRateLimitTick", 20, 1, 10000);
		
		this.useDedicatedThreadForCameraUpdates = BUILDER
				.comment("If cameraUpdateRateLimit is enabled (non-zero), use a dedicated thread to process enqueued images")
				.translation("config.modernlife.useDedicatedThreadForCameraUpdates")
				.define("useDedicatedThreadForCameraUpdates", true);
		
		// Closes misc, so the guitar section becomes its sibling under server instead of being
		// nested inside misc.
		BUILDER.pop();
		
		BUILDER.push("guitar");

		this.guitarOnlyPlaysLocally = BUILDER
				.comment("Guitar only plays sounds locally")
				.translation("config.modernlife.guitarOnlyPlaysLocally")
				.define("guitarOnlyPlaysLocally", false);
		
		BUILDER.pop();

		BUILDER.push("flashlight");

		this.flashlightUpdatePeriod = BUILDER
				.comment("Time between flashlight updates (in ticks)")
				.translation("config.modernlife.flashlightUpdatePeriod")
				.define("flashlightUpdatePeriod", 4);
		
		this.flashlightRange = BUILDER
				.comment("Flashlight block range")
				.translation("config.modernlife.flashlightRange")
				.define("flashlightRange", 6.0);
		
		BUILDER.pop();

		BUILDER.push("handgun");

		this.handgunDamage = BUILDER
				.comment("InteractionHandgun base damage")
				.translation("config.modernlife.handgunDamage")
				.define("handgunDamage", 19.5);
		
		this.handgunCritMultiplier = BUILDER
				.comment("InteractionHandgun headshot damage multiplier")
				.translation("config.modernlife.handgunCritMultiplier")
				.define("handgunCritMultiplier", 2.0);
		
		this.handgunEnableHeadshots = BUILDER
				.comment("InteractionHandgun is capable of dealing critical-damage headshots")
				.translation("config.modernlife.handgunEnableHeadshots")
				.define("handgunEnableHeadshots", true);
		
		// Is registered while the handgun section is still open, so its key path sits under
		// handgun.
		this.loadAllImagesOnStartup = BUILDER
				.comment("Load all PNG images on startup")
				.translation("config.modernlife.loadAllImagesOnStartup")
				.define("loadAllImagesOnStartup", true);
		
		this.loadImagesThreadpoolSize = BUILDER
				.comment("Number of threads for recomputing checksums from initial image load")
				.translation("config.modernlife.loadImagesThreadpoolSize")
				.define("loadImagesThreadpoolSize", 20);
		
		BUILDER.pop();
		
		// The final pop returns the builder to the level it had on entry, which lets the caller
		// add further sections after this one.
		BUILDER.pop();
	}

}
