/*
 * Gun that aims with the WaveSurfingPredictor module's getMinFiringAngle, using the module taken
 * from this robot's RobotData in firstInit, which must run before aiming.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.WaveSurfingPredictor;

public class AWS2 extends Gun {

    public void firstInit(RobotData me, RobotData enemy) {
        super.firstInit(me, enemy);
        AWSsys = (WaveSurfingPredictor) me.getModule("WaveSurfingPredictor");
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {

        return AWSsys.getMinFiringAngle(shooter, target, bulletPower);

    }

    public AWS2(Color c) {
        super(c, "AWS2");

    }

    public WaveSurfingPredictor AWSsys;
}
