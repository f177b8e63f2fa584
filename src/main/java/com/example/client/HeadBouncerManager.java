package com.example.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.example.client.PixelSurfManager.SelectionPoint;
import com.example.client.PixelSurfManager.SurfLine;
import com.example.client.PixelSurfManager.SurfLineSnapshot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * PixelSurfManager's counterpart for ceilings: lines traced on the bottom faces of blocks, kept per
 * world scope, drawn, deleted, and bouncing the player back down when it rises into one.
 */
@Environment(EnvType.CLIENT)
public final class HeadBouncerManager
{
	private static final String HEAD_BOUNCER = "Head Bouncer";
	private static final String HEAD_BOUNCER_SET = "Head Bouncer Set";
	private static final String HEAD_BOUNCER_LINES = "Head Bouncer Lines";
	private static final String HEAD_BOUNCER_CHAT_MESSAGE = "Head Bouncer Chat Message";

	/**
	 * Holds only the active scope's lines.
	 */
	private static final List<SurfLine> LINES = new ArrayList<>();

	private static SelectionPoint pendingPoint;
	private static String activeScopeKey;
	private static boolean selecting;

	private HeadBouncerManager()
	{
	}

	public static void tick(class_310 client)
	{
		class_746 player = client.field_1724;
		// Null outside a world, and for a connection with no singleplayer server and no server
		// entry.
		String scopeKey = MarcelineConfig.currentLineScopeKey(client);

		// Leaving the world or changing scope ends the selection and replaces the lines with the
		// new scope's; every edit has already saved the old ones.
		if(player == null || !Objects.equals(scopeKey, activeScopeKey))
		{
			activeScopeKey = scopeKey;
			LINES.clear();
			pendingPoint = null;
			selecting = false;

			// A null scope leaves the list empty.
			if(scopeKey != null)
				for(SurfLineSnapshot snapshot : MarcelineConfig.loadHeadBouncerLinesForScope(scopeKey))
					LINES.add(snapshot.toLine());
		}

		// The toggle is read after the scope check, so a press in the tick of a scope change opens
		// a fresh selection.
		if(player != null && ModuleState.consumeActionPress(HEAD_BOUNCER_SET))
			startSelection(player);
	}

	public static void render(WorldRenderContext context)
	{
		PixelSurfManager.render(context, LINES, HEAD_BOUNCER_LINES);
	}

	public static boolean isSelecting()
	{
		return selecting;
	}

	public static boolean deleteNearest(class_746 player, boolean notifyIfNone)
	{
		SurfLine best = PixelSurfManager.nearestLine(LINES, player);

		if(best == null)
		{
			if(notifyIfNone)
				MarcelineMessages.send(player, "headbouncer none");

			return false;
		}

		// Removed first, then the scope is saved without it.
		LINES.remove(best);
		persistActiveScope();
		MarcelineMessages.send(player, "headbouncer del");
		return true;
	}

	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side)
	{
		return handleBlockSelection(player, pos, side, null);
	}

	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side, class_243 hitLocation)
	{
		// False lets the click go on to the game. Every click during a selection returns true,
		// refused ones included.
		if(!selecting)
			return false;

		// Only a bottom face is taken; any other click is refused and the selection stays open.
		if(side != class_2350.field_11033)
		{
			MarcelineMessages.send(player, "headbouncer ceiling");
			return true;
		}

		// The point is pinned to the block's bottom; without a hit it lies under the block's centre.
		class_243 hit = hitLocation != null ? hitLocation : pos.method_46558();
		// The height is the block's own y, the height of its bottom face; only x and z come from
		// the hit.
		SelectionPoint point = SelectionPoint.fromHit(pos.method_10062(), side, new class_243(hit.field_1352, pos.method_10264(), hit.field_1350));

		if(pendingPoint == null)
		{
			pendingPoint = point;
			MarcelineMessages.send(player, "headbouncer p1");
			return true;
		}

		// The selection ends even when the line is rejected as too short.
		SurfLine line = SurfLine.create(player, pendingPoint, point);
		pendingPoint = null;
		selecting = false;

		if(line == null)
		{
			MarcelineMessages.send(player, "headbouncer ceiling");
			return true;
		}

		LINES.add(line);
		persistActiveScope();
		MarcelineMessages.send(player, "headbouncer set");
		return true;
	}

	/**
	 * While Head Bouncer is on, a player rising into a line is sent back down at the same vertical
	 * speed, its horizontal speed untouched. A line is caught when it is within the catch size of
	 * the player's column and above its head by no more than this tick's rise plus 0.10 to 0.45
	 * by chance. A rise the ceiling cut short this tick (ceilingRise above 0) bounces at that rise.
	 */
	static void applyBounce(class_746 player, double ceilingRise)
	{
		class_243 velocity = player.method_18798();
		// A ceiling stop leaves the velocity's y no longer holding the rise, so the saved rise is
		// used instead.
		double rise = ceilingRise > 0.0D ? ceilingRise : velocity.field_1351;

		if(rise <= 0.0D || !ModuleState.isEnabled(HEAD_BOUNCER) || !MovementController.canUseClientMovementAuthority(player))
			return;

		String dimension = player.method_37908().method_27983().toString();
		double headY = player.method_5829().field_1325;
		// Chance 0.5 gives rise + 0.275. With a rise of 0.42 that is a reach of 0.695 above the
		// head.
		double reach = rise + class_3532.method_16436(MovementSettings.headBouncerChance(), 0.10D, 0.45D);

		for(SurfLine line : LINES)
		{
			// Measured from the top of the player's box, so 0 is a line touching the head.
			double gap = line.y() - headY;

			if(line.dimension.equals(dimension) && gap >= 0.0D && gap <= reach
				&& line.distanceTo(player.method_23317(), player.method_23321()) <= MovementSettings.headBouncerCatchSize())
			{
				// Only the first matching line bounces; a second one in range adds nothing.
				player.method_18800(velocity.field_1352, -rise, velocity.field_1350);
				MarcelineMessages.sendModule(player, HEAD_BOUNCER, HEAD_BOUNCER_CHAT_MESSAGE);
				return;
			}
		}
	}

	private static void startSelection(class_746 player)
	{
		// The Set key toggles, so a second press cancels and drops any first point.
		selecting = !selecting;
		pendingPoint = null;
		MarcelineMessages.send(player, selecting ? "headbouncer wand" : "headbouncer cancel");
	}

	private static void persistActiveScope()
	{
		// Without a scope, edits live only in memory until the next scope change.
		if(activeScopeKey != null)
			MarcelineConfig.saveHeadBouncerLinesForScope(activeScopeKey, PixelSurfManager.exportLines(LINES));
	}
}
