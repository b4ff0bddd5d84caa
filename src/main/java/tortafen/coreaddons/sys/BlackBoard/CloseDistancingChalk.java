package tortafen.coreaddons.sys.BlackBoard;

import java.awt.geom.Point2D;

import tortafen.core.Joel;

/**
 * A chalk for one bullet. It counts while it closes in; once it is farther from where the bullet
 * was fired than the robot feeling it, the bullet has passed: it pulls no more and is dropped.
 */
public class CloseDistancingChalk extends Chalk {
	public Joel.Point origin;
	public long firetime;
	public boolean passed = false;

	public CloseDistancingChalk(double x, double y, double force) {
		super(x, y, force, 2);
	}

	public CloseDistancingChalk setDistancingTimeout(Joel.Point origin, long time) {
		// The origin is copied, so later moves of the given point don't shift it.
		this.origin = new Joel.Point(origin);
		firetime = time;
		return this;
	}

	public double pull(Point2D p) {
		// passed is set only here, so a chalk is dropped only after some setForces has called
		// pull. Once set, passed never clears.
		if (distance(origin) > origin.distance(p))
			passed = true;
		return passed ? 0 : super.pull(p);
	}

	public boolean isGone(BlackBoard board) {
		return passed || super.isGone(board);
	}
}
