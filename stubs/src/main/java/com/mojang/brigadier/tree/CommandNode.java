// Plain stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode, written for this mod: only the members the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** A node of the command tree: a literal word or an argument, with the command run when input ends here. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public abstract String getName();

    /** Reads one word of input into this node; false if it does not match (literals), throws if invalid (arguments). */
    public abstract boolean parse(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** Adds a child; a child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        // A root node is accepted as a child here; Brigadier throws UnsupportedOperationException.
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) {
            existing.command = node.getCommand();
        }
        for (CommandNode<S> grandchild : node.getChildren()) {
            existing.addChild(grandchild);
        }
    }
}
