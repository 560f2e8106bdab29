/*
 * Turns an image sent by a client into a canvas item for the sending player, with a cap on how
 * many are accepted over time. The bytes and a texture size are written and read back in the same
 * order, and handle() queues the work onto the server thread, which calls the handler method. That
 * method runs only when the enabled field is true. The three static fields form one rate limiter
 * shared by every packet and every sender.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.function.Supplier;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.IItemProvider;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CCameraPacket implements IPacket<IServerPlayNetHandler> {

	private byte[] image;
	/**
	 * Stored in the item under "TextureSize" only when above zero; values over 256 make the packet
	 * be ignored.
	 */
	private int texSize;
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Start of the current counting window; starting at zero makes the first accepted image open a
	 * new window.
	 */
	private static long lastPacketTimestamp=0L;
	private static int incomingPacketCounter=0;
	/**
	 * Time until which images are dropped; zero means no block is active.
	 */
	private static long reenableCamera=0L;
	private boolean enabled = false;

	public CCameraPacket() {

	}

	public CCameraPacket(byte[] im, int texSize) {
		this.image = im;
		this.texSize = texSize;
	}

	public CCameraPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}

	@Override
	public void func_148837_a(PacketBuffer packet) {
		this.image = packet.func_179251_a();
		this.texSize = packet.readInt();
	}

	@Override
	public void func_148840_b(PacketBuffer packet) {
		packet.func_179250_a(this.image);
		packet.writeInt(this.texSize);
	}

	public void handle(Supplier<NetworkEvent.Context> ctx) {
		// The handler comes from the network manager's packet listener and is cast, so it is used
		// on the server thread rather than the network thread.
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
			this.func_148833_a((IServerPlayNetHandler) ctx.get().getNetworkManager().func_150729_e());
		});
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler handler) {
		if (!enabled) {
			return;
		}
		
		LOGGER.debug("Handle CCameraPacket");
		if (handler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverHandler = (ServerPlayNetHandler) handler;
			CompoundNBT nbt = new CompoundNBT();
			World world = serverHandler.field_147369_b.func_71121_q();
			LOGGER.debug("world = " + world);
			if (world != null) {
				LOGGER.debug("image length = " + image.length);
				// Images must hold between 1 and 196999 bytes and texSize must be at most 256;
				// anything else is only logged.
				if (image != null && image.length != 0 && image.length < 197000 && texSize <= 256) {
					
					long currentTimestamp = System.currentTimeMillis();
					long timeDiff = currentTimestamp - lastPacketTimestamp;
					long timeDiffReenableCamera = currentTimestamp - reenableCamera;
					
					// While a block is active this difference is negative, so the packet is
					// dropped without being counted.
					if (timeDiffReenableCamera >= 0) {
						ItemStack itemStack = new ItemStack(new IItemProvider() {
							public Item func_199767_j() {
								return CustomBlocks.ITEM_CANVAS;
							}
						});
						itemStack.func_196082_o().func_74773_a("image", image);
						if (this.texSize > 0) {
							itemStack.func_77978_p().func_74768_a("TextureSize", this.texSize);
						}
						serverHandler.field_147369_b.func_191521_c(itemStack);
						// The counter grows before the window check, so the image that closes a
						// window is counted in it.
						++incomingPacketCounter;
						// Example: if 50 images arrive within five seconds and the 51st comes
						// later, the counter reads 51 and cameras are blocked for 3600000 ms.
						if (timeDiff >= 5000) {
							if (incomingPacketCounter > 50) {
								//disabled taking photos for a while if someone takes more than 50 photos in that interval
								//disable for an hour
								reenableCamera = currentTimestamp + (1000L * 60L * 60L);
							}
							incomingPacketCounter = 0;
							lastPacketTimestamp = System.currentTimeMillis();
						}
					}
					
				}
				else {
					LOGGER.debug("incoming image is too big");
				}
			}	
		}
	}

	public byte[] getImage() {
		return this.image;
	}
}
