/*
 * TaskActionInfo decodes an 8-byte task record as two low-byte-first ints, the action id and the
 * count, and names the action. TDataInputStream reads high byte first until setFront(false)
 * switches it.
 */
package com.brasalia.andr.task;

import com.brasalia.comm.io.TDataInputStream;
import com.brasalia.game.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 10: a task goal record from the game server, low byte first, and its label. */
@RunWith(RobolectricTestRunner.class)
public class TaskActionInfoTest {

	@Test
	public void decodesTheRecordAndNamesTheAction() {
		// Set before decoding so that the action-name lookup has a context.
		AppConfig.mContext = RuntimeEnvironment.getApplication();
		TaskActionInfo wins = new TaskActionInfo(new byte[] {2, 0, 0, 0, 5, 1, 0, 0});
		assertEquals(2, wins.getActionID());
		// The count bytes 5,1,0,0 read low byte first give 5 + 1 × 256 = 261.
		assertEquals(261, wins.getActionCount());
		assertEquals("赢局", wins.getActionName());
		assertEquals("局数", new TaskActionInfo(new byte[] {3, 0, 0, 0, 9, 0, 0, 0}).getActionName());
	}

	@Test
	public void streamReadsHighByteFirstUnlessToldOtherwise() {
		TDataInputStream in = new TDataInputStream(new byte[] {0, 0, 1, 2, 1, 2, 3, 4});
		// High byte first, 0,0,1,2 gives 1 × 256 + 2 = 258. After setFront(false), 1,2 gives 1 + 2
		// × 256 = 513, and 3,4 gives 0x0403.
		assertEquals(258, in.readInt());
		in.setFront(false);
		assertEquals(513, in.readShort());
		assertEquals(0x0403, in.readShort());
	}
}
