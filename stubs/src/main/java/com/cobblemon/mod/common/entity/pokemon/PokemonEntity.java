// Stand-in for Cobblemon's PokemonEntity (cobblemon:pokemon): what tells a wild one from an owned,
// pastured (tethered) or battle-clone one.
package com.cobblemon.mod.common.entity.pokemon;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PokemonEntity extends Entity {
    public static final EntityType<PokemonEntity> TYPE = new EntityType<>(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"));
    /**
     * Owner, tethering and clone state are fixed at construction here, while in the mod the owner
     * and tethering are entity state that can change over the entity's life.
     */
    private final Player owner;
    private final BlockPos tethering;
    private final boolean battleClone;

    public PokemonEntity(Level level, Player owner, BlockPos tethering, boolean battleClone) {
        super(TYPE, level);
        this.owner = owner;
        this.tethering = tethering;
        this.battleClone = battleClone;
    }

    public Player getOwner() {
        return owner;
    }

    public BlockPos getTethering() {
        return tethering;
    }

    public boolean isBattleClone() {
        return battleClone;
    }
}
