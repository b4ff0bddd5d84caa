package tortafen.core;

import java.io.File;

/**
 * Where a side keeps its files between rounds and battles, and which of its parts are switched on.
 * Our side's recorder is the robot itself; the enemy's side has none.
 */
public interface DiskRecorder {
	/**
	 * Gives the file with this name from the side's store.
	 */
	public File getDataFile(String filename);
	public boolean isShoot();
	/**
	 * When false, Core still computes a move but gives no turn or ahead order.
	 */
	public boolean isMove();
}
