package tortafen.core;

import java.awt.geom.Point2D;

/**
 * Joel is a class containing a compilation of useful robocode functions and
 * objects.
 *
 * @see System
 */

public class Joel extends System {
  /**
	* The value of 2*PI, approximately
	*/
  public static final double TWO_PI = 2 * Math.PI;

  /**
	* The value of PI/2, approximately
	*/
  public static final double HALF_PI = Math.PI / 2;

	public static double dist(double x1, double y1, double x2, double y2)
	{
  	return Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
	}

	public static double normalizeHeading(double heading)
	{
  	// Java's % keeps the sign of the dividend, so TWO_PI is added and % applied again to land in
  	// [0, 2*PI). For example, -PI/2 becomes 3*PI/2.
  	return (heading%TWO_PI+TWO_PI)%TWO_PI;
	}

	public static double normalizeBearing(double bearing)
	{
  	// Result lies in [-PI, PI).
  	return normalizeHeading(bearing+Math.PI)-Math.PI;
	}

	public static double getBearing(double x1,double y1,double x2,double y2) {
  	double xo = x2-x1;
  	double yo = y2-y1;
  	// The arguments are passed as (dx, dy), so 0 points along +y and angles grow clockwise,
  	// matching Robocode headings.
  	return Math.atan2(xo,yo);
	}

	public static double bulletVelocity(double power)
	{
		// Robocode bullet speed. Power 3 gives 11 and power 0.1 gives 19.7.
		return 20.0 - 3*power;
	}

	public static int bulletTime(double power, double distance)
	{
		// The cast truncates. For example, 100 units at power 3 gives 100/11, which is 9 ticks.
		return (int)(distance / bulletVelocity(power));
	}

	public static double bulletPowerFromVelocity(double velocity)
	{
		// Inverse of bulletVelocity, so a speed of 11 gives power 3.
		return (20.0-velocity)/3;
	}

	public static double maxBearing(double power)
	{
		// asin of top robot speed (8) over bullet speed. Power 3 gives asin(8/11), about 0.814
		// rad.
		return Math.abs(Math.asin(8.0/bulletVelocity(power)));
	}

	/**
	* Returns +1 or -1 based on whether n is positive or negative.
	* @param n the number to return the sign of
	* @return the sign of n, +1 or -1
	*/
	public static int sign(double n) {
  	// Zero counts as positive and returns +1.
  	return n < 0 ? -1 : 1;
	}

	/**
	* Normalizes a relative angle to the -PI to +PI range.
	*
	* @param angle the angle to normalize, in radians
	* @return the angle normalized to the -PI to +PI range.
	*/
	public static double normalizeRelativeAngle(double angle) {
  	// Result lies in (-PI, PI]. The loops take one pass per extra turn, so huge inputs are slow.
  	while (angle <= -Math.PI) {
    	angle += TWO_PI;
		}
  	while (angle > Math.PI) {
    	angle -= TWO_PI;
		}
  	return angle;
	}


	/**
	 * Returns degrees, unlike the other angle helpers here, which work in radians.
	 */
	public static double absoluteBearing(Point source, Point target) {
  	return Math.toDegrees(Math.atan2(target.getX() - source.getX(),
                                   target.getY() - source.getY()));
	}

	public static double radiansToDegrees(double x) {
  	return Math.toDegrees(x);
	}

	public static double degreesToRadians(double x) {
  	return Math.toRadians(x);
	}

	/**
	* Prevent instantiation of this class.
	*/
	private Joel() {}

	/**
	* Enhanced Point object for storing the location of both enemy robots and
	* projected waves. Includes Joel projection methods.
	*/
	public static class Point extends Point2D.Double {
  	/**
  	* Find the absolute angle to another point from this Point object.
  	*
  	* @param p the Point object to find the angle to
  	* @return the angle, in radians (0-2*PI)
  	*/
  	public double absoluteAngleTo(Point2D.Double p) {
    	// Normalised to [0, 2*PI) with 0 along +y.
    	double angle = Math.atan2(p.x - x, p.y - y);

    	while (angle < 0.0) {
      	angle += Joel.TWO_PI;
    	}
    	while (angle >= Joel.TWO_PI) {
      	angle -= Joel.TWO_PI;
    	}

    	return angle;
  	}
		
		public double absoluteAngleTo(Point p) {
    	return absoluteAngleTo((Point2D.Double) p);
  	}

  	/**
  	* Returns the point projected from this point along an angle.
  	*
  	* @param angle The angle (in radians) of the projection
  	* @param dist The distance away from this point to place the projection
  	* @return the projected point, as a new Point object
  	*/
  	public Point project(double angle, double dist) {
    	// sin goes to x and cos goes to y, the same 0-up, clockwise convention as getBearing.
    	return new Point(x + Math.sin(angle) * dist, y + Math.cos(angle) * dist);
  	}

  	/**
  	* Point constructor
  	*/
  	public Point() {}

  	/**
  	* Point constructor which will take an x and y value.
  	*
  	* @param x  this Point object's x value
  	* @param y	this Point object's y value
  	*/
  	public Point(double x, double y) {
    	super(x, y);
  	}

  	/**
  	* Point constructor which will take another Point to duplicate.
  	*
  	* @param p the Point object to duplicate.
  	*/
  	public Point(Point2D.Double p) {
    	this(p.x, p.y);
  	}
	}

	/**
	* Extended Point object storing all data about any tracked robot. Includes
	* Joel projection methods.
	*/
	public static class MotionState extends Point {
  	/**
  	* Robot's current velocity
  	*/
  	public double velocity;
		
  	/**
  	* Robot's current heading
  	*/
  	public double heading;

  	/**
  	* Projects the robot's position one turn ahead, using direction and velocity.
  	*
  	* @return the projected location with the same heading and velocity
  	* @see Point#project
  	*/
  	public MotionState projectAhead() {
    	// One tick ahead with unchanged heading (radians) and velocity. The result is a new object
    	// and this one is left unchanged.
    	Point p = project(heading, velocity);
    	MotionState next = new MotionState();
    	next.setLocation(p);
    	return next.setMotionState(heading, velocity);
  	}

  	/**
  	* Set current motion to new values.
  	*
  	* @param heading robot's new heading
  	* @param velocity robot's new velocity
  	*/
  	public MotionState setMotionState(double heading, double velocity) {
    	this.heading = heading;
    	this.velocity = velocity;
    	return this;
  	}
	}

	/**
	* Extended MotionState object storing additional data about any tracked robot.
	*/
	public static class RoboTrack extends MotionState {
  	/**
  	* Robot's name
  	*/
  	public String name;

  	/**
  	* Robot's energy
  	*/
  	public double energy;
	}
}
