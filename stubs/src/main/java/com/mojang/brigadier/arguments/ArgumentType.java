// Stand-in for brigadier's ArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes one word, not brigadier's StringReader.
     */
    T parse(String token) throws CommandSyntaxException;
}
