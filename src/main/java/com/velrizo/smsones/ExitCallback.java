package com.velrizo.smsones;

/**
 * Given to EntryActivity.Release. SmsonesExitGame runs on the main thread with the charge type,
 * or -1 when the game should ask the player itself.
 */
public interface ExitCallback {
	void SmsonesExitGame(int telephonyType);
}
