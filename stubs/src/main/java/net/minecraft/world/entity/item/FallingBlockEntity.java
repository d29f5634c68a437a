// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block in flight, carrying its state. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    private float fallDamagePerDistance;
    private int fallDamageMax;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Clears the block and spawns the entity that carries it, from the block's place. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = EntityTypes.FALLING_BLOCK.create(level, EntitySpawnReason.EVENT);
        entity.blockState = state;
        entity.snapTo(Vec3.atBottomCenterOf(pos));
        level.removeBlock(pos, false);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** How much the block hurts what it lands on: per block fallen, and at most. */
    public void setHurtsEntities(float perDistance, int max) {
        // Only stored: nothing lands here, so no one is hurt, unlike in the game.
        fallDamagePerDistance = perDistance;
        fallDamageMax = max;
    }
}
