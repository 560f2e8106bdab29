package com.landabex.modernlife.blocks;

import com.landabex.entity.BicycleEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class PavedRoadBlock extends Block {

	public PavedRoadBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
	
	@OnlyIn(Dist.CLIENT)
	public void m_5871_(ItemStack itemStack, @Nullable BlockGetter blockReader, List<Component> list, TooltipFlag tooltipFlag) {
		list.add(new TextComponent("Slightly increases movement speed of vehicles"));
	}
	
  public static void steppedOn(Entity entityIn)
  {
    // Returns early unless m_20202_ is non-null or m_20160_ is true.
    if (entityIn.m_20202_() == null && !entityIn.m_20160_())
    {
      return;
    }

    float fallDist = entityIn.f_19789_;

    if (entityIn.m_20160_())
    {
    	Vec3 mov = entityIn.m_20184_();
    	// BicycleEntity keeps its own speed.
    	if (!(entityIn instanceof BicycleEntity))
    	{
	    	double speedIncrease = 1.1;
	    	
	    	// Horizontal speed is scaled by 1.1 while direction and vertical speed stay the same.
	    	// For example, x 0.3 and z 0.4 give speed 0.5, which becomes 0.55, so x becomes 0.33
	    	// and z becomes 0.44.
	    	double velocity = Math.sqrt(mov.f_82479_*mov.f_82479_ + mov.f_82481_*mov.f_82481_);
	    	double newVelocity = velocity*speedIncrease;
	    	double angle = Math.atan2(mov.f_82481_, mov.f_82479_);
	    	double newX = newVelocity*Math.cos(angle);
	    	double newZ = newVelocity*Math.sin(angle);
			entityIn.m_20334_(newX, mov.f_82480_, newZ);
    	}
    }

    // Fall distance is set back to the value read before the velocity change.
    entityIn.f_19789_ = fallDist;
  }

  @Override
  public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity)
  {
    PavedRoadBlock.steppedOn(entity);
  }
	
}
