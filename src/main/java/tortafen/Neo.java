/*
 * Sets up our robot: its movements join the shared Motor once per class load, and each round's
 * run() builds both sides, attaches five guns and a stats module, wires in the Motor, then enters
 * the battle loop.
 */
package tortafen;

import java.awt.Color;

import tortafen.core.RobotNeoOperationSystem;
import tortafen.coreaddons.guns.CT;
import tortafen.coreaddons.guns.CT_Mean;
import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.guns.LT;
import tortafen.coreaddons.guns.LT_Mean;
import tortafen.coreaddons.sys.GunStatsUpdater;
import tortafen.coreaddons.wheels.AntiGravityMovement;
import tortafen.coreaddons.wheels.BlackboardMovement;

/**
 * The robot that Robocode loads: it builds this round's modules and hands over to Core.
 */
public class Neo extends RobotNeoOperationSystem {
	static {
		motor.addWheels(new BlackboardMovement(Color.MAGENTA));
		motor.addWheels(new AntiGravityMovement(Color.PINK));
	}

	public void run() {
		// Must come first, since it creates the sides and radios that attachModule writes to.
		initCore();
		attachModule(new HOT(Color.RED));
		attachModule(new LT(Color.ORANGE));
		attachModule(new LT_Mean(Color.YELLOW));
		attachModule(new CT(Color.GREEN));
		attachModule(new CT_Mean(Color.CYAN));
		attachModule(new GunStatsUpdater());
		initModules();
		runCore();
	}
}
