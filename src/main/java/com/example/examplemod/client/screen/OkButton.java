/*
 * Makes a fixed-size square button labelled from a translation key; only its position and its
 * press action vary, and both come from the caller.
 */
package com.example.examplemod.client.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The square "OK" confirm button, one slot wide (18 px), so that it sits centred under the
 * blacksmith's 3-wide stock grid at the offset the screen gives.
 */
public class OkButton extends Button {
    private static final int SIZE = 18;

    public OkButton(int x, int y, OnPress onPress) {
        super(x, y, SIZE, SIZE, Component.m_237115_("gui.pzc.ok"), onPress, f_252438_);
    }
}
