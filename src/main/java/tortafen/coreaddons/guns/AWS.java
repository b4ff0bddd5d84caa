/*
 * Gun that passes aiming to the WaveSurfingPredictor module looked up from the shooter's own
 * RobotData, so firstInit must run before any firing angle is asked for.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.WaveSurfingPredictor;

public class AWS extends Gun {

    public void firstInit(RobotData me, RobotData enemy) {
        super.firstInit(me, enemy);
        AWSsys = (WaveSurfingPredictor) me.getModule("WaveSurfingPredictor");
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {

        return AWSsys.getFiringAngle(shooter, target, bulletPower);

    }

    public AWS(Color c) {
        super(c, "AWS");

    }

    public WaveSurfingPredictor AWSsys;
}
