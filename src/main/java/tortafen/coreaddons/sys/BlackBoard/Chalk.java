package tortafen.coreaddons.sys.BlackBoard;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import tortafen.core.Joel;

/**
 * A point source on the BlackBoard. It pulls with force / distance^drop, so a negative force pushes
 * away. It may move a fixed distance per tick along an angle.
 */
public class Chalk extends Joel.Point {
	public double force;
	public double drop;
	public double angle;
	public double speed;

	public Chalk(double x, double y, double force, double drop) {
		super(x, y);
		this.force = force;
		this.drop = drop;
	}

	/**
	 * Angle 0 is +y and grows clockwise, as Joel.Point.project.
	 */
	public Chalk setMove(double angle, double speed) {
		this.angle = angle;
		this.speed = speed;
		return this;
	}

	/**
	 * Moves the chalk one tick.
	 */
	public void update(long time) {
		// The time is ignored: each call moves the chalk speed units along angle, so with angle 0
		// and speed 10, y grows by 10.
		setLocation(project(angle, speed));
	}

	/**
	 * Strength of the pull toward this chalk felt at p.
	 */
	public double pull(Point2D p) {
		// With force -10, drop 2 and distance 100, the pull is -0.001. At distance 0 it is
		// infinite.
		return force / Math.pow(distance(p), drop);
	}

	/**
	 * A moving chalk is gone once it is off the board.
	 */
	public boolean isGone(BlackBoard board) {
		// A chalk with speed 0 is never dropped, even off the board.
		return speed != 0 && (x < 0 || y < 0 || x > board.width || y > board.height);
	}

	public void onPaint(Graphics2D g) {
		g.drawOval((int) x - 4, (int) y - 4, 8, 8);
	}
}
