package weka.classifiers.trees.jchaid;

import java.util.Arrays;

import weka.classifiers.trees.j48.ClassifierSplitModel;
import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.RevisionUtils;
import weka.core.Utils;

/**
 * Class implementing a CHAID split on one attribute: its categories are
 * merged into the bags of a <code>CHAIDDistribution</code>. A numeric
 * attribute is first cut into ordered intervals of equal frequency.
 */
public class CHAIDSplit extends ClassifierSplitModel {

	/** for serialization */
	private static final long serialVersionUID = -2837164519370264418L;

	/** most intervals a numeric attribute is cut into */
	private static final int MAX_INTERVALS = 10;

	/** index of the attribute to split on */
	private final int m_attIndex;

	/** minimum number of objects in a category */
	private final int m_minNoObj;

	/** significance level for attribute selection */
	private final double m_sigLevelAtt;

	/** significance level for collapsing and split */
	private final double m_sigLevelMergeSplit;

	/** should best split be searched for every collapsed category */
	private final boolean m_searchBestSplit;

	/** flag to indicate if attribute is ordered or not */
	private final boolean m_ordinal;

	/** upper bounds of the intervals of a numeric attribute (the last one is open) */
	private double[] m_cutPoints;

	/**
	 * Creates the split model; sumOfWeights and useMDLcorrection are taken
	 * as C45Split takes them, but the CHAID test does not use them
	 */
	public CHAIDSplit(int attIndex, int minNoObj, double sumOfWeights,
		boolean useMDLcorrection, double sigLevelAtt, double sigLevelMergeSplit,
		boolean searchBestSplit, boolean ordinal) {
		m_attIndex = attIndex;
		m_minNoObj = minNoObj;
		m_sigLevelAtt = sigLevelAtt;
		m_sigLevelMergeSplit = sigLevelMergeSplit;
		m_searchBestSplit = searchBestSplit;
		m_ordinal = ordinal;
	}

	/**
	 * Fills the distribution with one bag per category (the last one for
	 * missing values) and merges the categories that do not differ
	 */
	@Override
	public void buildClassifier(Instances data) throws Exception {
		Attribute att = data.attribute(m_attIndex);
		int numCategories;
		if (att.isNumeric()) {
			m_cutPoints = cutPoints(data);
			numCategories = m_cutPoints.length + 1;
		} else {
			numCategories = att.numValues();
		}
		CHAIDDistribution distribution = new CHAIDDistribution(numCategories,
			data.numClasses(), m_minNoObj, m_sigLevelAtt, m_sigLevelMergeSplit,
			m_searchBestSplit, m_ordinal || att.isNumeric());
		for (Instance instance : data) {
			distribution.add(instance.isMissing(m_attIndex) ? numCategories
				: category(instance.value(m_attIndex)), instance);
		}
		distribution.initializeIndicators();
		distribution.mergeValues();
		m_distribution = distribution;
		m_numSubsets = distribution.numBags() > 1 ? distribution.numBags() : 0;
	}

	/**
	 * Cuts the known values of the numeric attribute into up to ten
	 * intervals of equal frequency
	 */
	private double[] cutPoints(Instances data) {
		double[] values = new double[data.numInstances()];
		int n = 0;
		for (Instance instance : data) {
			if (!instance.isMissing(m_attIndex)) {
				values[n++] = instance.value(m_attIndex);
			}
		}
		values = Arrays.copyOf(values, n);
		Arrays.sort(values);
		double[] cuts = new double[MAX_INTERVALS - 1];
		int numCuts = 0;
		for (int i = 1; i < MAX_INTERVALS && n > 0; i++) {
			// the last value of the first i tenths
			double cut = values[Math.max(i * n / MAX_INTERVALS - 1, 0)];
			// every interval keeps at least one value
			if (cut < values[n - 1] && (numCuts == 0 || cut > cuts[numCuts - 1])) {
				cuts[numCuts++] = cut;
			}
		}
		return Arrays.copyOf(cuts, numCuts);
	}

	/**
	 * Returns the original category of a known value
	 */
	private int category(double value) {
		if (m_cutPoints == null) return (int) value;
		int i = 0;
		while (i < m_cutPoints.length && value > m_cutPoints[i]) i++;
		return i;
	}

	/**
	 * Returns the adjusted p-value of the split
	 */
	public double chiSquaredProb() {
		return ((CHAIDDistribution) m_distribution).getChiSquaredProb();
	}

	/**
	 * Returns the bag of the instance, -1 when its category had no bag
	 */
	private int bag(Instance instance) {
		CHAIDDistribution distribution = (CHAIDDistribution) m_distribution;
		if (instance.isMissing(m_attIndex)) {
			return distribution.getMissingCurrentIndex();
		}
		return distribution.getIndicator(category(instance.value(m_attIndex)));
	}

	@Override
	public int whichSubset(Instance instance) throws Exception {
		return bag(instance);
	}

	/**
	 * Spreads an instance with no bag over the bags by their weights
	 */
	@Override
	public double[] weights(Instance instance) {
		if (bag(instance) > -1) return null;
		double[] weights = new double[m_numSubsets];
		for (int i = 0; i < m_numSubsets; i++) {
			weights[i] = m_distribution.perBag(i) / m_distribution.total();
		}
		return weights;
	}

	@Override
	public void resetDistribution(Instances data) throws Exception {
		m_distribution = new CHAIDDistribution(data, this);
	}

	@Override
	public String leftSide(Instances data) {
		return data.attribute(m_attIndex).name();
	}

	/**
	 * Names the categories (or intervals) of the bag, "?" for missing values
	 */
	@Override
	public String rightSide(int index, Instances data) {
		StringBuilder text = new StringBuilder();
		for (int category : categories(index)) {
			text.append(text.length() == 0 ? "" : ", ").append(categoryName(category, data));
		}
		return " in {" + text + "}";
	}

	private String categoryName(int category, Instances data) {
		Attribute att = data.attribute(m_attIndex);
		if (category == ((CHAIDDistribution) m_distribution).getIndicatorsLength() - 1) return "?";
		if (m_cutPoints == null) return att.value(category);
		return "(" + (category == 0 ? "-inf" : Utils.doubleToString(m_cutPoints[category - 1], 6))
			+ ", " + (category == m_cutPoints.length ? "inf)" : Utils.doubleToString(m_cutPoints[category], 6) + "]");
	}

	/**
	 * Returns the original categories that go to the bag
	 */
	private int[] categories(int index) {
		CHAIDDistribution distribution = (CHAIDDistribution) m_distribution;
		int[] categories = new int[distribution.getIndicatorsLength()];
		int n = 0;
		for (int i = 0; i < categories.length; i++) {
			if (distribution.getIndicator(i) == index) categories[n++] = i;
		}
		return Arrays.copyOf(categories, n);
	}

	@Override
	public String sourceExpression(int index, Instances data) {
		StringBuilder expr = new StringBuilder();
		int missing = ((CHAIDDistribution) m_distribution).getIndicatorsLength() - 1;
		for (int category : categories(index)) {
			expr.append(expr.length() == 0 ? "(" : " || (");
			if (category == missing) {
				expr.append("i[").append(m_attIndex).append("] == null");
			} else if (m_cutPoints == null) {
				expr.append("\"").append(data.attribute(m_attIndex).value(category))
					.append("\".equals(i[").append(m_attIndex).append("])");
			} else {
				String value = "((Double) i[" + m_attIndex + "]).doubleValue()";
				expr.append("i[").append(m_attIndex).append("] != null");
				if (category > 0) expr.append(" && ").append(value).append(" > ").append(m_cutPoints[category - 1]);
				if (category < m_cutPoints.length) expr.append(" && ").append(value).append(" <= ").append(m_cutPoints[category]);
			}
			expr.append(")");
		}
		return expr.toString();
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
