/*
 * Main mod class: it registers content, config and event handlers, and runs the camera-image,
 * canvas-id and checksum logic. The constructor attaches deferred registers and configs to the mod
 * bus and subscribes this instance to the game bus. Interaction handlers cancel clicks while a
 * camera is in use or a handgun is held. Server ticks drive a rate-limited queue of image pushes,
 * either inline or on a worker thread. Player ticks drive the flashlight, floating, books,
 * container image requests, the speedometer and dummy-volume collision. Server start and stop
 * restore the canvas id counter, start checksum pools and shut down the background executors.
 */
package com.landabex.modernlife.core;

import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.blocks.OakPostBlock;
import com.landabex.modernlife.items.CameraItem;
import com.landabex.modernlife.items.FlashlightItem;
import com.landabex.modernlife.network.play.client.ServerboundBookCancelPacket;
import com.landabex.modernlife.network.play.client.ServerboundMultipartCameraPacket;
import com.mojang.serialization.MapCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.item.ItemExpireEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dist attribute limits construction of this entry class to the dedicated-server distribution.
 */
@Mod(value = ModernLifeCommon.MODID, dist = Dist.DEDICATED_SERVER)
public class ModernLifeCommon
{
	/**
	 * Namespace for every deferred register below and the filter used when awarding recipes on
	 * login.
	 */
	public static final String MODID = "modernlife";
	
	/**
	 * Counted once per server post-tick and passed to the flashlight's onUseTick as its tick
	 * count.
	 */
	private int flashlightTickCounter = 0;
	/**
	 * Counted once per client post-tick and passed to the speedometer's onUseTick.
	 */
	private int speedometerTickCounter = 0;
	/**
	 * Incremented on every server post-tick alongside the flashlight counter.
	 */
	public static int winchTickCounter = 0;
	/**
	 * Incremented on every client pre-tick.
	 */
	public static int clientTickCounter = 0;
	
	/**
	 * Entries added to these registers are only created once the register is attached to the mod
	 * bus at the end of the constructor.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);
	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
	public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(Registries.MENU, MODID);
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
	public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS = DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, MODID);
	
	static {
		// The static initializer runs when the class loads, so this codec is queued before the
		// constructor attaches CONDITION_CODECS to the mod bus.
		ModernLifeCommon.CONDITION_CODECS.register("crafting_flag", () -> CraftingFlagCondition.CODEC);	
	}
	   	
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	
	public static final Logger LOGGER = LogManager.getLogger();
	
	private BlockItem itemOakPost;
	private OakPostBlock blockOakPost;
	
	private final boolean shouldUseNotifyNeighborLogic = false;
	
	/**
	 * Next canvas id to hand out; issued ids run from 1 to this value minus one, and
	 * recomputePngChecksums scans exactly that range.
	 */
	private static long nextUniqueCanvasId = 1;
	
	private static ModernLifeCraftingFlags craftingFlags = null;
	
	/**
	 * Default of 25 minutes, replaced in the constructor by the configured full-charge duration
	 * when that value is non-null.
	 */
	public static int FLASHLIGHT_DURATION_MINUTES = 25;
	
	public static CreativeModeTab ModernLifeCreativeTab = null;
	
    public ModernLifeCommon(IEventBus modEventBus, ModContainer modContainer)
    {
    	
    	// Reading a static field of CustomBlocks initializes that class here, before the deferred
    	// registers are attached to the mod bus below.
    	LOGGER.debug(CustomBlocks.BLOCK_RADIATOR);
    			
    	ModernLifeConfigPrepopulator prepop = new ModernLifeConfigPrepopulator();
        // A failure while pre-populating the common config file is only logged, so mod
        // construction continues with whatever values the file already holds.
        try {
        	prepop.parseFile("modernlife", "common", 
        		ModernLifeConfig.COMMON.flashlightLightLevel, ModernLifeConfig.COMMON.flashlightFullChargeDuration);
        } catch (Exception e) {
        	LOGGER.error("Config pre-populator error", e);
        }
        
    	
		// Register the setup method for modloading
        modEventBus.addListener(this::setup);
        modEventBus.addListener(this::addItemsToCreativeTab);
        modEventBus.addListener(ModernLifeNetwork::register);
        
        // Subscribes this instance to the game bus, so each @SubscribeEvent instance method below
        // receives game events.
        NeoForge.EVENT_BUS.register(this);
        
        craftingFlags = new ModernLifeCraftingFlags();
        
        modContainer.registerConfig(ModConfig.Type.COMMON, ModernLifeConfig.commonSpec);
        modContainer.registerConfig(ModConfig.Type.CLIENT, ModernLifeConfig.clientSpec);
        modContainer.registerConfig(ModConfig.Type.SERVER, ModernLifeConfig.serverSpec);
        // The configuration screen factory touches client GUI classes, so it is registered only on
        // the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
        	modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        }
        
        // If the config value cannot be read yet, the exception is logged and the 25-minute
        // default stays in place.
        try {
        	Integer durationConfig = ModernLifeConfig.COMMON.flashlightFullChargeDuration.getValue();
        	if (durationConfig != null) {
        		FLASHLIGHT_DURATION_MINUTES = durationConfig;
        	}
        } catch (Exception e) {
        	LOGGER.error("Error loading flashlight config", e);
        }
        
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);
        ENTITIES.register(modEventBus);
        CONTAINERS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        CONDITION_CODECS.register(modEventBus);

    }
    
    private void setup(final FMLCommonSetupEvent event)
    {
		// Runs on common setup, after the config specs registered in the constructor are
		// available.
		ModernLifeConfig.reinit();
    }
    
    /**
     * Adds items to this mod's creative tab by reflecting over the static fields of CustomBlocks.
     * Only fields whose declared type is exactly DeferredHolder are read, so a field declared as a
     * subclass type is skipped. Holders whose value is not an Item, such as a block with no item,
     * are skipped too. getDeclaredFields returns fields in no guaranteed order, so the tab order
     * is not fixed by this code.
     */
    private void addItemsToCreativeTab(BuildCreativeModeTabContentsEvent event) {
    	if (CustomBlocks.MODERN_LIFE_CREATIVE.get() != null && 
    		event.getTab() == CustomBlocks.MODERN_LIFE_CREATIVE.get()) 
    	{
            Field[] allFields = CustomBlocks.class.getDeclaredFields();
            for (Field f : allFields) {
            	if (f.getType() == DeferredHolder.class) {
            		try {
            			DeferredHolder value = (DeferredHolder) f.get(null);
            			if (value != null && value.get() instanceof Item) {
            				LOGGER.debug("Value is: " + value.get());
            				event.accept((ItemLike) value.get());
            			}
            		}
            		catch (IllegalArgumentException | IllegalAccessException e) {
            			LOGGER.error("Error registering items with creative tab", e);
            		}	
            	}
            
            }
        }
    }
    
    /**
     * Example: 0xFF112233 gives r=0x33, g=0x22, b=0x11, and the result is
     * 0xFF000000|0x330000|0x2200|0x11 = 0xFF332211.
     */
    public int materialColorToTintColor(int materialColorRgb) {
    	// swaps the red and blue channels, keeping alpha
    	
    	int r=0, g=0, b=0;
    	r=(materialColorRgb&0x000000FF);
    	g=(materialColorRgb&0x0000FF00)>>8;
    	b=(materialColorRgb&0x00FF0000)>>16;
    	materialColorRgb&=0xFF000000;
    	return materialColorRgb|(r<<16)|(g<<8)|b;
    }
    
    /**
     * All four interaction events funnel into one server-side check, so the camera and handgun
     * rules apply the same way to blocks, items and entities.
     */
    @SubscribeEvent
	public void onLeftClickBlockServer(PlayerInteractEvent.LeftClickBlock e) {
    	this.onInteractEventServer(e);
    }
    
    @SubscribeEvent
	public void onRightClickBlockServer(PlayerInteractEvent.RightClickBlock e) {
    	this.onInteractEventServer(e);
    }

    @SubscribeEvent
	public void onRightClickItemServer(PlayerInteractEvent.RightClickItem e) {
    	this.onInteractEventServer(e);
    }
    
    @SubscribeEvent
	public void onEntityInteractServer(PlayerInteractEvent.EntityInteract e) {
    	this.onInteractEventServer(e);
    }
    
    
    /**
     * Runs only on the logical server. While the player's camera flag is true, every routed
     * interaction except right-click-item is cancelled, so the item use itself still goes through.
     * Cancellation goes through ICancellableEvent because not every PlayerInteractEvent subtype
     * implements it.
     */
    private void onInteractEventServer(PlayerInteractEvent interactEvent) {
    	if (interactEvent.getLevel().isClientSide == false) {
    		Boolean result = CameraItem.usingCameraServer.get(interactEvent.getEntity());
			// The map yields null for players never recorded, which counts as not using the
			// camera.
			if (result != null && result == true && !(interactEvent instanceof PlayerInteractEvent.RightClickItem)) {
				if (interactEvent instanceof ICancellableEvent cancellable)
					cancellable.setCanceled(true);
			}
			
			if (interactEvent.getEntity() != null) {
				ItemStack itemStack = interactEvent.getEntity().getMainHandItem();
        		// With the handgun in the main hand, left-clicks are cancelled so the handgun does
        		// not act on blocks.
        		if (itemStack != null && itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
        			if (interactEvent instanceof PlayerInteractEvent.LeftClickBlock || 
    					interactEvent instanceof PlayerInteractEvent.LeftClickEmpty) 
        			{
        				if (interactEvent instanceof ICancellableEvent cancellable)
        					cancellable.setCanceled(true);
        	        }
        		}
    		}
    	}
    }
    
    /**
     * Runs on both sides with no side check; attacking any entity with the handgun in the main
     * hand is cancelled, so it deals no melee hit.
     */
    @SubscribeEvent
    public void onAttackEvent(AttackEntityEvent e) {
    	if (e.getEntity() != null) {
			ItemStack itemStack = e.getEntity().getMainHandItem();
    		if (itemStack != null && itemStack.getItem() == CustomBlocks.ITEM_HANDGUN.get()) {
    			e.setCanceled(true);
    		}
    	}
    }
    
    /**
     * Queue entry pairing a canvas id with the player who receives its image once
     * processPendingImageUpdateQueue pushes it.
     */
    public static class PendingImageUpdate {
    	public long uniqueId;
    	public ServerPlayer player;
    	
    	public PendingImageUpdate(long uniqueId, ServerPlayer player) {
    		this.uniqueId = uniqueId;
    		this.player = player;
    	}
    }
    
    /**
     * Incremented on each server pre-tick; both the worker thread and the in-tick path measure the
     * camera rate limit against it.
     */
    public static long serverTickCounter = 0;

    /**
     * Read by the worker loop on every pass; set true when the server stops or when the config
     * switches camera updates back to the tick thread.
     */
    static boolean wantToShutdownPendingImageUpdateThread = false;
    private static ExecutorService pendingImageUpdateThread = null;
	/**
	 * A concurrent queue because it is drained either on the server thread or on the dedicated
	 * worker.
	 */
	public static ConcurrentLinkedQueue<PendingImageUpdate> pendingImageUpdates = 
		new ConcurrentLinkedQueue<PendingImageUpdate>();
	
	/**
	 * Polls about once per millisecond. On shutdown it clears the queue, shuts its own executor
	 * and nulls the field, so a later tick can start a fresh worker. Example: with a limit of 5
	 * and a last run at tick 100, the next batch goes out at tick 105 or later, once the queue has
	 * entries.
	 */
	private static class PendingImageUpdateThread implements Runnable {
		private long lastRunServerTickCounter = -1;
		@Override
		public void run() {
			LOGGER.info("Started PendingImageUpdateThread");
			while (true) {
				if (wantToShutdownPendingImageUpdateThread) {
					LOGGER.info("Stopping PendingImageUpdateThread");
					ModernLifeCommon.pendingImageUpdates.clear();
					if (ModernLifeCommon.pendingImageUpdateThread != null) {
						ModernLifeCommon.pendingImageUpdateThread.shutdown();
						ModernLifeCommon.pendingImageUpdateThread = null;
					}
					break;
				}
				
				long tickDiff = serverTickCounter - lastRunServerTickCounter;
				// && binds tighter than ||, so the first pass (last run -1) processes the queue at
				// once, ignoring both the rate limit and emptiness.
				if (lastRunServerTickCounter == -1 || 
					tickDiff >= ModernLifeConfig.SERVER.cameraUpdateRateLimit.get() && 
					!pendingImageUpdates.isEmpty()) 
				{
					lastRunServerTickCounter = serverTickCounter;
					processPendingImageUpdateQueue();
				}
					
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					// An interrupt is only logged and the loop keeps running; only the shutdown
					// flag ends it.
					LOGGER.error("PendingImageUpdateThread interrupted", e);
				}
			}
		}
	}
    
    @SubscribeEvent
    public void onServerTickPre(ServerTickEvent.Pre serverTick) {
    	serverTickCounter++;
    	
    	// Sets the dummy's packet-encoding base 0.125 above its current position each tick; the
    	// entity's own position is not moved here.
    	if (BlockVolume.dummy != null) {
    		Vec3 dummyPos = BlockVolume.dummy.position();
    		double newDummyY = dummyPos.y + 0.125;
    		BlockVolume.dummy.syncPacketPositionCodec(dummyPos.x, newDummyY, dummyPos.z);
    	}
    	
    	// serverIsStopping keeps a new worker from being started while onServerStopping is tearing
    	// the executors down.
    	if (!serverIsStopping) {
    		if (ModernLifeConfig.SERVER.useDedicatedThreadForCameraUpdates.get()) {
    			if (pendingImageUpdateThread == null) {
    				// The flag is reset before the worker starts, so a flag left over from an
    				// earlier shutdown does not stop the new worker on its first pass.
    				wantToShutdownPendingImageUpdateThread = false;
    				pendingImageUpdateThread = Executors.newFixedThreadPool(1);
    				pendingImageUpdateThread.execute(new PendingImageUpdateThread());
    			}
    		} else {
    			// do in this tick
    			wantToShutdownPendingImageUpdateThread = true;
    			// Runs on ticks that are multiples of the limit; with a limit of 5 that is ticks
    			// 5, 10, 15 and so on. A limit of 0 sends each image at once, so nothing is queued.
    			int rateLimit = ModernLifeConfig.SERVER.cameraUpdateRateLimit.get();
    			if (rateLimit != 0 && serverTickCounter % rateLimit == 0) {
    				processPendingImageUpdateQueue();
    			}
    		}    		
    	}
    }
    
    @SubscribeEvent
    public void onServerTickPost(ServerTickEvent.Post serverTick) {
    	flashlightTickCounter++;
    	winchTickCounter++;
    }
    
    /**
     * Sends at most cameraUpdatesPerRateLimitTick entries per call. For example, with 3 allowed
     * and 5 queued, 3 are pushed and 2 wait for the next rate-limited tick. The limit is re-read
     * on each iteration. NoSuchElementException is swallowed because another thread can empty the
     * queue between isEmpty and remove.
     */
    private static void processPendingImageUpdateQueue() {
    	if (pendingImageUpdates != null && !pendingImageUpdates.isEmpty()) {
			for (int i=0; i<ModernLifeConfig.SERVER.cameraUpdatesPerRateLimitTick.get(); ++i) {
				if (!pendingImageUpdates.isEmpty()) {
					try {
						PendingImageUpdate pending = pendingImageUpdates.remove();
						if (pending != null) {
							ServerboundMultipartCameraPacket.pushImageUpdateImmediate(pending.uniqueId, pending.player);
						}
					} catch (NoSuchElementException e) {}
				}
			}
		} 
    }
    
    /**
     * Deletes the stored image for a canvas stack whose tag carries a UniqueId; canvas stacks
     * without that tag are left alone.
     */
    private void cleanupCanvasData(ItemStack itemStack) {
    	if (itemStack != null & itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get()) {
			LOGGER.debug("cleanup canvas data");
			
			if (NbtCompat.getTag(itemStack) != null && NbtCompat.getTag(itemStack).contains("UniqueId")) {
				long uniqueId = NbtCompat.getTag(itemStack).getLong("UniqueId");
				ServerboundMultipartCameraPacket.deletePng(uniqueId);
			}
		}
    }
    
    @SubscribeEvent
    public void onItemDestroyedEvent(PlayerDestroyItemEvent destroyEvent) {
    	if (destroyEvent != null) {
    		destroyEvent.getOriginal();
    	}
    }

    @SubscribeEvent
    public void onItemExpiredEvent(ItemExpireEvent expireEvent) {
    	if (expireEvent.getEntity() != null) {
    		expireEvent.getEntity().getItem();
    	}
    }

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
    public void onClientTickPre(ClientTickEvent.Pre clientTick) {
    	// Client-only handlers, counting client pre-ticks and post-ticks separately.
    	clientTickCounter++;
    }
    
	@OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void onClientTickPost(ClientTickEvent.Post clientTick) {
    	speedometerTickCounter++;
    }
    
    /**
     * Runs on the client once a bookshelf has stored a book to await. Each tick it checks whether
     * the main hand holds the same item with the same components, then uses it as if
     * right-clicked. The awaited book is cleared before use, so a use that throws is logged once
     * rather than retried every tick.
     */
    private void awaitBookInHand(Player player) {
    	if (player.level().isClientSide) {
    		if (ModernBookshelfBlock.clientAwaitingBook != null) {
    			ItemStack pickedBook = ModernBookshelfBlock.clientAwaitingBook;
    			if (ItemStack.isSameItemSameComponents(pickedBook, player.getItemInHand(InteractionHand.MAIN_HAND))) {
    				ModernBookshelfBlock.clientAwaitingBook = null;
    				try {
    					pickedBook.use(player.level(), player, InteractionHand.MAIN_HAND);
    				}
    				catch (Exception e) {
    					LOGGER.error("Use book error", e);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Armed when a screen opens shortly after a bookshelf book is used; the next tick with no
     * screen open sends the cancel packet.
     */
    private boolean awaitingBookScreenCancel = false;
    
    /**
     * The close check runs first and returns, so the tick that sends the cancel cannot re-arm it.
     * Example: a book used at time t whose screen is open at t+300 ms arms the flag. Zeroing
     * usedBookTimestamp makes later differences huge, so no other screen matches the one-second
     * window. A pause screen never arms it.
     */
    private void awaitBookScreen(Player player) {
    	if (player.level().isClientSide) {
    		Screen screen = Minecraft.getInstance().screen;

    		if (awaitingBookScreenCancel && screen == null) {
    			awaitingBookScreenCancel = false;
    			ServerboundBookCancelPacket bookCancelPacket = new ServerboundBookCancelPacket(
    				ModernBookshelfBlock.oldItemSlot, 
    				ModernBookshelfBlock.lastBlockPos);
    			ModernLifeNetwork.INSTANCE.sendToServer(bookCancelPacket);
    			
    			return;
    		}
    		
			long timestamp = System.currentTimeMillis();
			long timeDiff = timestamp - ModernBookshelfBlock.usedBookTimestamp;
    		
    		if (screen != null && 
    				timeDiff <= 1000 && 
    				!(screen instanceof PauseScreen)) 
    		{
    			ModernBookshelfBlock.usedBookTimestamp = 0;
    			awaitingBookScreenCancel = true;
    		} 
    	}
    }
    
    /**
     * A single background thread scans container contents, so the client tick is not held up by
     * the scan.
     */
    ExecutorService containerCheckThread = Executors.newScheduledThreadPool(1);
    AbstractContainerMenu lastContainer = null;
    
    /**
     * Acts only for the local player and only when containerMenu changes to a different object.
     * The new menu is scanned once on the background thread, and canvas data is requested for
     * every canvas with a UniqueId. Changes to the contents of the same menu object later are not
     * rescanned.
     */
    private void requestContainerImages(Player player) {
    	if (player.level().isClientSide) {
    		if (player != Minecraft.getInstance().player)
    			return;
    		AbstractContainerMenu menu = player.containerMenu;
    		if (menu != null && menu != lastContainer) {
    			lastContainer = menu;
    			containerCheckThread.submit(new Runnable() {

					@Override
					public void run() {

		    			LOGGER.debug("check container for images: " + menu);
						NonNullList<ItemStack> items = menu.getItems();
    					if (items != null) {
    						for (int i=0; i<items.size(); ++i) {
    							ItemStack itemStack = items.get(i);
    			    			if (itemStack != null && 
    			    				itemStack.getItem() == CustomBlocks.ITEM_CANVAS.get() && 
    			    				NbtCompat.getTag(itemStack) != null && 
    			    						NbtCompat.getTag(itemStack).contains("UniqueId"))
    			    			{
    			    				long uniqueId = NbtCompat.getTag(itemStack).getLong("UniqueId");
    			    				ModernLifeClient.getCanvasData(uniqueId);
    			    			}
    						}
    					}
					}
					
				});
    		}
    	}
    }
    
    /**
     * isFloating records that client-side floating has begun; lastPos is the local player's last
     * position at which it did not collide with the dummy volume.
     */
    public boolean isFloating = false;
    public Vec3 lastPos = null;
    
    /**
     * The logical server handles the flashlight. The client handles floating, bookshelf books,
     * container images, the speedometer and, for the local player, collision with the dummy
     * volume.
     */
    @SubscribeEvent
    public void playerTickEvent(PlayerTickEvent.Pre pte) {
        if (pte.getEntity().level().isClientSide == false) {
        	boolean usedFlashlight = false;
        	Player player = pte.getEntity();
        	Boolean result = FlashlightItem.usingFlashlight.get(player);
        	if (result != null && result == true) {
        		ItemStack flashlight = null;
        		// The main hand is checked before the offhand, so if both hold flashlights only
        		// the main-hand one is ticked. If the flag is set but neither hand holds one, the
        		// flashlight's photon is removed.
        		if (player.getMainHandItem().getItem().equals(CustomBlocks.ITEM_FLASHLIGHT.get())) {
        			flashlight = player.getMainHandItem();
        		}
        		else if (player.getOffhandItem().getItem().equals(CustomBlocks.ITEM_FLASHLIGHT.get())) {
        			flashlight = player.getOffhandItem();
        		}
        		if (flashlight != null) {
            		CustomBlocks.ITEM_FLASHLIGHT.get().onUseTick(
            			player.level(), player, flashlight, this.flashlightTickCounter);
            		usedFlashlight = true;
            	}
            	else {
            		((FlashlightItem)CustomBlocks.ITEM_FLASHLIGHT.get()).removePhoton(player);
            	}
            }
        }
        else if (pte.getEntity().level().isClientSide == true) {
        	// Both branches set the same upward velocity of 0.125 each tick; the first branch also
        	// records that floating has started.
        	if (BlockVolume.shouldFloat) {
        		Vec3 delta = pte.getEntity().getDeltaMovement();
        		if (!isFloating) {
        			isFloating = true;
        			pte.getEntity().setDeltaMovement(delta.x, 0.125, delta.z);
        		} else {
        			pte.getEntity().setDeltaMovement(delta.x, 0.125, delta.z);
        		}
        	} else {
        		isFloating = false;
        	}
        	
    		awaitBookInHand(pte.getEntity());
    		requestContainerImages(pte.getEntity());
    		awaitBookScreen(pte.getEntity());
    		
        	boolean usedSpeedometer = false;
        	Player player = pte.getEntity();
    		ItemStack speedometer = null;
    		if (player.getMainHandItem().getItem().equals(CustomBlocks.ITEM_SPEEDOMETER.get())) {
    			speedometer = player.getMainHandItem();
    		}
    		else if (player.getOffhandItem().getItem().equals(CustomBlocks.ITEM_SPEEDOMETER.get())) {
    			speedometer = player.getOffhandItem();
    		}
    		// Other players ticked on this client do not drive the speedometer; only the local
    		// player's does.
    		if (speedometer != null && pte.getEntity().equals(Minecraft.getInstance().player)) {
        		CustomBlocks.ITEM_SPEEDOMETER.get().onUseTick(
                		player.level(), player, speedometer, this.speedometerTickCounter);
        		usedSpeedometer = true;
        	}
        	        	
        }
        
        // Moves the dummy up 0.125 per tick on the client as well, e.g. y 64.0 to 64.125. On a
        // collision the player goes back to lastPos, and stays in place if no lastPos was recorded
        // yet. When solid ground is found, the player is snapped to the ground's y at that x and
        // z, grounded, cleared of fall distance and given zero vertical velocity. lastPos is only
        // updated on ticks without a collision.
        if (pte.getEntity().level().isClientSide && Minecraft.getInstance().player == pte.getEntity() && BlockVolume.dummy != null) {
        	Vec3 dummyPos = BlockVolume.dummy.position();
        	double newDummyY = dummyPos.y + 0.125;
        	BlockVolume.dummy.absMoveTo(dummyPos.x, newDummyY, dummyPos.z);
        	
        	Vec3 currentPos = pte.getEntity().position();
        	Vec3 solidGround = BlockVolume.dummy.getEntitySolidGround(pte.getEntity());
        	boolean didCollide = false;
        	double posX = currentPos.x;
        	double posY = currentPos.y;
        	double posZ = currentPos.z;
        	
    		if (BlockVolume.dummy.isEntityColliding(pte.getEntity())) {
    			didCollide = true;
    			if (lastPos != null) {
    				posX = lastPos.x;
    				posY = lastPos.y;
    				posZ = lastPos.z;
    			}
    		}
    		
    		
        	if (solidGround != null) {
    			pte.getEntity().setOnGround(true);
    			
    				pte.getEntity().absMoveTo(posX, solidGround.y, posZ);
    				pte.getEntity().resetFallDistance();
    				Vec3 delta = pte.getEntity().getDeltaMovement();
    				pte.getEntity().setDeltaMovement(delta.x, 0, delta.z);
    			
        	} else if (didCollide) {
				pte.getEntity().absMoveTo(posX, posY, posZ);
        	}
        	
        	if (!didCollide) {
        		lastPos = currentPos;
        	}
        }
        
    }
    
    /**
     * Synchronized so concurrent callers never get the same id. It returns the current value and
     * writes the new next value to canvasInfo.txt. Example: next=7 returns 7, writes "8" and calls
     * ensurePngLockSize(8). A write failure is only logged at debug level, and the id is still
     * returned.
     */
    public static synchronized long getNextCanvasId() {
    	long toReturn = nextUniqueCanvasId++;
    	
    	String subFolder = ServerboundMultipartCameraPacket.getSubFolderPrepend();
        File canvasInfo = new File(subFolder+"canvasInfo.txt");
        try {
	        FileWriter fw = new FileWriter(canvasInfo);
	        fw.write(String.valueOf(nextUniqueCanvasId));
	        fw.close();
        } catch (IOException e) {
        	LOGGER.debug("Error writing to canvasInfo.txt");
        }

        ServerboundMultipartCameraPacket.ensurePngLockSize(toReturn+1);
        
    	return toReturn;
    }
    
    public static void ensureDirectory(String directory) {
    }
    
	/**
	 * Cached pool for the startup checksum task; the task nulls this field when done, and a later
	 * start recreates it if needed.
	 */
	private ExecutorService pngChecksumThread = Executors.newCachedThreadPool();
    
	/**
	 * Normalizes the world path to forward slashes with a trailing slash, e.g. "./world" becomes
	 * "./world/". It then restores the id counter and optionally starts checksum recomputation in
	 * the background.
	 */
	@SubscribeEvent
    public void onServerStarting(ServerStartingEvent event)
    {
    	serverIsStopping = false;
    	if (event != null && event.getServer() != null) {
    		Path path = event.getServer().getWorldPath(LevelResource.ROOT);
    		if (path != null) {
    			ServerLevelFolderName = path.toString();
    			if (!ServerLevelFolderName.isEmpty()) {
    				ServerLevelFolderName = ServerLevelFolderName.replace('\\', '/');
    				if (!ServerLevelFolderName.endsWith("/"))
    					ServerLevelFolderName += "/";
    			}
    		}
    	}
    	
        String subFolder = ServerboundMultipartCameraPacket.getSubFolderPrepend();
        LOGGER.debug("use folder: " + subFolder);
        File canvasInfo = new File(subFolder + "canvasInfo.txt");
        if (canvasInfo.exists()) {
        	try {
	        	FileReader fr = new FileReader(canvasInfo);
	        	BufferedReader br = new BufferedReader(fr);
	        	String line = br.readLine();
	        	// Only the first line is read; an empty file makes readLine return null, and
	        	// Long.valueOf then throws NumberFormatException, which is logged and leaves the
	        	// counter unchanged.
	        	nextUniqueCanvasId = Long.valueOf(line);
	        	ServerboundMultipartCameraPacket.ensurePngLockSize(nextUniqueCanvasId);
        	} catch (IOException|NumberFormatException e) {
        		LOGGER.error("canvasInfo.txt not found", e);
        	}
        }
        
        if (ModernLifeConfig.SERVER.loadAllImagesOnStartup.get()) {
			ModernLifeCommon thisCls = this;
			if (this.pngChecksumThread == null)
				this.pngChecksumThread = Executors.newCachedThreadPool();
			// Recomputation runs on this executor so server start does not wait for every image to
			// be loaded and hashed.
			this.pngChecksumThread.submit(new Runnable() {

				@Override
				public void run() {
					thisCls.recomputePngChecksums();
					
					// The last checksum task, or an empty batch, nulls recomputeThreadpool, and that is the signal
					// this loop waits for before shutting its own executor.
					while (thisCls.recomputeThreadpool != null) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							LOGGER.error("Interrupted during recomputeThreadpool wait", e);
						}
					}
					
					thisCls.pngChecksumThread.shutdown();
					thisCls.pngChecksumThread = null;
				}
			});
        }
    }

    
	/**
	 * Loads one stored image, hashes its bytes and records the hash with the current time under
	 * its id. If the loaded array is null, Arrays.hashCode yields 0 and that value is stored.
	 */
	public static int recomputeOneChecksum(long uniqueId) {
		LOGGER.debug("Recompute checksum for uniqueId=" + uniqueId);
		ServerboundMultipartCameraPacket.PngSizeHolder sizeHolder = new ServerboundMultipartCameraPacket.PngSizeHolder();
		byte[] compressed = ServerboundMultipartCameraPacket.loadPng(uniqueId, sizeHolder);

		int hashCode = getHashCodeForBytes(compressed);
		
		compressed = null;
		
		ServerboundMultipartCameraPacket.CanvasHashCodeData chcd = new ServerboundMultipartCameraPacket.CanvasHashCodeData();
		chcd.hashCode = hashCode;
		chcd.timestamp = System.currentTimeMillis();
		
		ServerboundMultipartCameraPacket.canvasHashCodes.put(uniqueId, chcd);
		
		return hashCode;
	}
	
	/**
	 * The value depends on every byte and on their order, so two identical byte arrays always give
	 * the same hash.
	 */
	public static int getHashCodeForBytes(byte[] data) {
		return Arrays.hashCode(data);
	}
    
    /**
     * A null value means no checksum batch is running; the startup task polls for this state.
     */
    private ExecutorService recomputeThreadpool = null;
    
	/**
	 * Incremented concurrently by the checksum tasks, hence atomic; checksumsToCompute is written
	 * before any task is submitted.
	 */
	public static AtomicLong checksumCompletedCount = new AtomicLong(0);
	public static long checksumsToCompute = 0;
	
    /**
     * Collects ids from 1 to next-1 that have no stored hash and hashes each on a pool sized by
     * config. Example: next=6 with hashes for 2 and 4 gives {1, 3, 5}, and the third completion
     * shuts the pool down. An empty set shuts it down at once, and nothing is submitted.
     */
    private void recomputePngChecksums() {
    	if (this.recomputeThreadpool == null) {
    		this.recomputeThreadpool = 
    			Executors.newFixedThreadPool(
    					ModernLifeConfig.SERVER.loadImagesThreadpoolSize.get());
    	}
    	
    	checksumCompletedCount.set(0);
    	long nextCanvasId = nextUniqueCanvasId;
		checksumsToCompute = nextCanvasId-1;
		Set<Long> uncomputedChecksums = new HashSet<Long>();
    	for (long uniqueId = 1; uniqueId < nextCanvasId; uniqueId += 1) {
	    	ServerboundMultipartCameraPacket.CanvasHashCodeData chcd = ServerboundMultipartCameraPacket.canvasHashCodes.get(uniqueId);
	    	if (chcd == null) {
	    		uncomputedChecksums.add(uniqueId);
	    	}
    	}
    	
		checksumsToCompute = uncomputedChecksums.size();
		LOGGER.info("Start checksum threadpool for size="+checksumsToCompute);
		if (checksumsToCompute == 0) {
			this.recomputeThreadpool.shutdown();
			this.recomputeThreadpool = null;
		}
		
		for (Long uniqueId : uncomputedChecksums) {
			long recomputeUniqueId = uniqueId;
			{
				this.recomputeThreadpool.submit(new Runnable() {

					@Override
					public void run() {
						try {
							recomputeOneChecksum(recomputeUniqueId);
						} catch (Exception ex) {
							LOGGER.error("Error computing checksum for uniqueId="+recomputeUniqueId, ex);
							return;
						} finally {
							// The finally block also runs after the catch's return, so failed ids
							// still count toward completion and the pool is still shut down after
							// the last task.
							long completed = checksumCompletedCount.incrementAndGet();
							LOGGER.debug("Finished checksum for uniqueId=" + 
								recomputeUniqueId + ", threadpool completed count=" + 
									completed + " of total: " + checksumsToCompute);
							if (completed == checksumsToCompute) {
								LOGGER.info("Shutdown checksum threadpool after computing checksum count="+checksumsToCompute);
								recomputeThreadpool.shutdown();
								recomputeThreadpool = null;
							}
						}
					}
					
				});
			}
		}
    }
	
	/**
	 * Reset when the server starts and set when it stops; it gates worker creation in
	 * onServerTickPre.
	 */
	private static boolean serverIsStopping = false;
	
    /**
     * The shutdown flag is set before the executors are interrupted because the worker loop
     * catches interrupts and keeps looping; the 2 ms pause gives it a chance to see the flag
     * first. Each executor is then interrupted and its field nulled, and any exception is logged.
     */
    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event)
    {
    	serverIsStopping = true;
    	
    	try {
    		wantToShutdownPendingImageUpdateThread = true;
	    	try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	    	if (this.pngChecksumThread != null) {
				this.pngChecksumThread.shutdownNow();
				this.pngChecksumThread = null;
	    	}
	    	if (this.recomputeThreadpool != null) {
	    		this.recomputeThreadpool.shutdownNow();
	    		this.recomputeThreadpool = null;
	    	}
	    	if (this.pendingImageUpdateThread != null) {
	    		this.pendingImageUpdateThread.shutdownNow();
	    		this.pendingImageUpdateThread = null;
	    	}
    	}
    	catch (Exception e) {
    		LOGGER.error("Error force-stopping threadpools", e);
    	}

    }
    
	@SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            MinecraftServer server = serverPlayer.getServer();

            // Retrieve all recipes from the recipe manager.
            Collection<RecipeHolder<?>> recipes = server.getRecipeManager().getRecipes();
            
            // Filter out and collect this mod's recipes.
            List<RecipeHolder<?>> modRecipes = new ArrayList<>();
            for (RecipeHolder<?> recipe : recipes) {
                // Keeps only recipes whose id namespace is this mod's, and awards all of them to
                // the player on each login.
                if (MODID.equals(recipe.id().getNamespace())) {
                    modRecipes.add(recipe);
                }
            }
            // Award the mod recipes to the player's recipe book.
            serverPlayer.awardRecipes(modRecipes);
        }
    }
	
	/**
	 * Null until the first server start, then the world folder path ending in '/'.
	 */
	public static String ServerLevelFolderName = null;


	@SubscribeEvent
	public void onNotifyNeighbor(BlockEvent.NeighborNotifyEvent event) 
	{	
		String updatedBlockName = null;
		Block updatedBlock = null;
		try {
			updatedBlock = event.getLevel().getBlockState(event.getPos()).getBlock();
			if (updatedBlock != null) {
				// getPath drops the namespace, so "minecraft:stone" becomes "stone"; a lookup
				// failure is logged without its stack trace.
				updatedBlockName = BuiltInRegistries.BLOCK.getKey(updatedBlock).getPath();
			}
		}
		catch (Exception e) {
			ModernLifeCommon.LOGGER.error("Error while checking block in onNotifyNeighbor");
		}
		ServerLevel world = null;
		if (event.getLevel() instanceof ServerLevel) world = (ServerLevel) event.getLevel(); 
	}

}
