/*
 * Checks that a CHAIDSplit on the colour data merges red with green and blue with white and
 * rejects the noise attribute, and that ChiSquareSplitCrit returns hand-computed numbers.
 */
package weka.classifiers.trees.jchaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import weka.classifiers.trees.JCHAIDStarTest;
import weka.core.Instances;

public class CHAIDSplitTest {

	@Test
	public void categoriesThatDoNotDifferAreMerged() throws Exception {
		Instances data = JCHAIDStarTest.colors(200);
		CHAIDSplit split = new CHAIDSplit(1, 2, data.sumOfWeights(), true, 0.05, 0.05, true, false);
		split.buildClassifier(data);
		assertEquals(2, split.numSubsets());
		assertEquals(split.whichSubset(instance(data, "red")), split.whichSubset(instance(data, "green")));
		assertEquals(split.whichSubset(instance(data, "blue")), split.whichSubset(instance(data, "white")));
		assertNotEquals(split.whichSubset(instance(data, "red")), split.whichSubset(instance(data, "blue")));
		assertTrue(split.chiSquaredProb() < 1e-6);

		// the noise attribute gives no split
		CHAIDSplit noise = new CHAIDSplit(0, 2, data.sumOfWeights(), true, 0.05, 0.05, true, false);
		// This split differs from the colour split only in its first argument, 0, which is the
		// noise attribute's index.
		noise.buildClassifier(data);
		assertEquals(false, noise.checkModel());
	}

	/**
	 * Returns the first row with the given colour and fails the test if there is none.
	 */
	private static weka.core.Instance instance(Instances data, String color) {
		for (int i = 0; i < data.numInstances(); i++)
			if (data.instance(i).stringValue(1).equals(color))
				return data.instance(i);
		throw new AssertionError(color);
	}

	@Test
	public void bonferroniFactors() {
		ChiSquareSplitCrit crit = new ChiSquareSplitCrit();
		// In the ordered case, binomial(2, 1) = 2; with a missing category it is binomial(1, 0) +
		// 2·binomial(1, 1) = 3.
		assertEquals(2, crit.bonferroniFactor(3, 2, false, true), 1e-9);
		assertEquals(3, crit.bonferroniFactor(3, 2, true, true), 1e-9);
		// In the unordered case with c = 3 and r = 2, 2^3/(0!·2!) − 1^3/(1!·1!) = 4 − 1 = 3; with
		// c = 5 and r = 3, 243/6 − 32/2 + 1/2 = 25.
		assertEquals(3, crit.bonferroniFactor(3, 2, false, false), 1e-9);
		assertEquals(25, crit.bonferroniFactor(5, 3, false, false), 1e-9);
		assertEquals(1, crit.splitCritValue(0, 1), 1e-9);
		// Every expected count is 12.5, so the four cells of 7.5²/12.5 = 4.5 add up to 18.
		assertEquals(18, crit.chiVal(new double[][] {{20, 5}, {5, 20}}), 1e-9);
	}
}
