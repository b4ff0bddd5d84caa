package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.OneDimensionalPredictor;

public class FastGFT extends Gun {

    public void firstInit(RobotData me, RobotData enemy) {
        super.firstInit(me, enemy);
        // The 1DPredictor is taken from the enemy's module set.
        gfsys = (OneDimensionalPredictor) enemy.getModule("1DPredictor");
    }

    public double getFiringAngle(RobotData shooter, RobotData target, double bulletPower) {

        gfsys.buildTempVector(shooter, target);

        // Max escape angle for a top speed of 8, e.g. power 3 gives bullet speed 11 and
        // asin(8/11), about 0.81 radians.
        double maxescapeangle = Math.asin(8 / Joel.bulletVelocity(bulletPower));
        double angleofenemy = shooter.tracker.absoluteAngleTo(target.tracker);
        // Sign of heading minus bearing, wrapped to ±pi, gives the orbit direction, which mirrors
        // the guess factor.
        int direction = Joel.sign(Joel.normalizeRelativeAngle(target.tracker.heading - angleofenemy));

        double signedescapeangle = maxescapeangle * direction;

        int best = -1;
        int bestbucket = 23;
        int data = gfsys.tempcode;

        // pick the bucket with the highest evaluation
        for (int i = 0; i < 47; i++) {

            int eval = gfsys.getEvalForGF(i,data,new FastGFTSelector());

            if (eval > best) {
                best = eval;
                bestbucket = i;
            }

        }

        // Maps a bucket to a guess factor from -1 toward +1, e.g. bucket 23 gives 46/47-1, about
        // -0.02.
        double gf = ((bestbucket * 2.0) / 47.0) - 1.0;

        // now turn that into a number between "-max angle" and "+max angle"

        return (signedescapeangle * gf) + angleofenemy;

    }

    public OneDimensionalPredictor gfsys;

    public FastGFT(Color c) {
        super(c, "FastGFT");

    }

    public static class FastGFTSelector implements OneDimensionalPredictor.NodeSelector {
        public boolean compare(int a, int b, int[] codes, OneDimensionalPredictor.Segment[] segments) {

            return true;

        }
    }

}
