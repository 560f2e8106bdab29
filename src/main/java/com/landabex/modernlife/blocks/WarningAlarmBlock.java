/*
 * Defines a wall, floor or ceiling alarm block that gives full light while powered by redstone
 * and, on the client, shows a red dust particle and plays one of several sounds picked by a
 * block-state value. On the server, right-clicking with an empty main hand cycles that value and
 * reports the new choice in chat. Each placed alarm gets a block entity that is ticked through a
 * helper. soundAlarmIfPowered plays the chosen alarm and writes that alarm type's period into the
 * entity's alarmCooldownTicks field, so the entity and this class share that timing value.
 */
package com.landabex.modernlife.blocks;

import com.landabex.modernlife.core.CustomBlocks;
import com.landabex.modernlife.core.ModernLifeConfig;
import com.landabex.modernlife.tileentities.WarningAlarmBlockEntity;
import com.landabex.modernlife.util.ModernLifeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class WarningAlarmBlock extends LightBulbBlock implements EntityBlock {
	
	/**
	 * Used directly as an index into alarmTypes, so its 0..5 range must match the six entries
	 * added in the static block.
	 */
	public static final IntegerProperty ALARM_TYPE = IntegerProperty.create("alarm_type", 0, 5);
	
	/**
	 * Pairs a sound with the tick count written to the entity's cooldown each time the alarm
	 * sounds; a null sound gives a particle but no sound.
	 */
	private static class AlarmType {
		SoundEvent sound;
		int tickPeriod;
				
		public AlarmType(SoundEvent sound, int tickPeriod) {
			this.sound = sound;
			this.tickPeriod = tickPeriod;
		}
	} 
	
	static List<AlarmType> alarmTypes = new ArrayList<>();
		
	static {
		// Order matters because the list index is the ALARM_TYPE value: entry 0 is silent with a
		// 20-tick period, and entry 2 waits 125 ticks. The sound suppliers are read once, when
		// this class is initialised.
		alarmTypes.add(new AlarmType(null, 20));
		alarmTypes.add(new AlarmType(CustomBlocks.SOUND_WARNINGALARM_BIGWARNING.get(), 25));
		alarmTypes.add(new AlarmType(CustomBlocks.SOUND_WARNINGALARM_SIREN.get(), 125));
		alarmTypes.add(new AlarmType(CustomBlocks.SOUND_WARNINGALARM_WARN1.get(), 25));
		alarmTypes.add(new AlarmType(CustomBlocks.SOUND_WARNINGALARM_WARN2.get(), 30));
		alarmTypes.add(new AlarmType(CustomBlocks.SOUND_WARNINGALARM_WARN3.get(), 20));
	}

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack itemStack, Item.TooltipContext context, List<Component> list, TooltipFlag tooltipFlag) {
        list.add(Component.literal("Sounds an alarm when powered by redstone; right-click with empty mainhand to change alarm sound"));
    }
	
	@Override
	public VoxelShape getShape(BlockState states, BlockGetter worldIn, BlockPos pos, 
			CollisionContext collContext) {
		return super.getShape(states, worldIn, pos, collContext);
	}
	
	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// ALARM_TYPE is added next to the inherited face, facing and powered properties so each
		// alarm keeps its sound choice in its own block state.
		builder.add(new Property[] { FACE, FACING, POWERED, ALARM_TYPE });
	}
	
	public WarningAlarmBlock(BlockBehaviour.Properties props) {
		// Light level comes from getLightLevel, and the predicate passed to the parent returns
		// false for every state.
		super(props, WarningAlarmBlock::getLightLevel, new StatePredicate() {
			@Override
			public boolean test(BlockState state, BlockGetter reader, BlockPos pos) {
				return false;
			}
		});
		// The ceiling shape is a small box hanging from the top of the cell, 0.4 to 0.6 across and
		// 0.75 to 1.0 high. Each wall shape is one more clockwise turn of the one before it, and
		// the floor shape is a further X-axis turn of the north wall shape.
		SHAPE_CEILING = Shapes.box(0.4D, 0.75D, 0.4D, 0.6D, 1.0D, 0.6D);
		SHAPE_WALL_NORTH = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_CEILING);
		SHAPE_WALL_EAST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_NORTH);
		SHAPE_WALL_SOUTH = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_EAST);
		SHAPE_WALL_WEST = ModernLifeUtil.RotateVoxelShapeClockwise(SHAPE_WALL_SOUTH);
		SHAPE_FLOOR = ModernLifeUtil.RotateVoxelShapeXAxis(SHAPE_WALL_NORTH);
		
		// New alarms start on the ceiling and unpowered, with alarm 1 selected rather than the
		// silent entry 0.
		this.registerDefaultState(this.stateDefinition.any()
				.setValue(FACE, AttachFace.CEILING)
				.setValue(FACING, Direction.NORTH)
				.setValue(POWERED, false)
				.setValue(ALARM_TYPE, 1));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return super.getStateForPlacement(context);
	}
	
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level worldIn,
			BlockPos blockPos, Player player, BlockHitResult blockHitResult) {
		// The state changes only on the server; UPDATE_CLIENTS sends the new value to clients,
		// which is where the sound is played.
		if (!worldIn.isClientSide) {
			if (InteractionHand.MAIN_HAND == InteractionHand.MAIN_HAND
					&& player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
				// cycle wraps at the top of the range, so a value of 5 goes back to 0, the silent
				// entry.
				BlockState newAlarmType = state.cycle(ALARM_TYPE);
				worldIn.setBlock(blockPos, newAlarmType, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
				switch (newAlarmType.getValue(ALARM_TYPE)) {
					case 0 -> player.sendSystemMessage(Component.literal("Silent alarm"));
					case 1 -> player.sendSystemMessage(Component.literal("Alarm 1"));
					case 2 -> player.sendSystemMessage(Component.literal("Alarm 2"));
					case 3 -> player.sendSystemMessage(Component.literal("Alarm 3"));
					case 4 -> player.sendSystemMessage(Component.literal("Alarm 4"));
					case 5 -> player.sendSystemMessage(Component.literal("Alarm 5"));
				}
			}
		}
		// The parent's result is returned in every case, whether or not the alarm type changed.
		return super.useWithoutItem(state, worldIn, blockPos, player, blockHitResult);
	}
	
	/**
	 * Returns full brightness 15 while powered and 0 otherwise.
	 */
	public static int getLightLevel(BlockState state) {
		if (state.getValue(POWERED)) {
			return 15;
		} else {
			return 0;
		}
	}
	
	@Override
	public void neighborChanged(BlockState state, Level worldIn,
			BlockPos pos, Block blockIn, BlockPos fromPos,
			boolean isMoving) {
		boolean powered = state.getValue(POWERED);
		super.neighborChanged(state, worldIn, pos, blockIn, fromPos, isMoving);
		BlockState oldstate = worldIn.getBlockState(pos);
		
	}
		
	public void soundAlarmIfPowered(WarningAlarmBlockEntity entity, 
			BlockState state, Level worldIn, BlockPos pos) {
		// Sound and particles are local effects, so they run only on the client side; an unpowered
		// alarm does nothing.
		if (worldIn.isClientSide && state.getValue(POWERED)) {
			this.soundAlarm(entity, state, worldIn, pos);
		}
	}
	
	private void soundAlarm(WarningAlarmBlockEntity entity, BlockState state, Level worldIn, BlockPos pos) {
		double x = pos.getX();
		double y = pos.getY();
		double z = pos.getZ();
		// The particle point is set back from the mounting surface, 0.25 from a ceiling or floor
		// and 0.2 from a wall. For example, a ceiling alarm at (10, 64, 10) gets the point (10.5,
		// 64.75, 10.5).
		double vertDistParticle = 0.25D;
		double horzDistParticle = 0.2D;
		if (state.getValue(FACE) == AttachFace.CEILING) {
			x += 0.5D;
			y += 1.0D - vertDistParticle;
			z += 0.5D;
		} else if (state.getValue(FACE) == AttachFace.FLOOR) {
			x += 0.5D;
			y += vertDistParticle;
			z += 0.5D;
		} else if (state.getValue(FACE) == AttachFace.WALL) {
			Direction facing = state.getValue(FACING);
			// A north-facing alarm puts its point 0.8 into the cell along z. East and south put it
			// 0.2 in from the low x or z side, and west puts it 0.8 along x.
			if (facing == Direction.NORTH) {
				x += 0.5D;
				y += 0.5D;
				z += 1.0D - horzDistParticle;
			} else if (facing == Direction.EAST) {
				x += horzDistParticle;
				y += 0.5D;
				z += 0.5D;
			} else if (facing == Direction.SOUTH) {
				x += 0.5D;
				y += 0.5D;
				z += horzDistParticle;
			}
			if (facing == Direction.WEST) {
				x += 1.0D - horzDistParticle;
				y += 0.5D;
				z += 0.5D;
			}
		}
		
		// The ALARM_TYPE value is used as the list index with no other mapping.
		AlarmType alarmType = alarmTypes.get(state.getValue(ALARM_TYPE));
		if (alarmType.tickPeriod > 0) {
			// Every period in the list is positive, so each sounding resets the entity's cooldown
			// to that period; for example, it is set to 125 for the siren.
			entity.alarmCooldownTicks = alarmType.tickPeriod;
			// The particle and the sound volume and pitch all come from client config values, read
			// fresh on each sounding.
			if (ModernLifeConfig.CLIENT.alarmCreatesParticles.get()) {
				worldIn.addParticle(DustParticleOptions.REDSTONE, x, y, z, 0.05D, 0.05D, 0.05D);
			}
			// Entry 0 has no sound, so a silent alarm still shows its particle and still sets the
			// cooldown.
			if (alarmType.sound != null) {
				worldIn.playLocalSound(pos, alarmType.sound, SoundSource.BLOCKS,
					ModernLifeConfig.CLIENT.alarmVolume.get().floatValue(), 
					ModernLifeConfig.CLIENT.alarmPitch.get().floatValue(), 
					false);
			}
		}
	}
	
	public BlockEntity newBlockEntity(BlockPos pos,
			BlockState state) {
		// The block entity is built from the WARNING_ALARM type for this position and state.
		return WarningAlarmBlockEntity.WARNING_ALARM
			.create(pos, state);
	}
	
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level worldIn,
			BlockState state, BlockEntityType<T> type) {
		// The requested type and the alarm's own type are passed to createTickerHelper, together
		// with a lambda that forwards each tick to WarningAlarmBlockEntity.tick.
		return ModernLifeUtil.createTickerHelper(type, WarningAlarmBlockEntity.WARNING_ALARM, 
				(levelTick, blockPos, blockState, entity)
					-> WarningAlarmBlockEntity.tick(levelTick, blockPos, blockState, entity));
	}
}
