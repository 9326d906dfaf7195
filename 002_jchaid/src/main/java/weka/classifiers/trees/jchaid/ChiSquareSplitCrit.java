package weka.classifiers.trees.jchaid;

import weka.classifiers.trees.j48.Distribution;
import weka.classifiers.trees.j48.SplitCriterion;
import weka.core.ContingencyTables;
import weka.core.RevisionUtils;
import weka.core.Statistics;

/**
 * Chi-squared functions for CHAID: Pearson's statistic of a contingency table, its p-value, and
 * Kass's Bonferroni multipliers.
 */
public class ChiSquareSplitCrit extends SplitCriterion {

	/** for serialization */
	private static final long serialVersionUID = 5172840152263417046L;

	/**
	 * Returns Pearson's chi-squared statistic of the given table (rows are categories, columns
	 * classes)
	 */
	public double chiVal(double[][] table) {
		return ContingencyTables.chiVal(table, false);
	}

	/**
	 * Returns the p-value of a chi-squared statistic with the given degrees of freedom
	 */
	public double splitCritValue(double chiVal, int df) {
		return Statistics.chiSquaredProbability(chiVal, df);
	}

	/**
	 * Returns the p-value of the bags x classes table of the distribution
	 */
	@Override
	public double splitCritValue(Distribution bags) {
		return ContingencyTables.chiSquared(bags.matrix(), false);
	}

	/**
	 * Returns Kass's Bonferroni multiplier for reducing c categories to r
	 */
	public double bonferroniFactor(int c, int r, boolean hasMissing, boolean ordered) {
		if (ordered) {
			if (hasMissing) {
				return binomial(c - 2, r - 2) + r * binomial(c - 2, r - 1);
			}
			return binomial(c - 1, r - 1);
		}
		double factor = 0;
		for (int i = 0; i < r; i++) {
			factor += (i % 2 == 0 ? 1 : -1) * Math.pow(r - i, c)
				/ (factorial(i) * factorial(r - i));
		}
		return factor;
	}

	/** n over k, 0 when k is out of 0..n */
	private static double binomial(int n, int k) {
		if (k < 0 || k > n) return 0;
		double result = 1;
		for (int i = 1; i <= k; i++) {
			result = result * (n - k + i) / i;
		}
		return result;
	}

	private static double factorial(int n) {
		double result = 1;
		for (int i = 2; i <= n; i++) {
			result *= i;
		}
		return result;
	}

	/**
	 * Returns the revision string.
	 * 
	 * @return		the revision
	 */
	@Override
	public String getRevision() {
		return RevisionUtils.extract("$Revision: 1.1 $");
	}
}
