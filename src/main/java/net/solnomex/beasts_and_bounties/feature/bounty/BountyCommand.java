/*
 * Registers the operator command tree bestiary board, with the whole tree gated by
 * source.m_6761_(2). The reroll branch runs PlayerBounties.reroll on the server, and the clear
 * branch runs PlayerBounties.clear once for each resolved target player.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

final class BountyCommand {

    private BountyCommand() {}

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("bestiary")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("board")
                        .then(Commands.m_82127_("reroll").executes(context -> {
                            PlayerBounties.reroll(context.getSource().m_81377_());
                            context.getSource().m_288197_(
                                    () -> Component.m_237115_("commands.beasts_and_bounties.board.rerolled"), true);
                            // A reroll always reports one success, whatever the board held before.
                            return 1;
                        }))
                        .then(Commands.m_82127_("clear")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_()).executes(context -> {
                                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                    targets.forEach(PlayerBounties::clear);
                                    context.getSource().m_288197_(
                                            () -> Component.m_237110_(
                                                    "commands.beasts_and_bounties.board.cleared", targets.size()), true);
                                    // The command result is the number of players cleared, so
                                    // matching three players returns 3.
                                    return targets.size();
                                })))));
    }
}
