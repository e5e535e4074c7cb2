package com.example.examplemod.event;

/** Game-bus handler registered by ExampleMod; the code names nothing else of it, so it is empty. */
public class ZombieEventHandler {
}
