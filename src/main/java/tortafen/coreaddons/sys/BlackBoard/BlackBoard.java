package tortafen.coreaddons.sys.BlackBoard;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

/**
 * The battlefield as a board of chalks. The forces of every chalk and of the walls are summed at a
 * point for the movements to steer by.
 */
public class BlackBoard {
	public Vector marks = new Vector();
	public double width;
	public double height;
	public double wallForce;
	public double wallDrop;
	/**
	 * These hold the result of the last setForces call.
	 */
	double xforce;
	double yforce;

	public BlackBoard(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void addChalk(Chalk c) {
		marks.add(c);
	}

	/**
	 * Each of the four walls pushes away from itself with force / distance^drop.
	 */
	public void setWallChalk(double force, double drop) {
		wallForce = force;
		wallDrop = drop;
	}

	/**
	 * Moves every chalk one tick and drops the ones that are gone.
	 */
	public void update() {
		// Removing through the iterator is what lets chalks be dropped during the loop.
		for (Iterator i = marks.iterator(); i.hasNext();) {
			Chalk c = (Chalk) i.next();
			c.update(tortafen.core.System.getTime());
			if (c.isGone(this))
				i.remove();
		}
	}

	public void setForces(Point2D p) {
		// A positive wallForce pushes off the nearer wall. With force 10, drop 2, x 30 and width
		// 800, the x-force is 10/900 - 10/770² ≈ +0.011. A point on a wall gives an infinite
		// force.
		xforce = wallForce / Math.pow(p.getX(), wallDrop) - wallForce / Math.pow(width - p.getX(), wallDrop);
		yforce = wallForce / Math.pow(p.getY(), wallDrop) - wallForce / Math.pow(height - p.getY(), wallDrop);
		for (Iterator i = marks.iterator(); i.hasNext();) {
			Chalk c = (Chalk) i.next();
			double pull = c.pull(p);
			double d = c.distance(p);
			// Pull times the unit vector toward the chalk. A point exactly on a chalk gives d = 0
			// and a NaN force.
			xforce += pull * (c.x - p.getX()) / d;
			yforce += pull * (c.y - p.getY()) / d;
		}
	}

	public double getXForce() {
		return xforce;
	}

	public double getYForce() {
		return yforce;
	}
}
