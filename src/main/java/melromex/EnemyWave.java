package melromex;

import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

/**
 * A wave the enemy fired: it spreads from where the enemy stood at the bullet speed of its power.
 */
public class EnemyWave {
	double startx, starty;
	double startBearing; // from the origin to the target when fired, clockwise from north
	double opposBearing;
	double power;
	int direction;
	long fireTime;
	int[] stats; // the shared counts
	boolean hasBullet;

	public EnemyWave(double ex, double ey, double dist, double absBearing, double opposBearing, double power, int direction, long time, int[] allStats, boolean bulletCarrying) {
		startx = ex;
		starty = ey;
		startBearing = absBearing;
		this.opposBearing = opposBearing;
		this.power = power;
		this.direction = direction;
		fireTime = time;
		stats = allStats;
		hasBullet = bulletCarrying;
	}

	public double maxEscapeAngle() {
		return Math.asin(Rules.MAX_VELOCITY / Rules.getBulletSpeed(power));
	}

	/**
	 * Returns -1 until the wave reaches (x, y); then counts the guessfactor bin of (x, y) and returns it.
	 */
	public int checkHit(double x, double y, long time) {
		if ((time - fireTime) * Rules.getBulletSpeed(power) < Point2D.distance(startx, starty, x, y))
			return -1;
		double offset = Utils.normalRelativeAngle(Math.atan2(x - startx, y - starty) - startBearing);
		double guessfactor = Math.max(-1, Math.min(1, direction * offset / maxEscapeAngle()));
		int middle = (stats.length - 1) / 2;
		int index = (int)Math.round(guessfactor * middle + middle);
		stats[index]++;
		return index;
	}
}
