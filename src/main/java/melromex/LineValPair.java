/*
 * Couples a projected line with its integer bin weight.
 */
package melromex;

import java.awt.geom.Line2D;

public class LineValPair {
	Line2D.Double line;
	int val;

	public LineValPair(Line2D.Double theLine, int theVal) {
		line = theLine;
		val = theVal;
	}
}
