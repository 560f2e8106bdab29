package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Four-block bed occupying a 2x2 square. Each block records its CORNER; bottom corners sit at the
 * placed position's row and top corners one step further along FACING.
 */
public class DeluxeBedBlock extends BedBlock {

	/**
	 * Names the corners as seen from the placer. Left is the placed column and right is one step
	 * clockwise of FACING.
	 */
	public static enum CornerType implements StringRepresentable {
		bottom_left,
		bottom_right,
		top_left,
		top_right;
		   
		@Override
		public String m_7912_() {
		    // Serialized state value; must stay lower case to match the enum constant names used
		    // in state files.
		    return this.name().toLowerCase() ;
		}
	}
	
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.f_61391_;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.f_61445_;
	
	/**
	 * All four facings share the same full-footprint box, inset by 0.01 on each side and 11 high.
	 * The switch below exists only so a facing can later get its own shape.
	 */
	protected static final VoxelShape SOUTH_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape NORTH_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape WEST_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	protected static final VoxelShape EAST_AABB = Block.m_49796_(0.01D, 0.0D, 0.01D, 15.99D, 11.0D, 15.99D);
	
	public static final EnumProperty<CornerType> CORNER = EnumProperty.m_61587_("corner", CornerType.class);
	
	public DeluxeBedBlock(BlockBehaviour.Properties props) {
		super(DyeColor.GRAY, props);
		// The default state must give every registered property a value. FOOT and OCCUPIED false
		// are carried over from the vanilla bed properties this block still declares.
		this.m_49959_((BlockState)((BlockState)((BlockState)((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(FACING, Direction.NORTH)).m_61124_(CORNER, CornerType.bottom_left)).m_61124_(PART, BedPart.FOOT).m_61124_(OCCUPIED, false) ));
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		// Only flammable materials burn. 20 and 5 apply to such materials and 0 stops fire for the
		// rest.
		if (this.f_60442_.m_76335_()) {
			return 20;
		}
		return 0;
    }
	
	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		if (this.f_60442_.m_76335_()) {
			return 5;
		}
		return 0;
    }
	
	@Override
    public RenderShape m_7514_(BlockState p_49232_) {
        return RenderShape.MODEL;
    }
	
	@Override
	public VoxelShape m_5940_(BlockState bs, BlockGetter reader, BlockPos pos, CollisionContext sel) {
		Direction facing = bs.m_61143_(FACING);
		switch(facing) {
			case NORTH:
				return NORTH_AABB;
			case SOUTH:
				return SOUTH_AABB;
			case EAST:
				return EAST_AABB;
			default:
				return WEST_AABB;
		}
	}
	
	/**
	 * Each corner has exactly two neighbours that must also be deluxe bed blocks: one lateral and
	 * one along the length. If either is replaced by anything else, this block turns to air, so
	 * breaking one corner removes the whole square by chain reaction.
	 */
	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
			BlockPos pos, BlockPos neighborPos) {
		
		CornerType corner = state.m_61143_(CORNER);
		Direction checkDir = null;
		if (state.m_61143_(FACING) == Direction.EAST) {
			checkDir = Direction.EAST;
		}
		else if (state.m_61143_(FACING) == Direction.WEST) {
			checkDir = Direction.WEST;
		}
		else if (state.m_61143_(FACING) == Direction.NORTH) {
			checkDir = Direction.NORTH;
		}
		else {
			checkDir = Direction.SOUTH;
		}
		// The lateral direction is clockwise of FACING. Example: facing NORTH gives EAST, which
		// leads from left corners to right ones.
		Direction checkDirLateral = null;
		if (state.m_61143_(FACING) == Direction.EAST) {
			checkDirLateral = Direction.SOUTH;
		}
		else if (state.m_61143_(FACING) == Direction.WEST) {
			checkDirLateral = Direction.NORTH;
		}
		else if (state.m_61143_(FACING) == Direction.NORTH) {
			checkDirLateral = Direction.EAST;
		}
		else {
			checkDirLateral = Direction.WEST;
		}
		// Left corners check the clockwise side. Right corners check the opposite side.
		if ((corner == CornerType.bottom_left || corner == CornerType.top_left) && pos.m_142300_(checkDirLateral).equals(neighborPos) && !neighborState.m_60713_(CustomBlocks.BLOCK_DELUXE_BED)) {
			return Blocks.f_50016_.m_49966_();
		}
		else if ((corner == CornerType.bottom_right || corner == CornerType.top_right) && pos.m_142300_(checkDirLateral.m_122424_()).equals(neighborPos) && !neighborState.m_60713_(CustomBlocks.BLOCK_DELUXE_BED)) {
			return Blocks.f_50016_.m_49966_();
		}
		else if ((corner == CornerType.bottom_left || corner == CornerType.bottom_right) && pos.m_142300_(checkDir).equals(neighborPos) && !neighborState.m_60713_(CustomBlocks.BLOCK_DELUXE_BED)) {
			return Blocks.f_50016_.m_49966_();
		}
		else if ((corner == CornerType.top_left || corner == CornerType.top_right) && pos.m_142300_(checkDir.m_122424_()).equals(neighborPos) && !neighborState.m_60713_(CustomBlocks.BLOCK_DELUXE_BED)) {
			return Blocks.f_50016_.m_49966_();
		}
		
		return state;
	}

	/**
	 * Only acts when the broken block is bottom_left and the block below is also a bottom_left of
	 * this bed. That case arises only with stacked beds. Flag 35 combines update, client sync and
	 * no drops; 2001 is the block-break effect event.
	 */
	protected static void preventCreativeDropFromBottomPart(Level level, BlockPos pos, BlockState state, Player player) {
		CornerType doubleblockhalf = state.m_61143_(CORNER);
		if (doubleblockhalf == CornerType.bottom_left) {
			BlockPos blockpos = pos.m_7495_();
			BlockState blockstate = level.m_8055_(blockpos);
			if (blockstate.m_60734_() == state.m_60734_() && blockstate.m_61143_(CORNER) == CornerType.bottom_left) {
				level.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 35);
				level.m_5898_(player, 2001, blockpos, Block.m_49956_(blockstate));
			}
		}

	}

	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		// Runs on the server and only for creative players, so survival breaking still drops the
		// item normally.
		if (!level.f_46443_ && player.m_7500_()) {
			preventCreativeDropFromBottomPart(level, pos, state, player);
		}

		super.m_5707_(level, pos, state, player);
	}
	
	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) {
	    BlockPos blockpos = context.m_8083_();
	    // Height below 255, and the three other cells of the square are all replaceable. These are
	    // forward, forward-plus-clockwise and clockwise of the placer's facing. Returning null
	    // cancels the placement.
	    if (blockpos.m_123342_() < 255 && context.m_43725_().m_8055_(blockpos.m_142300_(context.m_8125_())).m_60629_(context) && context.m_43725_().m_8055_(blockpos.m_142300_(context.m_8125_()).m_142300_(context.m_8125_().m_122427_())).m_60629_(context) && context.m_43725_().m_8055_(blockpos.m_142300_(context.m_8125_().m_122427_())).m_60629_(context)) {
	        Level level = context.m_43725_();
	        boolean flag = level.m_46753_(blockpos) || level.m_46753_(blockpos.m_7494_());
	        return this.m_49966_().m_61124_(FACING, context.m_8125_()).m_61124_(CORNER, CornerType.bottom_left);
	        
	    } else {
	        return null;
	    }
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	    // Fills the remaining three corners in the same layout the neighbour check expects. Flag 3
	    // updates neighbours and syncs clients.
	    level.m_7731_(pos.m_142300_(placer.m_6350_()), state.m_61124_(CORNER, CornerType.top_left), 3);
	    level.m_7731_(pos.m_142300_(placer.m_6350_()).m_142300_(placer.m_6350_().m_122427_()), state.m_61124_(CORNER, CornerType.top_right), 3);
	    level.m_7731_(pos.m_142300_(placer.m_6350_().m_122427_()), state.m_61124_(CORNER, CornerType.bottom_right), 3);
	}
	
	/**
	 * Always allows survival, so the bed can sit on any support or on none.
	 */
	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
	    BlockPos blockpos = pos.m_7495_();
	    BlockState blockstate = level.m_8055_(blockpos);
	    return true;
	}
	
	public PushReaction m_5537_(BlockState p_49797_) {
	    // Pistons destroy the block rather than moving it, since moving one corner would split the
	    // square.
	    return PushReaction.DESTROY;
	}
	
	@OnlyIn(Dist.CLIENT)
	public long m_7799_(BlockState state, BlockPos pos) {
	    // A seed of 0 keeps the model variant the same for every position.
	    return 0L;
	}
	
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Client side only consumes the click; the server decides the outcome.
        if (level.f_46443_) {
            return InteractionResult.CONSUME;
        } else {
            // Bottom corners redirect to the block one step forward, which is the top corner in
            // the same column. The interaction stops if that block is not this bed.
            if (state.m_61143_(CORNER) != CornerType.top_left && state.m_61143_(CORNER) != CornerType.top_right) {
               pos = pos.m_142300_(state.m_61143_(FACING));
               state = level.m_8055_(pos);
               if (!state.m_60713_(this)) {
                  return InteractionResult.CONSUME;
               }
            }

            // When occupied, a top corner moves to its lateral partner. Clockwise from top_left,
            // counter-clockwise from top_right.
            if (state.m_61143_(OCCUPIED)) {
            	if (state.m_61143_(CORNER) == CornerType.top_left) {
            		pos = pos.m_142300_(state.m_61143_(FACING).m_122427_());
                    state = level.m_8055_(pos);
                    if (!state.m_60713_(this)) {
                        return InteractionResult.CONSUME;
                    }
                }
            	else if (state.m_61143_(CORNER) == CornerType.top_right) {
            		pos = pos.m_142300_(state.m_61143_(FACING).m_122428_());
                    state = level.m_8055_(pos);
                    if (!state.m_60713_(this)) {
                        return InteractionResult.CONSUME;
                    }
                }
            }
            
            // In dimensions where beds cannot set spawn, the clicked block and the one behind it
            // are removed. Then a fire-starting explosion of power 5 goes off at the block centre.
            if (!canSetSpawn(level)) {
               level.m_7471_(pos, false);
               BlockPos otherPos = pos.m_142300_(state.m_61143_(FACING).m_122424_());
               if (level.m_8055_(otherPos).m_60713_(this)) {
            	   level.m_7471_(otherPos, false);
               }

               level.m_7703_((Entity)null, DamageSource.m_19334_(), (ExplosionDamageCalculator)null, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 5.0F, true, Explosion.BlockInteraction.DESTROY);
               return InteractionResult.SUCCESS;
            } else if (state.m_61143_(OCCUPIED)) {
               // An occupied bed with no sleeping villager to wake shows the standard occupied
               // message.
               if (!this.kickVillagerOutOfBed(level, pos)) {
                  player.m_5661_(new TranslatableComponent("block.minecraft.bed.occupied"), true);
               }
               return InteractionResult.SUCCESS;
            } else {
               // Only a failed sleep attempt produces a message. A success, the Right value, needs
               // no feedback here.
               player.m_7720_(pos).ifLeft((p_49477_) -> {
                  if (p_49477_ != null) {
                     player.m_5661_(p_49477_.m_36423_(), true);
                  }

               });
               return InteractionResult.SUCCESS;
            }
         }
      }
	
	public boolean m_7357_(BlockState p_49508_, BlockGetter p_49509_, BlockPos p_49510_, PathComputationType p_49511_) {
        // Mobs never path through the bed.
        return false;
     }
	
	public static boolean canSetSpawn(Level level) {
        return level.m_6042_().m_63961_();
     }
	
	private boolean kickVillagerOutOfBed(Level p_149972_, BlockPos p_149973_) {
	      // Only sleeping villagers inside this one block's box count. The first one found is
	      // woken.
	      List<Villager> villagers = p_149972_.m_6443_(Villager.class, new AABB(p_149973_), LivingEntity::m_5803_);
	      if (villagers.isEmpty()) {
	         return false;
	      } else {
	         villagers.get(0).m_5796_();
	         return true;
	      }
	   }
	
	@Override
	 public void m_142072_(Level p_149675_, BlockState p_149676_, BlockPos p_149677_, Entity p_149678_, float p_149679_) {
	      // Fall damage on the bed is halved before the normal bed handling.
	      super.m_142072_(p_149675_, p_149676_, p_149677_, p_149678_, p_149679_ * 0.5F);
	   }

	@Override
    public void m_5548_(BlockGetter p_152182_, Entity p_152183_) {
        // Sneaking entities land normally. Others rebound.
        if (p_152183_.m_20162_()) {
            super.m_5548_(p_152182_, p_152183_);
         } else {
            this.bounceUp(p_152183_);
         }
    }
	
	private void bounceUp(Entity p_152187_) {
	      Vec3 vec3 = p_152187_.m_20184_();
	      if (vec3.f_82480_ < 0.0D) {
	         // Only a falling entity bounces. The rebound keeps 66% of its speed, times 0.8 for
	         // non-living entities; for example, a downward speed of 1.0 becomes 0.66 upward.
	         double d0 = p_152187_ instanceof LivingEntity ? 1.0D : 0.8D;
	         p_152187_.m_20334_(vec3.f_82479_, -vec3.f_82480_ * (double)0.66F * d0, vec3.f_82481_);
	      }
	   }
	
	@Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> p_49915_) {
        // PART and OCCUPIED must stay registered because the inherited bed logic reads them.
        p_49915_.m_61104_(new Property[]{CORNER, FACING, PART, OCCUPIED});
    }
	
}
