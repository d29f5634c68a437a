// Stand-in for the host (Brigadier), written from what Tempest calls; not the real library.
package com.mojang.brigadier.exceptions;

/** A command line that does not fit the tree; its message is plain text for the source. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
