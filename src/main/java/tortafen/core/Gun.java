package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

/**
 * Base for aiming modules. As an Ocean.Listener it is asked for an aim angle on each new wave and
 * is told whether that angle would have hit.
 */
public abstract class Gun extends SelectableModule implements Ocean.Listener, NeutralModule, Comms.BulletListener {

	public abstract double getFiringAngle(RobotData shooter, RobotData target, double bulletPower);
	
	public void update(RobotData shooter, RobotData target) { }

	// Amount of bullet hits not yet matched against a wave result
	protected int unaccountedhits;

	// Running fraction of counted shots that were hits
	public double actualSameAsWave = 0;

	// Number of wave hits counted for this gun
	public int waveHits = 0;

	// Number of shots counted for this gun
	public int shots = 0;

	public int WavePrintCode() {
		return 1;
	}

	/**
	 * Returns one entry with function 0, which is the kind Ocean.Record.onPaint draws as a
	 * projection dot.
	 */
	public Vector StatsForWave(Ocean.Record wave, double bulletPower) {
		Vector list = new Vector();
		list.add(new Ocean.Record.Stats(getFiringAngle(wave.meRef, wave.enemyRef, bulletPower), this, 0, 0.0));
		return list;
	}

	public void WaveResult(Ocean.Record wave, Ocean.Record.Stats stats, boolean hit) {
		HitFrequencyToggle(hit);
	}

	public double gravactcode = 0.0;

	/**
	 * Joins this side's TargetArray and listens to this side's waves.
	 */
	public void firstInit(RobotData me, RobotData enemy) {
		me.guns.addGun(this);
		me.waves.addListener(this);
	}

	public Color ocean_color() {
		return color;
	}

	public Gun(Color color, String n) {
		super(color, n);
	}

	// freq: running hit frequency of this gun
	// numfreq: number of shots averaged into freq, capped at 1024
	public void HitFrequencyToggle(boolean hit) {
		// Running mean of hits. For example, freq 0.5 over 4 shots followed by a hit gives
		// (0.5*4+1)/5 = 0.6. Capping numfreq at 1024 keeps each new shot weighing at least 1/1025.
		freq = (freq * numfreq + (hit ? 1.0 : 0.0)) / (numfreq + 1);
		numfreq++;
		if (numfreq > 1024) {
			numfreq = 1024;
		}

		// A wave hit with no bullet hit to match counts as a shot that did not hit; one with a
		// bullet hit is counted below.
		if(hit && unaccountedhits == 0) {
			actualSameAsWave = actualSameAsWave * shots / (shots + 1.0);
			waveHits++;
			shots++;
		}

		// Add value if a hit occurs, and no value if it does not
		if(unaccountedhits > 0)	{
			if(hit)	{
				actualSameAsWave = (actualSameAsWave * shots + 1.0) / (shots + 1.0);
				waveHits++;
				shots++;
			} else {
				actualSameAsWave = actualSameAsWave * shots / (shots + 1.0);
				shots++;
			}

			unaccountedhits--;
		}
	}


	public void onPaint(Graphics2D g, int id, boolean group) {
		g.setColor(Color.WHITE);
		if(!group) {
			// Shows freq as a percent with one decimal, so 0.4567 prints as 45.7%.
			g.drawString(name + ": " + Math.round(freq*1000)/10.0 + '%', 20, 5 + id*15);
		}
		if(group) {
			g.drawString("Enemy: " + Math.round(freq*1000)/10.0 + '%', 120, 5 + id*15);
		}
		if(group) {
			g.drawString("GravActValue: " + Math.round(gravactcode*1000)/10.0 + '%', 200, 5 + id*15);
		}
		g.setColor(color);
		if(!group) {
			g.fillOval(5, 5 + id*15, 10, 10);
		}
	}

	/**
	 * Counted here and matched later against wave results in HitFrequencyToggle.
	 */
	public void onBulletHit(BulletHitEvent event) {
		unaccountedhits++;
	}

	public void onBulletHitBullet(BulletHitBulletEvent event) {
	}

	public void onBulletMissed(BulletMissedEvent event) {
	}
}
