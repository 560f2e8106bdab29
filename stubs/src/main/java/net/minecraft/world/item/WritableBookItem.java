// Stand-in for the host class net.minecraft.world.item.WritableBookItem (Minecraft: no registry serves it).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// The book and quill: using it opens the book for its player (on the client, the book screen).
public class WritableBookItem extends Item {
    public WritableBookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        player.openItemGui(stack, hand);
        // Unlike the game, no item-used statistic is awarded.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
