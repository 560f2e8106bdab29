/*
 * Applies a client's chosen print size on the server. With a camera in the main hand, it prints
 * the camera's stored images into canvas items in a printer; with a canvas in hand, it only
 * records the size on that canvas. Decoding and encoding share the field order printSize then pos.
 * handle queues func_148833_a onto the server thread, and printing opens the printer's container
 * before filling its free slots.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.CanvasBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.PrinterTileEntity;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.IServerPlayNetHandler;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CPrintSizePacket implements IPacket<IServerPlayNetHandler>
{
	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * Accepted only from 1 to CanvasBlock.MAX_SIZE. Any other value makes the handler return
	 * before touching any item.
	 */
	private int printSize = 0;
	private BlockPos pos;
	
	public CPrintSizePacket()
	{
		super();
	}
	
	public CPrintSizePacket(int printSize, BlockPos easelPos)
	{
		super();
		this.printSize = printSize;
		this.pos = easelPos;
	}
	
	public CPrintSizePacket(PacketBuffer buffer)
	{
		this.func_148837_a(buffer);
	}
	
	@Override
	public void func_148837_a(PacketBuffer buffer)
	{
		this.printSize = buffer.readInt();
		this.pos = buffer.func_179259_c();
	}

	@Override
	public void func_148840_b(PacketBuffer buffer)
	{
		buffer.writeInt(this.printSize);
		buffer.func_179255_a(this.pos);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx)
	{
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
            this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
        });
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler p_148833_1_)
	{
		LOGGER.debug("Handle CPrintSizePacket");
		if (this.printSize <= 0 || this.printSize > CanvasBlock.MAX_SIZE) {
			return;
		}
		if (p_148833_1_ instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler handler = (ServerPlayNetHandler)p_148833_1_;
			LOGGER.debug("check camera");
			PlayerEntity player = handler.field_147369_b;
			ItemStack itemStack = handler.field_147369_b.func_184614_ca();
			if (itemStack.func_77973_b() == CustomBlocks.ITEM_CAMERA) {
				// Images are read from the camera's ImageList tag. If that tag is missing or is
				// not a list, nothing is printed.
				INBT imageListNbt = itemStack.func_77978_p().func_74781_a("ImageList");
				ListNBT imageList = null;
				if (imageListNbt instanceof ListNBT) {
					imageList = (ListNBT)imageListNbt;
				}
				if (imageList != null) {
					int printedPhotoCount = 0;
					
					// The printer's chunk must be loaded before its tile entity is read.
					if (!player.field_70170_p.func_195588_v(this.pos)) {
						return;
					}
					TileEntity tileEntity = player.field_70170_p.func_175625_s(this.pos);
					if (tileEntity instanceof PrinterTileEntity) {
						BlockState blockState = player.field_70170_p.func_180495_p(this.pos);
						// The printer screen is opened for the player before printing, so the tray
						// is shown as it fills.
						INamedContainerProvider containerProvider = CustomBlocks.BLOCK_PRINTER.func_220052_b(blockState, player.field_70170_p, this.pos);
						if (containerProvider != null) {
							player.func_213829_a(containerProvider);
						}
						PrinterTileEntity printer = (PrinterTileEntity)tileEntity;
						if (printer.freeSlotCount() != 0) {
							// Each entry with a UniqueId is moved into the first free slot and
							// removed from the list. i is stepped back after each removal so the
							// entry that shifts into index i is not skipped. When no slot is free
							// the loop stops, and the remaining entries stay on the camera.
							for (int i = 0; i < imageList.size(); i++) {
								INBT iNbt = imageList.get(i);
								
								if (iNbt instanceof CompoundNBT) {
									CompoundNBT nbt = (CompoundNBT)iNbt;
									if (nbt.func_74764_b("UniqueId")) {
										int free = printer.getFirstFreeSlot();
										if (free != -1) {
											imageList.remove(i);
											i--;
											long uniqueId = nbt.func_74763_f("UniqueId");
											// Each printed photo lowers the camera's damage value
											// by one.
											itemStack.func_196085_b(itemStack.func_77952_i() - 1);
											ItemStack newItemStack = new ItemStack(new IItemProvider()
											{
												@Override
												public Item func_199767_j()
												{
													return CustomBlocks.ITEM_CANVAS;
												}
											});
											newItemStack.func_196082_o().func_74772_a("UniqueId", uniqueId);
											if (itemStack.func_77978_p().func_74764_b("TextureSize")) {
												// The canvas takes the camera's TextureSize, if it
												// has one, plus the chosen print size, and is named
												// Photograph.
												newItemStack.func_77978_p().func_74768_a("TextureSize", itemStack.func_77978_p().func_74762_e("TextureSize"));
											}
											newItemStack.func_77978_p().func_74768_a("Size", this.printSize);
											newItemStack.func_200302_a(new StringTextComponent("Photograph"));
											printer.func_70299_a(free, newItemStack);
											printedPhotoCount++;
										}
										else {
											break;
										}
									}
								}
							}
							
							// Picks the word to match the count: one print gives "Printed 1
							// photo", three give "Printed 3 photos".
							if (printedPhotoCount > 0) {
								String photosText = "photos";
								if (printedPhotoCount == 1) {
									photosText = "photo";
								}
								player.func_145747_a(new StringTextComponent("Printed " + printedPhotoCount + " " + photosText), player.func_110124_au());
							}
						}
						else {
							// A full tray produces a warning only when the camera holds images.
							if (imageList.size() > 0) {
								player.func_145747_a(new StringTextComponent("Printer tray is full!  Clear some space to print your photos"), player.func_110124_au());
							}
						}
					}
					
				}
				LOGGER.debug("finished checking camera");
			}
			else if (itemStack.func_77973_b() == CustomBlocks.ITEM_CANVAS) {
				// A held canvas only gets its Size tag set; this path checks no position.
				itemStack.func_196082_o().func_74768_a("Size", this.printSize);
			}
		}
	}

}
