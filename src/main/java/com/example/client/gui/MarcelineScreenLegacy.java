package com.example.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class MarcelineScreenLegacy extends class_437 {
    public MarcelineScreenLegacy() {
        super(class_2561.method_43470("marceline"));
    }
}
