/*
 * Lets a client change a radiator's heat setting on the server. The heat type and position are
 * written and read in the same order, and handle queues the change onto the server thread.
 * func_148833_a checks that the target is a loaded radiator within reach that has a
 * RadiatorTileEntity, then writes the new HEAT value into its block state.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.RadiatorBlock;
import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.tileentities.RadiatorTileEntity;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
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

public class CRadiatorPacket implements IPacket<IServerPlayNetHandler>
{
	/**
	 * New HEAT value for the block state. It is sent as an enum value, so the client and server
	 * need the same HeatType constants in the same order.
	 */
	private RadiatorBlock.HeatType heatType;
	private BlockPos radiatorPos;
	
	private static final Logger LOGGER = LogManager.getLogger();
	
	public CRadiatorPacket()
	{
		super();
	}

	public CRadiatorPacket(RadiatorBlock.HeatType newHeatType, BlockPos radiatorPos)
	{
		super();
		this.heatType = newHeatType;
		this.radiatorPos = radiatorPos;
	}

	public CRadiatorPacket(PacketBuffer buffer)
	{
		this.func_148837_a(buffer);
	}

	@Override
	public void func_148837_a(PacketBuffer buffer)
	{
		// Reads in the same order func_148840_b writes: heat type first, then position.
		this.heatType = buffer.func_179257_a(RadiatorBlock.HeatType.class);
		this.radiatorPos = buffer.func_179259_c();
	}

	@Override
	public void func_148840_b(PacketBuffer buffer)
	{
		buffer.func_179249_a(this.heatType);
		buffer.func_179255_a(this.radiatorPos);
	}
	
	public void handle(Supplier<NetworkEvent.Context> ctx) {
		// Runs the change on the server thread because it sets block state. The packet is marked
		// handled straight away.
		ctx.get().enqueueWork(() -> {
			ctx.get().getSender();
            this.func_148833_a((IServerPlayNetHandler)ctx.get().getNetworkManager().func_150729_e());
        });
		ctx.get().setPacketHandled(true);
	}

	@Override
	public void func_148833_a(IServerPlayNetHandler netHandler)
	{
		LOGGER.debug("Handle CRadiatorPacket");
		if (this.radiatorPos == null) {
			return;
		}
		if (netHandler instanceof ServerPlayNetHandler) {
			ServerPlayNetHandler serverHandler = ((ServerPlayNetHandler)netHandler);
			CompoundNBT updateTag = new CompoundNBT();
			World world = serverHandler.field_147369_b.func_71121_q();
			if (world != null) {
				// Requires a loaded chunk and a squared distance of at most 64 from the player to
				// the block centre, so the radiator must be within 8 blocks.
				if (world.func_195588_v(this.radiatorPos) && serverHandler.field_147369_b.func_70092_e((double)this.radiatorPos.func_177958_n() + 0.5D, (double)this.radiatorPos.func_177956_o() + 0.5D, (double)this.radiatorPos.func_177952_p() + 0.5D) <= 64.0D) {
					BlockState radiatorState = world.func_180495_p(this.radiatorPos);
					if (radiatorState != null) {
						if (radiatorState.func_203425_a(CustomBlocks.BLOCK_RADIATOR)) {
							TileEntity tileEntity = world.func_175726_f(this.radiatorPos).func_175625_s(this.radiatorPos);
	    					
	    					// The change applies only when the block is a radiator with a
	    					// RadiatorTileEntity. The new HEAT replaces the old one in the
	    					// existing state, and the state's other properties stay as they were.
	    					if (tileEntity instanceof RadiatorTileEntity) {
	    						RadiatorTileEntity radiatorTileEntity = (RadiatorTileEntity)tileEntity;
	    						if (radiatorTileEntity != null) {
	    							world.func_175656_a(this.radiatorPos, radiatorState.func_206870_a(RadiatorBlock.HEAT, this.heatType));
	    						}
	    					}
							
						}
					}
					
				}
			}
			
		}
	}
}
