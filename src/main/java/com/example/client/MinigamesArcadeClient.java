package com.example.client;

import com.example.client.spectate.StreamClient;
import net.fabricmc.api.ClientModInitializer;

/** The mod's client start: listens for the spectate feeds. */
public class MinigamesArcadeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() { StreamClient.register(); }
}
