/*
 * Shared base for modules: static console output, one shared clock and one shared battlefield
 * rectangle. createDuplicate makes a shallow copy through Object.clone, or returns null when the
 * class is not Cloneable.
 */
package tortafen.core;

import java.awt.geom.Rectangle2D;

public abstract class System extends Sys {
	public static void out(String msg) {
		java.lang.System.out.println(msg);
	}

	public static void out() {
		out("");
	}

	/**
	 * Static, so every module reads the same time through getTime.
	 */
	public static long CURRENT_TIME = 0;

	public static long getTime() {
		return CURRENT_TIME;
	}

	public static Rectangle2D.Double battlefield;

	public static void setBattlefield(Rectangle2D.Double b) {
		battlefield = b;
	}

	public void firstInit(RobotData me, RobotData enemy) {
	}

	public System createDuplicate() {
		try {
			return (System) clone();
		} catch (CloneNotSupportedException e) {
			out("ERROR: Clone attempted on a non-cloneable object.");
			out("Expect undesired results or a crash.");
			return null;
		}
	}
}
