// Stand-in for Minecraft 1.20.1's LootContextParams (host): the parameters the mod passes.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Only six parameters are declared here, while the game's class also has others, such as the block
 * state, block entity, tool and explosion radius.
 */
public final class LootContextParams {
    private LootContextParams() {}
    public static final LootContextParam<Entity> f_81455_ = create("this_entity"); // THIS_ENTITY
    public static final LootContextParam<Player> f_81456_ = create("last_damage_player"); // LAST_DAMAGE_PLAYER
    public static final LootContextParam<DamageSource> f_81457_ = create("damage_source"); // DAMAGE_SOURCE
    public static final LootContextParam<Entity> f_81458_ = create("killer_entity"); // KILLER_ENTITY
    public static final LootContextParam<Entity> f_81459_ = create("direct_killer_entity"); // DIRECT_KILLER_ENTITY
    public static final LootContextParam<Vec3> f_81460_ = create("origin"); // ORIGIN
    private static <T> LootContextParam<T> create(String name) {
        return new LootContextParam<>(new ResourceLocation(name));
    }
}
