package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.solnomex.beasts_and_bounties.TestHost;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;
import net.solnomex.beasts_and_bounties.feature.bounty.PlayerBounties;

/** J15: a milestone reached (ProgressUpdate) and a bounty claimed (BountyClaimed) show one toast. */
class ToastTest {
    private final Minecraft mc = Minecraft.m_91087_();

    private List<String> toastAt(long millis) {
        return mc.renderToasts(millis).texts().stream().map(GuiGraphics.Text::text).toList();
    }

    private void kill(ServerPlayer player, int times) {
        for (int i = 0; i < times; i++) TestHost.killNew(player, EntityType.ZOMBIE);
    }

    @Test
    void milestonesAndClaimsShowAToast() {
        MinecraftServer server = TestHost.start();
        ServerPlayer alex = server.login("Alex");
        mc.m_91300_().m_94919_();
        kill(alex, 1);
        assertEquals(List.of("Creature discovered", "Zombie"), toastAt(1000));
        kill(alex, 3); // no new milestone: nothing changes
        assertEquals(List.of("Creature discovered", "Zombie"), toastAt(5999));
        kill(alex, 1); // the second milestone updates the visible toast and restarts its time
        assertEquals(List.of("Bestiary updated", "Zombie"), toastAt(7000));
        assertEquals(List.of("Bestiary updated", "Zombie"), toastAt(11999));
        assertEquals(1, mc.m_91300_().toasts().size()); // one toast, still up 5 s after the update
        toastAt(12000); // drawn one last time, then gone
        assertEquals(List.of(), mc.m_91300_().toasts());

        PlayerBounties.setState(alex, new BountyState(Optional.of(
                new BountyState.ActiveBounty(new ResourceLocation("minecraft", "zombie"), 2, 1)), 0));
        kill(alex, 1);
        assertEquals(List.of("Bounty claimed", "Zombie"), toastAt(20000));
    }
}
