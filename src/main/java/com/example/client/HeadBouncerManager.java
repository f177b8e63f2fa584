package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class HeadBouncerManager
{
	private HeadBouncerManager()
	{
	}

	public static void tick(class_310 client)
	{
	}

	public static void render(WorldRenderContext context)
	{
	}

	public static boolean isSelecting()
	{
		return false;
	}

	public static boolean deleteNearest(class_746 player, boolean notifyIfNone)
	{
		return false;
	}

	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side)
	{
		return handleBlockSelection(player, pos, side, null);
	}

	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side, class_243 hitLocation)
	{
		return false;
	}
}
