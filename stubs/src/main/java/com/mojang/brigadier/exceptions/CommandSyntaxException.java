// Stand-in for Brigadier's CommandSyntaxException: a command failure with a readable message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(null, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then where in the line it failed when known. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int at = Math.min(cursor, input.length());
        return message.getString() + " at position " + at + ": " + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    public Message getRawMessage() { return message; }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
