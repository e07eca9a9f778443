// Plain stand-in for Brigadier's com.mojang.brigadier.tree.RootCommandNode, written for this mod: only the members the mod calls.
package com.mojang.brigadier.tree;

import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean parse(String word, Map<String, Object> arguments) {
        return false;
    }
}
