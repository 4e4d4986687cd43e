/*
 * Tracks enemy waves in flight, drops each one once its check against our position reports a hit,
 * and projects lines from the origin of each bullet-carrying wave using one shared 31-bin visit
 * histogram. addWave sets each wave's lateral direction when it is created. updateEnemyWaveMgr has
 * to run every tick to remove arrived waves and set hasPassed. Both line builders go through
 * getClosest, so the newest wave never gets lines, and they return null when no older wave carries
 * a bullet. The histogram is static, so every instance reads the same counts.
 */
package melromex;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import robocode.ScannedRobotEvent;

public class EnemyWaveMgr {
	List wavesInAir = new ArrayList();
	static int[] allStats = new int[31]; //for (int)n: n=0 first to n=30 last,
						 // guessfactor = n/15 - 1;
	static final int NUM_LINES = 3;
	/**
	 * Last lateral direction, +1 or -1; it stays 0 until a moving enemy is seen, which makes every
	 * angle offset zero.
	 */
	int direction;
	int ind;
	int currInd;
	int bulletsInAir;
	boolean hasPassed;
	double lastHitBearing = -1000;
	
	public void updateEnemyWaveMgr(double x, double y, long time) {
		if (wavesInAir.size() > 0) {
			for (int i = 0; i < wavesInAir.size(); i++) {
				EnemyWave currentWave = (EnemyWave)wavesInAir.get(i);
				ind = currentWave.checkHit(x, y, time);
				if (ind != -1) { //the wave has reached us
					currInd = ind;
					if (currentWave.hasBullet) {
						hasPassed = true;
					}
					wavesInAir.remove(currentWave);
					// Step back because remove shifts the later waves down one slot; without this
					// the following wave would be skipped this tick.
					i--;
				}
			}
		}
	}
	
	public void addWave(ScannedRobotEvent e, double power, double dist, double absBearing, double opposBearing, double ex, double ey, long time, double headRad, double velocity, boolean bulletCarrying) {
		// A stopped enemy keeps the previous direction, because the sign of sin(heading - bearing)
		// * velocity is meaningless at zero speed.
		if(velocity !=0) {
			if (Math.sin(headRad - absBearing)*(velocity)< 0)
				direction = -1;
			else
				direction = 1;
		}
		
		EnemyWave newWave = new EnemyWave(ex, ey, dist, absBearing, opposBearing, power, direction, time, allStats, bulletCarrying);
		wavesInAir.add(newWave); // add the wave
	}
	
	public EnemyWave[] getClosest() { //returns the waves carrying a bullet, skipping the newest one
		bulletsInAir = 0;
		List returnList = new ArrayList();
		if (wavesInAir.size() > 0) {
			boolean foundWave = false;
			// Stopping one short of the end leaves out the newest wave.
			for (int i = 0; i < wavesInAir.size()-1; i++) {
				EnemyWave thisWave = (EnemyWave)wavesInAir.get(i);
				if (thisWave.hasBullet) {
					foundWave = true;
					returnList.add(thisWave);
					bulletsInAir ++;
				}
			}
			EnemyWave[] returnVals = (EnemyWave[])returnList.toArray(new EnemyWave[returnList.size()]);
			return foundWave ? returnVals : null; //If we didn't find a wave, it's null.
		}
		else
			return null; //Ditto, it's still null.
	}

	public Line2D.Double[][] getExpectedHitPoints() {
		EnemyWave[] allBullets;
		allBullets = getClosest();

		if (allBullets == null)
			return null;

		Line2D.Double[][] allPoints = new Line2D.Double[allBullets.length][NUM_LINES];

		for (int a = 0; a < allBullets.length; a++) {
			EnemyWave closest = allBullets[a];
			Line2D.Double[] thePoints = new Line2D.Double[NUM_LINES];
			lastHitBearing = closest.opposBearing;

			int bestVal = 0;
			int bestIndexes[] = {0,0,0};
			// keep the indexes of the last NUM_LINES increasing maxima
			for (int i = 0; i < allStats.length; i++) {
				if (bestVal < allStats[i]) {
					bestVal = allStats[i];
					for (int x = 0; x < NUM_LINES-1; x++)
						bestIndexes[x] = bestIndexes[x+1];
					bestIndexes[NUM_LINES-1] = i;
				}
			}
			double targetBearing = closest.startBearing;

			for (int x = 0; x < NUM_LINES; x++) {
				double angleOffset;
				if (bestIndexes[x]!= -1) {
					// With 31 bins the middle is 15, so bin 0 gives -1, bin 20 gives 5/15 ≈ 0.33
					// and bin 30 gives 1.
					double guessfactor = (double)(bestIndexes[x] - ((allStats.length - 1)/2)) / ((allStats.length - 1)/2);

					angleOffset = (closest.direction) * guessfactor * closest.maxEscapeAngle();
				} else {
					angleOffset = 0;
				}
				// Robocode bearings run clockwise from north, so sine gives x and cosine gives y;
				// each line runs 1400 units from the wave origin.
				double hitX = closest.startx + 1400 * Math.sin(targetBearing + angleOffset);
				double hitY = closest.starty + 1400 * Math.cos(targetBearing + angleOffset);
				thePoints[x] = new Line2D.Double(closest.startx, closest.starty, hitX, hitY);
			}
			allPoints[a] = thePoints;
		}
		return allPoints;
	}


	public LineValPair[][] getAllBulletVectors() { //one line per guessfactor bin for each bullet wave
		EnemyWave[] allBullets;
		allBullets = getClosest();

		if (allBullets == null)
			return null;

		LineValPair[][] allPoints = new LineValPair[allBullets.length][allStats.length];

		for (int a = 0; a < allBullets.length; a++) {
			EnemyWave closest = allBullets[a];
			LineValPair[] thePoints = new LineValPair[allStats.length];
			// This is overwritten per wave, so it ends up holding the last wave's opposBearing.
			lastHitBearing = closest.opposBearing;
			double targetBearing = closest.startBearing;

			for (int x = 0; x < allStats.length; x++) {
				double guessfactor = (double)(x - ((allStats.length - 1)/2)) / ((allStats.length - 1)/2);
				double angleOffset = (closest.direction) * guessfactor * closest.maxEscapeAngle();
				double hitX = closest.startx + 1400 * Math.sin(targetBearing + angleOffset);
				double hitY = closest.starty + 1400 * Math.cos(targetBearing + angleOffset);
				Line2D.Double thisPoint = new Line2D.Double(closest.startx, closest.starty, hitX, hitY);
				// Only the centre bin (15) gets the +20 bonus.
				thePoints[x] = new LineValPair(thisPoint, (int)smoothedVisits(x) + (x == (allStats.length - 1)/2 ? 20 : 0)); //weight a lot towards direct shots
			}
			allPoints[a] = thePoints;
		}
		return allPoints;
	}

	/**
	 * Returns the highest count, not its index; ties keep the earliest bin, and an all-zero
	 * histogram yields 0.
	 */
	public int getBestIndexVal() {
		int bestIndex = 0;
		for (int i = 0; i < allStats.length; i++) {
			if (allStats[i] > allStats[bestIndex]) {
				bestIndex = i;
			}
		}
		return allStats[bestIndex];
	}

	double smoothedVisits(int index) {
		double smoothed = 0;
		if (index > 0)
			smoothed += (allStats[index - 1])/2;
		if (index < allStats.length - 1)
			smoothed += (allStats[index + 1])/2;
		smoothed += allStats[index];
		return smoothed;
	}
}
