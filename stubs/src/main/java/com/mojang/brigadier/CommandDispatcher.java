// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs typed lines and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, s -> true);

    /** A literal whose name is taken merges into the existing node. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return root.getChild(command.getLiteral());
    }


    /** Parses the line node by node (nodes whose requirement fails don't exist) and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip();
            node = next(node, reader, source, arguments);
        }
        if (node.getCommand() == null) {
            throw reader.error(node == root ? "Unknown command" : "Incomplete command, expected "
                + usable(node, source).stream().map(CommandNode::getUsageText).collect(Collectors.joining(" or ")));
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** Host-side form of completion: what may follow at the line's last (partly typed) word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        List<Suggestion> all = new ArrayList<>();
        try {
            for (; input.indexOf(' ', reader.getCursor()) >= 0; reader.skip()) node = next(node, reader, source, arguments);
            CommandContext<S> context = new CommandContext<>(source, input, arguments);
            for (CommandNode<S> child : usable(node, source)) {
                all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, reader.getCursor())).join().getList());
            }
        } catch (CommandSyntaxException e) {
            all.clear();
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }

    /** The children this source may use, literals first. */
    private List<CommandNode<S>> usable(CommandNode<S> node, S source) {
        return node.getChildren().stream().filter(c -> c.canUse(source))
            .sorted(Comparator.comparing(c -> !c.isLiteral())).toList();
    }

    /** The child matching the line at the cursor; else the first argument's error, or an unknown-word error. */
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
        throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException failure = null;
        List<CommandNode<S>> children = usable(node, source);
        for (CommandNode<S> child : children) {
            try {
                if (child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) return child;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
            reader.setCursor(start);
        }
        if (failure != null) throw failure;
        String word = reader.getRemaining().split(" ", 2)[0];
        if (node == root) throw reader.error("Unknown command \"" + word + "\"");
        if (children.isEmpty()) throw reader.error("Unexpected trailing input \"" + reader.getRemaining() + "\"");
        throw reader.error("Unknown argument \"" + word + "\"");
    }
}
