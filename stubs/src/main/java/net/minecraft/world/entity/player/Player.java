// Stand-in for the host class net.minecraft.world.entity.player.Player (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Unit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    /** Stand-in record of what displayClientMessage/sendSystemMessage showed this player, oldest first. */
    public final List<Component> receivedMessages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Read from the instabuild ability in this stub, whereas Minecraft decides it from the
     * player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub, whereas in Minecraft it follows the player's game mode.
     */
    @Override
    public boolean isSpectator() { return false; }
    public boolean isLocalPlayer() { return false; }
    @Override
    public boolean isEffectiveAi() { return !level().isClientSide || isLocalPlayer(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean hasInfiniteMaterials() { return isCreative(); }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    // hands and equipment go through the inventory
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Stores the stack directly, whereas Minecraft also runs its equip handling for the new item.
     */
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /**
     * includeThrower is ignored and the item is given no throw motion, whereas Minecraft sets the
     * thrower and a random forward velocity.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        if (!level().isClientSide) level().addFreshEntity(e);
        return e;
    }

    // messages
    public void displayClientMessage(Component message, boolean actionBar) { receivedMessages.add(message); }
    public void sendSystemMessage(Component message) { receivedMessages.add(message); }

    // menus
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    // books held in a hand open on the client
    public void openItemGui(ItemStack stack, InteractionHand hand) { }

    public void closeContainer() { this.containerMenu = this.inventoryMenu; }

    // reach
    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }
    /**
     * Both reaches are fixed numbers in this stub, whereas Minecraft reads them from the
     * interaction-range attributes, where creative mode also lengthens entity reach.
     */
    public double entityInteractionRange() { return 3.0; }

    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double r = blockInteractionRange() + extra;
        return distanceToSqr(new AABB(pos), getEyePosition()) < r * r;
    }

    public boolean canInteractWithEntity(net.minecraft.world.entity.Entity entity, double extra) {
        return !entity.isRemoved() && canInteractWithEntity(entity.getBoundingBox(), extra);
    }

    public boolean canInteractWithEntity(AABB box, double extra) {
        double r = entityInteractionRange() + extra;
        return distanceToSqr(box, getEyePosition()) < r * r;
    }

    private static double distanceToSqr(AABB box, Vec3 p) {
        double dx = Math.max(Math.max(box.minX - p.x, p.x - box.maxX), 0.0);
        double dy = Math.max(Math.max(box.minY - p.y, p.y - box.maxY), 0.0);
        double dz = Math.max(Math.max(box.minZ - p.z, p.z - box.maxZ), 0.0);
        return dx * dx + dy * dy + dz * dz;
    }

    // stats and recipes
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) { }
    public void awardStat(ResourceLocation stat) { }
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) { return 0; }

    // sleeping
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
        startSleeping(pos);
        return Either.right(Unit.INSTANCE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    /**
     * Only the selected hotbar slot is saved, whereas Minecraft's Player also saves its inventory,
     * abilities, experience and more.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        inventory.selected = tag.getInt("SelectedItemSlot");
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE,
        NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
        TOO_FAR_AWAY(Component.translatable("block.minecraft.bed.too_far_away")),
        OBSTRUCTED(Component.translatable("block.minecraft.bed.obstructed")),
        OTHER_PROBLEM,
        NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe"));

        @Nullable
        private final Component message;

        BedSleepingProblem() { this(null); }

        BedSleepingProblem(@Nullable Component message) { this.message = message; }

        @Nullable
        public Component getMessage() { return message; }
    }
}
