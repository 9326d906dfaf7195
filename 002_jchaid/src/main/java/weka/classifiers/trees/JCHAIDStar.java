package weka.classifiers.trees;

import java.util.Enumeration;
import java.util.Vector;

import weka.classifiers.AbstractClassifier;
import weka.classifiers.trees.j48.ClassifierTree;
import weka.classifiers.trees.jchaid.CHAIDModelSelection;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Option;
import weka.core.Range;
import weka.core.RevisionUtils;
import weka.core.Utils;

/**
 * Class for generating a CHAID decision tree: at each node the attribute
 * whose merged categories give the smallest adjusted chi-squared p-value is
 * chosen, provided it is significant.
 * <p/>
 * Valid options are:
 * <pre>
 * -M &lt;minimum number of instances&gt;
 *  Minimum number of instances per category (default 2).
 * -A &lt;level&gt;
 *  Significance level for attribute selection (default 0.05).
 * -C &lt;level&gt;
 *  Significance level for merging and splitting categories (default 0.05).
 * -N
 *  Do not search the best split of merged categories.
 * -O &lt;minimum number of instances&gt;
 *  Minimum number of instances to split a node (default 3).
 * -R &lt;range&gt;
 *  Ordinal attributes, e.g. first-3 (default none).
 * </pre>
 */
public class JCHAIDStar extends AbstractClassifier {

	/** for serialization */
	private static final long serialVersionUID = 4628571639403765281L;

	/** The decision tree */
	protected ClassifierTree m_root;

	/** Minimum number of instances per category */
	protected int m_minNumObj = 2;

	/** significance level for attribute selection */
	protected double m_sigLevelAtt = 0.05;

	/** significance level for collapsing and split */
	protected double m_sigLevelMergeSplit = 0.05;

	/** should best split be searched for every collapsed category */
	protected boolean m_searchBestSplit = true;

	/** minimum number of objects to consider a split */
	protected int m_minNumObjSplit = 3;

	/** Ranges of ordinal attributes */
	protected Range m_ordinalAtts = new Range("");

	/** J48's defaults for the C45ModelSelection flags */
	protected boolean m_useMDLcorrection = true;
	protected boolean m_doNotMakeSplitPointActualValue = false;

	/**
	 * Generates the classifier.
	 */
	@Override
	public void buildClassifier(Instances data) throws Exception {
		m_ordinalAtts.setUpper(data.numAttributes() - 1);
		CHAIDModelSelection modSelection = new CHAIDModelSelection(m_minNumObj, data,
			m_useMDLcorrection, m_doNotMakeSplitPointActualValue, m_sigLevelAtt,
			m_sigLevelMergeSplit, m_searchBestSplit, m_minNumObjSplit, m_ordinalAtts);
		m_root = new ClassifierTree(modSelection);
		m_root.buildClassifier(data);
		// keeps only the header, which printing the tree needs
		m_root.cleanup(new Instances(data, 0));
		modSelection.cleanup();
	}

	@Override
	public double classifyInstance(Instance instance) throws Exception {
		return m_root.classifyInstance(instance);
	}

	@Override
	public double[] distributionForInstance(Instance instance) throws Exception {
		return m_root.distributionForInstance(instance, false);
	}

	@Override
	public Enumeration<Option> listOptions() {
		Vector<Option> options = new Vector<Option>();
		options.addElement(new Option("\tMinimum number of instances per category.\n\t(default 2)",
			"M", 1, "-M <minimum number of instances>"));
		options.addElement(new Option("\tSignificance level for attribute selection.\n\t(default 0.05)",
			"A", 1, "-A <level>"));
		options.addElement(new Option("\tSignificance level for merging and splitting categories.\n\t(default 0.05)",
			"C", 1, "-C <level>"));
		options.addElement(new Option("\tDo not search the best split of merged categories.",
			"N", 0, "-N"));
		options.addElement(new Option("\tMinimum number of instances to split a node.\n\t(default 3)",
			"O", 1, "-O <minimum number of instances>"));
		options.addElement(new Option("\tOrdinal attributes, e.g. first-3.\n\t(default none)",
			"R", 1, "-R <range>"));
		options.addAll(java.util.Collections.list(super.listOptions()));
		return options.elements();
	}

	@Override
	public void setOptions(String[] options) throws Exception {
		String value = Utils.getOption('M', options);
		m_minNumObj = value.length() > 0 ? Integer.parseInt(value) : 2;
		value = Utils.getOption('A', options);
		m_sigLevelAtt = value.length() > 0 ? Double.parseDouble(value) : 0.05;
		value = Utils.getOption('C', options);
		m_sigLevelMergeSplit = value.length() > 0 ? Double.parseDouble(value) : 0.05;
		m_searchBestSplit = !Utils.getFlag('N', options);
		value = Utils.getOption('O', options);
		m_minNumObjSplit = value.length() > 0 ? Integer.parseInt(value) : 3;
		m_ordinalAtts = new Range(Utils.getOption('R', options));
		super.setOptions(options);
		Utils.checkForRemainingOptions(options);
	}

	@Override
	public String[] getOptions() {
		Vector<String> options = new Vector<String>();
		options.add("-M");
		options.add("" + m_minNumObj);
		options.add("-A");
		options.add("" + m_sigLevelAtt);
		options.add("-C");
		options.add("" + m_sigLevelMergeSplit);
		if (!m_searchBestSplit) options.add("-N");
		options.add("-O");
		options.add("" + m_minNumObjSplit);
		if (m_ordinalAtts.getRanges().length() > 0) {
			options.add("-R");
			options.add(m_ordinalAtts.getRanges());
		}
		java.util.Collections.addAll(options, super.getOptions());
		return options.toArray(new String[0]);
	}

	/**
	 * Returns a description of the classifier.
	 */
	@Override
	public String toString() {
		if (m_root == null) return "No classifier built";
		return "JCHAIDStar tree\n------------------\n" + m_root.toString();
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

	/**
	 * Main method for testing this class
	 */
	public static void main(String[] argv) {
		runClassifier(new JCHAIDStar(), argv);
	}
}
