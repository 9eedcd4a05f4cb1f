package net.solnomex.beasts_and_bounties.feature.bounty.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.BestiaryScreen;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.BestiaryToast;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;

/**
 * Client-side bounty state as last received from the server — the single home for the player's
 * active claim on this side of the wire.
 */
public final class ClientBounties {
    /**
     * Starts empty until the server sends a state, so every query reads as no active bounty before
     * then.
     */
    private static BountyState state = BountyState.NONE;

    private ClientBounties() {
    }

    /** Stores the bounty state and refreshes an open bestiary. */
    public static void setState(BountyState newState) {
        state = newState;
        // Runs after the store so a refreshed bestiary reads the new state.
        BestiaryScreen.refreshIfOpen();
    }

    /**
     * Applies a board payload: refreshes a board already open, opens a fresh one on request, and
     * otherwise stays closed.
     */
    public static void openBoard(BountyPayloads.BoardOpened board) {
        // Stored even when the payload is refresh-only and no board is open, so activeBounty stays
        // in step with the server.
        state = board.state();
        // An open board is updated in place rather than replaced, so a refresh never opens a
        // second screen.
        if (Minecraft.m_91087_().f_91080_ instanceof BountyBoardScreen open) {
            open.show(board);
        } else if (!board.refreshOnly()) {
            Minecraft.m_91087_().m_91152_(new BountyBoardScreen(board));
        }
    }

    /** Announces a bounty completion with a toast. */
    public static void claimed(ResourceLocation entityId) {
        BestiaryToast.show(Component.m_237115_("toast.beasts_and_bounties.bounty_claimed"),
                ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20676_());
    }

    public static Optional<BountyState.ActiveBounty> activeBounty() {
        return state.active();
    }

    /** The creature the active claim is hunting, if any. */
    public static Optional<ResourceLocation> activeBountyCreature() {
        return state.active().map(BountyState.ActiveBounty::entityId);
    }
}
