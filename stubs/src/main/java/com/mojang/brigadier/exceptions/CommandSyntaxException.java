// Plain stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, written for this mod: only the members the mod calls.
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or run; the message is shown to the player. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
