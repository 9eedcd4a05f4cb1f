// Stand-in for Minecraft 1.20.1's BlockBehaviour (host): block properties and the use hook.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
    // use: a player used (right-clicked) the block; passes unless a block overrides it.
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    public static class Properties { // the settings are not kept: the host does not place blocks
        public static Properties m_284310_() { return new Properties(); } // of
        public Properties m_284180_(MapColor mapColor) { return this; }
        public Properties m_60978_(float strength) { return this; }
        public Properties m_60918_(SoundType soundType) { return this; }
        public Properties m_60910_() { return this; } // noCollission
        public Properties m_60955_() { return this; } // noOcclusion
    }
}
