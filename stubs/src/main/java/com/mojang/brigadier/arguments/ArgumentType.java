// Plain stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType, written for this mod: only the members the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument of a command; here an argument is one whitespace-separated word. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
