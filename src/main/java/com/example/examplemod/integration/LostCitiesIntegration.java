package com.example.examplemod.integration;

/** Game-bus handler registered by ExampleMod; the code names nothing else of it, so it is empty. */
public class LostCitiesIntegration {
}
