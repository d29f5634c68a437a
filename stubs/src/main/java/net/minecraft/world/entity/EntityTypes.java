// Stand-in for the host (Minecraft 26.2), written from what Tempest calls; not the real game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;

public final class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>("falling_block", FallingBlockEntity::new);
    /**
     * Plain LivingEntity at 20 health; a game pig has 10.
     */
    public static final EntityType<LivingEntity> PIG = new EntityType<>("pig", LivingEntity::new);
    /** Players join; they are not made by a type. */
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player", null);

    private EntityTypes() {}
}
