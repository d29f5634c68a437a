// Stand-in for the host (Brigadier), written from what Tempest calls; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/** The command tree, and the host's way of running a typed line through it. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Splits the line on spaces and walks down the tree: a literal child by its name, else the
     * argument child, which parses the word. A node whose requirement fails is not there for this
     * source.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = node.getChild(word);
            if (!(next instanceof LiteralCommandNode) || !next.canUse(source)) {
                next = null;
                for (CommandNode<S> child : node.getChildren()) {
                    // Takes the first usable argument child and never tries another if its parse
                    // throws; real Brigadier tries every matching branch.
                    if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                        arguments.put(argument.getName(), argument.parse(word));
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
