/*
 * Head-on targeting: fires straight at the target's current position, ignoring its movement.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;

public class HOT extends Gun {

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
        return shooter.tracker.absoluteAngleTo(target.tracker);
    }

    public HOT(Color c) {
        super(c, "HOT");
    }

}
