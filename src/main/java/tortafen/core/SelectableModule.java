package tortafen.core;

import java.awt.Color;

/**
 * Base for pickable modules: a color and a name, and a running hit frequency freq averaged over
 * numfreq results.
 */
public abstract class SelectableModule extends System {
	public double freq;
	public int numfreq;
	public abstract void update(RobotData shooter, RobotData target);

	public abstract void HitFrequencyToggle(boolean hit);

	public void setFreqData(float f, int nf) {
		freq = f;
		numfreq = nf;
	}
	
	public String comms_getName() {
		return name;
	}
	
	public Color color;
	public String name;
	
	public SelectableModule(Color c, String n) {
		color = c;
		name = n;
	}
}
