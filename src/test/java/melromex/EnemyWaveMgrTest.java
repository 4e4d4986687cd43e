/*
 * Tests for EnemyWaveMgr: each test fires power-3 waves from (X, Y) and then checks, through the
 * manager's fields and getters, when a wave counts as reaching the target, which bin it logs, and
 * which waves, lines and weights the getters return. EnemyWaveMgr.allStats is static and shared by
 * every manager, so it is cleared before each test.
 */
package melromex;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import robocode.ScannedRobotEvent;

public class EnemyWaveMgrTest {
	static final double X = 100, Y = 200, BEARING = 0.5, DIST = 500;
	/**
	 * At power 3 the bullet speed is 20 - 3 * 3 = 11, so a wave covers DIST in 46 ticks.
	 */
	static final double MEA = Math.asin(8.0 / 11); // power 3: bullet speed 11
	EnemyWaveMgr mgr = new EnemyWaveMgr();

	@Before
	public void resetStats() {
		// Without this reset, counts logged by one test would carry into the next.
		Arrays.fill(EnemyWaveMgr.allStats, 0);
	}

	// A wave from (X, Y) toward BEARING, fired at time 0; the target moves clockwise for velocity > 0.
	void fire(double velocity, boolean bullet) {
		// The heading is perpendicular to the line of fire, so the target moves clockwise when
		// velocity is positive.
		mgr.addWave(new ScannedRobotEvent("enemy", 100, 0, DIST, 0, 0), 3, DIST, BEARING, BEARING + Math.PI, X, Y, 0, BEARING + Math.PI / 2, velocity, bullet);
	}

	// Updates with the target DIST away at guessfactor gf clockwise of BEARING, at the given time.
	void reach(double gf, long time) {
		mgr.updateEnemyWaveMgr(X + DIST * Math.sin(BEARING + gf * MEA), Y + DIST * Math.cos(BEARING + gf * MEA), time);
	}

	@Test
	public void wavesStayUntilTheyReachTheTargetThenLogTheirBin() {
		fire(8, true);
		fire(8, false);
		// At time 46 the radius is 46 * 11 = 506 >= 500, so both waves reach the target and log
		// middle bin 15 of 31.
		reach(0, 45); // 45 * 11 < 500
		assertEquals(2, mgr.wavesInAir.size());
		assertFalse(mgr.hasPassed);
		reach(0, 46);
		assertEquals(0, mgr.wavesInAir.size());
		assertEquals(2, EnemyWaveMgr.allStats[15]);
		assertEquals(15, mgr.currInd);
		assertTrue(mgr.hasPassed);
	}

	@Test
	public void closestSkipsTheNewestWaveAndThoseWithoutBullet() {
		// The manager returns null with no waves and with only one wave.
		assertNull(mgr.getClosest());
		fire(8, true);
		assertNull(mgr.getClosest());
		fire(8, false);
		fire(8, true);
		EnemyWave[] closest = mgr.getClosest();
		assertEquals(1, closest.length);
		assertSame(mgr.wavesInAir.get(0), closest[0]);
	}

	@Test
	public void expectedHitPointsRunThroughWhereTargetsWereLogged() {
		fire(8, false);
		// round(1/3 * 15 + 15) = 20.
		reach(1.0 / 3, 46); // bin 20
		// The only wave reached the target and left, so there are no waves to draw lines for.
		assertNull(mgr.getExpectedHitPoints());
		fire(8, true);
		fire(8, false);
		Line2D.Double[][] lines = mgr.getExpectedHitPoints();
		assertEquals(1, lines.length);
		assertEquals(3, lines[0].length);
		assertEquals(0, lines[0][2].ptSegDist(X + DIST * Math.sin(BEARING + MEA / 3), Y + DIST * Math.cos(BEARING + MEA / 3)), 1e-9);
		// with one rise the other lines stay at bin 0
		assertEquals(X + 1400 * Math.sin(BEARING - MEA), lines[0][0].x2, 1e-9);
		assertEquals(Y + 1400 * Math.cos(BEARING - MEA), lines[0][0].y2, 1e-9);
	}

	@Test
	public void expectedHitPointsFollowTheLastThreeRisingMaxima() {
		int[] stats = {0, 1, 0, 3, 2, 4};
		System.arraycopy(stats, 0, EnemyWaveMgr.allStats, 0, stats.length);
		fire(8, true);
		fire(8, true);
		Line2D.Double[] lines = mgr.getExpectedHitPoints()[0];
		// In {0, 1, 0, 3, 2, 4} the counts 1, 3 and 4 each beat all the counts before them.
		int[] bins = {1, 3, 5};
		for (int i = 0; i < 3; i++)
			assertEquals(X + 1400 * Math.sin(BEARING + (bins[i] - 15) / 15.0 * MEA), lines[i].x2, 1e-9);
	}

	@Test
	public void bulletVectorsWeighEachBinBySmoothedVisits() {
		EnemyWaveMgr.allStats[3] = 3;
		EnemyWaveMgr.allStats[4] = 4;
		EnemyWaveMgr.allStats[5] = 5;
		EnemyWaveMgr.allStats[30] = 6;
		assertNull(mgr.getAllBulletVectors());
		fire(8, true);
		fire(8, true);
		LineValPair[] pairs = mgr.getAllBulletVectors()[0];
		assertEquals(31, pairs.length);
		assertEquals(7, pairs[4].val);
		assertEquals(6, pairs[30].val);
		assertEquals(20, pairs[15].val);
		// The last bin's line ends at the full escape angle, +MEA.
		assertEquals(X + 1400 * Math.sin(BEARING + MEA), pairs[30].line.x2, 1e-9);
	}

	@Test
	public void bestIndexValIsTheHighestCount() {
		assertEquals(0, mgr.getBestIndexVal());
		EnemyWaveMgr.allStats[3] = 4;
		EnemyWaveMgr.allStats[7] = 9;
		assertEquals(9, mgr.getBestIndexVal());
	}

	@Test
	public void loggedBinSideFollowsDirection() {
		int[] bins = new int[3];
		double[] velocities = {8, -8, 0};
		for (int i = 0; i < 3; i++) {
			mgr = new EnemyWaveMgr();
			fire(velocities[i], false);
			reach(1.0 / 3, 46);
			bins[i] = mgr.currInd;
		}
		// The velocity's sign picks the side: 8 logs bin 20, -8 mirrors it to 10, and 0 logs
		// middle bin 15.
		assertArrayEquals(new int[] {20, 10, 15}, bins);
	}

	@Test
	public void offsetsPastTheEscapeAngleLandInTheEndBins() {
		fire(8, false);
		// A guessfactor of 1.5 is clamped to 1, which gives end bin 30.
		reach(1.5, 46);
		assertEquals(30, mgr.currInd);
		fire(8, false);
		reach(-1.5, 46);
		assertEquals(0, mgr.currInd);
	}
}
