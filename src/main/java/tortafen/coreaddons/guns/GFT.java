/*
 * Gun that aims through the OneDimensionalPredictor module registered as "1DPredictor" on the
 * enemy's RobotData, which firstInit fetches before any aiming.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.OneDimensionalPredictor;

public class GFT extends Gun {

    public OneDimensionalPredictor gfsys;

    public void firstInit(RobotData me, RobotData enemy) {
        super.firstInit(me, enemy);
        gfsys = (OneDimensionalPredictor) enemy.getModule("1DPredictor");
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
        return gfsys.getFiringAngle(shooter, target, bulletPower);
    }

    public GFT(Color c) {
        super(c, "GFT");
    }

}
