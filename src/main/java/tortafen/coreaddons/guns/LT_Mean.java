package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Comms;
import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class LT_Mean extends Gun implements Comms.InitListener {

    public void init() {

    }

    public void update(RobotData shooter, RobotData target) {
        // A running mean that steps by the wrapped difference, so headings on either side of the
        // wrap point average to a direction between them.
        meanheading += Joel.normalizeRelativeAngle(target.tracker.heading - meanheading) / (numheading + 1);
        numheading++;
        vel = (vel * numvel + target.tracker.velocity) / (numvel + 1);
        numvel++;
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {
        double enemybearing = shooter.tracker.absoluteAngleTo(target.tracker);
        double enemyheading = meanheading;
        double relativeheading = -enemybearing + enemyheading;
        // Uses mean velocity and mean heading instead of the latest scan, so the lead follows the
        // target's long-run motion.
        double theta = (vel / Joel.bulletVelocity(bulletPower)) * Math.sin(relativeheading);
        return Math.asin(theta) + enemybearing;
    }

    public double vel;
    public double meanheading;
    public double numheading;
    public double numvel;

    public LT_Mean(Color c) {
        super(c, "LT_M");

    }
}
