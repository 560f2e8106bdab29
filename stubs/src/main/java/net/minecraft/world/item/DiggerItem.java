// Stand-in for the host class net.minecraft.world.item.DiggerItem (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, float attackDamage, float attackSpeed) {
        return ItemAttributeModifiers.builder()
                .add("generic.attack_damage", ResourceLocation.withDefaultNamespace("base_attack_damage"),
                        attackDamage + tier.getAttackDamageBonus(), EquipmentSlot.MAINHAND)
                .add("generic.attack_speed", ResourceLocation.withDefaultNamespace("base_attack_speed"),
                        attackSpeed, EquipmentSlot.MAINHAND)
                .build();
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // The game reads speed from a tool component, not from this tag.
        return state.is(blocks) ? getTier().getSpeed() : 1.0F;
    }
}
