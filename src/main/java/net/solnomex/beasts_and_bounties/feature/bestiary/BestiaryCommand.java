/*
 * Builds the /bestiary command tree for editing and reading bestiary progress. kills and bounties
 * take set, add or remove with targets, an entity and an amount. reset and complete act on every
 * entry, or on one if an entity is given. get reports one player's counts and milestone. Every
 * subcommand that names an entity goes through trackedEntry, so an unknown id fails before any
 * player is changed. Writes go through BestiaryProgress.set with the entry, except reset of all
 * entries.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.function.BiFunction;
import java.util.function.LongBinaryOperator;
import java.util.function.ToIntFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

final class BestiaryCommand {

    /**
     * Thrown by trackedEntry; the message gets the rejected id as its argument.
     */
    private static final DynamicCommandExceptionType UNTRACKED_ENTITY =
        new DynamicCommandExceptionType(entityId ->
            Component.m_237110_("commands.beasts_and_bounties.untracked", entityId));

    /**
     * Only suggests tracked ids. Typed ids are not restricted here, and trackedEntry rejects the
     * rest.
     */
    private static final SuggestionProvider<CommandSourceStack> TRACKED_ENTITIES = (context, builder) ->
        SharedSuggestionProvider.m_82926_(BestiaryEntries.all().keySet(), builder);

    /**
     * Pairs a literal with the Progress getter and copy-with setter for one counter, so one
     * changeCounter serves both.
     */
    private enum Counter {
        KILLS("kills", Progress::kills, Progress::withKills),
        BOUNTIES("bounties", Progress::bounties, Progress::withBounties);

        private final String name;
        private final ToIntFunction<Progress> read;
        private final BiFunction<Progress, Integer, Progress> write;

        Counter(String name, ToIntFunction<Progress> read, BiFunction<Progress, Integer, Progress> write) {
            this.name = name;
            this.read = read;
            this.write = write;
        }
    }

    /**
     * Applies in long so add and remove on int counts cannot overflow before changeCounter clamps
     * the result.
     */
    private enum Change {
        SET("set", (current, amount) -> amount),
        ADD("add", Long::sum),
        REMOVE("remove", (current, amount) -> current - amount);

        private final String name;
        private final LongBinaryOperator apply;

        Change(String name, LongBinaryOperator apply) {
            this.name = name;
            this.apply = apply;
        }
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root, so every subcommand below is gated by m_6761_(2).
        var root = Commands.m_82127_("bestiary")
            .requires(source -> source.m_6761_(2));

        // Creates every counter × change pair, e.g. "bestiary kills add" and "bestiary bounties
        // remove", six literal paths in all.
        for (var counter : Counter.values()) {
            var node = Commands.m_82127_(counter.name);
            for (var change : Change.values()) {
                node.then(changeNode(counter, change));
            }
            root.then(node);
        }

        // targets alone runs resetAll over all entries; adding an entity narrows it to that entry.
        root.then(Commands.m_82127_("reset")
            .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .executes(BestiaryCommand::resetAll)
                .then(Commands.m_82129_("entity", ResourceLocationArgument.m_106984_())
                    .suggests(TRACKED_ENTITIES)
                    .executes(BestiaryCommand::resetEntity))));

        root.then(Commands.m_82127_("complete")
            .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .executes(BestiaryCommand::completeAll)
                .then(Commands.m_82129_("entity", ResourceLocationArgument.m_106984_())
                    .suggests(TRACKED_ENTITIES)
                    .executes(BestiaryCommand::completeEntity))));

        root.then(Commands.m_82127_("get")
            .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                .then(Commands.m_82129_("entity", ResourceLocationArgument.m_106984_())
                    .suggests(TRACKED_ENTITIES)
                    .executes(BestiaryCommand::get))));

        dispatcher.register(root);
    }

    /**
     * integer(0) makes negative amounts a parse error, so direction comes only from the chosen
     * change.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> changeNode(Counter counter, Change change) {
        return Commands.m_82127_(change.name)
            .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .then(Commands.m_82129_("entity", ResourceLocationArgument.m_106984_())
                    .suggests(TRACKED_ENTITIES)
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                        .executes(context -> changeCounter(context, counter, change)))));
    }

    private static int changeCounter(CommandContext<CommandSourceStack> context, Counter counter, Change change)
        throws CommandSyntaxException {
        var targets = EntityArgument.m_91477_(context, "targets");
        var entity = ResourceLocationArgument.m_107011_(context, "entity");
        var entry = trackedEntry(entity);
        int amount = IntegerArgumentType.getInteger(context, "amount");

        for (var player : targets) {
            var progress = BestiaryProgress.of(player, entity);
            // Example: 5 kills, remove 8, gives −3, which clamps to 0. 2147483640 plus 10 gives
            // 2147483650, which clamps to Integer.MAX_VALUE.
            long changed = change.apply.applyAsLong(counter.read.applyAsInt(progress), amount);
            int clamped = (int) Math.max(0, Math.min(Integer.MAX_VALUE, changed));
            // Each player's result is computed from their own current count, so add and remove are
            // relative per target.
            BestiaryProgress.set(player, entity, entry, counter.write.apply(progress, clamped));
        }

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.changed", counter.name, entity.toString(), targets.size()
        ), true);
        // The command's result is the number of players affected.
        return targets.size();
    }

    private static int resetEntity(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var targets = EntityArgument.m_91477_(context, "targets");
        var entity = ResourceLocationArgument.m_107011_(context, "entity");
        var entry = trackedEntry(entity);

        // Progress.NONE goes through set with the entry, unlike resetAll, which clears every
        // entity without looking up entries.
        targets.forEach(player -> BestiaryProgress.set(player, entity, entry, Progress.NONE));

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.reset_entity", entity.toString(), targets.size()
        ), true);
        return targets.size();
    }

    private static int completeEntity(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var targets = EntityArgument.m_91477_(context, "targets");
        var entity = ResourceLocationArgument.m_107011_(context, "entity");
        var entry = trackedEntry(entity);

        targets.forEach(player -> complete(player, entity, entry));

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.complete_entity", entity.toString(), targets.size()
        ), true);
        return targets.size();
    }

    private static int completeAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var targets = EntityArgument.m_91477_(context, "targets");

        // Each target is completed for every tracked entry; the feedback reports the entry count
        // and the player count.
        targets.forEach(player -> BestiaryEntries.all().forEach((entity, entry) -> complete(player, entity, entry)));

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.complete", BestiaryEntries.all().size(), targets.size()
        ), true);
        return targets.size();
    }

    private static void complete(ServerPlayer player, ResourceLocation entity, BestiaryEntry entry) {
        var current = BestiaryProgress.of(player, entity);
        // Completion raises kills and bounties each to the largest that any milestone needs (an
        // earlier milestone can need more bounties than the last); counts already above are kept,
        // never lowered.
        var milestones = entry.milestones();
        // Example: milestones needing (10 kills, 3 bounties) and (25, 1) give a target of (25, 3);
        // current (30, 0) becomes (30, 3). With no milestones, both maxima fall back to 0, and
        // current counts stay.
        BestiaryProgress.set(player, entity, entry, new Progress(
            Math.max(current.kills(), milestones.stream().mapToInt(milestone -> milestone.requirement().kills()).max().orElse(0)),
            Math.max(current.bounties(), milestones.stream().mapToInt(milestone -> milestone.requirement().bounties()).max().orElse(0))
        ));
    }

    private static int resetAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var targets = EntityArgument.m_91477_(context, "targets");

        // Has no entity argument, so no tracked check happens and progress for any entity is
        // cleared.
        targets.forEach(BestiaryProgress::resetAll);

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.reset", targets.size()
        ), true);
        return targets.size();
    }

    /**
     * Reads only, so it uses a single target and its feedback is not broadcast.
     */
    private static int get(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var target = EntityArgument.m_91474_(context, "target");
        var entity = ResourceLocationArgument.m_107011_(context, "entity");
        var entry = trackedEntry(entity);
        var progress = BestiaryProgress.of(target, entity);

        context.getSource().m_288197_(() -> Component.m_237110_(
            "commands.beasts_and_bounties.get",
            target.m_5446_(),
            progress.kills(),
            progress.bounties(),
            entity.toString(),
            entry.milestoneReached(progress) + 1,
            entry.milestones().size()
        ), false);
        // Returns the kill count as the command result, so command blocks and /execute store can
        // read it.
        return progress.kills();
    }

    private static BestiaryEntry trackedEntry(ResourceLocation entity) throws CommandSyntaxException {
        var entry = BestiaryEntries.get(entity);
        if (entry == null) throw UNTRACKED_ENTITY.create(entity);
        return entry;
    }

    private BestiaryCommand() {}
}
