/*
 * Linear targeting: the lead angle's sine is (target speed / bullet speed) × sin(heading −
 * bearing). For example, at speed 8 moving across the line of fire with power-3 bullets at 11, the
 * lead is asin(8/11) ≈ 0.81 rad.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class LT extends Gun {

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
        double enemybearing = shooter.tracker.absoluteAngleTo(target.tracker);
        double enemyheading = target.tracker.heading;
        double relativeheading = -enemybearing + enemyheading;
        double theta = (target.tracker.velocity / Joel.bulletVelocity(bulletPower)) * Math.sin(relativeheading);
        return Math.asin(theta) + enemybearing;
    }

    public LT(Color c) {
        super(c, "LT");
    }

}
