package com.landabex.modernlife.core;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

/**
 * Each field is a handle into the built spec, so reading it gives the value loaded from the file
 * rather than the default written in the constructor.
 */
public class ModernLifeClientConfig
{
	/** Enables camera viewfinder overlay */
	public final BooleanValue enableCameraViewfinder;
	
	/** Chainsaw will slow down player movement while in use */
	public final BooleanValue chainsawSlowsMovementWhenUsed;
	
	/** Resolution in pixels when drawing on an empty easel canvas */
	public final IntValue emptyCanvasEaselSize;
	
	/** Enables advanced easel color picker */
	public final BooleanValue extendedEaselColorPicker;
	
	/** Disables rendering for the Mirror (disabling is recommended for Optifine shaders) */
	public final BooleanValue disableMirrorRendering;
	
	/** Disables rendering for the CCTV Screen (disabling is recommended for Optifine shaders) */
	public final BooleanValue disableCCTVRendering;
	
	/** Maximum range (in blocks) for CCTV screen to link to a CCTV camera */
	public final ConfigValue<Double> cctvCameraRange;
	
	/** Enables mirror (and CCTV Screen) rendering in spectator mode */
	public final BooleanValue mirrorRendersInSpectatorMode;
	
	/** Enables 24-hour mode for alarm clock (no AM/PM) */
	public final BooleanValue clock24HoursMode;
	
	/** Enables alarm clock moon indicator (shows when you can sleep) */
	public final BooleanValue moonIndicator;
	
	/** Alarm clock text color (R value in RGB) */
	public final IntValue alarmClockTextColorR;
	
	/** Alarm clock text color (G value in RGB) */
	public final IntValue alarmClockTextColorG;
	
	/** Alarm clock text color (B value in RGB) */
	public final IntValue alarmClockTextColorB;
	
	/** Show easel resolution screen when drawing on an empty easel canvas */
	public final BooleanValue showEaselResolutionScreen;
	
	/** OPTIFINE SHADER SPECIFIC: Use this drawbuffer color attachment for CCTV (and mirror) rendering */
	public final IntValue cctvOptifineDrawbuffer;
	
	/** Chainsaw plays idle sound */
	public final BooleanValue chainsawPlaysIdleSound;
	
	/** When mousing over a camera image, how large is the preview width?  (Height determined by aspect ratio) */
	public final IntValue canvasPreviewPixelWidth;
	
	/** When mousing over a small image, how large is the preview width? (Height determined by aspect ratio) */
	public final IntValue smallCanvasPreviewPixelWidth;
	
	/** Warning alarm: alarm volume multiplier */
	public final ConfigValue<Double> alarmVolume;
	
	/** Warning alarm: alarm pitch multiplier */
	public final ConfigValue<Double> alarmPitch;
	
	/** Warning alarm: should create particles when sounded? */
	public final BooleanValue alarmCreatesParticles;
	
	/**
	 * Each push opens a section and the matching pop closes it. A missing or extra pop would nest
	 * every later key one level too deep and change its path in the file. Paths are built from the
	 * section chain, for example client.misc.enableCameraViewfinder and
	 * client.easel.emptyCanvasEaselSize.
	 */
	public ModernLifeClientConfig(ModConfigSpec.Builder builder)
	{
		builder.push("client");
		
			builder.push("misc");
			
				// Translation keys follow config.modernlife.<name>. If a setting is renamed, its
				// field, path and key should be changed together.
				this.enableCameraViewfinder = 
					builder
							.comment("Enables camera viewfinder overlay")
							.translation("config.modernlife.enableCameraViewfinder")
							.define("enableCameraViewfinder", true);
				this.chainsawSlowsMovementWhenUsed = 
					builder
							.comment("Chainsaw will slow down player movement while in use")
							.translation("config.modernlife.chainsawSlowsMovementWhenUsed")
							.define("chainsawSlowsMovementWhenUsed", false);
			
				this.disableMirrorRendering = builder
							.comment("Disables rendering for the Mirror (disabling is recommended for Optifine shaders)")
							.translation("config.modernlife.disableMirrorRendering")
							.define("disableMirrorRendering", false);
				this.disableCCTVRendering = builder
							.comment("Disables rendering for the CCTV Screen (disabling is recommended for Optifine shaders)")
							.translation("config.modernlife.disableCCTVRendering")
							.define("disableCCTVRendering", false);
				// Unlike the integer settings, this value has no bounds. Any double in the file is
				// taken as the range, with 50 blocks as the default.
				this.cctvCameraRange = builder
							.comment("Maximum range (in blocks) for CCTV screen to link to a CCTV camera")
							.translation("config.modernlife.cctvCameraRange")
							.define("cctvCameraRange", 50.0);
				this.mirrorRendersInSpectatorMode = builder
						.comment("Enables mirror (and CCTV Screen) rendering in spectator mode")
						.translation("config.modernlife.mirrorRendersInSpectatorMode")
						.define("mirrorRendersInSpectatorMode", false);
				// The spec only accepts 0 through 30, with 0 as the default.
				this.cctvOptifineDrawbuffer = builder
						.comment("OPTIFINE SHADER SPECIFIC: Use this drawbuffer color attachment for CCTV (and mirror) rendering")
						.translation("config.modernlife.cctvOptifineDrawbuffer")
						.defineInRange("cctvOptifineDrawbuffer", 0, 0, 30);
				this.chainsawPlaysIdleSound = builder
						.comment("Chainsaw plays idle sound")
						.translation("config.modernlife.chainsawPlaysIdleSound")
						.define("chainsawPlaysIdleSound", true);
				
				// The height follows the image's aspect ratio. A 1280x720 picture previewed at the
				// default width of 210 is about 118 tall (210 × 720 / 1280 = 118.125). The spec
				// only accepts widths from 5 through 5000.
				this.canvasPreviewPixelWidth = builder
						.comment("When mousing over a camera image, how large is the preview width?  (Height determined by aspect ratio)")
						.translation("config.modernlife.canvasPreviewPixelWidth")
						.defineInRange("canvasPreviewPixelWidth", 210, 5, 5000);
				// This uses the same aspect-ratio rule for small images. At the default 80, a
				// square drawing previews at 80x80.
				this.smallCanvasPreviewPixelWidth = builder
						.comment("When mousing over a small image, how large is the preview width? (Height determined by aspect ratio)")
						.translation("config.modernlife.smallCanvasPreviewPixelWidth")
						.defineInRange("smallCanvasPreviewPixelWidth", 80, 5, 5000);
				
			builder.pop();
			
			// Moving a key to another section changes its path, so a value saved under the old
			// path is no longer read and the default below applies again.
			builder.push("easel");
			
				// The spec only accepts 16 through 512 pixels, with 64 as the default.
				this.emptyCanvasEaselSize = builder
							.comment("Resolution in pixels when drawing on an empty easel canvas")
							.translation("config.modernlife.emptyCanvasEaselSize")
							.defineInRange("emptyCanvasEaselSize", 64, 16, 512);
				this.extendedEaselColorPicker = builder
							.comment("Enables advanced easel color picker")
							.translation("config.modernlife.extendedEaselColorPicker")
							.define("extendedEaselColorPicker", false);
				this.showEaselResolutionScreen = builder
						.comment("Show easel resolution screen when drawing on an empty easel canvas")
						.translation("config.modernlife.showEaselResolutionScreen")
						.define("showEaselResolutionScreen", false);
			
			builder.pop();
			
			builder.push("alarm_clock");
			
				this.clock24HoursMode = 
						builder
								.comment("Enables 24-hour mode for alarm clock (no AM/PM)")
								.translation("config.modernlife.clock24HoursMode")
								.define("clock24HoursMode", false);
				this.moonIndicator = 
						builder
								.comment("Enables alarm clock moon indicator (shows when you can sleep)")
								.translation("config.modernlife.moonIndicator")
								.define("moonIndicator", true);
				// Each colour channel is one byte, limited to 0 through 255. The defaults 249, 8
				// and 40 are 0xF9, 0x08 and 0x28.
				this.alarmClockTextColorR = 
						builder
								.comment("Alarm clock text color (R value in RGB)")
								.translation("config.modernlife.alarmClockTextColorR")
								.defineInRange("alarmClockTextColorR", 249, 0, 255);
				this.alarmClockTextColorG = 
						builder
								.comment("Alarm clock text color (G value in RGB)")
								.translation("config.modernlife.alarmClockTextColorG")
								.defineInRange("alarmClockTextColorG", 8, 0, 255);
				this.alarmClockTextColorB = 
						builder
								.comment("Alarm clock text color (B value in RGB)")
								.translation("config.modernlife.alarmClockTextColorB")
								.defineInRange("alarmClockTextColorB", 40, 0, 255);
			
			builder.pop();
		
			builder.push("warning_alarm");
			
				// Volume and pitch share the 0.0 through 5.0 range. The volume default of 0.7
				// scales the alarm to 70 percent, and the pitch default of 1.0 leaves it
				// unchanged.
				this.alarmVolume = 
					builder
							.comment("Alarm volume multiplier")
							.translation("config.modernlife.alarmVolume")
							.defineInRange("alarmVolume", 0.7D, 0.0D, 5.0D);
				this.alarmPitch = 
						builder
								.comment("Alarm pitch multiplier")
								.translation("config.modernlife.alarmPitch")
								.defineInRange("alarmPitch", 1.0D, 0.0D, 5.0D);
				this.alarmCreatesParticles = 
						builder
								.comment("Alarm should create particles when sounded?")
								.translation("config.modernlife.alarmCreatesParticles")
								.define("alarmCreatesParticles", true);
				
			builder.pop();
		
		builder.pop();
	}
}
