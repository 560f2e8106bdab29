/*
 * Keeps one item slot for a canvas item and, on the client, turns the pixel data stored under that
 * item's UniqueId into a dynamic texture. Loading from the save, an update tag or a data packet
 * fills the slot and calls updateToNewTexture, which queues a reload on a shared thread pool. The
 * reload fetches compressed data from ModernLifeClient, decodes it into canvasData and copies size
 * and offset values from the item tag. initImage then builds the texture once, and updateTexture
 * copies every pixel into it.
 */
package com.landabex.modernlife.tileentities;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.DistHelper;
import com.landabex.modernlife.core.ModernLifeClient;
import com.landabex.modernlife.core.ModernLifeCommon;
import com.landabex.modernlife.core.NbtCompat;
import com.landabex.modernlife.network.play.client.ClientboundMultipartCanvasPacket;
import com.landabex.modernlife.network.play.client.ICanvasReader;
import com.landabex.modernlife.util.CanvasData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CanvasBlockEntity extends BlockEntity implements Container, ICanvasReader {

	public static final BlockEntityType<CanvasBlockEntity> CANVAS
			= BlockEntityType.Builder.of(CanvasBlockEntity::new, CustomBlocks.BLOCK_CANVAS.get()).build(null);
	
	private static final Logger LOGGER = LogManager.getLogger();
	public static final int CANVAS_CONTAINER_SIZE = 1;
	
	/**
	 * Set only by a reload, from the item tag keys BlockWidth, BlockHeight, xOffset and yOffset; a
	 * key missing from the tag keeps the old value, and all stay 0 until a reload finds data.
	 */
	public float blockWidth = 0f;
	public float blockHeight = 0f;
	public float xOffset = 0f;
	public float yOffset = 0f;
	private Object nbtLock = new Object();

	private NonNullList<ItemStack> canvasStack = NonNullList.withSize(CANVAS_CONTAINER_SIZE, ItemStack.EMPTY);
	CanvasData canvasData = new CanvasData();

	/**
	 * Dropped on the render thread at the start of every reload; initImage only builds a texture
	 * while this is null, so the next initImage after a reload makes a fresh one.
	 */
	private DynamicTexture texture = null;
	private RenderType dynamicRenderType;
	@OnlyIn(Dist.CLIENT)
	private TextureManager textureManager;
	
	/**
	 * Static and shared by every canvas; the cached pool starts threads on demand and reuses idle
	 * ones.
	 */
	private static ExecutorService canvasUpdateThreadpool = Executors.newCachedThreadPool();
	
	public CanvasBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(CANVAS, pPos, pBlockState);
		// Every instance registers, whatever its side; it leaves the list only when onUpdate runs
		// after the entity is removed.
		ClientboundMultipartCanvasPacket.subscribe(this);
	}

	/**
	 * Reloads only when the slot holds a canvas item whose tag UniqueId equals the announced one:
	 * with a tag UniqueId of 42, a notice for 42 reloads and one for 43 is ignored.
	 */
	@Override
	public void onUpdate(long uniqueId) {
		if (this.isRemoved()) {
			ClientboundMultipartCanvasPacket.unsubscribe(this);
		} else {
			if (!this.isEmpty() && this.getItem(0).getItem() == CustomBlocks.ITEM_CANVAS.get()) {
				CompoundTag nbt = NbtCompat.getTag(this.getItem(0));
				if (nbt != null && nbt.contains("UniqueId")) {
					long thisUniqueId = nbt.getLong("UniqueId");
					if (thisUniqueId == uniqueId) {
						this.updateToNewTexture();
					}
				}
			}
		}
	}
	
	/**
	 * A 10-block cube round the block centre, so a canvas at (0, 64, 0) renders within x and z
	 * from -4.5 to 5.5 and y from 59.5 to 69.5.
	 */
	public AABB getRenderBoundingBox() {
		BlockPos blockPos = this.getBlockPos();
		Vec3 loc = new Vec3(blockPos.getX()+0.5d, blockPos.getY()+0.5d, blockPos.getZ()+0.5d);
		return AABB.ofSize(loc, 10d, 10d, 10d);
	}
	
	// On the client, reloads the canvas pixel data for the held item on a background thread
	private void updateToNewTexture() {
		final CanvasBlockEntity thisEntity = this;
		// The supplier's Runnable only submits the reload to the pool, so the caller never waits
		// on decoding.
		DistHelper.runWhenOn(Dist.CLIENT, () -> new Runnable() {
			@Override
			public void run() {
				canvasUpdateThreadpool.submit(new Runnable() {
					@Override
					public void run() {
						synchronized (thisEntity.nbtLock) {
						// Reloads run one at a time, each waiting for the previous one. The slot and
						// UniqueId are checked again here because they may have changed since
						// submission.
							if (!thisEntity.isEmpty() && thisEntity.getItem(0).getItem() == CustomBlocks.ITEM_CANVAS.get()) {
								CompoundTag nbt = NbtCompat.getTag(thisEntity.getItem(0));
								if (nbt != null && nbt.contains("UniqueId")) {
									long uniqueId = nbt.getLong("UniqueId");
									ModernLifeCommon.LOGGER.debug("updating texture for ID=" + uniqueId + " at pos = " + thisEntity.getBlockPos());
									// Closing runs on the client main thread through
									// Minecraft.execute; the pool thread does not wait for it and
									// goes on to decode.
									Minecraft.getInstance().execute(() -> {
										if (texture != null) {
											texture.close();
										}
										texture = null;
									});
			
									byte[] compressed = ModernLifeClient.getCanvasData(uniqueId);
									// Null means nothing is held for this id yet; the reload then
									// ends with the texture dropped and canvasData unchanged.
									if (compressed != null) {
										int texWidth = ModernLifeClient.getCanvasWidth(uniqueId);
										int texHeight = ModernLifeClient.getCanvasHeight(uniqueId);
										// A zero or negative size skips decoding and leaves the
										// block size and offsets as they were.
										if (texWidth > 0 && texHeight > 0) {
											canvasData.disable();
											canvasData.setTextureSize(texWidth, texHeight);
											canvasData.fromCompressedNbt(compressed);
											canvasData.reenable();
											
											// An exception from a float read is logged; fields
											// read before it keep their new values, the rest keep
											// their old ones.
											try {
												if (nbt.contains("BlockWidth")) {
													thisEntity.blockWidth = nbt.getFloat("BlockWidth");
												}
												if (nbt.contains("BlockHeight")) {
													thisEntity.blockHeight = nbt.getFloat("BlockHeight");
												}
												if (nbt.contains("xOffset")) {
													thisEntity.xOffset = nbt.getFloat("xOffset");
												}
												if (nbt.contains("yOffset")) {
													thisEntity.yOffset = nbt.getFloat("yOffset");
												}
											} catch (Exception ex) {
												ModernLifeCommon.LOGGER.warn("Error during async nbt update", ex);
											}
										}
									}
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Sent to clients with the chunk: the base tag plus the slot, which handleUpdateTag reads
	 * back.
	 */
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		CompoundTag nbt = super.getUpdateTag(registries);
		if (!this.isEmpty() && this.getItem(0).getItem() == CustomBlocks.ITEM_CANVAS.get()) {
		}
		ContainerHelper.saveAllItems(nbt, this.canvasStack, registries);
		return nbt;
	}

	/**
	 * Loads the slot, then always queues a reload; with no canvas item in the slot, the reload
	 * stops at its own check.
	 */
	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		ContainerHelper.loadAllItems(tag, this.canvasStack, registries);
		ItemStack item = this.getItem(0);
		CompoundTag nbt = null;
		if (item != null) {
			nbt = NbtCompat.getTag(item);
		}

		if ((this.isEmpty() == false) && item != null && (item.getItem()) == (CustomBlocks.ITEM_CANVAS.get())) {
			if (nbt != null && nbt.contains("UniqueId")) {
				NbtCompat.getTag(this.getItem(0)).getLong("UniqueId");
			}
		}
		
		this.updateToNewTexture();

		super.handleUpdateTag(tag, registries);
	}

	/**
	 * Queues a reload only when the loaded item is not empty and carries a tag.
	 */
	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		
		ContainerHelper.loadAllItems(tag, this.canvasStack, registries);
		ItemStack item = this.getItem(0);
		if (!item.isEmpty() && NbtCompat.hasTag(item)) {
			this.updateToNewTexture();
		}
	}

	/**
	 * create(this) fills the packet from getUpdateTag, so each update packet carries the slot.
	 */
	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	/**
	 * Reads the slot straight from the packet tag without calling super, then queues a reload if
	 * the item has a tag; a packet with no tag changes nothing.
	 */
	@Override
	public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
		CompoundTag tag = pkt.getTag();
		if (tag != null) {
			ContainerHelper.loadAllItems(tag, this.canvasStack, registries);
			ItemStack item = this.getItem(0);
			if (!item.isEmpty() && NbtCompat.hasTag(item)) {
				this.updateToNewTexture();
			}
		}
	}

	/**
	 * Only the slot is saved; the texture, sizes and offsets come back through the reload that
	 * loading the item starts.
	 */
	protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
		ContainerHelper.saveAllItems(nbt, this.canvasStack, registries);
	}

	public void clearContent() {
		this.canvasStack.set(0, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() {
		return CANVAS_CONTAINER_SIZE;
	}

	@Override
	public boolean isEmpty() {
		return this.canvasStack.get(0).isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return this.canvasStack.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return ContainerHelper.removeItem(this.canvasStack, slot, amount);
	}

	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.canvasStack, slot);
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		this.canvasStack.set(slot, item);

		if (item.getItem() == CustomBlocks.ITEM_CANVAS.get() && NbtCompat.hasTag(item)) {
		}
	}

	/**
	 * False once another block entity occupies this position; otherwise true within 8 blocks of
	 * the block centre, as 8 squared is 64: a player 8.1 away gives 65.61 and fails.
	 */
	@Override
	public boolean stillValid(Player player) {
		if (this.level.getBlockEntity(this.worldPosition) != this) {
			return false;
		} else {
			return player.distanceToSqr(this.worldPosition.getX() + 0.5D,
					this.worldPosition.getY() + 0.5D, this.worldPosition.getZ() + 0.5D) <= 64.0D;
		}
	}

	public RenderType getDynamicRenderType() {
		return this.dynamicRenderType;
	}

	@OnlyIn(Dist.CLIENT)
	public boolean canInitImage() {
		return canvasData.isValid();
	}

	/**
	 * Caches the texture manager and has canvasData set up its image; then, only on a client level
	 * with no texture and valid data, it creates a canvas-sized texture, registers it under
	 * "artpad/dyn" with a text render type and fills it.
	 */
	@OnlyIn(Dist.CLIENT)
	public void initImage() {
		if (this.textureManager == null) {
			this.textureManager = Minecraft.getInstance().getTextureManager();
		}

		canvasData.initImage();

		if ((this.getLevel() instanceof ClientLevel) && texture == null && canvasData.isValid()) {
			texture = new DynamicTexture(canvasData.textureWidth(), canvasData.textureHeight(), true);
			dynamicRenderType = RenderType.text(this.textureManager.register("artpad/dyn", this.texture));
			updateTexture();
		}
	}

	/**
	 * On a client level, copies each pixel from canvasData into the texture image and uploads it,
	 * logging and skipping unallocated-image errors. On a server level it instead marks the block
	 * with flag 2, which sends the update to clients.
	 */
	private void updateTexture() {
		if (!canvasData.isValid()) {
			return;
		}

		if (this.getLevel() instanceof ClientLevel) {

			for (int i = 0; i < canvasData.textureHeight(); i++) {
				for (int j = 0; j < canvasData.textureWidth(); j++) {
					int k = j + (i * canvasData.textureWidth());
					if (texture != null && texture.getPixels() != null && canvasData.isValid()) {
						try {
							texture.getPixels().setPixelRGBA(j, i, canvasData.getAbgrOutputPixel(j, i));
						} catch (IllegalStateException e) {
							ModernLifeCommon.LOGGER.warn("Unallocated image error");
						}
					}
				}
			}

			try {
				if (texture != null && canvasData.isValid()) {
					texture.upload();
				}
			} catch (IllegalStateException e) {
				ModernLifeCommon.LOGGER.warn("Unallocated image error");
			}
		}

		if (this.getLevel() instanceof ServerLevel) {
			getLevel().markAndNotifyBlock(getBlockPos(), getLevel().getChunkAt(getBlockPos()), getBlockState(),
					getBlockState(), 2, 0);
		}
	}
}
