package com.landabex.modernlife.core;

import com.landabex.entity.BicycleEntity;
import com.landabex.entity.BicycleModel;
import com.landabex.entity.BicycleRenderer;
import com.landabex.entity.DummyEntity;
import com.landabex.entity.DummyRenderer;
import com.landabex.entity.MotorboatEntity;
import com.landabex.entity.MotorboatModel;
import com.landabex.entity.MotorboatRenderer;
import com.landabex.entity.projectile.ThrownSeedEntity;
import com.landabex.inventory.container.TrashCanContainer;
import com.landabex.modernlife.blocks.CCTVCameraBlock;
import com.landabex.modernlife.blocks.MirrorBlock;
import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.blocks.gui.EaselScreen;
import com.landabex.modernlife.blocks.gui.SeedSpreaderScreen;
import com.landabex.modernlife.blocks.gui.TrashCanScreen;
import com.landabex.modernlife.items.CameraItem;
import com.landabex.modernlife.items.ChainsawItem;
import com.landabex.modernlife.items.FlashlightItem;
import com.landabex.modernlife.items.HandgunItem;
import com.landabex.modernlife.items.SpeedometerItem;
import com.landabex.modernlife.network.play.client.ServerboundCanvasChecksumPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.landabex.modernlife.network.play.client.ServerboundRequestCanvasPacket;
import com.landabex.modernlife.network.play.client.ServerboundStopUsingCameraPacket;
import com.landabex.modernlife.renderer.tileentity.AlarmClockBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.CanvasBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.ChessBoardBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.MicrowaveBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.MirrorBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.ModernBookshelfBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.StoveBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.WallShelfBlockEntityRenderer;
import com.landabex.modernlife.renderer.tileentity.WinchBlockEntityRenderer;
import com.landabex.modernlife.tileentities.AlarmClockBlockEntity;
import com.landabex.modernlife.tileentities.CCTVCameraBlockEntity;
import com.landabex.modernlife.tileentities.CanvasBlockEntity;
import com.landabex.modernlife.tileentities.ChessBoardBlockEntity;
import com.landabex.modernlife.tileentities.MicrowaveBlockEntity;
import com.landabex.modernlife.tileentities.MirrorBlockEntity;
import com.landabex.modernlife.tileentities.ModernBookshelfBlockEntity;
import com.landabex.modernlife.tileentities.PowerReceiverBlockEntity;
import com.landabex.modernlife.tileentities.PowerTransmitterBlockEntity;
import com.landabex.modernlife.tileentities.StoveBlockEntity;
import com.landabex.modernlife.tileentities.WallShelfBlockEntity;
import com.landabex.modernlife.tileentities.WinchBlockEntity;
import com.landabex.modernlife.util.CanvasData;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.lwjgl.opengl.GL30;

@Mod(value = ModernLifeCommon.MODID, dist = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class ModernLifeClient {

	/**
	 * Namespace used for the deferred registers and for every texture ResourceLocation built in
	 * this class.
	 */
	public static final String MODID = "modernlife";
	
	/**
	 * BLOCKS and ITEMS are passed, together with CustomBlocks, to AutoRegisterProcessor during
	 * client setup.
	 */
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    private static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    private static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(Registries.MENU, MODID);
	
    /**
     * Viewfinder overlay drawn centered on the GUI while the camera item is in use; the width and
     * height are GUI-scaled pixels and match the 256 texture size that the short blit call
     * assumes.
     */
    private ResourceLocation CAMERA_VIEWFINDER_LOCATION = ResourceLocation.fromNamespaceAndPath(MODID, "textures/item/camera_viewfinder.png");
    private int CAMERA_VIEWFINDER_WIDTH = 256;
    private int CAMERA_VIEWFINDER_HEIGHT = 256;
    
    /**
     * Motorboat HUD sheet: a 32-pixel square read as four 8-pixel bands, with band 0 drawn as the
     * bar frame, band 1 as the fill, and bands 2 and 3 drawn at half alpha over the fuel and
     * throttle bars respectively.
     */
    private ResourceLocation GUI_MOTORBOAT_LOCATION = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/gui_motorboat.png");
    private int GUI_MOTORBOAT_TEX_SIZE = 32;
    private int GUI_MOTORBOAT_BORDER_HEIGHT = 8;
    
    /**
     * Three decal variants picked by BulletHoleInfo.holeNo: 0 selects the first, 1 the second, and
     * any other value the third; each is a 32-pixel square.
     */
    private ResourceLocation BULLET_HOLE_1_TEX = ResourceLocation.fromNamespaceAndPath(MODID, "textures/item/bullet_hole_1.png");
    private ResourceLocation BULLET_HOLE_2_TEX = ResourceLocation.fromNamespaceAndPath(MODID, "textures/item/bullet_hole_2.png");
    private ResourceLocation BULLET_HOLE_3_TEX = ResourceLocation.fromNamespaceAndPath(MODID, "textures/item/bullet_hole_3.png");
    private int BULLET_HOLE_TEX_SIZE = 32;
    
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	Queue<BlockEvent.NeighborNotifyEvent> snowEvents = new LinkedList<>();
		
    /**
     * Builds ModernLifeCommon before adding any client listener, then attaches the client
     * registration listeners to the mod bus.
     */
    public ModernLifeClient(IEventBus modEventBus, ModContainer modContainer) {
        new ModernLifeCommon(modEventBus, modContainer);
    	
        modEventBus.addListener(this::doClientStuff);
        
        modEventBus.addListener(this::registerBlockColors);
        modEventBus.addListener(this::registerItemColors);
        modEventBus.addListener(this::registerClientTooltipEvent);
        modEventBus.addListener(this::registerRenderers);
        modEventBus.addListener(this::registerLayerDefinitions);
        
        modEventBus.addListener(this::registerScreens);

        // Registering the instance hooks every @SubscribeEvent method below into game events such
        // as frames, ticks, input and login.
        NeoForge.EVENT_BUS.register(this);
    }
    
	/**
	 * Both menu types come from TrashCanContainer; each gets its own screen constructor.
	 */
	@OnlyIn(Dist.CLIENT)
	private void registerScreens(RegisterMenuScreensEvent event) {
		event.register(TrashCanContainer.TRASH_CAN_CONTAINER_TYPE, TrashCanScreen::new);
		event.register(TrashCanContainer.SEED_SPREADER_CONTAINER_TYPE, SeedSpreaderScreen::new);
	}

	/**
	 * Supplies the part definitions for the bicycle and motorboat models under their layer keys,
	 * so the renderers bound in registerRenderers can look them up.
	 */
	@OnlyIn(Dist.CLIENT)
    private void registerLayerDefinitions(final EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(BicycleModel.BICYCLE, BicycleModel::createBodyLayer);
        event.registerLayerDefinition(MotorboatModel.MOTORBOAT, MotorboatModel::createBodyLayer);
    }
	
	/**
	 * Binds each block entity type to its renderer, the single and double wall shelves sharing one
	 * renderer class, and each custom entity type to its renderer; thrown seeds reuse the vanilla
	 * thrown-item renderer.
	 */
	@OnlyIn(Dist.CLIENT)
	private void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(CanvasBlockEntity.CANVAS, CanvasBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(MicrowaveBlockEntity.MICROWAVE, MicrowaveBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(StoveBlockEntity.STOVE, StoveBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(ChessBoardBlockEntity.CHESS_BOARD, ChessBoardBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(MirrorBlockEntity.MIRROR, MirrorBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(AlarmClockBlockEntity.ALARM_CLOCK, AlarmClockBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(WallShelfBlockEntity.WALL_SHELF, WallShelfBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(WallShelfBlockEntity.DOUBLE_WALL_SHELF, WallShelfBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(WinchBlockEntity.WINCH, WinchBlockEntityRenderer::new);
		event.registerBlockEntityRenderer(ModernBookshelfBlockEntity.MODERN_BOOKSHELF, ModernBookshelfBlockEntityRenderer::new);
		event.registerEntityRenderer(ThrownSeedEntity.THROWN_SEED_ENTITY, ThrownItemRenderer::new);
		event.registerEntityRenderer(BicycleEntity.BICYCLE_ENTITY, BicycleRenderer::new);
		event.registerEntityRenderer(MotorboatEntity.MOTORBOAT_ENTITY, MotorboatRenderer::new);
		event.registerEntityRenderer(DummyEntity.DUMMY_ENTITY, DummyRenderer::new);
	}
	
	/**
	 * Same block entity renderer set as registerRenderers, registered straight into the vanilla
	 * BlockEntityRenderers table instead of through the event.
	 */
	@OnlyIn(Dist.CLIENT)
	private void registerBlockEntityRenderers() {
		BlockEntityRenderers.register(CanvasBlockEntity.CANVAS, CanvasBlockEntityRenderer::new);
		BlockEntityRenderers.register(MicrowaveBlockEntity.MICROWAVE, MicrowaveBlockEntityRenderer::new);
		BlockEntityRenderers.register(StoveBlockEntity.STOVE, StoveBlockEntityRenderer::new);
		BlockEntityRenderers.register(ChessBoardBlockEntity.CHESS_BOARD, ChessBoardBlockEntityRenderer::new);
		BlockEntityRenderers.register(MirrorBlockEntity.MIRROR, MirrorBlockEntityRenderer::new);
		BlockEntityRenderers.register(AlarmClockBlockEntity.ALARM_CLOCK, AlarmClockBlockEntityRenderer::new);
		BlockEntityRenderers.register(WallShelfBlockEntity.WALL_SHELF, WallShelfBlockEntityRenderer::new);
		BlockEntityRenderers.register(WallShelfBlockEntity.DOUBLE_WALL_SHELF, WallShelfBlockEntityRenderer::new);
		BlockEntityRenderers.register(WinchBlockEntity.WINCH, WinchBlockEntityRenderer::new);
		BlockEntityRenderers.register(ModernBookshelfBlockEntity.MODERN_BOOKSHELF, ModernBookshelfBlockEntityRenderer::new);
	}
	
	/**
	 * CanvasPreviewComponent is both the TooltipComponent and its ClientTooltipComponent, so the
	 * factory returns its argument unchanged.
	 */
	private void registerClientTooltipEvent(RegisterClientTooltipComponentFactoriesEvent event) {
		ModernLifeCommon.LOGGER.info("register client tooltip");
		event.register(CanvasPreviewComponent.class, x -> x);
	}
	
	/**
	 * Client setup: runs the annotation and render-type processing over CustomBlocks, forces the
	 * glass doors and the extractor onto the translucent layer, and registers the item model
	 * properties that item models can switch on.
	 */
	private void doClientStuff(final FMLClientSetupEvent event) {
		AutoRegisterProcessor.processAnnotations(BLOCKS, ITEMS, CustomBlocks.class);
		AutoRegisterProcessor.processRenderTypes(CustomBlocks.class);
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_BIRCH_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_CRIMSON_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_DARK_OAK_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_IRON_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_JUNGLE_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_OAK_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_SPRUCE_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_WARPED_GLASS_DOOR.get(), RenderType.translucent());
		ItemBlockRenderTypes.setRenderLayer(CustomBlocks.BLOCK_EXTRACTOR.get(), RenderType.translucent());
		// "running" reads 1 only while the entity is actively using this very stack, compared by
		// reference, so a second chainsaw held in the other hand stays at 0; a null entity also
		// gives 0.
		ItemProperties.register(CustomBlocks.ITEM_CHAINSAW.get(), ResourceLocation.fromNamespaceAndPath(MODID, "running"),
			new ClampedItemPropertyFunction() {
				@Override
				public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity livingEntity, int seed) {
					if (stack.getItem() instanceof ChainsawItem && livingEntity != null) {
						if (livingEntity.isUsingItem() && livingEntity.getUseItem() == stack) {
							return 1.0f;
						}
						return 0.0f;
					}
					return 0.0f;
				}
			}
		);
		// Reads the shared firingTickMap countdown that onClientTick lowers by one per tick; the
		// property is 1 while at least 4 ticks remain, so the firing model shows only during the
		// early part of each shot, and entities with no entry stay at 0.
		ItemProperties.register(CustomBlocks.ITEM_HANDGUN.get(), ResourceLocation.fromNamespaceAndPath(MODID, "running"),
			new ClampedItemPropertyFunction() {
				@Override
				public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity livingEntity, int seed) {
					if (stack.getItem() instanceof HandgunItem && livingEntity != null) {
						Integer tickValue = HandgunItem.firingTickMap.get(livingEntity);
						if (tickValue != null && tickValue >= 4) {
							return 1.0f;
						}
						return 0.0f;
					}
					return 0.0f;
				}
			}
		);
		// Lit only when FlashlightItem.usingFlashlight marks the entity as on and this stack
		// equals the item in its main or off hand; stacks anywhere else, such as in the inventory,
		// render off.
		ItemProperties.register(CustomBlocks.ITEM_FLASHLIGHT.get(), ResourceLocation.fromNamespaceAndPath(MODID, "on"),
			new ClampedItemPropertyFunction() {
				@Override
				public float unclampedCall(ItemStack stack, ClientLevel level, LivingEntity livingEntity, int seed) {
					if (stack.getItem() instanceof FlashlightItem && livingEntity != null) {
						Boolean usingFlashlight = FlashlightItem.usingFlashlight.get(livingEntity);
						if (usingFlashlight != null && usingFlashlight) {
							if(stack.equals(livingEntity.getMainHandItem()) || stack.equals(livingEntity.getOffhandItem())) {
								return 1.0f;
							}
						}
						return 0.0f;
					}
					return 0.0f;
				}
			}
		);
	}
	
	/**
	 * Passed as the platform flag that TextureTarget's constructor and resize take when the mirror
	 * framebuffer is created or resized.
	 */
	private static final boolean ON_OSX = Util.getPlatform() == Util.OS.OSX;
	/**
	 * Window size the mirror framebuffer was last created or resized for; prerenderEvent compares
	 * it with the current window on each capture frame.
	 */
	int capturedWidth = 0;
	int capturedHeight = 0;

	/**
	 * True during the extra world render in prerenderEvent; onCameraSetup only redirects the
	 * camera while it is set, and the hand and GUI overlay handlers skip their work.
	 */
	private boolean isMirrorRendering = false;
	/**
	 * Returns the registered mirror nearest to the point the player's look ray hits, among those
	 * whose centers lie within 15 blocks of both that point and the player, or null. Removed
	 * mirrors are first collected and then deleted from the shared mirrorMap, so no loop modifies
	 * the map it is walking. Example: a hit point 3 blocks from mirror A (9 squared) and 5 from
	 * mirror B (25) picks A.
	 */
	public static MirrorBlockEntity getChosenMirror() {
		MirrorBlockEntity chosenMirror = null;
		double leastDistance = -1;
		List<BlockPos> posToRemove = new ArrayList<BlockPos>();
		for (var entry : MirrorBlockEntityRenderer.mirrorMap.entrySet()) {
			var pos = entry.getKey();
			var mirror = entry.getValue();
			if (mirror.isRemoved()) {
				posToRemove.add(pos);
			}
		}
		for (var pos : posToRemove) {
			MirrorBlockEntityRenderer.mirrorMap.remove(pos);
		}
		Player player = Minecraft.getInstance().player;
		HitResult picked = null;
		if (player != null) {
			// Ray of 100 blocks at partial tick 1, ignoring fluids; a miss still yields a result
			// located at the ray's end, which then usually fails the 15-block test.
			picked = player.pick(100, 1, false);
		}
		for (var entry : MirrorBlockEntityRenderer.mirrorMap.entrySet()) {
			
			var pos = entry.getKey();
			var mirror = entry.getValue();
			
			//pick the nearby mirror closest to the point the player is looking at
			if (player != null && picked != null) {
				
				Vec3 pickedLocation = picked.getLocation();
				double distSqr = pickedLocation.distanceToSqr(pos.getX()+0.5, pos.getY()+0.5, pos.getZ()+0.5);
				
				double playerDistSqr = player.distanceToSqr(pos.getX()+0.5, pos.getY()+0.5, pos.getZ()+0.5);
				
				// Squared distances are compared with 225 to avoid square roots; leastDistance of
				// -1 marks that no candidate has been taken yet.
				if (distSqr < 15 * 15 && playerDistSqr < 15 * 15) {
					if (leastDistance < 0) {
						chosenMirror = mirror;
						leastDistance = distSqr;
					}
					else {
						if (distSqr < leastDistance) {
							chosenMirror = mirror;
							leastDistance = distSqr;
						}
					}
				}
			}
		}
		return chosenMirror;
	}
	
	/**
	 * Java's remainder keeps the sign, so after the first step yaw lies in (-360, 360); the two
	 * folds bring it into [-180, 180]. Examples: 450 becomes 90, 190 becomes -170, -270 becomes
	 * 90.
	 */
	float fixYaw(float yaw) {
		yaw %= 360;
		if (yaw > 180) {
			yaw -= 360;
		}
		if (yaw < -180) {
			yaw += 360;
		}
		return yaw;
	}
	
	/**
	 * Returns the direction from the mirror point to the player in degrees via atan2(zDiff,
	 * xDiff), measured from +X toward +Z in (-180, 180]. A player 1 block east gives 0; 1 block
	 * south gives 90.
	 */
	private double getAngularDifferenceTo(Player player, double mirrorX, double mirrorZ) {
		double playerX = player.getX();
		double playerZ = player.getZ();
		
		double xDiff = playerX-mirrorX;
		double zDiff = playerZ-mirrorZ;
		
		double angleOfIncidence = Math.toDegrees(Math.atan2(zDiff, xDiff));
		
		return angleOfIncidence;
	}
	
	/**
	 * Shifts that direction by 90 degrees and folds it into [-180, 180]; for a player due south of
	 * the mirror, 90 becomes 180.
	 */
	private float getMirrorReflectedYaw(Player player, double mirrorX, double mirrorZ) {
		double angleOfIncidence = getAngularDifferenceTo(player, mirrorX, mirrorZ);
		float reflectedYaw = (float)angleOfIncidence;
		reflectedYaw += 90;
		reflectedYaw = fixYaw(reflectedYaw);
		return reflectedYaw;
	}
	
	/**
	 * Lists cameras from the shared cctvCameras list whose block still holds a CCTV camera and
	 * which lie within range of the screen, sorted by internal id ascending so a given index names
	 * the same camera from frame to frame. The range is 50 blocks unless the client config
	 * supplies a non-negative value, and is compared as a squared block distance: with range 50, a
	 * camera 40 blocks away (1600) qualifies and one 60 away (3600, over 2500) does not. An empty
	 * list results when none qualify.
	 */
	public static List<CCTVCameraBlockEntity> eligibleCameras(Player player, BlockPos screenPos) {
		List<CCTVCameraBlockEntity> eligible = new ArrayList<CCTVCameraBlockEntity>();
		if (CCTVCameraBlockEntity.cctvCameras.size() > 0) {
			for (var cctvCamera : CCTVCameraBlockEntity.cctvCameras) {
				BlockPos camPos = cctvCamera.getBlockPos();
				Vec3i camVec = new Vec3i(camPos.getX(), camPos.getY(), camPos.getZ());
				double blockRange = 50;
				Double configRange = ModernLifeConfig.CLIENT.cctvCameraRange.get();
				if (configRange != null) {
					if (configRange >= 0) {
						blockRange = configRange;
					}
				}
				// Cameras whose block has been removed or replaced are skipped, since the block
				// state at the stored position is checked each time rather than trusting the list.
				if (player.level().getBlockState(cctvCamera.getBlockPos()).is(CustomBlocks.BLOCK_CCTV_CAMERA.get())) {
					if (screenPos.distSqr(camVec) <= blockRange*blockRange) {
						eligible.add(cctvCamera);
					}
				}
			}
			if (eligible.size() > 1) {
				eligible.sort( new Comparator<CCTVCameraBlockEntity>() {
					@Override
					public int compare(final CCTVCameraBlockEntity first, final CCTVCameraBlockEntity second) {
						return (first.getInternalId()-second.getInternalId());
					}
				});
			}
		}
		return eligible;
	}
	
	/**
	 * Dummy entity used as the viewpoint of the latest capture; setupNewCamera discards the
	 * previous one before creating its replacement.
	 */
	DummyEntity currentMirrorCamera = null;

	/**
	 * Camera whose view the active CCTV screen shows, or null when the screen has none in range;
	 * set in setupNewCamera and cleared in prerenderEvent.
	 */
	public static CCTVCameraBlockEntity cctvCurrentCamera = null;
	/**
	 * Creates a fresh DummyEntity and places it as the capture viewpoint, then points the render
	 * camera at it with pitch 0. For a CCTV screen it stands just in front of the selected camera
	 * block, facing that camera's direction; for any other mirror block it stands on the mirror
	 * face and turns to a yaw derived from the player's position. It clears
	 * isCameraSetupInProgress once the camera is set up, and applies the yaw to the event when one
	 * is given.
	 */
	private void setupNewCamera(Player player, MirrorBlockEntity chosenMirror, Camera camera, ViewportEvent.ComputeCameraAngles event) {
		if (currentMirrorCamera != null) {
			currentMirrorCamera.discard();
		}
		DummyEntity mirrorCamera = new DummyEntity(DummyEntity.DUMMY_ENTITY, Minecraft.getInstance().level);
		currentMirrorCamera = mirrorCamera;
		float yaw = 0;
		if (chosenMirror.getBlockState().getBlock() == CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
			cctvCurrentCamera = null;
			if (CCTVCameraBlockEntity.cctvCameras.size() > 0) {
				List<CCTVCameraBlockEntity> cameras = eligibleCameras(player, chosenMirror.getBlockPos());
				if (cameras.size() > 0) {
					// The screen's camera counter may be any integer, so it is reduced modulo the
					// list size and negatives are wrapped: with 3 cameras, -1 % 3 = -1, then 3 +
					// -1 = 2. The wrapped index is written back for display.
					int camNo = chosenMirror.cctvScreenCurrentCamera % cameras.size();
					if (camNo < 0) {
						camNo = (cameras.size() + camNo);
					}
					chosenMirror.cctvScreenCurrentCameraDisplayValue = camNo;
					cctvCurrentCamera = cameras.get(camNo);
					BlockState state = cctvCurrentCamera.getBlockState();
					
					
					if(state.is(CustomBlocks.BLOCK_CCTV_CAMERA.get()))
					{
						BlockPos camPos = cctvCurrentCamera.getBlockPos();
						if (camPos != null) {
							double camX = camPos.getX()+0.5;
							double camY = camPos.getY()-1;
							double camZ = camPos.getZ()+0.5;
							Direction facing = state.getValue(CCTVCameraBlock.FACING);
							yaw = facing.toYRot();
							// Nudges the viewpoint 0.08 blocks from the block center along the
							// facing, north being -Z and east +X.
							double viewOffset = 0.08;
							switch (facing) {
								case NORTH:
									camZ -= viewOffset;
									break;
								case EAST:
									camX += viewOffset;
									break;
								case WEST:
									camX -= viewOffset;
									break;
								case SOUTH:
									camZ += viewOffset;
									break;
								default:
									break;
							}
							yaw = fixYaw(yaw);
							mirrorCamera.setPos(camX, camY, camZ);
							mirrorCamera.setYRot(yaw);
							mirrorCamera.setXRot(0);
							// Setting the old position and rotation equal to the new ones makes
							// any interpolation between old and current values yield exactly this
							// placement.
							mirrorCamera.setOldPosAndRot();
						}
					}
				}
			}
			
			if (cctvCurrentCamera == null) {
				// With no camera to show, the capture target is unbound and the method returns
				// before the render camera is moved.
				MirrorBlockEntityRenderer.mirrorFramebuffer.unbindWrite();
				return;
			}
		}
		else {
			BlockPos mirrorPos = chosenMirror.getBlockPos();
			double mirrorX = mirrorPos.getX()+0.5;
			double mirrorY = mirrorPos.getY()-1;
			double mirrorZ = mirrorPos.getZ()+0.5;
			
			// Moves the viewpoint 0.4375 (7/16) of a block from the block center toward the side
			// opposite the facing: a NORTH-facing mirror shifts it toward +Z, an EAST-facing one
			// toward -X.
			double mirrorStart = 0.4375;
			if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.NORTH) {
				mirrorZ += mirrorStart;
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.EAST) {
				mirrorX -= mirrorStart;
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.SOUTH) {
				mirrorZ -= mirrorStart;
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.WEST) {
				mirrorX += mirrorStart;
			}
			
			
			// Each facing turns the reflected direction into a view yaw. Example for a
			// NORTH-facing mirror with the player due south: the direction is 90, reflected 180,
			// so yaw = 180 - 180 = 0, which faces +Z back toward the player. The EAST and WEST
			// formulas reduce to -reflectedYaw and SOUTH to 180 - reflectedYaw.
			float reflectedYaw = getMirrorReflectedYaw(player, mirrorX, mirrorZ);
			if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.NORTH) {
				yaw = 180-reflectedYaw;
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.EAST) {
				yaw = -90 - (reflectedYaw-90);
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.SOUTH) {
				yaw = 0 - (reflectedYaw-180);
			}
			else if (chosenMirror.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING) == Direction.WEST) {
				yaw = 90 - (reflectedYaw+90);
			}
			
			
			yaw = fixYaw(yaw);
			// Blocks that use a MirrorBlockEntity but are neither the mirror nor the CCTV screen
			// get the viewpoint raised by 0.25 block.
			float yBoost = 0f;
			if (chosenMirror.getBlockState().getBlock() != CustomBlocks.BLOCK_MIRROR.get() && chosenMirror.getBlockState().getBlock() != CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
				yBoost = 0.25f;
			}
			mirrorCamera.setPos(mirrorX, mirrorY+yBoost, mirrorZ);
			
			mirrorCamera.setYRot(yaw);
			mirrorCamera.setXRot(0);
			mirrorCamera.setOldPosAndRot();
		}
		// Partial tick 1 makes the camera take the dummy's current position and rotation directly;
		// the two false flags keep it not detached and not reversed.
		camera.setup(Minecraft.getInstance().level, mirrorCamera, false, false, 1);
		isCameraSetupInProgress = false;
		if (event != null) {
			event.setYaw(yaw);
			event.setPitch(0);
		}
	}
	
	/**
	 * Re-entrancy guard: set by onCameraSetup just before setupNewCamera and cleared inside it, so
	 * a ComputeCameraAngles event arriving while setupNewCamera runs is ignored.
	 */
	boolean isCameraSetupInProgress = false;
	/**
	 * Acts only inside the capture pass: it re-picks the mirror the same way prerenderEvent did
	 * and hands the event's camera to setupNewCamera, so the world is drawn from the mirror's
	 * viewpoint instead of the player's.
	 */
	@SubscribeEvent
	public void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
		
		if (isCameraSetupInProgress) return;
		if (isMirrorRendering) {
			Player player = Minecraft.getInstance().player;
			MirrorBlockEntity chosenMirror = getChosenMirror();
			
			if (player != null && chosenMirror != null) {
				Camera camera = event.getCamera();
				isCameraSetupInProgress = true;
				setupNewCamera(player, chosenMirror, camera, event);
			}
		}
	}
	
	/**
	 * One decal: pos is the hit block, loc the exact world point drawn at, holeNo the texture
	 * choice, dim the dimension id compared as a string, facing the struck face, timestamp the
	 * creation time in milliseconds, and randomDepth a small offset assigned the first time it is
	 * drawn.
	 */
	public static class BulletHoleInfo {
		public BlockPos pos;
		public Vec3 loc;
		public int holeNo;
		public String dim;
		public Direction facing;
		public long timestamp;
		public Double randomDepth;
	}
	
	/**
	 * Shared decal list that other code appends to; onRenderLevel drops expired entries and logout
	 * clears it.
	 */
	public static List<BulletHoleInfo> bulletHoles = new ArrayList<BulletHoleInfo>();
	
	/**
	 * After particles, draws each bullet hole in the player's current dimension whose block is
	 * loaded, as a 32-pixel texture shrunk onto the struck face. Holes whose block turned to air
	 * or that are over 60 seconds old are gathered during the loop and removed after it, so the
	 * indexed loop never sees the list shrink. Exceptions inside the loop are swallowed, and the
	 * outer pose push is matched by the pop after removal.
	 */
	@SubscribeEvent
	public void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
			
			PoseStack matrixStack = event.getPoseStack();
			matrixStack.pushPose();
			List<BulletHoleInfo> bulletHolesToRemove = new ArrayList<>();
			
			try {
				Vec3 cam = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
				// Shifting by the negated camera position lets each decal be placed at its
				// absolute world coordinates.
				matrixStack.translate(-cam.x, -cam.y, -cam.z);
				for (int i=0; i<bulletHoles.size(); i++) {
					var bulletHole = bulletHoles.get(i);
					if (Minecraft.getInstance().player.level().dimension().location().toString().equals(bulletHole.dim)) {
						if (Minecraft.getInstance().player.level().isLoaded(bulletHole.pos)) {
							
							boolean timestampExpired = (System.currentTimeMillis()-bulletHole.timestamp) > (60 * 1000);
							if (Minecraft.getInstance().player.level().getBlockState(bulletHole.pos).isAir() || timestampExpired) {
								bulletHolesToRemove.add(bulletHole);
								
								continue;
							}
							
							matrixStack.pushPose();
							
							double yBoost = 0;
							matrixStack.translate(bulletHole.loc.x, bulletHole.loc.y + yBoost, bulletHole.loc.z);
							
				            RenderSystem.setShader(GameRenderer::getPositionTexShader);
				            
				    		ResourceLocation textureResourceLocation = null;
			                if (bulletHole.holeNo == 0) {
			                	textureResourceLocation = BULLET_HOLE_1_TEX;
			                }
			                else if (bulletHole.holeNo == 1) {
			                	textureResourceLocation = BULLET_HOLE_2_TEX;
			                }
			                else {
			                	textureResourceLocation = BULLET_HOLE_3_TEX;
			                }
			                
			                // Turns the quad onto the struck face: 270, 180 or 90 degrees about Y
			                // for EAST, SOUTH and WEST, and 90 or -90 about X for UP and DOWN;
			                // NORTH needs no turn.
			                if (bulletHole.facing == Direction.EAST) {
								matrixStack.mulPose(Axis.YP.rotationDegrees(270));
							}
							else if (bulletHole.facing == Direction.SOUTH) {
								matrixStack.mulPose(Axis.YP.rotationDegrees(180));
							}
							else if (bulletHole.facing == Direction.WEST) {
								matrixStack.mulPose(Axis.YP.rotationDegrees(90));
							}
							else if (bulletHole.facing == Direction.UP) {
								matrixStack.mulPose(Axis.XP.rotationDegrees(90));
							}
							else if (bulletHole.facing == Direction.DOWN) {
								matrixStack.mulPose(Axis.XP.rotationDegrees(-90));
							}
			                // Both offsets push the quad slightly along negative Z of the turned
			                // pose; the random part, up to 0.001, gives each decal its own depth
			                // so overlapping holes do not draw in one plane.
			                matrixStack.translate(0, 0, -0.001);
							
			                if (bulletHole.randomDepth == null) {
								bulletHole.randomDepth = (Math.random() * 0.001d);
							}
							matrixStack.translate(0, 0, -(bulletHole.randomDepth.doubleValue())); 
							
							// Scale 0.005 makes the 32-pixel texture 0.16 blocks wide, and the
							// prior shift of -0.08 on X and Y centers that square on the hit
							// point.
							matrixStack.translate(-0.08, -0.08, 0.0);
							matrixStack.scale(0.005f, 0.005f, 0.005f);
                            // Shade comes from the raw light of the block in front of the face,
                            // minus one and clamped to 1..8, then divided by 15: full light 15
                            // gives 14, clamped to 8, so 0.533; darkness gives 1, so about 0.067.
                            int brightness = Minecraft.getInstance().player.level().getMaxLocalRawBrightness(bulletHole.pos.relative(bulletHole.facing));
                            --brightness;
                            if (brightness < 1) brightness = 1;
                            if (brightness > 8) brightness = 8;
                            float bright = brightness / 15.0f;
				            RenderSystem.setShader(GameRenderer::getPositionTexShader);
				            RenderSystem.setShaderColor(bright, bright, bright, 1.0f);
							// A GuiGraphics is built over the shared buffer source and its pose
							// replaced with the world-space matrix, so its GUI blit draws in the
							// level.
							GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
							graphics.pose().setIdentity();
				            graphics.pose().mulPose(matrixStack.last().pose());
				            
				            if(textureResourceLocation != null) {
				            	graphics.blit(textureResourceLocation, 0, 0, 0.0f, 0.0f, BULLET_HOLE_TEX_SIZE, BULLET_HOLE_TEX_SIZE, BULLET_HOLE_TEX_SIZE,
										BULLET_HOLE_TEX_SIZE);
				            }
				            // Shader colour is reset so later rendering is not darkened by this
				            // decal's shade.
				            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
							matrixStack.popPose();
						}					
					}
				}
			}
			catch (Exception e) {
			}
			
			if (bulletHolesToRemove.size() > 0) {
				bulletHoles.removeAll(bulletHolesToRemove);
			}
			
			matrixStack.popPose();
		}
	}
	
	/**
	 * Frame counter; prerenderEvent captures only when the value before incrementing is a multiple
	 * of 3, so on frames 0, 3, 6 and so on.
	 */
	private int renderTicker = 0;
	
	/**
	 * Counts each player's handgun firing countdown down by one per tick and drops players that
	 * have been removed, collecting them first so the map is not changed while being walked. For
	 * the local player the pitch is raised 0.5 degree per tick while progress is under 0.4: with a
	 * maximum of 10, the ticks with 10, 9, 8 and 7 remaining qualify, lifting the view 2 degrees
	 * in total. It also counts down the reload timer.
	 */
	@SubscribeEvent
	public void onClientTick(ClientTickEvent.Pre e) {
		List<Player> toRemove = new ArrayList<Player>();
		for (var entry : HandgunItem.firingTickMap.entrySet()) {
			Player player = entry.getKey();
			Integer tickValue = entry.getValue();
			if (player.isRemoved()) {
				toRemove.add(player);
				continue;
			}
			if (tickValue != null && tickValue > 0) {
				if (player.getId() == Minecraft.getInstance().player.getId()) {
					// Progress rises from 0 at the start of the countdown toward 1 as tickValue
					// falls.
					float progress = (float)(HandgunItem.FIRING_TICK_MAX - tickValue) / HandgunItem.FIRING_TICK_MAX;
					if (progress < 0.4f) {
						player.setXRot(player.getXRot() - 0.5f);
					}
				}
				entry.setValue(tickValue-1);
			}
		}
		if (toRemove.size() > 0) {
			for (int i=0; i<toRemove.size(); i++) {
				HandgunItem.firingTickMap.remove(toRemove.get(i));
			}
		}
		
		if (HandgunItem.reloadingTick > 0) {
			// The reload sound plays once, on the tick the counter equals 26, so a reload started
			// below 26 plays no sound.
			if (HandgunItem.reloadingTick == 26) {
				Minecraft.getInstance().level.playSound(
						Minecraft.getInstance().player,
						Minecraft.getInstance().player.blockPosition(),
						CustomBlocks.SOUND_GUN_RELOAD.get(),
						SoundSource.BLOCKS,
						1.5f, 1.0f
					);
			}
			HandgunItem.reloadingTick--;
		}
	}
	
	//copy optifine framebuffer texture
	public void copyFramebufferTexture(int width, int height, int fboIn, int fboOut) {
		
		//clear color and depth buffers
		RenderSystem.clearColor(0,0,0,0);
		// Clears the target currently bound for drawing, which in prerenderEvent is the mirror
		// framebuffer, before the copy.
		RenderSystem.clear(GL30.GL_DEPTH_BUFFER_BIT | GL30.GL_COLOR_BUFFER_BIT, false);

		// Client config chooses which colour attachment of the destination receives the copy; 0
		// when unset.
		int drawBufferConfigValue = 0;
		Integer drawBufferConfigOption = ModernLifeConfig.CLIENT.cctvOptifineDrawbuffer.get();
		if (drawBufferConfigOption != null) {
			drawBufferConfigValue = drawBufferConfigOption;
		}
		
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, fboOut);
        GL30.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0 + drawBufferConfigValue);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, fboIn);
        // Reads colour attachment 1 of the source and copies the full width-by-height rectangle
        // unscaled, with nearest filtering.
        GL30.glReadBuffer(GL30.GL_COLOR_ATTACHMENT0+1);
        GL30.glBlitFramebuffer(
	        0, 0, width, height,
	        0, 0, width, height,
	        GL30.GL_COLOR_BUFFER_BIT,
	        GL30.GL_NEAREST
        );
	}
	
	/**
	 * Fast-render value saved by optifineDisableFastRender; null means nothing is saved and there
	 * is nothing to restore.
	 */
	private static Boolean originalFastRender = null;
	
	/**
	 * Whether the last capture frame found a mirror or screen to render; postRenderFrameEvent
	 * restores fast render while it is false.
	 */
	private boolean foundMirror = false;
	
	/**
	 * Builds a culling frustum from the pose's current matrix and the given projection, positioned
	 * at pos.
	 */
	public Frustum prepareCaptureFrustum(PoseStack poseStack, Vec3 pos, Matrix4f fovMatrix) {
		Matrix4f matrix4f = poseStack.last().pose();
		double camX = pos.x();
		double camY = pos.y();
		double camZ = pos.z();
		Frustum cullingFrustum = new Frustum(matrix4f, fovMatrix);
		cullingFrustum.prepare(camX, camY, camZ);
		return cullingFrustum;
	}
	
	/**
	 * Reads a chunk-info set from the given storage object by reflection, trying a short field
	 * name first and then renderChunks; returns null and prints the stack trace if neither can be
	 * read.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashSet<Object> getRenderChunks(Object in) {
		Field f = null;
		try {
			f = Class.forName("net.minecraft.client.renderer.LevelRenderer$RenderChunkStorage").getDeclaredField("f_109411_");
		} catch (Exception e) {}
		LinkedHashSet<Object> result = null;
		try {
			if (f == null) f = Class.forName("net.minecraft.client.renderer.LevelRenderer$RenderChunkStorage").getDeclaredField("renderChunks");
			f.setAccessible(true);
			result = (LinkedHashSet<Object>)f.get(in);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the RenderSection held by a chunk-info object the same way, falling back to the field
	 * named chunk; null on failure.
	 */
	public SectionRenderDispatcher.RenderSection getRenderChunk(Object renderChunkInfo) {
		Field f = null;
		try {
			f = Class.forName("net.minecraft.client.renderer.LevelRenderer$RenderChunkInfo").getDeclaredField("f_109411_");
		} catch (Exception e) {}
		SectionRenderDispatcher.RenderSection result = null;
		try {
			if (f == null) f = Class.forName("net.minecraft.client.renderer.LevelRenderer$RenderChunkInfo").getDeclaredField("chunk");
			f.setAccessible(true);
			result = (SectionRenderDispatcher.RenderSection)f.get(renderChunkInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Empties renderChunksInFrustum and refills it with each chunk info from the storage whose
	 * section bounding box the frustum reports visible.
	 */
	public void appendFrustum(Frustum frustum, ObjectArrayList<Object> renderChunksInFrustum, AtomicReference<Object> renderChunkStorage) {
		renderChunksInFrustum.clear();
		HashSet<Object> existingRenderChunks = new HashSet<>();
		ObjectListIterator<Object> iterator = renderChunksInFrustum.iterator();
		while (iterator.hasNext()) {
			Object renderChunk = iterator.next();
			existingRenderChunks.add(renderChunk);
		}
		for (Object renderChunkInfo : getRenderChunks(renderChunkStorage.get())) {
			if (!existingRenderChunks.contains(renderChunkInfo) && frustum.isVisible(getRenderChunk(renderChunkInfo).getBoundingBox())) {
				renderChunksInFrustum.add(renderChunkInfo);
			}
		}
	}
	
	/**
	 * Every third frame, re-renders the world from the chosen mirror or CCTV viewpoint into
	 * MirrorBlockEntityRenderer.mirrorFramebuffer. It returns early when both kinds of rendering
	 * are disabled, when the player is a spectator and config forbids that, when the chosen
	 * block's kind is disabled, when a CCTV screen has no camera in range, or when the player
	 * stands behind the mirror. Otherwise it saves and blanks renderer state, runs a full game
	 * render with the dummy camera, copies any shader-mod output, and restores state before
	 * rebinding the main target.
	 */
	@SubscribeEvent
	public void prerenderEvent(RenderFrameEvent.Pre e) {
	
		if ((renderTicker++) % 3 == 0) {
			
			foundMirror = false;
			
			Boolean disableMirrorRender = ModernLifeConfig.CLIENT.disableMirrorRendering.get();
			Boolean disableCCTVRender = ModernLifeConfig.CLIENT.disableCCTVRendering.get();
			
			// Leaves only when both mirror and CCTV rendering are off; if just one is off, the
			// check after choosing a block decides.
			if (disableMirrorRender != null && disableMirrorRender) {
				if (disableCCTVRender != null && disableCCTVRender) {
					return;
				}
			}
			
			Boolean configSpectatorMirror = ModernLifeConfig.CLIENT.mirrorRendersInSpectatorMode.get();
			// With the config set to false, spectators get no capture; a missing value lets it
			// continue.
			if (configSpectatorMirror != null && !configSpectatorMirror) {
				if (Minecraft.getInstance() != null && Minecraft.getInstance().player != null && Minecraft.getInstance().player.isSpectator()) {
					return;
				}
			}
			
			MirrorBlockEntity chosenMirror = getChosenMirror();
			if (chosenMirror != null) {
				if (chosenMirror.getBlockState().getBlock() == CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
					if (disableCCTVRender != null && disableCCTVRender) {
						return;
					}
					//skip screens that have no camera in range
					Player cctvPlayer = Minecraft.getInstance().player;
					// A screen with no eligible camera has nothing to show, so the current camera
					// is cleared and the pass skipped.
					if (cctvPlayer == null || eligibleCameras(cctvPlayer, chosenMirror.getBlockPos()).isEmpty()) {
						cctvCurrentCamera = null;
						return;
					}
				}
				if (chosenMirror.getBlockState().getBlock() != CustomBlocks.BLOCK_CCTV_SCREEN.get()) {
					if (disableMirrorRender != null && disableMirrorRender) {
						return;
					}
				}
				foundMirror = true;
			}
			
			// The framebuffer is kept sized to the window even on frames with no mirror: created
			// with a depth buffer on first use and resized when the window dimensions change.
			RenderTarget mirrorFramebuffer = MirrorBlockEntityRenderer.mirrorFramebuffer;
			int newWidth = Minecraft.getInstance().getWindow().getWidth();
			int newHeight = Minecraft.getInstance().getWindow().getHeight();
			if (mirrorFramebuffer == null) {
				capturedWidth = newWidth;
				capturedHeight = newHeight;
				MirrorBlockEntityRenderer.mirrorFramebuffer = new TextureTarget(newWidth, newHeight, true, ON_OSX);
				mirrorFramebuffer = MirrorBlockEntityRenderer.mirrorFramebuffer;
			}
			//resize framebuffer if screen resized
			else if (capturedWidth != newWidth || capturedHeight != newHeight) {
				capturedWidth = newWidth;
				capturedHeight = newHeight;
				mirrorFramebuffer.resize(capturedWidth, capturedHeight, ON_OSX);
			}
			
			if (chosenMirror != null) {
				//if the player isn't on the correct side of the mirror, skip rendering
				switch (chosenMirror.getBlockState().getValue(MirrorBlock.FACING)) {
					// Uses block coordinates: for a NORTH-facing mirror at Z 10, a player at Z 11
					// is behind it and the capture stops, while Z 10 or less continues. EAST and
					// WEST compare X the same way.
					case NORTH:
						if (Minecraft.getInstance().player.blockPosition().getZ() > chosenMirror.getBlockPos().getZ()) {	
							return;
						}
						break;
					case EAST:
						if (Minecraft.getInstance().player.blockPosition().getX() < chosenMirror.getBlockPos().getX()) {
							return;
						}
						break;
					case SOUTH:
						if (Minecraft.getInstance().player.blockPosition().getZ() < chosenMirror.getBlockPos().getZ()) {	
							return;
						}
						break;
					case WEST:
						if (Minecraft.getInstance().player.blockPosition().getX() > chosenMirror.getBlockPos().getX()) {
							return;
						}
						break;
				}
				
				// The main target is released and the mirror target bound for writing; the
				// model-view matrix is pushed so whatever the extra render leaves on it is undone
				// by the pop and applyModelViewMatrix afterwards.
				Minecraft.getInstance().getMainRenderTarget().unbindWrite();
				Matrix4fStack posestack = RenderSystem.getModelViewStack();
				posestack.pushMatrix();
				
				mirrorFramebuffer.bindWrite(true);
				
				long timer = Util.getNanos();
				
				Player player = Minecraft.getInstance().player;
				if (player != null) {

					BlockPos mirrorPos = chosenMirror.getBlockPos();
					float mirrorX = mirrorPos.getX()+0.5f;
					float mirrorY = mirrorPos.getY()+0.5f;
					float mirrorZ = mirrorPos.getZ()+0.5f;
					
					float xDiff = ((float)player.getX() - mirrorX);
					float yDiff = ((float)player.getEyeY() - mirrorY);
					float zDiff = ((float)player.getZ() - mirrorZ);
					
					Entity oldEntity = Minecraft.getInstance().getCameraEntity();
					
					// Set only when a player exists; onCameraSetup and the hand and overlay
					// handlers read it during the render below.
					isMirrorRendering = true;
				}
				
				// View bobbing is switched off so the captured image does not sway, and the
				// player's setting is put back after the render.
				boolean bobViewOriginal = Minecraft.getInstance().options.bobView().get();
				Minecraft.getInstance().options.bobView().set(false);
				
				Double xTransparentOld = 0.0;
				Double yTransparentOld = 0.0;
				Double zTransparentOld = 0.0;
				
				Entity oldCameraEntity = Minecraft.getInstance().getCameraEntity();
				
				//handle shaderpacks
				try {
					
					// When the net.optifine shader class is present, its previous-camera-position
					// fields are set to the position of the dummy from the previous capture, Y
					// raised by the player's eye height, and fast render is turned off. Without
					// the class the lookup throws and all of this is skipped.
					Class optShaders = Class.forName("net.optifine.shaders.Shaders");
					if (currentMirrorCamera != null)
					{
						Field previousCameraPositionX = optShaders.getDeclaredField("previousCameraPositionX");
						if (previousCameraPositionX != null) {
							previousCameraPositionX.setAccessible(true);
							previousCameraPositionX.setDouble(null, currentMirrorCamera.getX());
						}
						Field previousCameraPositionY = optShaders.getDeclaredField("previousCameraPositionY");
						if (previousCameraPositionY != null) {
							previousCameraPositionY.setAccessible(true);
							double newY = currentMirrorCamera.getY() + Minecraft.getInstance().player.getEyeHeight();
							previousCameraPositionY.setDouble(null, newY);
						}
						Field previousCameraPositionZ = optShaders.getDeclaredField("previousCameraPositionZ");
						if (previousCameraPositionZ != null) {
							previousCameraPositionZ.setAccessible(true);
							previousCameraPositionZ.setDouble(null, currentMirrorCamera.getZ());
						}
					}
					optifineDisableFastRender();
				} catch (ClassNotFoundException | NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
				}
				
				RenderTarget originalFramebuffer = null;
				Field entityTargetField = null;
				Field f = null;
				
				//remove target framebuffer from levelrenderer
				try {
					// The entityTarget field is read, kept in originalFramebuffer, and set to null
					// for the extra render, then put back right after it. Each field lookup tries
					// a short name first and falls back to the readable one.
					f = null;
	                try {
	                    f = LevelRenderer.class.getDeclaredField("f_109411_");
	                } catch (Exception ex) {}
	                if (f == null) f = LevelRenderer.class.getDeclaredField("entityTarget");
					f.setAccessible(true);
					originalFramebuffer = (RenderTarget)f.get(Minecraft.getInstance().levelRenderer);
					entityTargetField = f;
					f.set(Minecraft.getInstance().levelRenderer, null);
					

					//capture transparency old values
					f = null;
	                try {
	                    f = LevelRenderer.class.getDeclaredField("f_109445_");
	                } catch (Exception ex) {}
	                if (f == null) f = LevelRenderer.class.getDeclaredField("xTransparentOld");
					f.setAccessible(true);
					xTransparentOld = (Double)f.get(Minecraft.getInstance().levelRenderer);
					
					f = null;
	                try {
	                    f = LevelRenderer.class.getDeclaredField("f_109446_");
	                } catch (Exception ex) {}
	                if (f == null) f = LevelRenderer.class.getDeclaredField("yTransparentOld");
					f.setAccessible(true);
					yTransparentOld = (Double)f.get(Minecraft.getInstance().levelRenderer);
					
					f = null;
	                try {
	                    f = LevelRenderer.class.getDeclaredField("f_109447_");
	                } catch (Exception ex) {}
	                if (f == null) f = LevelRenderer.class.getDeclaredField("zTransparentOld");
					f.setAccessible(true);
					zTransparentOld = (Double)f.get(Minecraft.getInstance().levelRenderer);
				} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
					e1.printStackTrace();
				}
				
				
				//render mirror image
				
				Entity savedMirrorCameraEntity = Minecraft.getInstance().getCameraEntity();
				
				// Uses the previous capture's dummy as the camera entity when it still exists;
				// during the render, onCameraSetup replaces it with a newly placed one.
				if (currentMirrorCamera != null && !currentMirrorCamera.isRemoved()) {
					Minecraft.getInstance().setCameraEntity(currentMirrorCamera);
				}
				
				try {
					// Exceptions from the extra render are swallowed so the restore steps below
					// still run.
					Minecraft.getInstance().gameRenderer.render(e.getPartialTick(), true);
				} catch (Exception ex) {
				}
				
				// Restores in the opposite order of the saves: camera entity, entityTarget, view
				// bobbing, then the flag.
				Minecraft.getInstance().setCameraEntity(savedMirrorCameraEntity);
				
				if (entityTargetField != null) {
					try {
						entityTargetField.set(Minecraft.getInstance().levelRenderer, originalFramebuffer);
					} catch (IllegalArgumentException | IllegalAccessException ex) {
						ex.printStackTrace();
					}
				}
				
				Minecraft.getInstance().options.bobView().set(bobViewOriginal);
				
				//reset isMirrorRendering field (cull mirror from rendering)
				isMirrorRendering = false;
				
				//capture optifine framebuffer texture
				try {
					// Copies the framebuffer object held in the Shaders.dfb field into the mirror
					// target through copyFramebufferTexture; when the class or a field is missing,
					// the exception is caught and nothing is copied.
					Class optShaders = Class.forName("net.optifine.shaders.Shaders");
					if (optShaders != null) {
						Field fDFB = optShaders.getDeclaredField("dfb");
						if (fDFB != null) {
							fDFB.setAccessible(true);
							Object dfb = fDFB.get(null);
							if (dfb != null) {
								Field fGLFB = dfb.getClass().getDeclaredField("glFramebuffer");
								if (dfb != null && fGLFB != null) {
									fGLFB.setAccessible(true);
									int inputFramebuffer = fGLFB.getInt(dfb);
									
									{
										copyFramebufferTexture(mirrorFramebuffer.width, mirrorFramebuffer.height, inputFramebuffer, mirrorFramebuffer.frameBufferId);
									}
								}
							}
						}
					}
				} catch (ClassNotFoundException | NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
					//optifine generally not installed
				}
				
				// Releases the mirror target and undoes the model-view push before the
				// transparency fields are written back.
				mirrorFramebuffer.unbindWrite();
				
				posestack.popMatrix();
				RenderSystem.applyModelViewMatrix();
				
				// The three values start at 0.0 and change only if reading succeeded; each is
				// written back into the level renderer with the same name fallback.
				if (xTransparentOld != null && yTransparentOld != null && zTransparentOld != null) {
					//restore transparency old values
					f = null;
					try {
						f = null;
		                try {
		                    f = LevelRenderer.class.getDeclaredField("f_109445_");
		                } catch (Exception ex) {}
		                if (f == null) f = LevelRenderer.class.getDeclaredField("xTransparentOld");
						f.setAccessible(true);
						f.set(Minecraft.getInstance().levelRenderer, xTransparentOld);
						
						f = null;
		                try {
		                    f = LevelRenderer.class.getDeclaredField("f_109446_");
		                } catch (Exception ex) {}
		                if (f == null) f = LevelRenderer.class.getDeclaredField("yTransparentOld");
						f.setAccessible(true);
						f.set(Minecraft.getInstance().levelRenderer, yTransparentOld);
						
						f = null;
		                try {
		                    f = LevelRenderer.class.getDeclaredField("f_109447_");
		                } catch (Exception ex) {}
		                if (f == null) f = LevelRenderer.class.getDeclaredField("zTransparentOld");
						f.setAccessible(true);
						f.set(Minecraft.getInstance().levelRenderer, zTransparentOld);
					} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
						e1.printStackTrace();
					}
				}
				
				// Rebinds the main target so the rest of the frame draws to the screen.
				Minecraft.getInstance().getMainRenderTarget().bindWrite(true);
			}
		}
	}

	/**
	 * When no mirror was found on the last capture frame, fast render is reset to the saved value;
	 * the reset does nothing when no value is saved.
	 */
	@SubscribeEvent
	public void postRenderFrameEvent(RenderFrameEvent.Post e) {
		if (!foundMirror) {
			optifineResetFastRenderToNormal();
		}
	}
	
	/**
	 * Reads the net.optifine Config game settings by reflection, saves ofFastRender only the first
	 * time so repeated calls keep the player's original value, and sets it to false; any failure
	 * is swallowed.
	 */
	public static void optifineDisableFastRender() {
		try {
			Class optConfig = Class.forName("net.optifine.Config");
			if (optConfig != null) {
				Field fGameSettings = optConfig.getDeclaredField("gameSettings");
				fGameSettings.setAccessible(true);
				Object gameSettingsObject = fGameSettings.get(null);
				if (gameSettingsObject != null) {
					Field fFastRender = gameSettingsObject.getClass().getDeclaredField("ofFastRender");
					if (originalFastRender == null) {
						originalFastRender = fFastRender.getBoolean(gameSettingsObject);
					}
					fFastRender.setBoolean(gameSettingsObject, false);
				}
			}
		} catch (Exception e1) {
		}
	}
	
	/**
	 * Writes the saved value back and clears it, so the next disable saves afresh; nothing happens
	 * when no value was saved or the classes are absent.
	 */
	public static void optifineResetFastRenderToNormal() {
		try {
			Class optConfig = Class.forName("net.optifine.Config");
			if (optConfig != null) {
				if (originalFastRender != null) {
					Field fGameSettings = optConfig.getDeclaredField("gameSettings");
					fGameSettings.setAccessible(true);
					Object gameSettingsObject = fGameSettings.get(null);
					if (gameSettingsObject != null) {
						Field fFastRender = gameSettingsObject.getClass().getDeclaredField("ofFastRender");
						ModernLifeCommon.LOGGER.info("reset FR to: " + originalFastRender);
						fFastRender.setBoolean(gameSettingsObject, originalFastRender);
						originalFastRender = null;
					}
				}
			}
		} catch (Exception e1) {
		}
	}
	
	/**
	 * Swaps the lowest and third bytes and keeps the top byte: 0x00112233 becomes 0x00332211.
	 */
	public int materialColorToTintColor(int materialColorRgb) {
		int r = ((materialColorRgb) & 0xFF);
        int g = ((materialColorRgb >> 8) & 0xFF);
        int b = ((materialColorRgb >> 16) & 0xFF);
        return (materialColorRgb & 0xFF000000) | (r << 16) | (g << 8) | (b);
	}
	
	/**
	 * Replaces the top byte with alpha, keeping the low 24 bits: alpha 127 gives 0x7F000000
	 * combined with the colour.
	 */
	public int colorWithAlpha(int materialColorRgb, int alpha) {
		int a = (alpha << 24);
        return (materialColorRgb & 0xFFFFFF) | (a);
	}
	
	/**
	 * Block tints: hedges use the plant map colour, toilets and bathtubs the water colour at alpha
	 * 127, the modern book whatever ModernBookshelfBlockEntityRenderer.renderRgb0 holds when
	 * queried, and grass ramps the biome grass colour at their position.
	 */
	@OnlyIn(Dist.CLIENT)
	public void registerBlockColors(RegisterColorHandlersEvent.Block event) {
		event.getBlockColors().register(new BlockColor() {
			@Override
			public int getColor(BlockState blockState, BlockAndTintGetter tintGetter, BlockPos pos, int tintIndex) {
				return materialColorToTintColor(MapColor.PLANT.calculateRGBColor(MapColor.Brightness.NORMAL));
			}
		}, CustomBlocks.BLOCK_HEDGE.get());
		event.getBlockColors().register(new BlockColor() {
			@Override
			public int getColor(BlockState blockState, BlockAndTintGetter tintGetter, BlockPos pos, int tintIndex) {
				return colorWithAlpha(materialColorToTintColor(MapColor.WATER.calculateRGBColor(MapColor.Brightness.NORMAL)), 127);
			}
		}, CustomBlocks.BLOCK_TOILET.get(), CustomBlocks.BLOCK_BATHTUB.get());
		event.getBlockColors().register(new BlockColor() {
			@Override
			public int getColor(BlockState blockState, BlockAndTintGetter tintGetter, BlockPos pos, int tintIndex) {
				// The colour is read from a static field at call time, not from the block state or
				// position.
				return ModernBookshelfBlockEntityRenderer.renderRgb0;
			}
		}, CustomBlocks.BLOCK_MODERN_BOOK.get());
		event.getBlockColors().register(new BlockColor() {
			@Override
			public int getColor(BlockState blockState, BlockAndTintGetter tintGetter, BlockPos pos, int tintIndex) {
				// Without a tint getter or position, the fixed grass map colour is used instead of
				// the biome colour.
				if (tintGetter == null || pos == null) {
					return materialColorToTintColor(MapColor.GRASS.calculateRGBColor(MapColor.Brightness.NORMAL));
				}
				return tintGetter.getBlockTint(pos, BiomeColors.GRASS_COLOR_RESOLVER);
			}
		}, CustomBlocks.BLOCK_GRASS_RAMP.get());
	}
	
	/**
	 * Item tints follow the block ones; the modern book item uses renderRgb0 for tint index 0 and
	 * renderRgb1 for any other, and the toilet item uses the water colour without the alpha
	 * change.
	 */
	@OnlyIn(Dist.CLIENT)
	public void registerItemColors(RegisterColorHandlersEvent.Item event) {
		event.getItemColors().register(new ItemColor() {
			@Override
			public int getColor(ItemStack stack, int tintIndex) {
				return materialColorToTintColor(MapColor.PLANT.calculateRGBColor(MapColor.Brightness.NORMAL));
			}
		}, CustomBlocks.ITEM_HEDGE.get());
		event.getItemColors().register(new ItemColor() {
			@Override
			public int getColor(ItemStack stack, int tintIndex) {
				return materialColorToTintColor(MapColor.WATER.calculateRGBColor(MapColor.Brightness.NORMAL));
			}
		}, CustomBlocks.ITEM_TOILET.get());
		event.getItemColors().register(new ItemColor() {

			@Override
			public int getColor(ItemStack stack, int tintIndex) {
				if (tintIndex == 0) {
					return ModernBookshelfBlockEntityRenderer.renderRgb0;
				}
				else {
					return ModernBookshelfBlockEntityRenderer.renderRgb1;
				}
			}
			
		}, CustomBlocks.ITEM_MODERN_BOOK.get());
		event.getItemColors().register(new ItemColor() {
			@Override
			public int getColor(ItemStack stack, int tintIndex) {
				return materialColorToTintColor(MapColor.GRASS.calculateRGBColor(MapColor.Brightness.NORMAL));
			}
		}, CustomBlocks.ITEM_GRASS_RAMP.get());

	}
	
	/**
	 * Divides the field of view while the camera item is in use; kept between 1 and 4.5 in steps
	 * of 0.5 by mouseScrollEvent and set back to 1 by resetCameraZoom.
	 */
	static float cameraZoomFactor = 1;
	
	/**
	 * Emptying the canvas cache on login means images are loaded or requested again for the new
	 * session.
	 */
	@SubscribeEvent
	public void onClientLogin(ClientPlayerNetworkEvent.LoggingIn e) {
		ModernLifeCommon.LOGGER.info("Client login");
		if (cachedData != null) {
			cachedData.clear();
		}
	}

	/**
	 * A positive HandgunItem.originalFov divides the FOV by 1.2, then the camera zoom divides it
	 * again: 70 with both active and 2x zoom becomes 70 / 1.2 / 2, about 29.2.
	 */
	@SubscribeEvent
	public void fovModifierEvent(ViewportEvent.ComputeFov fovEvent) {
		if (HandgunItem.originalFov > 0) {
			fovEvent.setFOV(fovEvent.getFOV() / 1.2d);
		}
		fovEvent.setFOV(fovEvent.getFOV()/cameraZoomFactor);
	}
	
	/**
	 * Clears the static state kept across a session: mirrors, power receivers and transmitters,
	 * handgun FOV and firing state, bullet holes, and the saved fast-render value.
	 */
	@SubscribeEvent
	public void onClientLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		ModernLifeCommon.LOGGER.info("Client logout");
		if (MirrorBlockEntityRenderer.mirrorMap != null) {
			MirrorBlockEntityRenderer.mirrorMap.clear();
		}
		if (PowerReceiverBlockEntity.perChannelPowerReceivers.size() > 0) {
			ModernLifeCommon.LOGGER.debug("Clearing power receivers: size = " + PowerReceiverBlockEntity.perChannelPowerReceivers.size());
			PowerReceiverBlockEntity.perChannelPowerReceivers.clear();
		}
		if (PowerTransmitterBlockEntity.perChannelPowerTransmitters.size() > 0) {
			ModernLifeCommon.LOGGER.debug("Clearing power transmitters: size = " + PowerTransmitterBlockEntity.perChannelPowerTransmitters.size());
			PowerTransmitterBlockEntity.perChannelPowerTransmitters.clear();
		}
		HandgunItem.resetFov();
		bulletHoles.clear();
		HandgunItem.firingTickMap.clear();
		optifineResetFastRenderToNormal();
	}
	
	/**
	 * One cached canvas: the image bytes, their hash sent for checksum validation, the texture
	 * size reported when loading, and the load time used for expiry.
	 */
	private static class CachedCanvasData {
		long timestamp;
		int hashCode;
		byte[] data;
		int texWidth;
		int texHeight;
	}
	
	/**
	 * ConcurrentHashMap lets purgeOldCanvasData remove entries while iterating without a
	 * ConcurrentModificationException.
	 */
	private static Map<Long, CachedCanvasData> cachedData = new ConcurrentHashMap<>();
	
	private static final int CANVAS_CACHE_EXPIRY_MINUTES = 30;
	/**
	 * Drops entries loaded at least CANVAS_CACHE_EXPIRY_MINUTES ago, 30 × 60 × 1000 = 1,800,000
	 * ms; a cache hit does not refresh the timestamp, so an entry expires that long after loading
	 * however often it is read.
	 */
	private static void purgeOldCanvasData() {
		long currentTimestamp = System.currentTimeMillis();
		for (var entry : cachedData.entrySet()) {
			CachedCanvasData ccd = entry.getValue();
			long timeDiff = (currentTimestamp-ccd.timestamp);
			if (timeDiff >= (CANVAS_CACHE_EXPIRY_MINUTES * 60 * 1000)) {
				cachedData.remove(entry.getKey());
			}
		}
	}
	
	/**
	 * Sends at most one canvas request per id every 3 seconds. The first request for an id always
	 * goes, since a missing timestamp counts as 0; a second call 2000 ms later is dropped, one
	 * 3000 ms later is sent.
	 */
	public static void requestUpdateForCanvas(long currentTime, long uniqueId) {
		ModernLifeCommon.LOGGER.info("Request update for canvas: " + uniqueId);
		long timestamp = 0;
		Long timestampData = uniqueIdToTimestampMap.get(uniqueId);
		if (timestampData != null) {
			timestamp = timestampData;
		}
		long timeDiff = (currentTime-timestamp);
		if (timeDiff >= (3 * 1000)) {
			uniqueIdToTimestampMap.put(uniqueId, currentTime);
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundRequestCanvasPacket(uniqueId));
		}
	}
	
	/**
	 * Same 3-second throttle for checksum checks, tracked in its own map so a data request does
	 * not hold back a validation for the same id.
	 */
	public static void requestCanvasChecksumValidation(long currentTime, long uniqueId, int checksum) {
		long timestamp = 0;
		Long timestampData = uniqueIdToTimestampChecksumMap.get(uniqueId);
		if (timestampData != null) {
			timestamp = timestampData;
		}
		long timeDiff = (currentTime-timestamp);
		if (timeDiff >= (3 * 1000)) {
			uniqueIdToTimestampChecksumMap.put(uniqueId, currentTime);
			ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundCanvasChecksumPacket(uniqueId, checksum));
		}
	}
	
	/**
	 * Last send time per canvas id, in milliseconds, for the two request throttles.
	 */
	private static Map<Long, Long> uniqueIdToTimestampMap = new ConcurrentHashMap<Long, Long>();
	private static Map<Long, Long> uniqueIdToTimestampChecksumMap = new ConcurrentHashMap<Long, Long>();
	
	/**
	 * Returns a canvas's image bytes: from the cache when present, otherwise through
	 * ServerboundMultipartCameraPacket.loadPng, which also fills in the width and height. A null
	 * load asks the server for the image and returns null; a successful load caches the bytes and
	 * asks the server to check their hash. Errors are logged and give null. Expired entries are
	 * purged on every call first.
	 */
	public static byte[] getCanvasData(long uniqueId) {
		
		purgeOldCanvasData();
		
		long currentTime = System.currentTimeMillis();
		
		CachedCanvasData ccd = cachedData.get(uniqueId);
		if (ccd != null) {
			return ccd.data;
		}
		
		ServerboundMultipartCameraPacket.PngSizeHolder sizeHolder = new ServerboundMultipartCameraPacket.PngSizeHolder();
		
		try {
			byte[] data = ServerboundMultipartCameraPacket.loadPng(uniqueId, sizeHolder);
			
			if (data == null) {
				requestUpdateForCanvas(currentTime, uniqueId);
				return null;
			}
			else {
				ccd = putCachedData(currentTime, uniqueId, data, sizeHolder.width, sizeHolder.height);
				
				if (ccd != null) {
					requestCanvasChecksumValidation(currentTime, uniqueId, ccd.hashCode);
				}
			}
			
			return data;
		}
		catch (Exception e) {
			ModernLifeCommon.LOGGER.error("Exception while loading canvas data", e);
			return null;
		}
	}
	
	/**
	 * Replaces any existing entry for the id; the hash is computed once here by
	 * ModernLifeCommon.getHashCodeForBytes.
	 */
	public static CachedCanvasData putCachedData(long currentTime, long uniqueId, byte[] data, int width, int height) {
		CachedCanvasData ccd = new CachedCanvasData();
		ccd.data = data;
		ccd.timestamp = currentTime;
		ccd.hashCode = ModernLifeCommon.getHashCodeForBytes(data);
		ccd.texWidth = width;
		ccd.texHeight = height;
		cachedData.put(uniqueId, ccd);
		return ccd;
	}
	
	/**
	 * 0 when the canvas is not cached; width and height come only from the cache and never trigger
	 * a load.
	 */
	public static int getCanvasWidth(long uniqueId) {
		CachedCanvasData ccd = cachedData.get(uniqueId);
		if (ccd != null) {
			return ccd.texWidth;
		}
		return 0;
	}
	
	public static int getCanvasHeight(long uniqueId) {
		CachedCanvasData ccd = cachedData.get(uniqueId);
		if (ccd != null) {
			return ccd.texHeight;
		}
		return 0;
	}
	
	public static void removeCachedCanvasData(long uniqueId) {
		cachedData.remove(uniqueId);
	}
	
	/**
	 * 0 when not cached; the stored int hash is widened to long.
	 */
	public static long getCanvasHashCode(long uniqueId) {
		CachedCanvasData ccd = cachedData.get(uniqueId);
		if (ccd != null) {
			return ccd.hashCode;
		}
		return 0;
	}
	
	/**
	 * Tooltip preview of a canvas item's picture, serving as both the data component and its
	 * renderer. The texture, its location and the CanvasData buffer are static, so every instance
	 * shares one texture that is rebuilt whenever a different or changed canvas is shown.
	 */
	public static class CanvasPreviewComponent implements ClientTooltipComponent, TooltipComponent {
		private static ResourceLocation CANVAS_TOOLTIP_LOCATION = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/canvas_tooltip.png");
		/**
		 * Tooltip widths in pixels: 80 for canvases no larger than 256 in either dimension, 420
		 * otherwise.
		 */
		public static int SMALL_CANVAS_TOOLTIP_W = 80;
		public static int CANVAS_TOOLTIP_W = 420;
		
		
		private static CanvasData canvasTooltipData = new CanvasData();
		private static DynamicTexture canvasTexture;
		private static ResourceLocation dynamicTextureLocation;

		private ItemStack stack;
		
		CanvasPreviewComponent(ItemStack stack) {
			this.stack = stack;
		}
		
		/**
		 * Identify which canvas, and which version of its bytes, the shared texture currently
		 * holds.
		 */
		private static int lastCanvasHashCode = 0;
		private static long lastUniqueId = 0;

		/**
		 * Rebuilds the shared texture when the canvas id differs from the last one drawn or its
		 * bytes' hash changed, then draws the frame texture and, inside its 1-pixel border, the
		 * canvas image. Unknown sizes fall back to a 64 by 64 texture. With no data yet, only a 2
		 * by 2 frame is drawn while getCanvasData issues its throttled request. The top is kept at
		 * least 2 pixels from the screen top.
		 */
		@Override
		public void renderImage(Font font, int x, int y, GuiGraphics graphics) {
			boolean shouldDrawImage = true;
	        ItemStack itemStack = stack;
			if (itemStack != null && itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get() && NbtCompat.getTag(itemStack) != null) {
				
				if (NbtCompat.getTag(itemStack).contains("UniqueId")) {
					
				   	long uniqueId = NbtCompat.getTag(itemStack).getLong("UniqueId");
					
					int w = getCanvasWidth(uniqueId);
				   	int h = getCanvasHeight(uniqueId);
		        	byte[] compressed = getCanvasData(uniqueId);
		        	int newHashCode = ModernLifeCommon.getHashCodeForBytes(compressed);
		        	
		        	if (uniqueId != lastUniqueId || (compressed != null && newHashCode != lastCanvasHashCode))
		        	{
		        		RenderSystem.disableBlend();
						RenderSystem.disableDepthTest();
		        		lastUniqueId = uniqueId;
		        		lastCanvasHashCode = newHashCode;
				          
						if(Minecraft.getInstance().gui != null) {
							canvasTooltipData.disable();
							
							if (w != 0 && h != 0) {
								canvasTooltipData.setTextureSize(w, h);
							}
							else {
								canvasTooltipData.setTextureSize(64, 64);
							}
				        	if (NbtCompat.getTag(itemStack).contains("UniqueId") && compressed != null) {
								canvasTooltipData.fromCompressedNbt(compressed);
								canvasTooltipData.initImage();
								
								// The previous texture is closed before a new one is created at
								// the decoded size and registered, so only one stays allocated.
								if (canvasTexture != null) {
									canvasTexture.close();
									canvasTexture = null;
								}
								
								if (canvasTexture == null) {
									canvasTexture = new DynamicTexture(canvasTooltipData.textureWidth(), canvasTooltipData.textureHeight(), true);
									dynamicTextureLocation = Minecraft.getInstance().getTextureManager().register("artpad/dyn", canvasTexture);
									
									canvasTooltipData.reenable();
									EaselScreen.updateTexture(canvasTooltipData, canvasTexture);
								}
							}
							canvasTooltipData.reenable();
						}
		        	}
		        	
		            RenderSystem.setShader(GameRenderer::getPositionTexShader);
		            
		            int blitY = y;
		            if (blitY < 2) blitY = 2;
		            
		    		float xTexStart = 0f;
		    		float xTexDiff = 0f;
		    		
		    		int tooltipW = getTooltipWidth(uniqueId);
		            int tooltipH = getTooltipHeight(uniqueId);
		            if (compressed == null) {
		            	shouldDrawImage = false;
		            	
		            	tooltipW = 2;
		            	tooltipH = 2;
		            }
		            graphics.blit(CANVAS_TOOLTIP_LOCATION, x, blitY, xTexStart, xTexDiff, tooltipW, tooltipH, tooltipW, tooltipH);
		            
					if (shouldDrawImage) {
						//canvas image drawn inside the 1 pixel border
						int CANVAS_TOOLTIP_DYN_TEX_W = tooltipW-2;
						int CANVAS_TOOLTIP_DYN_TEX_H = tooltipH-2;
				            
						if (dynamicTextureLocation != null) {
							RenderSystem.setShader(GameRenderer::getPositionTexShader);
							graphics.blit(dynamicTextureLocation, x+1, blitY+1, xTexStart, xTexDiff, CANVAS_TOOLTIP_DYN_TEX_W, CANVAS_TOOLTIP_DYN_TEX_H, CANVAS_TOOLTIP_DYN_TEX_W, CANVAS_TOOLTIP_DYN_TEX_H);
						}
					}
					RenderSystem.enableBlend();
					RenderSystem.enableDepthTest();
				}
			}
		}
		
		/**
		 * Height follows the canvas aspect ratio from the chosen width: a 512 by 256 canvas has
		 * ratio 2 and is large, so 420 / 2 = 210; a 128 by 256 canvas has ratio 0.5 and is small,
		 * so 80 / 0.5 = 160. Returns 0 without data; a zero height keeps the ratio at 1.
		 */
		private int getTooltipHeight(long uniqueId) {
		    byte[] compressed = getCanvasData(uniqueId);
		    int w = getCanvasWidth(uniqueId);
		   	int h = getCanvasHeight(uniqueId);
		   	
            float aspectRatio = 1f;
            if (h != 0) {
            	aspectRatio = ((float)w) / ((float)h);
            }
            
            if (compressed == null) {
            	return 0;
            }
            
            int tooltipH = (int)((float)CANVAS_TOOLTIP_W / aspectRatio);
            if (w <= 256 && h <= 256) {
                tooltipH = (int)((float)SMALL_CANVAS_TOOLTIP_W / aspectRatio);
            }
            return tooltipH;
		}
		
		/**
		 * 80 for canvases up to 256 in both dimensions, otherwise 420; 0 when the data is not
		 * available.
		 */
		private int getTooltipWidth(long uniqueId) {
		    byte[] compressed = getCanvasData(uniqueId);
		    int w = getCanvasWidth(uniqueId);
		   	int h = getCanvasHeight(uniqueId);

            if (compressed == null) {
            	return 0;
            }
            
            int tooltipW = CANVAS_TOOLTIP_W;
            if (w <= 256 && h <= 256) {
            	tooltipW = SMALL_CANVAS_TOOLTIP_W;
    		}
            return tooltipW;
		}

		/**
		 * Size is 0 for stacks without a UniqueId tag, so nothing is reserved in the tooltip.
		 */
		@Override
		public int getHeight() {
			if (stack != null && stack != ItemStack.EMPTY && NbtCompat.getTag(stack) != null && NbtCompat.getTag(stack).contains("UniqueId")) {
			   	long uniqueId = NbtCompat.getTag(stack).getLong("UniqueId");
			   	return getTooltipHeight(uniqueId);
			}
			return 0;
		}

		@Override
		public int getWidth(Font font) {
			if (stack != null && stack != ItemStack.EMPTY && NbtCompat.getTag(stack) != null && NbtCompat.getTag(stack).contains("UniqueId")) {
			   	long uniqueId = NbtCompat.getTag(stack).getLong("UniqueId");
			   	return getTooltipWidth(uniqueId);
			}
			return 0;
		}
	}
	
	/**
	 * Inserts the preview at position 0, above the item name, for every canvas item tooltip.
	 */
	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public void renderTooltipEvent(RenderTooltipEvent.GatherComponents tooltipEvent) {
		
		List<Either<FormattedText, TooltipComponent>> components = tooltipEvent.getTooltipElements();
        ItemStack itemStack = tooltipEvent.getItemStack();
		if (itemStack != null && itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
			components.add(0, Either.right(new CanvasPreviewComponent(itemStack)));
		}
	}
	
	/**
	 * Hides the hand during the mirror capture and while the camera is in use or a snapshot is
	 * pending. For the handgun it shifts and turns the pose when aiming, swings it up to 35
	 * degrees over the first 75% of the firing countdown and back down over the rest, and turns it
	 * 45 degrees while reloading. Example: progress 0.5 gives 0.5 / 0.75 × 35 ≈ 23.3 degrees;
	 * progress 0.9 gives (0.9 − 0.75) / 0.25 = 0.6 of the way down, so (1 − 0.6) × 35 = 14
	 * degrees.
	 */
	@SubscribeEvent
	public void renderItemInInteractionHandEvent(RenderHandEvent event) {
		if (isMirrorRendering) {
			event.setCanceled(true);
		}
		if (CameraItem.usingCamera || CameraItem.pendingSnapshot) {
			event.setCanceled(true);
		}
		ItemStack itemStack = event.getItemStack();
		if (itemStack != null) {
			if (itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
				if (Minecraft.getInstance().player.isUsingItem()) {
					event.getPoseStack().translate(-0.38d, 0.2d, 0.0);
					event.getPoseStack().mulPose(Axis.ZP.rotationDegrees(-4.0f));
					event.getPoseStack().mulPose(Axis.YP.rotationDegrees(8.0f));
					event.getPoseStack().mulPose(Axis.XP.rotationDegrees(-10.0f));
				}
				
				Integer tickValue = HandgunItem.firingTickMap.get(Minecraft.getInstance().player);
				if (tickValue != null && tickValue > 0) {
					float progress = (float)(HandgunItem.FIRING_TICK_MAX - tickValue) / HandgunItem.FIRING_TICK_MAX;
					
					float upswingProgress = (progress / 0.75f);
					if (progress <= 0.75f) {
						//swing upwards
						event.getPoseStack().mulPose(Axis.XP.rotationDegrees(upswingProgress * 35.0f));
					}
					else {
						//coming back down
						float downswingProgress = ((progress-0.75f) / 0.25f);
						event.getPoseStack().mulPose(Axis.XP.rotationDegrees((1.0f - downswingProgress) * 35.0f));
					}
				}
				
				if (HandgunItem.reloadingTick > 0) {
					event.getPoseStack().mulPose(Axis.YP.rotationDegrees(45.0f));
				}
			}
		}
		
		// While a shot is counting down, a yellow 20 by 20 square is filled with the hand's pose
		// applied, offset from the screen center by 20 and 20 when aiming and 80 and 40 otherwise.
		if (Minecraft.getInstance() != null && Minecraft.getInstance().player != null) {
			if (itemStack != null && itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
				Integer tickValue = HandgunItem.firingTickMap.get(Minecraft.getInstance().player);
				if (tickValue != null && tickValue > 0) {
					int xOffset = 20;
					int yOffset = 20;
					if (!Minecraft.getInstance().player.isUsingItem()) {
						xOffset = 80;
						yOffset = 40;
					}
					int x = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2 + xOffset, y = Minecraft.getInstance().getWindow().getGuiScaledHeight() / 2 + yOffset, w = 20, h = 20;
					
					GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
					graphics.pose().setIdentity();
			        graphics.pose().mulPose(event.getPoseStack().last().pose());
					graphics.fill(x, y, x + w, y + h, 0xffffff00);
				}
			}
		}
	}
	
	/**
	 * Player's FOV saved when zooming starts; -1 means not saved.
	 */
	static double originalFov = -1;
	
	/**
	 * Clears the local flag, tells the server, resets zoom, and restores the hideGui setting saved
	 * in CameraItem.oldHideGui.
	 */
	public static void stopUsingCamera() {
		CameraItem.usingCamera = false;
		ModernLifeNetwork.INSTANCE.sendToServer(new ServerboundStopUsingCameraPacket());
		ModernLifeClient.resetCameraZoom();
		Minecraft.getInstance().options.hideGui = CameraItem.oldHideGui;
	}
	
	public static void resetCameraZoom() {
		cameraZoomFactor = 1;
		originalFov = -1;
	}
	
	/**
	 * Key code 256 while the camera is in use ends camera use, then the same key is replayed
	 * through the keyboard handler with action 1.
	 */
	@SubscribeEvent
	public void keyInputEvent(InputEvent.Key keyEvent) {
		if (CameraItem.usingCamera && keyEvent.getKey() == 256) {
			stopUsingCamera();
        	Minecraft.getInstance().keyboardHandler.keyPress(Minecraft.getInstance().getWindow().getWindow(), 256, 256, 1, 0);
		}
	}
	
	/**
	 * The block outline is hidden while the camera is in use or a snapshot is pending, so it does
	 * not show in the camera view.
	 */
	@SubscribeEvent
	public void onDrawHighlight(RenderHighlightEvent.Block highlightEvent) {
		if (CameraItem.usingCamera || CameraItem.pendingSnapshot) {
			highlightEvent.setCanceled(true);
		}
	}
	
	/**
	 * All five interaction events route to onInteractEvent.
	 */
	@SubscribeEvent
	public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock e) {
		onInteractEvent(e);
	}
	
	@SubscribeEvent
	public void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty e) {
		onInteractEvent(e);
	}
	
	@SubscribeEvent
	public void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
		onInteractEvent(e);
	}

	@SubscribeEvent
	public void onRightClickItem(PlayerInteractEvent.RightClickItem e) {
		onInteractEvent(e);
	}
	
	@SubscribeEvent
	public void onEntityInteract(PlayerInteractEvent.EntityInteract e) {
		onInteractEvent(e);
	}
	
	/**
	 * While the camera is in use, every interaction except right-clicking with an item is
	 * cancelled, and left clicks also end camera use; right-click item passes through untouched.
	 * Holding the handgun in the main hand cancels left clicks on blocks and air, leaving firing
	 * to onClick. Only events implementing ICancellableEvent are cancelled.
	 */
	private void onInteractEvent(PlayerInteractEvent interactEvent) {
		if (CameraItem.usingCamera && !(interactEvent instanceof PlayerInteractEvent.RightClickItem)) {
			if (interactEvent instanceof PlayerInteractEvent.LeftClickBlock || interactEvent instanceof PlayerInteractEvent.LeftClickEmpty) {
				ModernLifeClient.stopUsingCamera();
			}
			if (interactEvent instanceof ICancellableEvent cancellable) {
				cancellable.setCanceled(true);
			}
		}
		
		ItemStack itemStack = interactEvent.getEntity().getMainHandItem();
		if (itemStack != null) {
			if (itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
				if (interactEvent instanceof PlayerInteractEvent.LeftClickBlock || interactEvent instanceof PlayerInteractEvent.LeftClickEmpty) {
					if (interactEvent instanceof ICancellableEvent cancellable) {
						cancellable.setCanceled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Mouse button 0 with action 1 fires the handgun for a non-spectator holding it in the main
	 * hand, only when the game is not paused and no screen is open.
	 */
	@SubscribeEvent
	public void onClick(InputEvent.MouseButton.Pre mouseEvent) {
		if (Minecraft.getInstance().player != null && !Minecraft.getInstance().player.isSpectator()) {
			ItemStack item = Minecraft.getInstance().player.getMainHandItem();
			if (mouseEvent.getButton() == 0 && mouseEvent.getAction() == 1 && item != null) {
				if (item.getItem() == CustomBlocks.ITEM_HANDGUN.get() && !Minecraft.getInstance().isPaused() && Minecraft.getInstance().screen == null) {
					((HandgunItem)CustomBlocks.ITEM_HANDGUN.get()).fireGun(Minecraft.getInstance().player);
				}
			}
		}
	}
	
	/**
	 * While the camera is in use, each scroll up adds 0.5 zoom and any other scroll removes 0.5,
	 * clamped to 1..4.5: at 4.5 another step up gives 5.0, clamped back to 4.5. The event is
	 * cancelled so the scroll does nothing else, and the player's FOV is saved on the first
	 * scroll.
	 */
	@SubscribeEvent
	public void mouseScrollEvent(InputEvent.MouseScrollingEvent scrollEvent) {
		if (CameraItem.usingCamera) {
			if (originalFov < 0) {
				originalFov = Minecraft.getInstance().options.fov().get();
			}
			
			if (scrollEvent.getScrollDeltaY() > 0) {
				cameraZoomFactor += 0.5f;
			}
			else {
				cameraZoomFactor -= 0.5f;
			}
			
			cameraZoomFactor = Math.min(cameraZoomFactor, 4.5f);
			cameraZoomFactor = Math.max(cameraZoomFactor, 1f);
			scrollEvent.setCanceled(true);
		}
	}
	
	/**
	 * Fills a white rectangle of w0 by h0 at the given offset from the GUI-scaled screen center.
	 */
	private void drawCrosshairLine(GuiGraphics graphics, int x0, int y0, int w0, int h0) {
		int xOffset = x0;
		int yOffset = y0;
		int x = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2 + xOffset, y = Minecraft.getInstance().getWindow().getGuiScaledHeight() / 2 + yOffset, w = w0, h = h0;
		graphics.fill(x, y, x + w, y + h, 0xffffffff);
	}

	/**
	 * Draws four arms of lineLength pixels leaving a gap of size around the center. Example with
	 * size 5 and length 3: the right arm covers offsets 5 to 7, the left starts at -5 - 3 + 1 = -7
	 * and covers -7 to -5, so both sit 5 from the center.
	 */
	private void drawSizedCrosshair(GuiGraphics graphics, int size, int lineLength) {
		drawCrosshairLine(graphics, size, 0, lineLength, 1);
		drawCrosshairLine(graphics, -size-lineLength+1, 0, lineLength, 1);
		drawCrosshairLine(graphics, 0, size, 1, lineLength);
		drawCrosshairLine(graphics, 0, -size-lineLength+1, 1, lineLength);
	}
	
	/**
	 * A player holding the handgun in the main hand is drawn with the crossbow-hold arm pose.
	 */
	@SubscribeEvent
	public void renderPlayerEvent(RenderPlayerEvent.Pre event) {
		ItemStack itemStack = event.getEntity().getMainHandItem();
		if (itemStack != null) {
			if (itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
				event.getRenderer().getModel().rightArmPose = HumanoidModel.ArmPose.CROSSBOW_HOLD;
			}
		}
	}
	
	/**
	 * Runs before each GUI layer draws, and draws nothing during the mirror capture. It replaces
	 * the crosshair for the handgun, draws the motorboat fuel and throttle bars, the looked-at
	 * bookshelf book's name and source mod, speedometer and ammo text, takes a pending photo, and
	 * draws the camera viewfinder while hiding the layers.
	 */
	@SubscribeEvent
	public void renderOverlayEvent(RenderGuiLayerEvent.Pre overlayEvent) {
		
		if (isMirrorRendering) {
			return;
		}
		
		if(overlayEvent.getName().equals(VanillaGuiLayers.CROSSHAIR) && Minecraft.getInstance().player.getMainHandItem().getItem() == CustomBlocks.ITEM_HANDGUN.get())
		{
			overlayEvent.setCanceled(true);
			
			int movementFactor = 0;
			
			boolean useMovementSpread = true;
			boolean useAdsSpread = true;
			
			if (useMovementSpread) {
				Vec3 movement = Minecraft.getInstance().player.getDeltaMovement();
				// Crosshair gap grows with horizontal speed squared: 0.1 blocks per tick gives
				// 0.01 / 0.002 = 5, so the gap is 10 when not aiming and 7 when aiming.
				movementFactor = (int) ((movement.x * movement.x + movement.z * movement.z) / 0.002d);
			}
			
			new GuiGraphics(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
			
			if (useAdsSpread && !Minecraft.getInstance().player.isUsingItem()) {
				drawSizedCrosshair(overlayEvent.getGuiGraphics(), 5 + movementFactor, 3);
			}
			else {
				drawSizedCrosshair(overlayEvent.getGuiGraphics(), 2 + movementFactor, 3);
			}
		}
		
		Entity vehicle = Minecraft.getInstance().player.getVehicle();
        if (vehicle != null && vehicle instanceof MotorboatEntity)
        {
        	if (overlayEvent.getName().equals(VanillaGuiLayers.HOTBAR))
        	{
        		MotorboatEntity motorboat = (MotorboatEntity)vehicle;
        		Entity controller = motorboat.getControllingPassenger();
        		// Bars show only to the local player who controls the boat. Throttle is current
        		// over maximum acceleration, shown as 0 when out of fuel or on land.
        		if (controller instanceof Player && motorboat.isControlledByLocalInstance()) {
        			float remainingFuel = motorboat.getCurrentFuelLevel();
    	            float throttlePercent = motorboat.getCurAccel() / motorboat.getMaxAccel();
    	            
    	            if (motorboat.isOutOfFuel() || motorboat.status == MotorboatEntity.Status.ON_LAND) {
    	            	throttlePercent = 0;
    	            }
    	            
    	            Window window = Minecraft.getInstance().getWindow();
    	            // The bars are centered around 6% across and 65% down the GUI; the throttle
    	            // bar sits 10 pixels below the fuel bar.
    	            int xStart = (int)(window.getGuiScaledWidth() * 0.06d) - GUI_MOTORBOAT_TEX_SIZE / 2;
    	            int yStart = (int)(window.getGuiScaledHeight() * 0.65d) - GUI_MOTORBOAT_TEX_SIZE / 2;
    	            float xStartTexture = 0;
    	            float yStartTexture = 0;
    	            float fuelBarPct = remainingFuel;
    	            float throttleBarPct = throttlePercent;
    	            
    	            overlayEvent.getGuiGraphics().setColor(1.0f, 1.0f, 1.0f, 1.0f);
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart, xStartTexture, yStartTexture, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            // Fill width is 1 + ceil(30 × fraction): a fraction of 0.5 gives 16 of the 32
    	            // pixels.
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart, xStartTexture, GUI_MOTORBOAT_BORDER_HEIGHT, 1 + (int)Math.ceil((GUI_MOTORBOAT_TEX_SIZE-2) * fuelBarPct), GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            overlayEvent.getGuiGraphics().setColor(1.0f, 1.0f, 1.0f, 0.5f);
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart, xStartTexture, GUI_MOTORBOAT_BORDER_HEIGHT*2, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            overlayEvent.getGuiGraphics().setColor(1.0f, 1.0f, 1.0f, 1.0f);
    	            
    	            int yDiff = 10;
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart + yDiff, xStartTexture, yStartTexture, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart + yDiff, xStartTexture, GUI_MOTORBOAT_BORDER_HEIGHT, 1 + (int)Math.ceil((GUI_MOTORBOAT_TEX_SIZE-2) * throttleBarPct), GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            overlayEvent.getGuiGraphics().setColor(1.0f, 1.0f, 1.0f, 0.5f);
    	            overlayEvent.getGuiGraphics().blit(GUI_MOTORBOAT_LOCATION, xStart, yStart + yDiff, xStartTexture, GUI_MOTORBOAT_BORDER_HEIGHT*3, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_BORDER_HEIGHT, GUI_MOTORBOAT_TEX_SIZE, GUI_MOTORBOAT_TEX_SIZE);
    	            overlayEvent.getGuiGraphics().setColor(1.0f, 1.0f, 1.0f, 1.0f);
    	            
        		}
        	}
        }
        
        if (overlayEvent.getName().equals(VanillaGuiLayers.HOTBAR)) {
        	HitResult hr = Minecraft.getInstance().hitResult;
        	if (hr instanceof BlockHitResult bhr) {
                    
        		BlockPos pos = bhr.getBlockPos();
        		BlockState state = Minecraft.getInstance().player.level().getBlockState(pos);
        		if (state.getBlock() instanceof ModernBookshelfBlock) {
                    
        			int hitIndex = -1;
        			BlockEntity blockEntity = Minecraft.getInstance().player.level().getBlockEntity(pos);
        			if (blockEntity instanceof ModernBookshelfBlockEntity bookshelf) {
        				// getHitIndex gives -1 when no slot is under the crosshair, in which case
        				// nothing is drawn.
        				hitIndex = bookshelf.getHitIndex(Minecraft.getInstance().player, Minecraft.getInstance().hitResult);
        				
        				if (hitIndex != -1) {
        					ItemStack itemStack = bookshelf.getItem(hitIndex);
                            String modName = "";
                            
                            // The book's mod name is the display name of the first mod in the file
                            // registered for the item's namespace; it stays empty when that cannot
                            // be found.
                            IModFileInfo modFileInfo = ModList.get().getModFileById(BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getNamespace());
                            if (modFileInfo != null) {
                            	IModFile modFile = modFileInfo.getFile();
                            	if (modFile != null) {
	                            	List<IModInfo> infoList = modFile.getModInfos();
	                            	if (infoList != null && !infoList.isEmpty()) {
	                            		modName = infoList.get(0).getDisplayName();
	                            	}
                            	}
                            }
                            Component component1 = Component.literal(bookshelf.bookNames.get(hitIndex)).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000)));
	    		    		Component component2 = Component.literal(modName).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000)));
	    		    		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component1, (int)(Minecraft.getInstance().getWindow().getGuiScaledWidth() * 0.3f), (int)(Minecraft.getInstance().getWindow().getGuiScaledHeight() * 0.35f), 0x000000, true);
	    		    		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component2, (int)(Minecraft.getInstance().getWindow().getGuiScaledWidth() * 0.3f), (int)(Minecraft.getInstance().getWindow().getGuiScaledHeight() * 0.38f), 0x000000, true);
        				}
        			}
        		}
        	}
        }
        
        if (Minecraft.getInstance() != null && Minecraft.getInstance().player != null && (Minecraft.getInstance().player.getMainHandItem().getItem() == CustomBlocks.ITEM_SPEEDOMETER.get() || Minecraft.getInstance().player.getOffhandItem().getItem() == CustomBlocks.ITEM_SPEEDOMETER.get())) {
			// Speed from SpeedometerItem.speed with one decimal, centered horizontally at 74% of
			// the GUI height, shown when the meter is in either hand.
			String speedText = String.format("%.1f bps", SpeedometerItem.speed);
			if (overlayEvent.getGuiGraphics() != null && Minecraft.getInstance() != null && Minecraft.getInstance().getWindow() != null && Minecraft.getInstance().font != null) {
	    		Component component = Component.literal(speedText).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000)));
	    		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component, (Minecraft.getInstance().getWindow().getGuiScaledWidth()-Minecraft.getInstance().font.width(component.getVisualOrderText()))/2, (int)(Minecraft.getInstance().getWindow().getGuiScaledHeight() * 0.74f), 0x000000, true);
			}
        }
        
        if (Minecraft.getInstance() != null && Minecraft.getInstance().player != null && Minecraft.getInstance().player.getMainHandItem().getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
        	HandgunItem handgun = (HandgunItem)CustomBlocks.ITEM_HANDGUN.get();
			// Shows magazine ammo over capacity, then the total in brackets, e.g. "7/12 (30)"; the
			// x position is 8% of the space left after the text width.
			String ammoText = String.format("%d/%d (%d)", handgun.getCurrentMagazineAmmo(Minecraft.getInstance().player), handgun.getCurrentMagazineCapacity(Minecraft.getInstance().player), handgun.getAmmoTotal(Minecraft.getInstance().player));
    		Component component = Component.literal(ammoText).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)));
    		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component, (int)((Minecraft.getInstance().getWindow().getGuiScaledWidth()-Minecraft.getInstance().font.width(component.getVisualOrderText())) * 0.08f), (int)(Minecraft.getInstance().getWindow().getGuiScaledHeight() * 0.85f), 0x000000, true);
        }
        
		// A pending snapshot is taken at the first layer event after it is requested: the flag is
		// cleared first so it runs once, then the layer is cancelled, the photo taken and camera
		// use ended.
		if (CameraItem.pendingSnapshot) {
			CameraItem.pendingSnapshot = false;
			overlayEvent.setCanceled(true);
			CameraItem.takePhoto();
			ModernLifeClient.stopUsingCamera();
		}
		// While the camera is in use, each layer is cancelled and the viewfinder, if enabled, is
		// drawn in its place; switching the main hand away from the camera ends camera use.
		if (CameraItem.usingCamera && Minecraft.getInstance() != null && Minecraft.getInstance().player != null) {
			if (Minecraft.getInstance().player.getMainHandItem().getItem() == CustomBlocks.ITEM_CAMERA.get()) {
				if (overlayEvent.getGuiGraphics() != null && Minecraft.getInstance() != null && Minecraft.getInstance().getWindow() != null && Minecraft.getInstance().font != null) {
					Window window = Minecraft.getInstance().getWindow();
					if (ModernLifeConfig.CLIENT.enableCameraViewfinder.get()) {
			            RenderSystem.setShader(GameRenderer::getPositionTexShader);
			            int xStart = (window.getGuiScaledWidth() - CAMERA_VIEWFINDER_WIDTH) / 2;
			            int yStart = (window.getGuiScaledHeight() - CAMERA_VIEWFINDER_HEIGHT) / 2;
			            int xStartTexture = 0;
			            int yStartTexture = 0;
			            if(Minecraft.getInstance().gui != null) {
			            	overlayEvent.getGuiGraphics().blit(CAMERA_VIEWFINDER_LOCATION, xStart, yStart, xStartTexture, yStartTexture, CAMERA_VIEWFINDER_WIDTH, CAMERA_VIEWFINDER_HEIGHT);
			            }
			    		String zoomText = "";
			    		// Whole zoom values print without decimals, so 2.0 shows "2x zoom" and 2.5
			    		// shows "2.5x zoom".
			    		if (cameraZoomFactor - (int)cameraZoomFactor == 0) {
			    			zoomText = String.format("%dx zoom", (int)cameraZoomFactor);
			    		}
			    		else { 
							zoomText = String.format("%.1fx zoom", cameraZoomFactor);
			    		}
			    		Component component = Component.literal(zoomText).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x202020)));
			    		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component, (window.getGuiScaledWidth()-Minecraft.getInstance().font.width(component.getVisualOrderText())) / 2, (int)(window.getGuiScaledHeight() * 0.88f), 0x000000, true);
					}
					overlayEvent.setCanceled(true);
				}
			}
			else {
				ModernLifeClient.stopUsingCamera();
			}
		}
	}
	
	/**
	 * Adjusts movement input: when riding nothing and using the chainsaw or flashlight, a config
	 * that disables the chainsaw slowdown multiplies both impulses by 5, while the handgun
	 * multiplies them by 2. Combined with the usual 0.2 scaling for a player using an item, these
	 * give 1.0 and 0.4 of normal speed. A bicycle on a paved road gets forward input × 1.2 and a
	 * speed boost of 1.2.
	 */
	@SubscribeEvent
	public void inputUpdateEvent(MovementInputUpdateEvent event) {
        if (event == null || event.getInput() == null || event.getEntity() == null) return;
        
        if (event.getEntity().isUsingItem()) {
        	if (event.getEntity().getUseItem().getItem() == CustomBlocks.ITEM_CHAINSAW.get() || event.getEntity().getUseItem().getItem() == CustomBlocks.ITEM_FLASHLIGHT.get())
        	{
	        	if (event.getEntity().getVehicle() == null) {
		        	if (!ModernLifeConfig.CLIENT.chainsawSlowsMovementWhenUsed.get())
		        	{
		        		event.getInput().forwardImpulse *= 5f;
		            	event.getInput().leftImpulse *= 5f;
		        	}
	        	}
        	}
        	else if (event.getEntity().getUseItem().getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
        		if (event.getEntity().getVehicle() == null) {
	        		event.getInput().forwardImpulse *= 2;
	            	event.getInput().leftImpulse *= 2;
        		}
        	}
        }
        if (event.getEntity().getVehicle() instanceof BicycleEntity) {
        	if (event.getEntity().level().getBlockState(event.getEntity().getVehicle().blockPosition().below()).is(CustomBlocks.BLOCK_PAVED_ROAD.get()))
        	{
        		BicycleEntity bike = (BicycleEntity)event.getEntity().getVehicle();
        		Input input = event.getInput();
	            input.forwardImpulse *= 1.2d;
	            event.getInput().leftImpulse *= 1;
	            bike.setSpeedBoost((float)1.2d);
        	}
        }
    }
}
