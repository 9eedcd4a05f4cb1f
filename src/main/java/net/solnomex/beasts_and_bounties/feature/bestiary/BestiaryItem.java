package net.solnomex.beasts_and_bounties.feature.bestiary;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.BestiaryScreen;

/**
 * The bestiary book: using it opens the bestiary screen on the client.
 */
public class BestiaryItem extends Item {

    public BestiaryItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.m_5776_()) {
            // The screen class is only named inside the client-only supplier, so a dedicated server
            // never loads it.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> BestiaryScreen::open);
        }
        // Succeeds on both sides: the client swings the hand, the server consumes the action.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }
}
