package melromex;

import java.awt.geom.Line2D;
import java.util.Arrays;

import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Does a robot's part for EnemyWaveMgr: an enemy standing still fires a wave each tick at the
 * robot, which drives back and forth across its view.
 */
public class WaveTrackingExample {
	public static void main(String[] args) {
		EnemyWaveMgr mgr = new EnemyWaveMgr();
		double x = 300, y = 100, heading = Math.PI / 2; // the robot drives east and west
		double enemyX = 400, enemyY = 600;
		for (long time = 0; time < 150; time++) {
			double velocity = (time / 25) % 2 == 0 ? 8 : -8;
			x += velocity * Math.sin(heading);
			// what the robot's radar reports of the enemy
			double toEnemy = Math.atan2(enemyX - x, enemyY - y);
			ScannedRobotEvent e = new ScannedRobotEvent("enemy", 100, Utils.normalRelativeAngle(toEnemy - heading), Math.hypot(enemyX - x, enemyY - y), 0, 0);

			double absBearing = heading + e.getBearingRadians();
			double ex = x + Math.sin(absBearing) * e.getDistance();
			double ey = y + Math.cos(absBearing) * e.getDistance();
			mgr.addWave(e, 2, e.getDistance(), Utils.normalAbsoluteAngle(absBearing + Math.PI), absBearing, ex, ey, time, heading, velocity, time % 10 == 0);
			mgr.updateEnemyWaveMgr(x, y, time);
		}
		System.out.println("allStats: " + Arrays.toString(EnemyWaveMgr.allStats));
		System.out.println("currInd: " + mgr.currInd);
		for (Line2D.Double[] lines : mgr.getExpectedHitPoints()) {
			String text = "expected hit lines:";
			for (Line2D.Double line : lines)
				text += String.format(" (%.0f, %.0f)-(%.0f, %.0f)", line.x1, line.y1, line.x2, line.y2);
			System.out.println(text);
		}
		String weights = "bullet vector weights of one wave:";
		for (LineValPair pair : mgr.getAllBulletVectors()[0])
			weights += " " + pair.val;
		System.out.println(weights);
		System.out.println("best index value: " + mgr.getBestIndexVal());
	}
}
