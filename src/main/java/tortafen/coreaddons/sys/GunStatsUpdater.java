/*
 * Scores each gun's aim on every bullet hit, using the wave that getClosestWave returns for the
 * owner. For each aim angle that belongs to a Gun, it checks whether that angle would have reached
 * the enemy's current spot and updates the gun's running match rate. firstInit must run first,
 * because it sets owner.
 */
package tortafen.coreaddons.sys;

import java.util.Iterator;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

import tortafen.core.Comms;
import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.NeutralModule;
import tortafen.core.Ocean;
import tortafen.core.RobotData;

public class GunStatsUpdater extends tortafen.core.System implements NeutralModule, Comms.BulletListener {
	RobotData owner;
	public void firstInit(RobotData me, RobotData enemy) {
		owner = me;
	}
	public String comms_getName() { return "GunStatsUpdater"; }
	public void onBulletHit(BulletHitEvent e) {
		Ocean.Record wave = owner.waves.getClosestWave(owner);
		if(wave == null)
			return;
		double enemydist = wave.origin.distance(wave.enemyRef.tracker);
		Iterator i = wave.aimAngles.iterator();
		while(i.hasNext()) {
			Ocean.Record.Stats stat = (Ocean.Record.Stats)i.next();
			if(stat.listener == null)
				continue;
			// point along this aim angle at the enemy's current distance from the wave origin
			Joel.Point p = wave.origin.project(stat.angle, enemydist);
			// A hit means the projected point is within 25 pixels of the enemy on both axes. For
			// example, a point at (120,90) against an enemy at (100,100) counts as a hit.
			boolean hit = Math.abs(wave.enemyRef.tracker.x - p.x) <= 25 && Math.abs(wave.enemyRef.tracker.y - p.y) <= 25;
			if(stat.listener instanceof Gun) {
				Gun gun = (Gun)stat.listener;
				// This keeps a running mean. For example, 0.5 over 4 shots followed by a hit gives
				// (0.5*4+1)/5 = 0.6.
				gun.actualSameAsWave = (gun.actualSameAsWave*gun.shots + (hit ? 1 : 0))/(gun.shots+1);
				gun.shots += 1;
			}
		}
	}
	public void onBulletHitBullet(BulletHitBulletEvent e) {}
	public void onBulletMissed(BulletMissedEvent e) {}
}
