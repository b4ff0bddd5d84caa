package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.OneDimensionalPredictor;

public class SpecificGFGun extends Gun {
	public double gf;
	public OneDimensionalPredictor gfsys;
	public void firstInit(RobotData me, RobotData enemy) {
		super.firstInit(me, enemy);
		// This must find a predictor registered under "1DPredictor" on the enemy, or
		// getFiringAngle fails on null.
		gfsys = (OneDimensionalPredictor)enemy.getModule("1DPredictor");
	}
	public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
		// The gun always aims at the fixed guess factor gf, converted to an angle from the direct
		// bearing, the target's heading and the bullet power.
		return gfsys.getAngleForGF(gf, shooter.tracker.absoluteAngleTo(target.tracker), target.tracker.heading, bulletPower);
	}
	/**
	 *
	 * @param c Color for gun on onPaint
	 * @param angle guess factor this gun always aims at
	 */
	public SpecificGFGun(Color c, double angle) {
		// The guess factor goes into the name, so guns with different factors get different names.
		super(c, "SGFG["+angle+']');
		gf = angle;
	}
}
