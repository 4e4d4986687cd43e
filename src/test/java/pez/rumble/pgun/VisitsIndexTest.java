/*
 * Checks that sorting VisitsIndex objects orders them by their first value from highest to lowest.
 */
package pez.rumble.pgun;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class VisitsIndexTest {
	@Test
	public void sortingPutsTheMostVisitedBinFirst() {
		List bins = new ArrayList();
		bins.add(new VisitsIndex(1.5, 0));
		bins.add(new VisitsIndex(1.5001, 1));
		bins.add(new VisitsIndex(0.2, 2));
		Collections.sort(bins);
		// 1.5001 beats 1.5, so even a small difference decides the order.
		assertEquals(1, ((VisitsIndex)bins.get(0)).index);
		assertEquals(2, ((VisitsIndex)bins.get(2)).index);
	}
}
