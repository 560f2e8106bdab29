/*
 * Ends a bookshelf interaction on the server and can move an item from a remembered inventory slot
 * back into the main hand. The client sends that slot and the bookshelf position. handle rejects
 * out-of-range slots and shelves out of reach, then calls execute. execute triggers the
 * bookshelf's use action and, if the main hand is empty afterwards, moves the slot's item into the
 * main hand.
 */
package com.landabex.modernlife.network.play.client;

import com.landabex.modernlife.blocks.ModernBookshelfBlock;
import com.landabex.modernlife.core.ModernLifeCommon;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class ServerboundBookCancelPacket implements CustomPacketPayload
{
    
    public static final CustomPacketPayload.Type<ServerboundBookCancelPacket> TYPE = new CustomPacketPayload.Type<ServerboundBookCancelPacket>(
            ResourceLocation.fromNamespaceAndPath("modernlife", "serverbound_book_cancel_packet"));

    public static final StreamCodec<FriendlyByteBuf, ServerboundBookCancelPacket> STREAM_CODEC = StreamCodec.ofMember(
        (msg, buffer) -> msg.write(buffer),
        (buffer) -> new ServerboundBookCancelPacket(buffer));

    @Override
    public Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }
    
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Inventory slot whose item is restored to the main hand; -1 means none, and handle then does
     * nothing at all, not even the bookshelf action.
     */
    private int oldItemSlot;
    private BlockPos bookshelfBlockPos;
    
    public ServerboundBookCancelPacket() {
        
    }
    
    public ServerboundBookCancelPacket(FriendlyByteBuf buffer)
    {
        this.read(buffer);
    }
    
    public ServerboundBookCancelPacket(int oldItemSlot, BlockPos bookshelfBlockPos)
    {
        this.oldItemSlot = oldItemSlot;
        this.bookshelfBlockPos = bookshelfBlockPos;
    }

    public void read(FriendlyByteBuf byteBuf)
    {
        this.oldItemSlot = byteBuf.readInt();
        this.bookshelfBlockPos = byteBuf.readBlockPos();
    }

    public void write(FriendlyByteBuf byteBuf)
    {
        byteBuf.writeInt(this.oldItemSlot);
        // A null position is replaced by the origin and the field itself is overwritten, so the
        // receiver never decodes null and instead runs a reach check against 0, 0, 0.
        if (this.bookshelfBlockPos == null)
        {
            this.bookshelfBlockPos = new BlockPos(0,0,0);
        }
        byteBuf.writeBlockPos(this.bookshelfBlockPos);
    }
    
    /**
     * Does not validate the slot index or the player's reach; handle does both before calling it,
     * and any other caller has to as well.
     */
    public static void execute(BlockPos bookshelfBlockPos, int oldItemSlot, Player player)
    {
        if (bookshelfBlockPos != null)
        {
            // Skips unloaded positions before reading the block state there.
            if (player.level().isLoaded(bookshelfBlockPos))
            {
                //update bookshelf state
                BlockState state = player.level().getBlockState(bookshelfBlockPos);
                Block block = state.getBlock();
                if (block instanceof ModernBookshelfBlock)
                {
                    ((ModernBookshelfBlock)block).useWithoutItem(state, player.level(), bookshelfBlockPos, player, null);
                    // The item is moved only when the main hand is empty afterwards; an occupied
                    // hand keeps its item and the slot is left unchanged.
                    if (player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty())
                    {
                        ItemStack itemStack = player.getInventory().getItem(oldItemSlot);
                        player.setItemInHand(InteractionHand.MAIN_HAND, itemStack);
                        player.getInventory().setItem(oldItemSlot, ItemStack.EMPTY);
                    }
                }
            }
        }
    }
    
    public void handle(ServerGamePacketListener listener)
    {
        ModernLifeCommon.LOGGER.debug("Handle ServerboundBookCancelPacket");
        if (listener instanceof ServerGamePacketListenerImpl)
        {
            ServerGamePacketListenerImpl serverHandler = (ServerGamePacketListenerImpl)listener;
            Player player = serverHandler.player;
            if (this.oldItemSlot != -1)
            {
                // Range check against the inventory's container size: with a size of 41, indices 0
                // to 40 pass and 41 is rejected.
                if (this.oldItemSlot < 0 || this.oldItemSlot >= player.getInventory().getContainerSize())
                {
                    return;
                }
                // canInteractWithBlock is given 1.0 block of extra reach beyond the player's
                // normal interaction range.
                if (this.bookshelfBlockPos == null || !player.canInteractWithBlock(this.bookshelfBlockPos, 1.0))
                {
                    return;
                }
                execute(this.bookshelfBlockPos, this.oldItemSlot, player);
            }
        }
    }    
}
