package com.example.examplemod.dungeon;

/** Game-bus handler registered by ExampleMod; the code names nothing else of it, so it is empty. */
public class DungeonProtectionHandler {
}
