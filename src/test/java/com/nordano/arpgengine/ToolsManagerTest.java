/*
 * Checks ToolsManager's helpers: expression evaluation from space-split tokens, formulas over
 * value slots, command arrays read back from a file written into the class-path root, and Rand's
 * bounds.
 */
package com.nordano.arpgengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CMyFile is read through Manager's class-path fallback: the test writes /toolstest/cmd.bin into
 * the test class-path root.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsManagerTest
{
	/**
	 * Splits on single spaces into tokens, then evaluates the tokens.
	 */
	private static int eval(String expr)
	{
		Vector tokens = new Vector();
		ToolsManager.getStringtoVec(expr, " ", tokens, true);
		return ToolsManager.getMainExpression(tokens);
	}

	@Test
	public void expressionsFollowPrecedenceAndGiveOneOrZero()
	{
		assertEquals(14, eval(" 2 + 3 * 4"));
		assertEquals(3, eval("10 - 4 - 3"));
		assertEquals(20, eval("( 2 + 3 ) * 4"));
		// 1 + 2 == 3 gives 1 and 4 > 5 gives 0, so the && gives 0; 7 <= 7 gives 1, so the || gives
		// 1.
		assertEquals(1, eval("1 + 2 == 3 && 4 > 5 || 7 <= 7"));
		assertEquals(0, eval("3 != 3 || -2 >= 0"));
		// This gives 1 only if 6 < 7 is taken before == 1: 1 == 1 is 1, and 1 && 1 is 1.
		assertEquals(1, eval("5 < 6 && 6 < 7 == 1"));
	}

	@Test
	public void formulaUsesSlotsOneToSix()
	{
		// Slot 0 is unused; the formulas name v1 to v6.
		int[] v = { 0, 50, 0, 0, 30, 200, 40 };
		assertEquals(70, ToolsManager.GetFormulaResult("v1*2-v4", v));
		// (50 + 40) * 200 / 100 - 30 = 18000 / 100 - 30 = 150.
		assertEquals(150, ToolsManager.GetFormulaResult("(v1 + v6) * v5 / 100 - v4", v));
	}

	@Test
	public void commandArrayIsReadAndEmptyGivesNull() throws Exception
	{
		File root = new File(ToolsManagerTest.class.getResource("/robolectric.properties").toURI()).getParentFile();
		File dir = new File(root, "toolstest");
		dir.mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "cmd.bin")));
		// The file holds two commands, one of three strings and one of one string, then a count of
		// 0.
		out.writeShort(2);
		out.writeShort(3);
		out.writeUTF("`19");
		out.writeUTF("hello world");
		out.writeUTF("-1");
		out.writeShort(1);
		out.writeUTF("`0");
		out.writeShort(0);
		out.close();

		ToolsManager.CMyFile file = new ToolsManager().new CMyFile();
		// A missing resource makes OpenFile answer false rather than throw.
		assertFalse(file.OpenFile("/toolstest/missing.bin"));
		assertTrue(file.OpenFile("/toolstest/cmd.bin"));
		String[][] cmd = file.readCommandArray();
		assertEquals(2, cmd.length);
		assertArrayEquals(new String[] { "`19", "hello world", "-1" }, cmd[0]);
		assertArrayEquals(new String[] { "`0" }, cmd[1]);
		// The zero count that follows the array makes the next read answer null.
		assertNull(file.readCommandArray());
		assertEquals(0, file.readShort());
		file.CloseFile();
	}

	@Test
	public void randIncludesBothEnds()
	{
		boolean lo = false, hi = false;
		// Three hundred draws from 3 to 5 are enough to expect both ends, which shows the upper
		// bound is included.
		for (int i = 0; i < 300; i++)
		{
			int r = ToolsManager.Rand(3, 5);
			assertTrue(r >= 3 && r <= 5);
			lo |= r == 3;
			hi |= r == 5;
		}
		assertTrue(lo && hi);
	}
}
