/*
 * Keeps a client-side list of straight segments, each tagged with a dimension string, under a
 * scope key from MarcelineConfig; lets the player create segments with two block clicks, delete
 * them, and see them drawn each frame; and finds the one nearest the player for movement code.
 * tick runs the per-tick order: it drops all state when the player or world field is null, reloads
 * the list when the scope key changes, then handles the set and delete presses and the
 * pending-point particle. handleBlockSelection drives a two-click state machine over selecting,
 * pendingPoint and pendingDimension that ends in SurfLine.create. Each add or remove on LINES then
 * calls persistActiveScope, which saves exportLines snapshots under the active key; applyLines
 * rebuilds the list from snapshots.
 */
package com.example.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class PixelSurfManager
{
	/**
	 * tick checks these two action names with ModuleState.consumeActionPress once per tick.
	 */
	public static final String PIXEL_SURF_SET = "PixelSurf Set";
	public static final String PIXEL_SURF_DELETE = "PixelSurf Delete";
	public static final String PIXEL_SURF_LINE_LIST = "PixelSurf Line List";

	/**
	 * render checks this module name with ModuleState.isEnabled and draws nothing when it is off.
	 */
	private static final String PIXEL_SURF_LINES = "PixelSurf Lines";
	/**
	 * Seeds bestDistance in nearestLine, and the comparison is strict, so a line at exactly 3.0 or
	 * farther is never picked for deletion.
	 */
	private static final double DELETE_RANGE = 3.0D;
	/**
	 * Lower bound for the catch range in findCandidate; a larger
	 * MovementSettings.pixelSurfCatchSize replaces it.
	 */
	private static final double CANDIDATE_RANGE = 0.34D;
	private static final double HEIGHT_TOLERANCE = 0.70D;
	/**
	 * SurfLine.create returns null when the horizontal span is below this, so two clicks 0.5 apart
	 * make no line.
	 */
	private static final double MIN_LENGTH = 0.90D;
	private static final float LINE_Y_OFFSET = 0.01F;
	private static final float LINE_ALPHA = 0.92F;
	private static final float CORE_LINE_ALPHA = 1.0F;
	/**
	 * Each ribbon has a pair: a nudge distance toward the camera, and a half-width equal to camera
	 * distance times the scale, passed with the MIN and MAX values to method_15350. At 30 blocks
	 * the raw outer half-width is 30 × 0.0026 = 0.078 and the core's is 30 × 0.00135 = 0.0405.
	 */
	private static final double CORE_LINE_CAMERA_NUDGE = 0.02D;
	private static final double RIBBON_CAMERA_NUDGE = 0.020D;
	private static final double THICK_LINE_DISTANCE_SCALE = 0.0026D;
	private static final double THICK_LINE_MIN_WORLD = 0.015D;
	private static final double THICK_LINE_MAX_WORLD = 0.18D;
	private static final double CORE_THICK_LINE_DISTANCE_SCALE = 0.00135D;
	private static final double CORE_THICK_LINE_MIN_WORLD = 0.0065D;
	private static final double CORE_THICK_LINE_MAX_WORLD = 0.055D;
	/**
	 * SurfLine.create multiplies this by the clicked face's method_10148 and method_10165 to shift
	 * the ride endpoints off the clicked points; x1..z2 keep the clicked values.
	 */
	private static final double SURF_OFFSET = 0.34D;

	private static final DateTimeFormatter LABEL_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm", Locale.ROOT);

	/**
	 * Holds lines of every dimension for the active scope; readers filter by the dimension string,
	 * and list positions are mapped to per-dimension indices by visibleLineStorageIndex.
	 */
	private static final List<SurfLine> LINES = new ArrayList<>();

	/**
	 * Set by the first click of a selection and cleared when the selection ends, is cancelled, or
	 * the list is reset.
	 */
	private static SelectionPoint pendingPoint;
	private static String pendingDimension;
	/**
	 * Scope key whose lines are loaded in LINES; null means no scope, so nothing is saved.
	 */
	private static String activeScopeKey;
	private static boolean selecting;
	/**
	 * Counts ticks so renderSelectionMarker emits a particle only every third tick.
	 */
	private static int selectionMarkerTick;

	private PixelSurfManager()
	{
		// Util
	}

	/**
	 * Called once per client tick; the scope load must come before the presses so a new line lands
	 * in, and is saved to, the list of the current scope.
	 */
	public static void tick(class_310 client)
	{
		class_746 player = client.field_1724;

		// Without a player or world, all state is dropped without saving; clearing activeScopeKey
		// makes the next join reload from config even if the key is unchanged.
		if(player == null || client.field_1687 == null)
		{
			pendingPoint = null;
			pendingDimension = null;
			activeScopeKey = null;
			LINES.clear();
			selecting = false;
			return;
		}

		ensureScopeLoaded(client);

		if(ModuleState.consumeActionPress(PIXEL_SURF_SET))
			startSelection(player);

		if(ModuleState.consumeActionPress(PIXEL_SURF_DELETE))
			handleDelete(player);

		// Runs every tick, including when no selection is active, so the marker counter keeps
		// advancing.
		renderSelectionMarker(player);
	}

	public static boolean isSelecting()
	{
		return selecting;
	}

	/**
	 * Counts only lines whose dimension matches the player's current one; lineLabelAt and
	 * removeLineAt take indices in this same range.
	 */
	public static int lineCount()
	{
		class_310 client = class_310.method_1551();

		if(client.field_1724 == null || client.field_1724.method_37908() == null)
			return 0;

		String dimension = client.field_1724.method_37908().method_27983().toString();
		int count = 0;

		for(SurfLine line : LINES)
			if(dimension.equals(line.dimension))
				count++;

		return count;
	}

	/**
	 * Returns an empty string when the index does not resolve; otherwise a label such as "(1.0,
	 * 2.5) -> (5.0, 2.5) | y 64.0 | 14:05", built from the clicked points and renderY, not the
	 * ride points.
	 */
	public static String lineLabelAt(int index)
	{
		int resolvedIndex = visibleLineStorageIndex(index);

		if(resolvedIndex < 0)
			return "";

		SurfLine line = LINES.get(resolvedIndex);
		return String.format(
			"(%.1f, %.1f) -> (%.1f, %.1f) | y %.1f | %s",
			line.x1,
			line.z1,
			line.x2,
			line.z2,
			line.renderY,
			formatLabelTime(line.createdAtMillis)
		);
	}

	/**
	 * Resolves the per-dimension index to a storage index, removes it, and saves; false when no
	 * line matches.
	 */
	public static boolean removeLineAt(int index)
	{
		int resolvedIndex = visibleLineStorageIndex(index);

		if(resolvedIndex < 0)
			return false;

		LINES.remove(resolvedIndex);
		persistActiveScope();
		return true;
	}
	/**
	 * Takes the list as a parameter so it can search lists other than LINES. Distance is
	 * horizontal only and measured to the ride segment, and null comes back when nothing in the
	 * player's dimension is under DELETE_RANGE.
	 */
	static SurfLine nearestLine(List<SurfLine> lines, class_746 player)
	{
		String dimension = player.method_37908().method_27983().toString();
		SurfLine best = null;
		double bestDistance = DELETE_RANGE;

		for(SurfLine line : lines)
		{
			if(!line.dimension.equals(dimension))
				continue;

			double distance = line.distanceTo(player.method_23317(), player.method_23321());

			if(distance < bestDistance)
			{
				bestDistance = distance;
				best = line;
			}
		}

		return best;
	}

	/**
	 * With notifyIfNone false, an empty search returns false without a message; a hit removes the
	 * line, saves, then sends the delete message.
	 */
	public static boolean deleteNearest(class_746 player, boolean notifyIfNone)
	{
		SurfLine best = nearestLine(LINES, player);

		if(best == null)
		{
			if(notifyIfNone)
				MarcelineMessages.send(player, "pixelsurf none");

			return false;
		}

		LINES.remove(best);
		persistActiveScope();
		MarcelineMessages.send(player, "pixelsurf del");
		return true;
	}

	/**
	 * Passes no hit location, so anchoredPoint falls back to the block's default point.
	 */
	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side)
	{
		return handleBlockSelection(player, pos, side, null);
	}

	/**
	 * Returns false only when no selection is active; every other path returns true, so the caller
	 * can tell the click was handled here.
	 */
	public static boolean handleBlockSelection(class_746 player, class_2338 pos, class_2350 side, class_243 hitLocation)
	{
		if(!selecting)
			return false;

		// A missing side sends the wall message but leaves the selection active.
		if(side == null)
		{
			MarcelineMessages.send(player, "pixelsurf wall");
			return true;
		}

		String dimension = player.method_37908().method_27983().toString();

		// startSelection leaves pendingPoint null, so the first click always lands here; a stored
		// point from another dimension is replaced rather than joined.
		if(pendingPoint == null || pendingDimension == null || !pendingDimension.equals(dimension))
		{
			pendingPoint = SelectionPoint.fromHit(pos.method_10062(), side, hitLocation);
			pendingDimension = dimension;
			MarcelineMessages.send(player, "pixelsurf p1");
			return true;
		}

		SelectionPoint end = SelectionPoint.fromHit(pos.method_10062(), side, hitLocation);
		SelectionPoint start = pendingPoint;

		// A second click on a different face aborts the whole selection, unlike the null-side
		// case.
		if(side != start.face)
		{
			pendingPoint = null;
			pendingDimension = null;
			selecting = false;
			MarcelineMessages.send(player, "pixelsurf wall");
			return true;
		}

		// Selection ends whether or not create succeeds; create can still return null for a span
		// under MIN_LENGTH.
		SurfLine line = SurfLine.create(player, start, end);
		pendingPoint = null;
		pendingDimension = null;
		selecting = false;

		if(line == null)
		{
			MarcelineMessages.send(player, "pixelsurf wall");
			return true;
		}

		LINES.add(line);
		persistActiveScope();
		MarcelineMessages.send(player, "pixelsurf set");
		return true;
	}

	/**
	 * Returns the closest line in the player's dimension whose renderY is within the height window
	 * and whose horizontal distance is within the catch range, or null.
	 */
	public static SurfLine findCandidate(class_746 player)
	{
		String dimension = player.method_37908().method_27983().toString();
		SurfLine best = null;
		double bestDistance = Double.MAX_VALUE;
		double chance = MovementSettings.pixelSurfChance();
		double candidateRange = Math.max(CANDIDATE_RANGE, MovementSettings.pixelSurfCatchSize());
		// The window starts at 0.70 plus method_16436 of the chance with 0.10 and 0.45, then
		// widens by 0.35 when method_24828 is false and by 0.12 when the vertical velocity exceeds
		// 0.08 in either direction.
		double heightTolerance = HEIGHT_TOLERANCE + class_3532.method_16436((float)chance, 0.10D, 0.45D);

		if(!player.method_24828())
			heightTolerance += 0.35D;

		if(Math.abs(player.method_18798().field_1351) > 0.08D)
			heightTolerance += 0.12D;

		class_238 box = player.method_5829();
		// Samples the player position plus the four pairings of field_1323/field_1320 with
		// field_1321/field_1324, each shifted 0.05 (added to the first of each pair, subtracted
		// from the second). A line that is near only one of these points still counts.
		double[][] samples =
		{
			{player.method_23317(), player.method_23321()},
			{box.field_1323 + 0.05D, box.field_1321 + 0.05D},
			{box.field_1323 + 0.05D, box.field_1324 - 0.05D},
			{box.field_1320 - 0.05D, box.field_1321 + 0.05D},
			{box.field_1320 - 0.05D, box.field_1324 - 0.05D}
		};

		for(SurfLine line : LINES)
		{
			if(!line.dimension.equals(dimension))
				continue;

			if(Math.abs(player.method_23318() - line.renderY) > heightTolerance)
				continue;

			double distance = Double.MAX_VALUE;

			// Keeps the smallest distance over all samples for this line.
			for(double[] sample : samples)
				distance = Math.min(distance, line.distanceTo(sample[0], sample[1]));

			if(distance <= candidateRange && distance < bestDistance)
			{
				bestDistance = distance;
				best = line;
			}
		}

		return best;
	}

	/**
	 * Acts as a toggle: a press while selecting cancels and drops any first point.
	 */
	private static void startSelection(class_746 player)
	{
		if(selecting)
		{
			selecting = false;
			pendingPoint = null;
			pendingDimension = null;
			MarcelineMessages.send(player, "pixelsurf cancel");
			return;
		}

		selecting = true;
		pendingPoint = null;
		// Records the dimension with no point yet; handleBlockSelection still treats the next
		// click as the first point.
		pendingDimension = player.method_37908().method_27983().toString();
		MarcelineMessages.send(player, "pixelsurf wand");
	}

	private static void handleDelete(class_746 player)
	{
		deleteNearest(player, true);
	}

	public static void render(WorldRenderContext context)
	{
		render(context, LINES, PIXEL_SURF_LINES);
	}

	/**
	 * Package-level overload so any list and module name can be drawn; each line in the camera's
	 * world dimension gets a wider outer ribbon at 0.92 alpha and a narrower core at full alpha.
	 */
	static void render(WorldRenderContext context, List<SurfLine> lines, String linesModule)
	{
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;

		if(player == null || client.field_1687 == null || lines.isEmpty() || !ModuleState.isEnabled(linesModule))
			return;

		// Filters by client.field_1687 here, while the other methods read the dimension through
		// the player.
		String dimension = client.field_1687.method_27983().toString();
		class_243 camera = client.field_1773.method_19418().method_19326();
		class_4587 poseStack = context.matrixStack();

		if(poseStack == null || context.consumers() == null)
			return;

		// method_22903 and method_22909 bracket the camera translation and must stay paired, or
		// the translation leaks into later rendering.
		poseStack.method_22903();
		poseStack.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
		int lineColor = VisualSettings.pixelSurfLineColor();
		// Unpacks the low 24 bits of the colour int; 0xFF8000 gives r 1.0, g 128/255 ≈ 0.502, b
		// 0.0. Any higher byte is ignored, and alpha comes from the constants instead.
		float accentR = ((lineColor >> 16) & 0xFF) / 255.0F;
		float accentG = ((lineColor >> 8) & 0xFF) / 255.0F;
		float accentB = (lineColor & 0xFF) / 255.0F;
		class_4588 quadConsumer = context.consumers().getBuffer(class_1921.method_49042());

		for(SurfLine line : lines)
		{
			if(!line.dimension.equals(dimension))
				continue;

			drawSurfRibbon(quadConsumer, poseStack, line, camera, accentR, accentG, accentB, LINE_ALPHA);
			drawCoreRibbon(quadConsumer, poseStack, line, camera, accentR, accentG, accentB, CORE_LINE_ALPHA);
		}

		poseStack.method_22909();
	}

	/**
	 * Differs from drawCoreRibbon only in the nudge and width constants; both use the clicked
	 * points at renderY plus LINE_Y_OFFSET.
	 */
	private static void drawSurfRibbon(class_4588 consumer, class_4587 poseStack, SurfLine line,
		class_243 camera, float r, float g, float b, float alpha)
	{
		drawRibbonQuad(
			consumer,
			poseStack,
			new class_243(line.x1, line.renderY + LINE_Y_OFFSET, line.z1),
			new class_243(line.x2, line.renderY + LINE_Y_OFFSET, line.z2),
			line.dirX(),
			line.dirZ(),
			camera,
			RIBBON_CAMERA_NUDGE,
			THICK_LINE_DISTANCE_SCALE,
			THICK_LINE_MIN_WORLD,
			THICK_LINE_MAX_WORLD,
			r,
			g,
			b,
			alpha
		);
	}

	private static void drawCoreRibbon(class_4588 consumer, class_4587 poseStack, SurfLine line,
		class_243 camera, float r, float g, float b, float alpha)
	{
		drawRibbonQuad(
			consumer,
			poseStack,
			new class_243(line.x1, line.renderY + LINE_Y_OFFSET, line.z1),
			new class_243(line.x2, line.renderY + LINE_Y_OFFSET, line.z2),
			line.dirX(),
			line.dirZ(),
			camera,
			CORE_LINE_CAMERA_NUDGE,
			CORE_THICK_LINE_DISTANCE_SCALE,
			CORE_THICK_LINE_MIN_WORLD,
			CORE_THICK_LINE_MAX_WORLD,
			r,
			g,
			b,
			alpha
		);
	}

	/**
	 * Emits one quad along the segment, offset to either side by halfWidth; zero-length segments
	 * draw nothing.
	 */
	private static void drawRibbonQuad(class_4588 consumer, class_4587 poseStack, class_243 start, class_243 end,
		double fallbackDirX, double fallbackDirZ, class_243 camera, double nudgeAmount, double distanceScale,
		double minWidth, double maxWidth, float r, float g, float b, float alpha)
	{
		class_243 direction = end.method_1020(start);

		if(direction.method_1027() <= 1.0E-8D)
			return;

		class_243 midpoint = start.method_1019(end).method_1021(0.5D);
		// The endpoints and midpoint are moved by the same nudge so the quad keeps its shape while
		// sitting slightly closer to the camera.
		class_243 nudge = cameraNudge(camera, midpoint, nudgeAmount);

		if(nudge.method_1027() > 0.0D)
		{
			start = start.method_1019(nudge);
			end = end.method_1019(nudge);
			midpoint = midpoint.method_1019(nudge);
		}

		class_243 toCamera = camera.method_1020(midpoint);
		// method_1036 of the segment and the camera vector; when the segment points almost
		// straight at the camera that result nearly vanishes.
		class_243 perpendicular = direction.method_1036(toCamera);

		if(perpendicular.method_1027() <= 1.0E-8D)
			perpendicular = new class_243(-fallbackDirZ, 0.0D, fallbackDirX);

		if(perpendicular.method_1027() <= 1.0E-8D)
			return;

		perpendicular = perpendicular.method_1029();

		// Distance is floored at 1 so very close views still use the 1-block width.
		double distance = Math.max(1.0D, camera.method_1022(midpoint));
		double halfWidth = class_3532.method_15350(distance * distanceScale, minWidth, maxWidth);
		class_243 offset = perpendicular.method_1021(halfWidth);

		class_243 p1 = start.method_1019(offset);
		class_243 p2 = end.method_1019(offset);
		class_243 p3 = end.method_1020(offset);
		class_243 p4 = start.method_1020(offset);

		float clampedA = class_3532.method_15363(alpha, 0.0F, 1.0F);

		consumer.method_56824(poseStack.method_23760(), (float)p1.field_1352, (float)p1.field_1351, (float)p1.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, 1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p2.field_1352, (float)p2.field_1351, (float)p2.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, 1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p3.field_1352, (float)p3.field_1351, (float)p3.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, 1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p4.field_1352, (float)p4.field_1351, (float)p4.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, 1.0F, 0.0F);

		// Repeats the same four corners in reverse order with normal y -1, so the quad exists in
		// both winding orders.
		consumer.method_56824(poseStack.method_23760(), (float)p4.field_1352, (float)p4.field_1351, (float)p4.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, -1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p3.field_1352, (float)p3.field_1351, (float)p3.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, -1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p2.field_1352, (float)p2.field_1351, (float)p2.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, -1.0F, 0.0F);
		consumer.method_56824(poseStack.method_23760(), (float)p1.field_1352, (float)p1.field_1351, (float)p1.field_1350)
			.method_22915(r, g, b, clampedA).method_60831(poseStack.method_23760(), 0.0F, -1.0F, 0.0F);
	}

	/**
	 * Gives field_1353 when the amount is not positive or the camera sits on the midpoint;
	 * otherwise method_1029 of the camera vector times amount, which is 0.02 for both ribbons.
	 */
	private static class_243 cameraNudge(class_243 camera, class_243 midpoint, double amount)
	{
		if(amount <= 0.0D)
			return class_243.field_1353;

		class_243 toCamera = camera.method_1020(midpoint);

		if(toCamera.method_1027() <= 1.0E-8D)
			return class_243.field_1353;

		return toCamera.method_1029().method_1021(amount);
	}

	private static void renderSelectionMarker(class_746 player)
	{
		// The counter advances on every tick, so a particle appears at most once per three ticks.
		selectionMarkerTick++;

		if(selectionMarkerTick < 3)
			return;

		selectionMarkerTick = 0;
		String dimension = player.method_37908().method_27983().toString();

		if(!selecting || pendingPoint == null || !dimension.equals(pendingDimension))
			return;

		class_243 point = pendingPoint.renderPoint();
		// Spawned 0.03 above the stored first point, and only while that point belongs to the
		// current dimension.
		player.method_37908().method_8406(class_2398.field_29644, point.field_1352, point.field_1351 + 0.03D, point.field_1350, 0.0D, 0.0D, 0.0D);
	}

	public static List<SurfLineSnapshot> exportLines()
	{
		return exportLines(LINES);
	}

	/**
	 * Copies every field, including both heights and the ride points, so toLine can rebuild an
	 * equal line.
	 */
	static List<SurfLineSnapshot> exportLines(List<SurfLine> lines)
	{
		List<SurfLineSnapshot> snapshots = new ArrayList<>();

		for(SurfLine line : lines)
			snapshots.add(new SurfLineSnapshot(
				line.dimension,
				line.x1,
				line.z1,
				line.x2,
				line.z2,
				line.y,
				line.renderY,
				line.rideX1,
				line.rideZ1,
				line.rideX2,
				line.rideZ2,
				line.dirX,
				line.dirZ,
				line.length,
				line.createdAtMillis
			));

		return snapshots;
	}

	/**
	 * Replaces the list and resets selection state without saving; a null list leaves LINES empty,
	 * and null entries are skipped.
	 */
	public static void applyLines(List<SurfLineSnapshot> snapshots)
	{
		LINES.clear();
		pendingPoint = null;
		pendingDimension = null;
		selecting = false;
		selectionMarkerTick = 0;

		if(snapshots == null)
			return;

		for(SurfLineSnapshot snapshot : snapshots)
			if(snapshot != null)
				LINES.add(snapshot.toLine());
	}

	/**
	 * Same reset as applyLines with no reload; activeScopeKey is left as is.
	 */
	public static void clearLines()
	{
		LINES.clear();
		pendingPoint = null;
		pendingDimension = null;
		selecting = false;
		selectionMarkerTick = 0;
	}

	/**
	 * Maps a per-dimension index to a position in LINES. For [A overworld, B nether, C overworld]
	 * seen from the overworld, 0 gives 0, 1 gives 2, and 2 gives -1.
	 */
	private static int visibleLineStorageIndex(int visibleIndex)
	{
		if(visibleIndex < 0)
			return -1;

		class_310 client = class_310.method_1551();

		if(client.field_1724 == null || client.field_1724.method_37908() == null)
			return -1;

		String dimension = client.field_1724.method_37908().method_27983().toString();
		int seen = 0;

		for(int i = 0; i < LINES.size(); i++)
		{
			if(!dimension.equals(LINES.get(i).dimension))
				continue;

			if(seen == visibleIndex)
				return i;

			seen++;
		}

		return -1;
	}

	private static String formatLabelTime(long createdAtMillis)
	{
		// Non-positive timestamps print as a placeholder; lines loaded through toLine already have
		// such timestamps replaced.
		if(createdAtMillis <= 0L)
			return "--:--";

		return LABEL_TIME_FORMAT.format(Instant.ofEpochMilli(createdAtMillis).atZone(ZoneId.systemDefault()));
	}

	private static void ensureScopeLoaded(class_310 client)
	{
		String scopeKey = MarcelineConfig.currentLineScopeKey(client);

		// A blank or null key clears the list only on the transition away from a scope, not on
		// every tick.
		if(scopeKey == null || scopeKey.isBlank())
		{
			if(activeScopeKey != null)
			{
				activeScopeKey = null;
				clearLines();
			}

			return;
		}

		// An unchanged key skips reloading; edits were already saved as they happened, so
		// switching keys loses nothing.
		if(scopeKey.equals(activeScopeKey))
			return;

		activeScopeKey = scopeKey;
		applyLines(MarcelineConfig.loadPixelSurfLinesForScope(scopeKey));
	}

	private static void persistActiveScope()
	{
		// With no scope, edits stay in memory only and are lost on the next clear.
		if(activeScopeKey == null || activeScopeKey.isBlank())
			return;

		MarcelineConfig.savePixelSurfLinesForScope(activeScopeKey, exportLines());
	}

	/**
	 * Holds the clicked endpoints used for drawing and labels, and the ride endpoints shifted by
	 * SURF_OFFSET that are used for distance and pointAt. y and renderY are equal when created,
	 * but snapshots may carry different values.
	 */
	@Environment(EnvType.CLIENT)
	public static final class SurfLine
	{
		final String dimension;
		private final double x1;
		private final double z1;
		private final double x2;
		private final double z2;
		private final double y;
		private final double renderY;
		private final double rideX1;
		private final double rideZ1;
		private final double rideX2;
		private final double rideZ2;
		private final double dirX;
		private final double dirZ;
		private final double length;
		private final long createdAtMillis;

		private SurfLine(String dimension, double x1, double z1, double x2, double z2, double y, double renderY, double rideX1, double rideZ1, double rideX2, double rideZ2, double dirX, double dirZ, double length, long createdAtMillis)
		{
			this.dimension = dimension;
			this.x1 = x1;
			this.z1 = z1;
			this.x2 = x2;
			this.z2 = z2;
			this.y = y;
			this.renderY = renderY;
			this.rideX1 = rideX1;
			this.rideZ1 = rideZ1;
			this.rideX2 = rideX2;
			this.rideZ2 = rideZ2;
			this.dirX = dirX;
			this.dirZ = dirZ;
			this.length = length;
			this.createdAtMillis = createdAtMillis;
		}

		public static SurfLine create(class_746 player, SelectionPoint start, SelectionPoint end)
		{
			// Repeats the face check from handleBlockSelection so direct callers also get null.
			if(start.face != end.face)
				return null;

			class_243 startPoint = start.linePoint();
			class_243 endPoint = end.linePoint();
			// Both endpoints take the first point's height; clicks at (10.5, 65, 3) and (14.5, 66,
			// 3) give a flat segment at 65 with span (4, 0) and length 4.
			double fixedY = startPoint.field_1351;
			startPoint = new class_243(startPoint.field_1352, fixedY, startPoint.field_1350);
			endPoint = new class_243(endPoint.field_1352, fixedY, endPoint.field_1350);

			// The span and its normalized form are computed in float precision before being stored
			// as doubles.
			class_241 dir = new class_241((float)(endPoint.field_1352 - startPoint.field_1352), (float)(endPoint.field_1350 - startPoint.field_1350));
			double length = dir.method_35584();

			if(length < MIN_LENGTH)
				return null;

			class_241 normalized = dir.method_35581();
			double offsetX = start.face.method_10148() * SURF_OFFSET;
			double offsetZ = start.face.method_10165() * SURF_OFFSET;

			return new SurfLine(
				player.method_37908().method_27983().toString(),
				startPoint.field_1352,
				startPoint.field_1350,
				endPoint.field_1352,
				endPoint.field_1350,
				startPoint.field_1351,
				startPoint.field_1351,
				startPoint.field_1352 + offsetX,
				startPoint.field_1350 + offsetZ,
				endPoint.field_1352 + offsetX,
				endPoint.field_1350 + offsetZ,
				normalized.field_1343,
				normalized.field_1342,
				length,
				System.currentTimeMillis()
			);
		}

		/**
		 * Interpolates between the ride endpoints at y with method_16436, after method_15350
		 * limits t to the range 0 to 1.
		 */
		public class_243 pointAt(double t)
		{
			double clamped = class_3532.method_15350(t, 0.0D, 1.0D);
			return new class_243(
				class_3532.method_16436(clamped, this.rideX1, this.rideX2),
				this.y,
				class_3532.method_16436(clamped, this.rideZ1, this.rideZ2)
			);
		}

		/**
		 * t = ((p − a)·d) / |d|², limited to 0..1. For ride (0,0)→(4,0) and point (1,3), t = 4 /
		 * 16 = 0.25. A ride shorter than about 0.001 gives 0.
		 */
		public double project(double x, double z)
		{
			double dx = rideX2 - rideX1;
			double dz = rideZ2 - rideZ1;
			double denominator = dx * dx + dz * dz;

			if(denominator <= 1.0E-6D)
				return 0.0D;

			double t = ((x - rideX1) * dx + (z - rideZ1) * dz) / denominator;
			return class_3532.method_15350(t, 0.0D, 1.0D);
		}

		/**
		 * Horizontal distance to the projected point; continuing the example, the nearest point is
		 * (1,0), so the distance is 3.
		 */
		public double distanceTo(double x, double z)
		{
			class_243 point = pointAt(project(x, z));
			double dx = x - point.field_1352;
			double dz = z - point.field_1350;
			return Math.sqrt(dx * dx + dz * dz);
		}

		public double length()
		{
			return this.length;
		}

		public double dirX()
		{
			return this.dirX;
		}

		public double dirZ()
		{
			return this.dirZ;
		}

		public double y()
		{
			return this.y;
		}

		public double renderY()
		{
			return this.renderY;
		}
	}

	@Environment(EnvType.CLIENT)
	public record SurfLineSnapshot(String dimension, double x1, double z1, double x2, double z2, double y, double renderY, double rideX1, double rideZ1, double rideX2, double rideZ2, double dirX, double dirZ, double length, long createdAtMillis)
	{
		SurfLine toLine()
		{
			// Snapshots without a positive timestamp get the load time, so their labels show when
			// they were loaded.
			long createdAt = createdAtMillis <= 0L ? System.currentTimeMillis() : createdAtMillis;
			return new SurfLine(dimension, x1, z1, x2, z2, y, renderY, rideX1, rideZ1, rideX2, rideZ2, dirX, dirZ, length, createdAt);
		}

	}

	@Environment(EnvType.CLIENT)
	record SelectionPoint(class_2338 block, class_2350 face, double lineX, double lineY, double lineZ)
	{
		static SelectionPoint fromHit(class_2338 block, class_2350 face, class_243 hitLocation)
		{
			class_243 point = anchoredPoint(block, face, hitLocation);
			return new SelectionPoint(block, face, point.field_1352, point.field_1351, point.field_1350);
		}

		// Snaps the hit point onto the clicked block face
		private static class_243 anchoredPoint(class_2338 block, class_2350 face, class_243 hitLocation)
		{
			// Without a hit location the point is method_46558's x and z with y at the block's top
			// edge.
			double x = block.method_46558().field_1352;
			double y = block.method_10264() + 1.0D;
			double z = block.method_46558().field_1350;

			if(hitLocation != null)
			{
				// Each hit coordinate is bounded by method_15350 to the block's unit cell.
				x = class_3532.method_15350(hitLocation.field_1352, block.method_10263(), block.method_10263() + 1.0D);
				y = class_3532.method_15350(hitLocation.field_1351, block.method_10264(), block.method_10264() + 1.0D);
				z = class_3532.method_15350(hitLocation.field_1350, block.method_10260(), block.method_10260() + 1.0D);
			}

			// Faces field_11043, field_11035, field_11039 and field_11034 pin one horizontal
			// coordinate to that face's plane; any other face keeps x and z as set above.
			if(face == class_2350.field_11043)
				z = block.method_10260();
			else if(face == class_2350.field_11035)
				z = block.method_10260() + 1.0D;
			else if(face == class_2350.field_11039)
				x = block.method_10263();
			else if(face == class_2350.field_11034)
				x = block.method_10263() + 1.0D;

			return new class_243(x, y, z);
		}

		private class_243 linePoint()
		{
			return new class_243(this.lineX, this.lineY, this.lineZ);
		}

		private class_243 renderPoint()
		{
			return linePoint();
		}
	}
}
