// Stand-in for the host class net.minecraft.world.item.Item (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    final Map<DataComponentType<?>, Object> components;
    @Nullable
    private String descriptionId;

    /**
     * craftingRemainingItem from the properties is not kept, unlike the game's Item, which reports
     * it as the remainder left after crafting.
     */
    public Item(Properties properties) {
        this.components = new HashMap<>(properties.components);
    }

    @Override
    public Item asItem() { return this; }

    /** The components every stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return components; }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId() { return getOrCreateDescriptionId(); }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    // use
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Food is not handled: the game's Item starts eating here when the stack has a food
        // component, and its getUseDuration and finishUsingItem then give the eating time and
        // apply the food, while this stub passes, returns 0 and returns the stack unchanged.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 from = player.getEyePosition();
        Vec3 to = from.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, fluid, player));
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) { }

    // mining and combat
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }

    // NeoForge item extension hooks
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) { return false; }
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) { return oldStack == newStack; }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.matches(oldStack, newStack);
    }
    public boolean onDroppedByPlayer(ItemStack stack, Player player) { return true; }
    public boolean isDamageable(ItemStack stack) { return stack.has(DataComponents.MAX_DAMAGE) && !stack.has(DataComponents.UNBREAKABLE); }
    public int getMaxDamage(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public int getDamage(ItemStack stack) { return Math.max(0, Math.min(stack.getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage(stack))); }
    public void setDamage(ItemStack stack, int damage) { stack.set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage(stack)))); }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? getClass().getSimpleName() : key.toString();
    }

    public interface TooltipContext {
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        @Nullable
        Item craftingRemainingItem;

        public Properties() {
            // Only the stack-size default is seeded, while the game's Properties also start from
            // its common item components such as rarity, lore and enchantments.
            components.put(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }
    }
}
