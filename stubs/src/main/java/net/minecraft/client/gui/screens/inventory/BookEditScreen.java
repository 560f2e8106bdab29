// Stand-in for the host class net.minecraft.client.gui.screens.inventory.BookEditScreen (Minecraft: no registry serves it).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// The screen of a book and quill held in a hand; the stand-in keeps no pages.
public class BookEditScreen extends Screen {
    public BookEditScreen(Player owner, ItemStack book, InteractionHand hand) {
        super(Component.empty());
    }
}
