// Stand-in for the host (Brigadier), written from what Tempest calls; not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one word of a command line as a value (the stand-in splits lines on spaces). */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
