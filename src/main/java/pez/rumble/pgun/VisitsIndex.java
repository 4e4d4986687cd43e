/*
 * Pairs a bin with its visits, which are scaled by 10000 so that fractional differences survive
 * compareTo's int cast; sorting puts the highest visits first.
 */
package pez.rumble.pgun;

class VisitsIndex implements Comparable {
	double visits; // times visited
	int index; // bin (GuessFactor) with visits

	public int compareTo(Object o) {
		return (int) (((VisitsIndex) o).visits - visits);
	}

	public VisitsIndex(double visitCount, int idx) {
		visits = visitCount * 10000;
		index = idx;
	}
}
