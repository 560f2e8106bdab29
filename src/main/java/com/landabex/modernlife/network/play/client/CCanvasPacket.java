/*
 * Lets a client attach an image to the item held by an easel and receive that item. When the
 * enabled field is true and the packet is handled on the server thread, a chain of checks runs: an
 * easel position was sent, the block there is the custom easel, and its EMPTY property is false.
 * The image must also hold 1 to 99999 bytes, and the tile entity must be an EaselTileEntity. If
 * all pass, the easel is marked empty, the item in its first slot receives the image under "image"
 * and goes to the player, and the slot is cleared. Any failed check ends handling silently.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.EaselBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.EaselTileEntity;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CCanvasPacket implements IPacket<IServerPlayNetHandler> {

	private byte[] image;
	/**
	 * A null position, which the decoder may produce, stops handling before the world is touched.
	 */
	private BlockPos easelPos;
	private static final Logger LOGGER = LogManager.getLogger();
	private boolean enabled = false;

	public CCanvasPacket() {

	}

	public CCanvasPacket(byte[] im, BlockPos pos) {
		this.image = im;
		this.easelPos = pos;
		LOGGER.debug("image length = " + im.length);
	}
	
	public CCanvasPacket(PacketBuffer buffer) {
		this.func_148837_a(buffer);
	}

	/**
	 * The field order here must match the encoder below: image bytes first, then the block
	 * position.
	 */
	@Override
	public void func_148837_a(PacketBuffer packet) {
		this.image = packet.func_179251_a();
		this.easelPos = packet.func_179259_c();
	}

	@Override
	public void func_148840_b(PacketBuffer packet) {
		packet.func_179250_a(this.image);
		packet.func_179255_a(this.easelPos);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> 
	    {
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
		LOGGER.debug("Handle CCanvasPacket");
		if (this.easelPos == null) {
			return;
		}
		if (handler instanceof ServerPlayNetHandler)
		{
			ServerPlayNetHandler serverHandler = (ServerPlayNetHandler)handler;
			CompoundNBT nbt = new CompoundNBT();
			World world = serverHandler.field_147369_b.func_71121_q();
			LOGGER.debug("world = " + world);
			if (world != null) {
				if (world.func_195588_v(this.easelPos)) {
					BlockState easelState = world.func_180495_p(this.easelPos);
					LOGGER.debug("easelState = " + easelState);
					if (easelState != null && easelState.func_203425_a(CustomBlocks.BLOCK_EASEL)) {
						// EMPTY false means the easel holds an item, so there is something to hand
						// back.
						if (!easelState.func_177229_b(EaselBlock.EMPTY)) {
							if (image != null && image.length != 0 && image.length < 100000) {
								LOGGER.debug("easelPos = " + easelPos);
								TileEntity tileEntity = world.func_175726_f(easelPos).func_175625_s(easelPos);
								LOGGER.debug("tileEntity = " + tileEntity);
								if (tileEntity instanceof EaselTileEntity) {
									EaselTileEntity easelTileEntity = (EaselTileEntity)tileEntity;
									// The stack in slot 0 is taken before the slot is emptied
									// below, so the player receives that item rather than an empty
									// stack.
									ItemStack currentItem = easelTileEntity.func_70301_a(0).func_77946_l();
									if (easelTileEntity != null) {
										// The block state is set to empty before the item leaves,
										// matching the slot being cleared afterwards.
										world.func_175656_a(easelPos, easelState.func_206870_a(EaselBlock.EMPTY, true));
										ItemStack itemStack = currentItem;
										itemStack.func_196082_o().func_74773_a("image", image);
										serverHandler.field_147369_b.func_191521_c(itemStack);
										//remove currently held item in easel
										easelTileEntity.func_70299_a(0, ItemStack.field_190927_a);
									}
								}
							}
						}	
					}
				}	
			}
		}
	}
	
	public byte[] getImage() {
		return this.image;
	}
}
