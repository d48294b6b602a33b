package com.nordano.arpgengine;

//定点数运算

/**
 * Fixed-point helpers with 8 fraction bits (value * 256 in an int), shared by all three methods.
 * toFP takes integers up to 8388607 (2^23 - 1); larger ones give Integer.MAX_VALUE, smaller than
 * -8388608 give Integer.MIN_VALUE. sqrt works in long arithmetic, so a squared screen distance such
 * as 480*480 + 320*320 is safe.
 */
public class MathFPManager
{
	private static final int FRACTION_BITS = 8;


	public static int toFP(int i)
	{
		if (i > (Integer.MAX_VALUE >> FRACTION_BITS))
			return Integer.MAX_VALUE;
		if (i < (Integer.MIN_VALUE >> FRACTION_BITS))
			return Integer.MIN_VALUE;
		return i << FRACTION_BITS;
	}


	/**
	 * @return the fixed-point integer part toward negative infinity.
	 */
	public static int toInt(int fp)
	{
		return fp >> FRACTION_BITS;
	}


	/**
	 * Square root of a fixed-point value, rounded down; 0 for values &lt;= 0.
	 */
	public static int sqrt(int fp)
	{
		if (fp <= 0)
			return 0;
		// sqrt(fp / 256) * 256 = sqrt(fp * 256)
		long n = ((long) fp) << FRACTION_BITS;
		long r = (long) Math.sqrt(n);
		while (r * r > n)
			r--;
		while ((r + 1) * (r + 1) <= n)
			r++;
		return (int) r;
	}
}
