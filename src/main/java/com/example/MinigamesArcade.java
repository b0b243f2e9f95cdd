package com.example;

import com.example.network.SpectateNetworking;
import net.fabricmc.api.ModInitializer;

/** The mod's common start: registers its payloads. */
public class MinigamesArcade implements ModInitializer {
    @Override
    public void onInitialize() { SpectateNetworking.register(); }
}
