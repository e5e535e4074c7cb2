// Stand-in for brigadier's CommandSyntaxException, written for this project: a command line that
// does not parse, or an argument out of its bounds.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
