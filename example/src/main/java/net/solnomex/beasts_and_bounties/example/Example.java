/*
 * Runs one scripted play session against the mod and prints each step as a "> what: result" line.
 * It loads the mods, starts an integrated server with any data-pack folders named in the
 * arguments, logs in Steve and kills three zombies. It then runs a bestiary command, uses the
 * bestiary item, opens the bounty board, accepts the first offered bounty and kills that creature
 * until no bounty is active. The helpers messages and toasts clear what they print, so each call
 * shows only what happened since the previous one.
 */
package net.solnomex.beasts_and_bounties.example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryFeature;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyDefinitions;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyFeature;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.PlayerBounties;

/** Plays the host for one short session: args are extra data-pack folders. */
public final class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        step("mod loaded", ModLoader.mods().get(0).getClass().getName());
        // Each argument becomes a Path; with no arguments an empty array is passed.
        MinecraftServer server = MinecraftServer.startIntegrated(Arrays.stream(args).map(Path::of).toArray(Path[]::new));
        step("data packs", server.packs().stream().map(pack -> pack.m_10446_()).toList());
        // Keys are sorted as strings so the printed order does not depend on map iteration.
        step("bestiary entries", sorted(BestiaryEntries.all().keySet()));
        step("bounties", sorted(BountyDefinitions.all().keySet()));
        ServerPlayer player = server.login("Steve");
        Minecraft mc = Minecraft.m_91087_();
        step("logged in", player.m_6302_() + ", client player " + mc.f_91074_.m_6302_());

        for (int i = 1; i <= 3; i++) {
            kill(player, EntityType.ZOMBIE);
            step("zombie #" + i + " killed", BestiaryProgress.of(player, EntityType.ZOMBIE));
        }
        // Prints, then clears, the action-bar, chat and toast text the three kills produced.
        messages(player);
        toasts(mc);

        // Adds 2 to whatever zombie kill count the three kills left, and prints the command's int
        // result.
        String line = "/bestiary kills add Steve minecraft:zombie 2";
        step(line, "returns " + server.runCommand(player, line));
        step("zombie progress", BestiaryProgress.of(player, EntityType.ZOMBIE));
        messages(player);
        toasts(mc);

        // Calls the item's use with the client level and player; BestiaryItem opens its screen
        // only when the level reports the client side.
        BestiaryFeature.BESTIARY.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        screen(mc, "bestiary item used (client)");
        mc.m_91152_(null);

        BlockPos pos = new BlockPos(0, 64, 2);
        // The player's own level is passed, so the block takes its server branch and calls
        // PlayerBounties.openBoard, which sends the board over the channel.
        BountyFeature.BOUNTY_BOARD.get().m_6227_(BountyFeature.BOUNTY_BOARD.get().m_49966_(), player.m_9236_(), pos, player,
                InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 64.5, 2.0), Direction.NORTH, pos, false));
        screen(mc, "bounty board used (server)");
        // The first offer of the most recently sent board is taken; a board with no offers would
        // make get(0) throw.
        ResourceLocation wanted = lastBoard().offers().get(0).entityId();
        Network.sendToServer(new BountyPayloads.AcceptBounty(wanted)); // what the poster's accept button sends
        step("accept clicked for " + wanted, PlayerBounties.state(player));
        messages(player);
        screen(mc, "board after accept");
        mc.m_91152_(null);

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(wanted);
        int kills = 0;
        // Kills continue until PlayerBounties reports no active bounty, and kills counts how many
        // that took.
        while (PlayerBounties.state(player).active().isPresent()) {
            kill(player, type);
            kills++;
        }
        step("bounty complete after " + kills + " kills", PlayerBounties.state(player));
        messages(player);
        List<String> items = new ArrayList<>();
        player.m_150109_().f_35974_.stream().filter(stack -> !stack.m_41619_()).forEach(stack -> items.add(stack.toString()));
        step("inventory", items);
        step("experience", player.f_36079_);
        // Lists the location of each sound recorded on the player during the session.
        step("sounds", player.sounds.stream().map(sound -> sound.sound().m_11660_()).toList());
        step(wanted + " progress", BestiaryProgress.of(player, type));
        toasts(mc);
        server.logout(player);
        step("logged out", "done");
    }

    /** A killing blow, then death, drops and experience, posted in the game's order. */
    private static void kill(ServerPlayer player, EntityType<?> type) {
        // The victim is spawned 2 blocks along x from the player, in the player's level.
        LivingEntity victim = (LivingEntity) type.m_20615_(player.m_9236_());
        victim.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(victim);
        DamageSource source = new DamageSource("player", player);
        // The hurt amount starts at the victim's full current health, so an unmodified event is a
        // killing blow; listeners may change it.
        LivingHurtEvent hurt = new LivingHurtEvent(victim, source, victim.m_21223_());
        MinecraftForge.EVENT_BUS.post(hurt);
        // Health falls by the amount left after listeners, floored at 0: with 20 health and a
        // listener raising the amount to 30, the result is max(0, -10) = 0.
        victim.m_21153_(Math.max(0, victim.m_21223_() - hurt.getAmount()));
        // Death, then drops with an empty list, then 5 experience: the order the game's listeners
        // expect.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, source, new ArrayList<>(), 0, true));
        MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(victim, player, 5));
    }

    private static BountyPayloads.BoardOpened lastBoard() {
        // Only BoardOpened messages recorded on the mod's main channel are kept; the last one is
        // returned, and with none sent get(-1) throws.
        List<Object> sent = NetworkRegistry.channel(BeastsAndBountiesMod.id("main")).sent().stream()
                .map(s -> s.message()).filter(m -> m instanceof BountyPayloads.BoardOpened).toList();
        return (BountyPayloads.BoardOpened) sent.get(sent.size() - 1);
    }

    private static void messages(ServerPlayer player) {
        step("action bar", player.actionBar.stream().map(Component::getString).toList());
        // The action bar is printed even when empty; chat only when it has lines.
        if (!player.chat.isEmpty()) step("chat", player.chat.stream().map(Component::getString).toList());
        player.actionBar.clear();
        player.chat.clear();
    }

    private static void toasts(Minecraft mc) {
        // Newlines in the rendered toast text become " | " so the toast stays on one output line.
        String text = mc.renderToasts(Util.m_137550_()).text().strip();
        if (!text.isEmpty()) step("toast", text.replace("\n", " | "));
        mc.m_91300_().m_94919_();
    }

    private static void screen(Minecraft mc, String what) {
        // Prints the open screen's simple class name, or "no screen" when the field is null.
        step(what, mc.f_91080_ == null ? "no screen" : mc.f_91080_.getClass().getSimpleName());
        // Each non-blank line of the screen rendered at 0, 0 is printed indented under the step
        // line.
        for (String line : mc.renderScreen(0, 0).text().split("\n")) if (!line.isBlank()) System.out.println("    | " + line);
    }

    private static List<String> sorted(java.util.Collection<?> ids) {
        return ids.stream().map(Object::toString).sorted().toList();
    }

    private static void step(String what, Object result) {
        // Components are printed through getString so the readable text appears instead of the
        // object's toString.
        System.out.println("> " + what + ": " + (result instanceof Component c ? c.getString() : result));
    }
}
