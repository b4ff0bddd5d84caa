package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;

/**
 * The robot's body. It keeps two sides, me and the enemy, each with its own radio, hands the
 * modules every round and tick to them, aims, fires and drives.
 */
public abstract class Core extends AdvancedRobot implements DiskRecorder {
	/**
	 * The gun fires only while this is true. It is static, so it holds across rounds.
	 */
	public static boolean opt_shootgun;

	// The movements learn over the whole battle, so the Motor outlives each round's robot object.
	public static Motor motor = new Motor();

	public RobotData me;
	public RobotData enemy;

	// Set at the first scan of a round, when every module has had firstInit.
	public boolean initialized = false;

	public void initCore() {
		me = new RobotData();
		enemy = new RobotData();
		enemy.enemyIsMe = true;
		// Only our side gets a recorder.
		me.recorder = this;
		me.radio = new Comms(me, enemy);
		enemy.radio = new Comms(enemy, me);
		// The battlefield is held statically in System and reset each round from the live field
		// size.
		System.setBattlefield(new Rectangle2D.Double(0, 0, getBattleFieldWidth(), getBattleFieldHeight()));
		// Gun and radar turn on their own, so a body turn doesn't spoil the aim and a gun turn
		// doesn't spoil the sweep.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
	}

	/**
	 * Puts the module on our side. A NeutralModule is on both sides: the enemy's gets its
	 * duplicate.
	 */
	public void attachModule(System module) {
		attach(module, me, enemy);
	}

	public void reverseAttachModule(System module) {
		attach(module, enemy, me);
	}

	private void attach(System module, RobotData side, RobotData other) {
		side.radio.attach(module);
		if(module instanceof NeutralModule) {
			// The other side gets its own duplicate, so each side's copy keeps its own state.
			System duplicate = module.createDuplicate();
			other.radio.attach(duplicate);
			side.extendedModules.add(module);
			other.extendedModules.add(duplicate);
		}
	}

	/**
	 * Attaches the Motor with its movements and, last, each side's own data, waves and guns, so
	 * that the guns are in their TargetArray before it reads its file at firstInit.
	 */
	public void initModules() {
		// The Motor is attached before its movements, so it hears each event ahead of them.
		attachModule(motor);
		for(Iterator i = motor.moves.iterator(); i.hasNext();)
			attachModule((System) i.next());
		attachSide(me);
		attachSide(enemy);
		// A movement is chosen only once every module is attached.
		motor.selectMovement();
		// init goes out after all attaches, so every module hears it.
		me.radio.init();
		enemy.radio.init();
	}

	private void attachSide(RobotData side) {
		side.radio.attach(side);
		side.radio.attach(side.waves);
		side.radio.attach(side.guns);
	}

	/**
	 * The battle loop: it never returns.
	 */
	public void runCore() {
		// This starts at 0, so the first tick's drop is negative and no wave is made.
		double enemyEnergy = 0;
		while(true) {
			// The time is set before any module runs this tick.
			System.CURRENT_TIME = getTime();
			// The radar spins freely until a scan narrows it.
			if(getRadarTurnRemainingRadians() == 0)
				setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			if(initialized) {
				// All first updates on both sides finish before any second update begins.
				me.radio.firstUpdate();
				enemy.radio.firstUpdate();
				me.radio.secondUpdate();
				enemy.radio.secondUpdate();

				double drop = enemyEnergy - enemy.tracker.energy;
				enemyEnergy = enemy.tracker.energy;
				// Bullet power in Robocode is 0.1 to 3, so a drop in that range is taken as an
				// enemy shot of that power.
				if(drop >= 0.1 && drop <= 3)
					enemy.waves.registerWave(new Ocean.Record(Color.RED, enemy.tracker, getTime(),
							(float) Joel.bulletVelocity(drop), me, enemy, new Vector()), true);

				Bullet bullet = null;
				// setFireBullet gives null when nothing fired, so a wave is recorded only for a
				// real bullet.
				if(opt_shootgun && getGunHeat() == 0)
					bullet = setFireBullet(me.guns.BULLET_POWER);
				if(bullet != null)
					me.waves.registerWave(new Ocean.Record(Color.GRAY, me.tracker, getTime(),
							(float) bullet.getVelocity(), enemy, me, new Vector()), true);
				// The gun is turned every tick, even while hot, so it is on target once it cools.
				setTurnGunRightRadians(Joel.normalizeRelativeAngle(me.guns.targetGun(me, enemy) - getGunHeadingRadians()));

				// doMove runs even when moving is off, so the movements keep running. Only the
				// orders below are skipped.
				Wheels.MovementData move = motor.doMove(me, enemy, movementState());
				if(isMove()) {
					setTurnRightRadians(move.turn);
					setAhead(move.distance);
				}
			}
			// execute runs before the first scan too, so the radar turns and time moves on.
			execute();
		}
	}

	private Wheels.RobotMovementState movementState() {
		Wheels.RobotMovementState state = new Wheels.RobotMovementState();
		state.getGunTurnRemaining = getGunTurnRemaining();
		state.getTurnRemaining = getTurnRemaining();
		state.getGunCoolingRate = getGunCoolingRate();
		state.getGunHeading = getGunHeading();
		state.getHeading = getHeading();
		state.getVelocity = getVelocity();
		state.getTime = getTime();
		return state;
	}

	private static void track(Joel.RoboTrack t, double x, double y, double heading, double velocity,
			double energy, String name) {
		t.setLocation(x, y);
		t.setMotionState(heading, velocity);
		t.energy = energy;
		t.name = name;
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		System.CURRENT_TIME = getTime();
		// Absolute bearing is our heading plus the relative bearing.
		double bearing = getHeadingRadians() + e.getBearingRadians();
		track(me.tracker, getX(), getY(), getHeadingRadians(), getVelocity(), getEnergy(), getName());
		Joel.Point p = me.tracker.project(bearing, e.getDistance());
		track(enemy.tracker, p.x, p.y, e.getHeadingRadians(), e.getVelocity(), e.getEnergy(), e.getName());
		// Turning twice the gap keeps the radar sweeping across the enemy every tick.
		setTurnRadarRightRadians(2 * Joel.normalizeRelativeAngle(bearing - getRadarHeadingRadians()));
		// firstInit runs once per round, only after both trackers hold a real position.
		if(!initialized) {
			initialized = true;
			me.radio.firstInit();
			enemy.radio.firstInit();
		}
	}

	public void onBulletHit(BulletHitEvent e) {
		me.radio.onBulletHit(e);
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		me.radio.onBulletHitBullet(e);
	}

	public void onBulletMissed(BulletMissedEvent e) {
		me.radio.onBulletMissed(e);
	}

	/**
	 * A hit on us is the enemy side's bullet hit, and counts against the movement in use.
	 */
	public void onHitByBullet(HitByBulletEvent e) {
		// This is counted even before the first scan.
		motor.bestMovement.HitFrequencyToggle(true);
		// The event carries our name and energy, so the enemy side's listeners take it as a hit of
		// their own.
		if(initialized)
			enemy.radio.onBulletHit(new BulletHitEvent(getName(), getEnergy(), e.getBullet()));
	}

	public void onRoundEnded(RoundEndedEvent e) {
		if(!initialized)
			return;
		me.radio.endRound();
		enemy.radio.endRound();
	}

	public void onPaint(Graphics2D g) {
		if(!initialized)
			return;
		me.radio.onPaint(g);
		enemy.radio.onPaint(g);
	}
}
