/*
 * Keeps two static flags behind static getters, in a class that cannot be instantiated; both start
 * false, so the voevoda check answers false until the flags are set.
 */
package com.example.examplemod.progression.client;

/**
 * The client's copy of the local player's progression: whether the server's progression sync has
 * arrived and whether the player is a voevoda. Until the sync arrives, screens assume access.
 */
public final class ClientProgressionData {
    private static boolean receivedData;
    private static boolean voevoda;

    private ClientProgressionData() {}

    public static boolean hasReceivedData() {
        return receivedData;
    }

    public static boolean isVoevoda() {
        return voevoda;
    }
}
