/*
 * Defines a road block that raises the horizontal speed of ridden vehicles by a tenth while they
 * move over it. stepOn hands each entity to the public static steppedOn, which only acts on an
 * entity that carries passengers and is not a BicycleEntity. Vertical movement is left unchanged.
 */
package com.landabex.modernlife.blocks;

import com.landabex.entity.BicycleEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class PavedRoadBlock extends Block {

	public PavedRoadBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@OnlyIn(Dist.CLIENT)
	public void appendHoverText(ItemStack itemStack, Item.TooltipContext tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(Component.literal("Slightly increases movement speed of vehicles"));
	}
	
  /**
   * An entity that only rides something gets past the early return but is not changed, since the
   * boost requires isVehicle.
   */
  public static void steppedOn(Entity entityIn)
  {
    // Returns early unless getVehicle is non-null or isVehicle is true.
    if (entityIn.getVehicle() == null && !entityIn.isVehicle())
    {
      return;
    }

    float fallDist = entityIn.fallDistance;

    if (entityIn.isVehicle())
    {
    	Vec3 mov = entityIn.getDeltaMovement();
    	if (!(entityIn instanceof BicycleEntity))
    	{
	    	double speedIncrease = 1.1;
	    	
	    	// Speed is scaled while the heading angle is kept, which equals multiplying x and z by
	    	// 1.1. Example: a movement of (0.3, 0.4) has speed 0.5, which becomes 0.55, giving
	    	// (0.33, 0.44). A zero movement stays zero.
	    	double velocity = Math.sqrt(mov.x*mov.x + mov.z*mov.z);
	    	double newVelocity = velocity*speedIncrease;
	    	double angle = Math.atan2(mov.z, mov.x);
	    	double newX = newVelocity*Math.cos(angle);
	    	double newZ = newVelocity*Math.sin(angle);
			entityIn.setDeltaMovement(newX, mov.y, newZ);
    	}
    }

    entityIn.fallDistance = fallDist;
  }

  /**
   * Called for an entity moving on top of this block. All the work is in steppedOn.
   */
  @Override
  public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity)
  {
    PavedRoadBlock.steppedOn(entity);
  }
	
}
