// Stand-in for the host class net.minecraft.world.item.SwordItem (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's SwordItem, this takes no durability damage from hits and sets mining speeds
 * in getDestroySpeed, not a tool component.
 */
public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.builder()
                .add("generic.attack_damage", ResourceLocation.withDefaultNamespace("base_attack_damage"),
                        attackDamage + tier.getAttackDamageBonus(), EquipmentSlot.MAINHAND)
                .add("generic.attack_speed", ResourceLocation.withDefaultNamespace("base_attack_speed"),
                        attackSpeed, EquipmentSlot.MAINHAND)
                .build();
    }

    /** The sword tool: cobweb at 15, the sword-efficient blocks at 1.5, anything else at 1. */
    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        if (state.is(Blocks.COBWEB)) return 15.0F;
        return state.is(BlockTags.SWORD_EFFICIENT) ? 1.5F : 1.0F;
    }
}
