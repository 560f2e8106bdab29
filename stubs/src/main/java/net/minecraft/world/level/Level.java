// Stand-in for the host class net.minecraft.world.level.Level (Minecraft/NeoForge: no registry serves it).
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A world kept as maps of positions to block states and block entities, plus a list of entities. */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private static final Direction[] NEIGHBOR_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    private static final int MAX_CHAINED_NEIGHBOR_UPDATES = 1000000;
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final ArrayDeque<Runnable> neighborUpdates = new ArrayDeque<>();
    private boolean updatingNeighbors;
    private final GameRules gameRules = new GameRules();
    private RegistryAccess registryAccess;
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        // Any key other than NETHER or END, compared by identity, gets the overworld type here;
        // the game is handed its dimension type.
        this.dimensionType = dimension == NETHER ? DimensionType.NETHER : dimension == END ? DimensionType.END : DimensionType.OVERWORLD;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, Block.UPDATE_LIMIT); }

    @Override
    public synchronized boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        // Blocks live in a map here, with air stored as absence, so no light update or chunk
        // bookkeeping happens as in the game.
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (!getBlockState(pos).is(state.getBlock())) return false;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) {
                    setBlockEntity(be);
                    be.onLoad();
                }
            } else {
                be.setBlockState(state);
            }
        }
        BlockState now = getBlockState(pos);
        if (now == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0 && (!isClientSide || (flags & Block.UPDATE_INVISIBLE) == 0)) {
                sendBlockUpdated(pos, old, state, flags);
            }
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                blockUpdated(pos, old.getBlock());
                if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
            }
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int shapeFlags = flags & ~(Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_CLIENTS);
                old.updateIndirectNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
                state.updateNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
                state.updateIndirectNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
            }
            onBlockStateChange(pos, old, now);
        }
        return true;
    }

    public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        levelEvent(2001, pos, Block.getId(state));
        if (dropBlock) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, entity, ItemStack.EMPTY);
        }
        boolean changed = setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
        if (changed) gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(entity, state));
        return changed;
    }

    /**
     * Any position within build height counts as loaded here, whereas the game also needs its
     * chunk loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    /**
     * A new chunk object is built for each call instead of returning the game's loaded chunk.
     */
    public LevelChunk getChunkAt(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- block entities ----

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public Collection<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    public void blockEntityChanged(BlockPos pos) {
    }

    /** Runs the ticker each block entity's block hands out, as the host does once per tick. */
    public void tickBlockEntities() {
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) continue;
            BlockState state = getBlockState(be.getBlockPos());
            tickBlockEntity(be, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be, BlockState state) {
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) state.getTicker(this, be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- neighbours and redstone ----

    @Override
    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : NEIGHBOR_ORDER) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block block, BlockPos fromPos) {
        runNeighborUpdate(() -> getBlockState(pos).handleNeighborChanged(this, pos, block, fromPos, false));
    }

    @Override
    public void neighborShapeChanged(Direction direction, BlockState neighborState, BlockPos pos, BlockPos neighborPos, int flags, int recursionLeft) {
        runNeighborUpdate(() -> {
            BlockState state = getBlockState(pos);
            BlockState updated = state.updateShape(direction, neighborState, this, pos, neighborPos);
            Block.updateOrDestroy(state, updated, this, pos, flags, recursionLeft - 1);
        });
    }

    /**
     * Queued updates run first in, first out here, whereas the game's updater runs updates added
     * by an update before older ones.
     */
    private synchronized void runNeighborUpdate(Runnable update) {
        neighborUpdates.add(update);
        if (updatingNeighbors) return;
        updatingNeighbors = true;
        try {
            int count = 0;
            while (!neighborUpdates.isEmpty() && count++ < MAX_CHAINED_NEIGHBOR_UPDATES) neighborUpdates.poll().run();
        } finally {
            neighborUpdates.clear();
            updatingNeighbors = false;
        }
    }

    /**
     * Only the four horizontal neighbours are told; the game also passes through a solid neighbour
     * to the block beyond it.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = pos.relative(d);
            if (hasChunkAt(p)) {
                BlockState state = getBlockState(p);
                state.getBlock().onNeighborChange(state, this, p, pos);
            }
        }
    }

    /**
     * The chunk is ignored, and only direct neighbour shapes are updated, with no indirect shapes,
     * analog-output update or onBlockStateChange as in setBlock.
     */
    public boolean markAndNotifyBlock(BlockPos pos, @Nullable LevelChunk chunk, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, oldState, newState, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) blockUpdated(pos, oldState.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int shapeFlags = flags & ~(Block.UPDATE_SUPPRESS_DROPS | Block.UPDATE_CLIENTS);
            newState.updateNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
        }
        return true;
    }

    // ---- scheduled ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        // Fluids do not flow in the stand-in, so their ticks are dropped.
    }

    /** Runs the block ticks that are due, as the server does once per tick. */
    public void runBlockTicks() {
        if (isClientSide) return;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.time <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick((ServerLevel) this, t.pos, random);
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        // Always true, and a repeat add is skipped; the game's addFreshEntity can refuse an entity
        // and return false.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : getAllEntities()) if (e.getId() == id) return e;
        return null;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            T t = test.tryCast(e);
            if (t != null && e.getBoundingBox().intersects(box) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player) out.add((Player) e);
        return out;
    }

    // ---- world info ----

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Nullable
    @Override
    public MinecraftServer getServer() { return null; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public DimensionType dimensionType() { return dimensionType; }

    @Override
    public RegistryAccess registryAccess() {
        if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return registryAccess;
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    public RecipeManager getRecipeManager() {
        MinecraftServer server = getServer();
        // getServer always gives null in this class, so this gives null unless a subclass
        // overrides getServer.
        return server == null ? null : server.getRecipeManager();
    }

    public GameRules getGameRules() { return gameRules; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { this.dayTime = time; }

    protected void tickTime() {
        gameTime++;
        if (gameRules.getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
    }

    /**
     * Every position reads as plains here; the game returns the biome stored for that position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(Biome.PLAINS); }

    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }

    public Explosion explode(@Nullable Entity source, @Nullable DamageSource damage, @Nullable ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // BLOCK, MOB and TNT all become DESTROY here, whereas the game chooses between DESTROY and
        // DESTROY_WITH_DECAY from game rules and keeps blocks for MOB when mob griefing is off.
        Explosion.BlockInteraction blocks = interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP
                : interaction == ExplosionInteraction.TRIGGER ? Explosion.BlockInteraction.TRIGGER_BLOCK : Explosion.BlockInteraction.DESTROY;
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, blocks);
        explosion.explode();
        explosion.finalizeExplosion(isClientSide);
        return explosion;
    }

    // ---- effects: sounds are only recorded; particles and events do nothing ----

    /** Stand-in record of the sounds played in this level, oldest first. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    /** The pitch of each recorded sound, in the same order. */
    public final List<Float> playedPitches = new ArrayList<>();

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound and pitch are kept; player, position, source and volume are ignored, and
        // nothing is played or sent as in the game.
        playedSounds.add(sound);
        playedPitches.add(pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(sound);
        playedPitches.add(pitch);
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(sound);
        playedPitches.add(pitch);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    @Override
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    @Override
    public void close() {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }
}
