/*
 * Builds a two-frame, two-action animation file on disk before each test and loads it into a fresh
 * AniManager, which is released after each test. One test checks that a counted play of one action
 * hands over to another. The other checks that collision and reference-point queries outside the
 * data answer 0.
 */
package com.nordano.arpgengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writes /anitest/ani.sp2 into the test class-path root (read through Manager's class-path
 * fallback): 2 frames, frame 0 with one collide box; action 0 = (frame 0, 1 tick), (frame 1,
 * 2 ticks); action 1 = (frame 1, 1 tick). Its image "/anitest/none" is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class AniManagerTest
{
	private AniManager ani;

	@Before
	public void setUp() throws Exception
	{
		// The class-path root is found through a resource known to sit there, so the file written
		// below resolves as "/anitest/ani.sp2".
		File root = new File(AniManagerTest.class.getResource("/robolectric.properties").toURI()).getParentFile();
		File dir = new File(root, "anitest");
		dir.mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "ani.sp2")));
		out.writeByte('S');
		out.writeByte('P');
		out.writeByte(2);
		out.writeShort(2); // frames
		for (int f = 0; f < 2; f++)
		{
			// Both frames get the same four leading values.
			out.writeShort(-8);
			out.writeShort(-16);
			out.writeShort(16);
			out.writeShort(16);
			out.writeShort(0); // modules
			// Only frame 0 gets a collide box, which is why asking for box 1 of frame 0 later
			// gives 0.
			out.writeShort(f == 0 ? 1 : 0); // collides
			if (f == 0)
			{
				// The box is four shorts and a byte; its width reads back as 8 below.
				out.writeShort(-4);
				out.writeShort(-4);
				out.writeShort(8);
				out.writeShort(8);
				out.writeByte(3);
			}
			out.writeShort(0); // points
		}
		out.writeShort(2); // actions
		// Action 0 has two entries, frame 0 for 1 tick then frame 1 for 2 ticks, so one pass lasts
		// 3 ticks.
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(2);
		// Action 1 has one entry, frame 1 for 1 tick.
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(1);
		out.close();
		ani = new AniManager("/anitest/ani.sp2", "/anitest/none");
	}

	@After
	public void tearDown()
	{
		ani.Release();
	}

	@Test
	public void playTimesSwitchesToPrevWhenDone()
	{
		// With no counted play set yet, the manager reports the play as complete.
		assertTrue(ani.GetAniPlayComplated());
		ani.SetWhitchAniPlayTimes(0, 2, 1);
		// action 0 lasts 3 ticks, so two plays take 6 updates
		for (int i = 1; i <= 6; i++)
		{
			ani.UpdateSetAniPlayTimes();
			assertFalse(ani.GetAniPlayComplated());
			assertEquals(0, ani.getCurrentAni());
			// Update answers true only on updates 3 and 6, the last tick of each 3-tick pass.
			assertEquals(i % 3 == 0, ani.Update());
		}
		// This seventh call finds both passes done, marks the play complete and switches to action
		// 1, whose only entry shows frame 1.
		ani.UpdateSetAniPlayTimes();
		assertTrue(ani.GetAniPlayComplated());
		assertEquals(1, ani.getCurrentAni());
		assertEquals(1, ani.getSequenceFrame());
	}

	@Test
	public void outOfRangeQueriesAnswerZero()
	{
		assertEquals(8, ani.getCollidesWidth(0, 0));
		assertEquals(0, ani.getCollidesWidth(0, 1));
		// Index 5 is past both the 2 frames and the 2 actions, so it is out of range either way.
		assertEquals(0, ani.getRefrencePointX(5, 0));
	}
}
