// Stand-in for Minecraft 1.20.1's LootParams (host).
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.*;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;
    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }
    @SuppressWarnings("unchecked")
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;
        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }
        public <T> Builder m_287289_(LootContextParam<T> param, T value) {
            if (value != null) params.put(param, value);
            return this;
        }
        public Builder m_287239_(float luck) {
            this.luck = luck;
            return this;
        }
        /**
         * The set is ignored; the game's builder throws when a parameter the set requires is
         * missing.
         */
        public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level, params, luck); }
    }
}
