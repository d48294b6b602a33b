package com.nordano.arpgengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Uses src/test/resources/map/maptest.map (read through Manager's class-path fallback):
 * 25x15 cells (600x360 px), no layers, rects {5,10,20,30,40} and {7,100,110,12,14}, no fronts.
 * Its tileset is missing, which InitMap tolerates.
 */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest
{
	private MapManager map;

	@Before
	public void setUp() throws Exception
	{
		map = new MapManager();
		map.InitMap("/map/maptest.png", "/map/maptest.map");
	}

	@Test
	public void scrollStopsAtMapEdge()
	{
		assertFalse(map.ScrollMap(-4, 0));
		assertEquals(0, map.GetViewX());
		assertTrue(map.ScrollMap(500, 0));
		assertEquals(600 - 480, map.GetViewX());
		assertFalse(map.ScrollMap(4, 0));
		assertEquals(600 - 480, map.GetViewX());
	}

	@Test
	public void removeCollideRectById()
	{
		map.RemoveCollideRect(5);
		assertEquals(1, map.GetCollideCount());
		assertEquals(100, map.GetCollideX(0));
	}
}
