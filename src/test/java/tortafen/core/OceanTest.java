/*
 * Drives the wave bookkeeping by hand with no engine. We sit still while the enemy drives across
 * in front of us, tick steps a shared static clock, and fire registers our waves. The tests check
 * which guns a passing wave credits, how a real hit is matched to the nearest wave, and how
 * LT_Mean averages headings.
 */
package tortafen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.guns.LT;
import tortafen.coreaddons.guns.LT_Mean;
import tortafen.coreaddons.sys.GunStatsUpdater;

public class OceanTest {
	RobotData me = new RobotData();
	RobotData enemy = new RobotData();
	Gun hot = new HOT(Color.RED);
	Gun lt = new LT(Color.ORANGE);

	/** We stand still at (100, 100); the enemy drives east at full speed, 200 ahead of us. */
	@Before
	public void setUp() {
		// CURRENT_TIME is static, so each test restarts the clock from zero.
		System.CURRENT_TIME = 0;
		me.tracker.setLocation(100, 100);
		enemy.tracker.setLocation(100, 300);
		enemy.tracker.setMotionState(Math.PI / 2, 8);
		hot.firstInit(me, enemy);
		lt.firstInit(me, enemy);
	}

	void tick() {
		System.CURRENT_TIME++;
		enemy.tracker.setLocation(enemy.tracker.projectAhead());
	}

	Ocean.Record fire() {
		// Speed 11 is a power-3 bullet in Robocode, 20 - 3 * 3, matching the power the asserts aim
		// with.
		Ocean.Record wave = new Ocean.Record(Color.GRAY, me.tracker, System.getTime(), 11, enemy, me, new Vector());
		me.waves.registerWave(wave, true);
		return wave;
	}

	@Test
	public void aWaveTellsEachGunWhetherItWouldHaveHitAndTheBestGunIsPicked() {
		fire();
		// Steps until the wave leaves records, updating the waves after each move of the enemy.
		while (!me.waves.records.isEmpty()) {
			tick();
			me.waves.secondUpdate(me, enemy);
		}
		assertEquals(0.0, hot.freq, 0);
		assertEquals(1.0, lt.freq, 0);
		assertEquals(lt.getFiringAngle(me, enemy, 3), me.guns.targetGun(me, enemy), 0);
		assertSame(lt, me.guns.bestGun);
	}

	@Test
	public void aRealHitIsMatchedToTheClosestWave() {
		GunStatsUpdater updater = new GunStatsUpdater();
		updater.firstInit(me, enemy);
		updater.onBulletHit(null);
		assertEquals("no wave, nothing to match", 0, lt.shots);

		Ocean.Record first = fire();
		for (int t = 0; t < 5; t++)
			tick();
		fire();
		// The first wave was fired at time 0, so its radius is bulletspeed times the current time;
		// stepping stops just before the next tick would reach the enemy, with the second wave 5
		// ticks behind.
		while (first.bulletspeed * (System.getTime() + 1) < first.origin.distance(enemy.tracker))
			tick();
		assertSame(first, me.waves.getClosestWave(me));
		updater.onBulletHit(null);
		assertEquals(1.0, lt.actualSameAsWave, 0);
		assertEquals(1, lt.shots);
		assertEquals(1, hot.shots);
		assertEquals("HOT's aim missed the hit", 0.0, hot.actualSameAsWave, 0);

		// After lt hears the hit directly, the first wave passing adds one more shot, which leaves
		// lt at 2.
		lt.onBulletHit(null);
		while (me.waves.records.contains(first)) {
			tick();
			me.waves.secondUpdate(me, enemy);
		}
		assertEquals("the wave that the bullet hit with counts once", 2, lt.shots);
		assertEquals(1.0, lt.actualSameAsWave, 0);
	}

	@Test
	public void theMeanLeadGunAveragesHeadingsEitherSideOfNorthToNorth() {
		Gun mean = new LT_Mean(Color.YELLOW);
		enemy.tracker.setLocation(300, 100);
		// Alternating 0.1 and 2pi - 0.1 average to pi, due south, as plain numbers but to 0 around
		// the circle; the gun must aim as lt does at heading 0.
		for (double heading : new double[] { 0.1, 2 * Math.PI - 0.1, 0.1, 2 * Math.PI - 0.1 }) {
			enemy.tracker.setMotionState(heading, 8);
			mean.update(me, enemy);
		}
		enemy.tracker.setMotionState(0, 8);
		assertEquals(lt.getFiringAngle(me, enemy, 3), mean.getFiringAngle(me, enemy, 3), 1e-9);
	}
}
