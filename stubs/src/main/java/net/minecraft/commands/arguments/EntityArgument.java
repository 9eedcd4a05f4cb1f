// Stand-in for Minecraft 1.20.1's EntityArgument (host): player targets: @a, @p, @s, @r or a name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(
        new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }
    public static EntityArgument m_91470_() { return new EntityArgument(false); } // players
    public static EntityArgument m_91466_() { return new EntityArgument(true); } // player
    // getPlayers: at least one.
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, Selector.class).find(context.getSource());
        if (players.isEmpty()) throw NOT_FOUND.create();
        return players;
    }
    // getPlayer: exactly one.
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = m_91477_(context, name);
        if (players.size() > 1) throw TOO_MANY.create();
        return players.iterator().next();
    }
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead() || reader.peek() != '@') return new Selector('n', reader.readUnquotedString());
        reader.skip();
        char type = reader.canRead() ? reader.read() : ' ';
        reader.setCursor(start);
        // @e is refused as unknown here; Minecraft refuses it with a players-only error instead.
        if ("apsr".indexOf(type) < 0) throw new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type '@" + type + "'")).createWithContext(reader);
        if (single && type == 'a') throw TOO_MANY.createWithContext(reader);
        // Anything after the two selector characters, such as [distance=..5], is left unread here,
        // unlike Minecraft, which parses the bracketed arguments.
        reader.setCursor(start + 2);
        return new Selector(type, null);
    }
    // The parsed target: a selector type (a, p, s, r) or n with a player's name or UUID.
    public record Selector(char type, String name) {
        public List<ServerPlayer> find(CommandSourceStack source) {
            List<ServerPlayer> online = source.m_81377_().m_6846_().m_11314_();
            return switch (type) {
                case 'a' -> List.copyOf(online);
                case 's' -> source.m_81373_() instanceof ServerPlayer p ? List.of(p) : List.of();
                case 'p' -> online.stream().min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(source.m_81371_()))).stream().toList();
                case 'r' -> online.isEmpty() ? List.of() : List.of(online.get(source.m_81372_().m_213780_().m_188503_(online.size())));
                default -> online.stream().filter(p -> p.m_6302_().equalsIgnoreCase(name) || p.m_20148_().toString().equals(name)).toList();
            };
        }
    }
}
