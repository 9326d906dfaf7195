package weka.classifiers.trees.jchaid;

import java.util.Arrays;
import java.util.Enumeration;

import weka.classifiers.trees.j48.Distribution;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.RevisionUtils;
import weka.core.Utils;

/**
 * Class implementing a CHAID distribution for use in decision tree models.
 * The main difference between the <code>Distribution</code> and this one
 * is that the former stores the distribution as given by the data instances,
 * whereas this one stores the distribution as given by the tree itself 
 * (merged categories, missing values category).
 */
public class CHAIDDistribution extends Distribution {
	
	/** for serialization */
	private static final long serialVersionUID = 7053184704038829399L;

	/**
	 * index of the missing values category in the original distribution;
	 * this value is set in the constructor
	 */
	protected int m_missingOriginalIdx;
	
	/**
	 * indicates whether there are missing values (they exist in case they
	 * exist in the data used to build the tree, or in case any new data to
	 * classify has missing values in this attribute)
	 */
	protected boolean m_hasMissingValues = false;
	
	/**
	 * indicates the number of non-empty bags, considering the missing values
	 * category
	 */
	protected int m_numBagsNotEmpty;
	
	/**
	 * indicators array, mapping each original category to its current bag
	 * (-1 for empty categories)
	 */
	private int[] m_indicators;
	
	/** original distribution */
	private Distribution m_distri_orig;
	
	/** minimum number of objects in a category */
	protected final int m_minNoObj;
	
	/** significance level for attribute selection */
	protected double m_sigLevelAtt = 0.05;

	/** significance level for collapsing and split */
	protected double m_sigLevelMergeSplit = 0.05;

	/** should best split be searched for every collapsed category */
	protected boolean m_searchBestSplit = true;
	
	/** p-value of the chi-squared test for this split, Bonferroni adjusted */
	protected double m_chiSquaredProb;
	
	/** flag to indicate if attribute is ordered or not */
	private boolean m_ordered;
	
	/** chi-squared-related functions */
	protected static ChiSquareSplitCrit chiSquareCrit = new ChiSquareSplitCrit ();

	/**
	 * Constructor for the distribution from splitting a tree node; expects the
	 * number of values of the attribute, the number of classes in the dataset
	 */
	public CHAIDDistribution(int numBags, int numClasses, int minNoObj, double sigLevelAtt, double sigLevelMergeSplit, boolean searchBestSplit, boolean ordered) {
		
		// One extra bag is reserved for missing values, so original category numBags (the last
		// index) always means "missing".
		super(numBags + 1, numClasses);
		m_indicators = new int[numBags + 1];
		m_missingOriginalIdx = numBags;
		m_minNoObj = minNoObj;
		m_sigLevelAtt = sigLevelAtt;
		m_sigLevelMergeSplit = sigLevelMergeSplit;
		m_searchBestSplit = searchBestSplit;
		m_ordered = ordered;
	}
	
	/**
	 * Creates a distribution with a single bag, merging all the bags of the
	 * given distribution
	 */
	public CHAIDDistribution(CHAIDDistribution toMerge) {
		
		super(toMerge);
		// Collapses everything into bag 0. Categories that were empty keep -1, so getIndicator
		// still reports them as having no bag.
		m_indicators = new int[toMerge.m_indicators.length];
		for (int i = 0; i < m_indicators.length; i++) {
			if (toMerge.m_indicators[i] > -1) {
				m_indicators[i] = 0;
			} else {
				m_indicators[i] = -1;
			}
		}
		m_missingOriginalIdx = toMerge.m_missingOriginalIdx;
		m_hasMissingValues = toMerge.m_hasMissingValues;
		m_numBagsNotEmpty = toMerge.m_numBagsNotEmpty;
		m_minNoObj = toMerge.m_minNoObj;
		m_distri_orig = toMerge.m_distri_orig;
		m_sigLevelAtt = toMerge.m_sigLevelAtt;
		m_sigLevelMergeSplit = toMerge.m_sigLevelMergeSplit;
		m_searchBestSplit = toMerge.m_searchBestSplit;
		m_chiSquaredProb = toMerge.m_chiSquaredProb;
		m_ordered = toMerge.m_ordered;
	}

	/**
	 * Constructor for the distribution received from a testing dataset
	 */
	public CHAIDDistribution(Instances source, CHAIDSplit modelToUse) throws Exception {

		// The counts come from the given data, but the merging state is taken from the model's
		// distribution. m_indicators is the same array object, so changing one changes both.
		super(modelToUse.numSubsets(), source.numClasses());
		CHAIDDistribution dist = (CHAIDDistribution) modelToUse.distribution ();
		m_missingOriginalIdx = dist.m_missingOriginalIdx;
		m_hasMissingValues = dist.m_hasMissingValues;
		m_numBagsNotEmpty = dist.m_numBagsNotEmpty;
		m_indicators = dist.m_indicators;
		m_minNoObj = dist.m_minNoObj;
		m_distri_orig  = dist.m_distri_orig;
		m_sigLevelAtt = dist.m_sigLevelAtt;
		m_sigLevelMergeSplit = dist.m_sigLevelMergeSplit;
		m_searchBestSplit = dist.m_searchBestSplit;
		m_chiSquaredProb = dist.m_chiSquaredProb;
		m_ordered = dist.m_ordered;

		Enumeration<Instance> enu = source.enumerateInstances ();
		while (enu.hasMoreElements ()) {
			Instance instance = enu.nextElement ();
			int index = modelToUse.whichSubset (instance);
			// Instances for which whichSubset gives -1 are not counted in any bag. They are only
			// reported.
			if (index > -1) {
				add(index, instance);
			} else {
				System.out.println ("CHAIDDistribution(source,modelToUse): Unable to manage this instance!");
			}
		}
	}
	
	/**
	 * Initializes indicators, such that the category indexes coincide with
	 * the indicators
	 */
	public void initializeIndicators() {
		// Sets the identity mapping; it must run before initializeAndEliminateEmptyBags.
		for (int i = 0; i < m_indicators.length; i++) {
			m_indicators[i] = i;
		}
	}
	
	/**
	 * Initializes the indicators of the non-empty bags, and eliminates from
	 * <code>m_perClassPerBag</code> and <code>m_perBag</code> the arrays
	 * corresponding to the empty bags. Also, if the missing category is not
	 * empty, indicates it by <code>m_hasMissingValues</code>
	 */
	private void initializeAndEliminateEmptyBags() {
		
		// This must be read before compaction, because m_missingOriginalIdx is an uncompacted
		// index.
		m_hasMissingValues = !Utils.eq(m_perBag[m_missingOriginalIdx], 0);
		m_numBagsNotEmpty = actualNumBags();
		double[][] new_perClassPerBag = new double[m_numBagsNotEmpty][];
		double[] new_perBag = new double[m_numBagsNotEmpty];
		
		int i_bag = 0;
		// Kept bags stay in their original order. Since missing is the last original index, a
		// non-empty missing bag always ends up as the last row. numKnownBags, the merge loops and
		// handleMissingValues all rely on this.
		for (int i = 0; i < m_indicators.length; i++) {
			
			// If it is empty
			if (Utils.eq(m_perBag[i], 0)) {
				m_indicators[i] = -1;
			}
			
			// If it is not empty
			else {
				m_indicators[i] = i_bag;
				new_perClassPerBag[i_bag] = m_perClassPerBag[i];
				new_perBag[i_bag] = m_perBag[i];
				i_bag++;
			}
		}
		m_perClassPerBag = new_perClassPerBag;
		m_perBag = new_perBag;
	}
	
	/**
	 * Takes the merging decisions based on the alpha merge parameter
	 */
	public void mergeValues () {
		
		// Saves the original distribution for future reference
		m_distri_orig = (Distribution) clone();
		// The clone is taken before empty bags are removed, so m_distri_orig stays indexed by
		// original category. splitLargeGroups reads it that way.
		initializeAndEliminateEmptyBags();
		
		// Merges the categories, splits them again, and repeats
		while (numKnownBags() > 1) {

			// Finds the most similar categories, them being among
			// those which are ordered, or all possible combinations
			// for non-ordinal attributes
			double[][] reducedCounts = new double[2][];
			double minVal = Double.MAX_VALUE;
			int toMergeOne = -1, toMergeTwo = -1;
			// Only known bags take part, so the missing bag is never merged here. For ordered
			// attributes only neighbours i and i+1 are compared; for the last known bag j_fin is
			// -1 and nothing is compared.
			for (int i = 0; i < numKnownBags(); i++) {
				
				// possible index for the second category
				reducedCounts[0] = getMatrixRow(i);
				int j_ini = i + 1;
				int j_fin = m_ordered
					? (i == getIndexLastKnownBag() ? -1 : i + 1)
					: getIndexLastKnownBag();
				for (int j = j_ini; j <= j_fin; j++) {
					reducedCounts[1] = getMatrixRow(j);
					double val = chiSquareCrit.chiVal(reducedCounts);
					if (Utils.sm(val, minVal)) {
						minVal = val;
						toMergeOne = i;
						toMergeTwo = j;
					}
				}
			}
			// Happens when no pair was compared, for example when the only known bag has no
			// neighbour.
			if (toMergeOne == -1) break;
			
			// Informs the chi-square value of this merge
			double chiSquaredProb = chiSquareCrit.splitCritValue(minVal,
					reducedCounts[0].length - 1);
			// A pair is merged only while it is not significantly different, that is, when its
			// p-value is above the merge level.
			if (Utils.gr(chiSquaredProb, m_sigLevelMergeSplit)) {
				
				// Moves the elements to the new category
				mergeCategories (toMergeOne, toMergeTwo);
				mergeIndicators (toMergeOne, toMergeTwo);
				
				// Searches for the best split of the merged categories
				if (m_searchBestSplit) {
					// toMergeOne is the lower index and survives the merge. A split may add a bag
					// again, so the loop re-evaluates every pair.
					splitLargeGroups (toMergeOne);
				}
			} else {
				break;
			}
		}
		
		// Makes sure no category contains less than the minimum number of
		// observations
		mergeSmallGroups ();
		
		// Merges the missing category if proceeds
		if (m_hasMissingValues) {
			// The missing bag is still the last row here, because the small-group merging only
			// touched known bags.
			handleMissingValues ();
		}

		// Calculates the p-value of ChiSquare test, and compares with the
		// attribute significance level, with Bonferroni adjustment; if not
		// significant max. adjusted p-value then merges all into a single
		// category
		if (numBags () == 1) {
			// With a single bag there is no split, so p is 1 and the split can never pass the
			// attribute level.
			m_chiSquaredProb = 1;
		} else {
			// The raw p-value is multiplied by the Bonferroni factor. m_numBagsNotEmpty is the
			// count before merging, including missing, while numBags() is the count after.
			double originalSig = chiSquareCrit.splitCritValue(this);
			m_chiSquaredProb = originalSig * chiSquareCrit.bonferroniFactor(
				m_numBagsNotEmpty, numBags(), m_hasMissingValues, m_ordered);
			if (Utils.gr(m_chiSquaredProb, m_sigLevelAtt)) {
				mergeAll ();
			}
		}
	}
	
	/**
	 * Merges two categories of the distribution matrix, adding the row of
	 * deletedIdx to the row of mergedIdx and removing the former.
	 * mergedIdx is always lower than deletedIdx
	 */
	private void mergeCategories(int mergedIdx, int deletedIdx) {
		
		// Precondition: mergedIdx < deletedIdx. The matrix loses one row, and m_perClass and the
		// total are unchanged.
		double[][] new_perClassPerBag =
			new double[m_perClassPerBag.length - 1][];
		double[] new_perBag = new double[m_perClassPerBag.length - 1];
		
		for (int i = 0; i < m_perClassPerBag.length; i++) {
			
			// Keeps all categories before, remembering that
			// mergedIdx is always lower than deletedIdx
			if (i < deletedIdx) {
				new_perClassPerBag[i] = m_perClassPerBag[i];
				new_perBag[i] = m_perBag[i];
			}

			// Joins both columns
			else if (i == deletedIdx) {
				for (int k = 0; k < m_perClassPerBag[i].length; k++) {
					// new_perClassPerBag[mergedIdx] is the same array object as the old row, so
					// that row is modified in place.
					new_perClassPerBag[mergedIdx][k] += m_perClassPerBag[i][k];
				}
				new_perBag[mergedIdx] += m_perBag[i];
			}

			// Keeps the rest, although shifting back 1
			else {
				new_perClassPerBag[i - 1] = m_perClassPerBag[i];
				new_perBag[i - 1] = m_perBag[i];
			}
		}
		m_perClassPerBag = new_perClassPerBag;
		m_perBag = new_perBag;
	}
	
	/**
	 * Redefines the indicators after a categorie merging process
	 */
	private void mergeIndicators(int mergedIdx, int deletedIdx) {
		
		for (int i = 0; i < m_indicators.length; i++) {
			if (m_indicators[i] != -1) {
				// This mirrors the row removal. For example, merging bags 1 and 3 out of 0..4 maps
				// indicator 3 to 1 and 4 to 3; 0, 1 and 2 are untouched.
				if (m_indicators[i] >= deletedIdx) {
					if (m_indicators[i] == deletedIdx) {
						m_indicators[i] = mergedIdx;
					} else {
						m_indicators[i]--;
					}
				}
			}
		}
	}
	
	/**
	 * Given that a merge procedure involving more than 2 groups was done,
	 * this procedure finds out the best split for these categories
	 */
	private void splitLargeGroups(int mergedBagIndex) {

		// Counts the compound category elements, returning if not
		// enough categories are to be checked
		int categoriesCount = 0;
		// Counts original categories, not bags. With only two categories, a binary split would
		// just undo the merge.
		for (int i = 0; i < m_indicators.length; i++) {
			if (m_indicators[i] == mergedBagIndex) {
				categoriesCount++;
			}
		}
		
		// If there is no enough available categories to split, returns
		if (categoriesCount < 3) return;
		
		// Saves the original indexes of the merged categories
		categoriesCount = 0;
		// Categories are stored in increasing original order. The ordinal search relies on this to
		// cut them into consecutive runs.
		int[] categoriesMerged = new int[m_indicators.length];
		for (int i = 0; i < m_indicators.length; i++) {
			if (m_indicators[i] == mergedBagIndex) {
				categoriesMerged[categoriesCount++] = i;
			}
		}
		
		// Creates the reduced form of the merged categories
		double[] perClassMergedBag = new double[m_perClass.length];
		for (int i_catMerged = 0; i_catMerged < categoriesCount; i_catMerged++) {
			for (int i_class = 0; i_class < m_perClass.length; i_class++) {
				perClassMergedBag[i_class] += m_distri_orig.perClassPerBag(
					categoriesMerged[i_catMerged], i_class);
			}
		}

		// Finds the best split, the one which maximizes the chi-squared value
		double[][] reducedCounts = new double[2][];
		for (int i_subbag = 0; i_subbag < 2; i_subbag++) {
			reducedCounts[i_subbag] = new double[m_perClass.length];
		}
		double maxVal = Double.MIN_VALUE;
		
		// Searches for a binary split for an ordinal attribute
		if (m_ordered) {
			
			// Searches for the best split of those which partition the
			// category into a consecutive set
			int i_bestSplit = -1;
			System.arraycopy(perClassMergedBag, 0, reducedCounts[1], 0,
					m_perClass.length);
			// Cut after position i_combi: the first i_combi+1 categories form row 0 and the rest
			// form row 1, updated incrementally. Four categories give 3 cuts.
			for (int i_combi = 0; i_combi < categoriesCount - 1; i_combi++) {
				for (int i_class = 0; i_class < m_perClass.length; i_class++) {
					reducedCounts[0][i_class] += m_distri_orig.perClassPerBag(
						categoriesMerged[i_combi], i_class);
					reducedCounts[1][i_class] -= m_distri_orig.perClassPerBag(
						categoriesMerged[i_combi], i_class);
				}
				
				// Informs the chi-square value of this merge
				double val = chiSquareCrit.chiVal(reducedCounts);
				if (Utils.gr(val, maxVal)) {
					maxVal = val;
					i_bestSplit = i_combi;
				}
			}
			
			// The significance of this split must be smaller than the
			// merging significance level
			if (i_bestSplit > -1) {
				double chiSquaredProb = chiSquareCrit.splitCritValue(
					maxVal, reducedCounts[0].length - 1);
				if (Utils.sm(chiSquaredProb, m_sigLevelMergeSplit)) {
					// Bit mask selecting the first i_bestSplit + 1 categories
					i_bestSplit = (int) Math.pow(2, i_bestSplit + 1) - 1;
					// With best cut 1 the mask is 3 (binary 11). Categories 0 and 1 stay in
					// mergedBagIndex, and the others move to the new bag after it.
					splitCategories (
						mergedBagIndex, categoriesMerged, categoriesCount, i_bestSplit);
					splitIndicators (
						mergedBagIndex, categoriesMerged, categoriesCount, i_bestSplit);
					System.out.println ("Found a significant binary split for a ordinal attribute!");
				}
			}
			return;
		}

		// Searches for a binary split for a nominal attribute
		int i_bestSplit = -1;
		// Bit i of the mask puts category i in the first group. Masks below 2^(k-1) always leave
		// the last category in the second group, so each split is tried once and the empty group
		// is skipped. For k=3 the masks are 1, 2 and 3, giving {0}|{1,2}, {1}|{0,2} and {0,1}|{2}.
		// The work doubles with each extra category.
		for (int i_combi = 1;
		     i_combi < (int) Math.pow(2, categoriesCount - 1);
		     i_combi++) {
			// Unlike the ordinal case, masks are not incremental, so both rows are rebuilt for
			// each mask.
			Arrays.fill(reducedCounts[0], 0);
			System.arraycopy(perClassMergedBag, 0, reducedCounts[1], 0,
					m_perClass.length);
			int res = i_combi;
			for (int i_cat = 0; i_cat < categoriesCount; i_cat++) {
				if (res % 2 == 1) {
					for (int i_class = 0; i_class < m_perClass.length; i_class++) {
						reducedCounts[0][i_class] += m_distri_orig.perClassPerBag(
							categoriesMerged[i_cat], i_class);
					}
				}
				res /= 2;
			}
			
			// Determines the reduced counts of the second category (the complement)
			for (int i_class = 0; i_class < m_perClass.length; i_class++) {
				reducedCounts[1][i_class] -= reducedCounts[0][i_class];
			}
			
			// Informs the chi-square value of this merge
			double val = chiSquareCrit.chiVal(reducedCounts);
			if (Utils.gr(val, maxVal)) {
				maxVal = val;
				i_bestSplit = i_combi;
			}
		}
		if (i_bestSplit > -1) {
			double chiSquaredProb = chiSquareCrit.splitCritValue(
				maxVal, reducedCounts[0].length - 1);
			if (Utils.sm(chiSquaredProb, m_sigLevelMergeSplit)) {
				splitCategories (
					mergedBagIndex, categoriesMerged, categoriesCount, i_bestSplit);
				splitIndicators (
					mergedBagIndex, categoriesMerged, categoriesCount, i_bestSplit);
				System.out.println ("Found a significant binary split for a nominal attribute!");
			}
		}
	}

	/**
	 * Splits the curent category (i.e., inserts a new row in the distribution
	 * matrix and copies to this new row the counts corresponding to the
	 * complement of i_bestSplit)
	 */
	private void splitCategories(
		int mergedBagIndex, int[] categoriesMerged, int categoriesCount, int i_bestSplit) {

		// Inserts one row right after mergedBagIndex. The two halves are rebuilt from the original
		// counts into fresh arrays.
		double[][] new_perClassPerBag =
			new double[m_perClassPerBag.length + 1][];
		double[] new_perBag = new double[m_perClassPerBag.length + 1];
		
		for (int i_bag = 0; i_bag < m_perClassPerBag.length; i_bag++) {

			// Keeps all categories before
			if (i_bag < mergedBagIndex) {
				new_perClassPerBag[i_bag] = m_perClassPerBag[i_bag];
				new_perBag[i_bag] = m_perBag[i_bag];
			}
			
			// Splits the merged category into two
			else if (i_bag == mergedBagIndex) {

				new_perClassPerBag[i_bag]     = new double[m_perClass.length];
				new_perClassPerBag[i_bag + 1] = new double[m_perClass.length];
				
				// Creates the split
				int res = i_bestSplit;
				for (int i_cat = 0; i_cat < categoriesCount; i_cat++) {
					// Odd bits go to mergedBagIndex and even bits to mergedBagIndex+1.
					// splitIndicators must use the same rule.
					if (res % 2 == 1) {
						for (int i_class = 0; i_class < m_perClass.length; i_class++) {
							new_perClassPerBag[i_bag][i_class] +=
								m_distri_orig.perClassPerBag(categoriesMerged[i_cat], i_class);
						}
						new_perBag[i_bag] += m_distri_orig.perBag(categoriesMerged[i_cat]);
					} else {
						for (int i_class = 0; i_class < m_perClass.length; i_class++) {
							new_perClassPerBag[i_bag + 1][i_class] +=
								m_distri_orig.perClassPerBag(categoriesMerged[i_cat], i_class);
						}
						new_perBag[i_bag + 1] += m_distri_orig.perBag(categoriesMerged[i_cat]);
					}
					res /= 2;
				}
			}
			
			// Keeps the rest, although shifting forward 1
			else {
				new_perClassPerBag[i_bag + 1] = m_perClassPerBag[i_bag];
				new_perBag[i_bag + 1] = m_perBag[i_bag];
			}
		}
		m_perClassPerBag = new_perClassPerBag;
		m_perBag = new_perBag;
	}
	
	/**
	 * Shifts the split indicators and creates the new connection for the
	 * new elements
	 */
	private void splitIndicators(
		int mergedBagIndex, int[] categoriesMerged, int categoriesCount, int i_bestSplit) {

		// Shifts the indicators
		for (int i = 0; i < m_indicators.length; i++) {
			// Bags are shifted before the new ones are assigned. Doing it afterwards would push
			// them to mergedBagIndex+2.
			if (m_indicators[i] > mergedBagIndex) {
				m_indicators[i]++;
			}
		}
		
		// Creates the new indicators pointing to the new category
		int res = i_bestSplit;
		for (int i_cat = 0; i_cat < categoriesCount; i_cat++) {
			if (res % 2 == 0) {
				m_indicators[categoriesMerged[i_cat]] = mergedBagIndex + 1;
			}
			res /= 2;
		}
	}
	
	/**
	 * Makes sure no category contains less than the minimum number of
	 * observations
	 */
	private void mergeSmallGroups() {
		
		// Finds the most similar categories to the given one, them being among
		// those which are ordered, or all possible combinations
		// for non-ordinal attributes
		double[][] reducedCounts = new double[2][];
		// The bound is recomputed each pass because merges shrink the matrix. It stops once one
		// known bag is left, and the missing bag is never checked.
		for (int idx = 0; idx < numKnownBags () && numKnownBags () > 1; idx++) {
			double minVal = Double.MAX_VALUE;
			int toMergeOne = -1, toMergeTwo = -1;
			
			// Does not check a category if there are enough objects
			if (Utils.grOrEq(m_perBag[idx], m_minNoObj)) continue;
			
			// possible index for the second category
			reducedCounts[0] = getMatrixRow(idx);
			int j_ini, j_fin;
			// Ordinal candidates are the neighbours idx-1 and idx+1, with only one neighbour at
			// either end. Nominal candidates are every other known bag.
			if (idx == 0) {
				j_ini = 1;
			} else if (m_ordered) {
				j_ini = idx - 1;
			} else {
				j_ini = 0;
			}
			if (m_ordered) {
				j_fin = (idx == getIndexLastKnownBag() ? idx - 1 : idx + 1);
			} else {
				j_fin = getIndexLastKnownBag();
			}
			for (int j = j_ini; j <= j_fin; j++) {
				if (j == idx) continue;
				reducedCounts[1] = getMatrixRow(j);
				double val = chiSquareCrit.chiVal(reducedCounts);
				if (Utils.sm(val, minVal)) {
					minVal = val;
					// The pair is ordered because mergeCategories requires the lower index first.
					if (idx < j) {
						toMergeOne = idx; toMergeTwo = j;
					} else {
						toMergeOne = j; toMergeTwo = idx;
					}
				}
			}
			if (toMergeOne == -1) {
				continue;
			} else {
				
				// Moves the elements to the new category
				mergeCategories (toMergeOne, toMergeTwo);
				mergeIndicators (toMergeOne, toMergeTwo);
				// Revisits index idx. It now holds the merged bag if idx was the lower index, or
				// otherwise the bag that followed.
				--idx;
			}
		}
	}
	
	/**
	 * Handles missing values by finding whether it should be part of an
	 * already existent category, or a group by itself
	 */
	public void handleMissingValues () {

		// Finds the most similar category;
		double[][] reducedCounts = new double[2][];
		double minVal = Double.MAX_VALUE;
		// Precondition: the missing category is non-empty; otherwise the indicator is -1 and the
		// row lookup fails. Being last, missingsIdx equals the number of known bags, so j <
		// missingsIdx covers all of them.
		int missingsIdx = m_indicators[m_missingOriginalIdx];
		int toMergeOne = -1, toMergeTwo = missingsIdx;
		reducedCounts[0] = getMatrixRow(missingsIdx);
		for (int j = 0; j < missingsIdx; j++) {
			reducedCounts[1] = getMatrixRow(j);
			double val = chiSquareCrit.chiVal(reducedCounts);
			if (Utils.sm(val, minVal)) {
				minVal = val;
				toMergeOne = j;
			}
		}
		// Only the missing bag exists, so there is nothing to merge it with.
		if (toMergeOne == -1) return;
		
		// If that chi-square value is a non-significant value, then merges both
		// categories (meaning that missing value is not very different from the
		// non-missing category)
		double chiSquaredProb = chiSquareCrit.splitCritValue(
			minVal, reducedCounts[0].length - 1);
		// If the difference is significant, the missing values keep a bag of their own.
		if (Utils.gr(chiSquaredProb, m_sigLevelMergeSplit)) {
			
			// Moves the elements to the new category
			mergeCategories (toMergeOne, toMergeTwo);
			mergeIndicators (toMergeOne, toMergeTwo);
		}
	}
	
	/**
	 * Merges all categories, not matter what. It may occur when everything is
	 * not significant, or has less than allowed number of observations
	 */
	public void mergeAll () {
		// The copy constructor does the collapsing. m_hasMissingValues, m_numBagsNotEmpty and
		// m_chiSquaredProb are left as they were.
		CHAIDDistribution merged = new CHAIDDistribution(this);
		m_perBag = merged.m_perBag;
		m_perClass = merged.m_perClass;
		m_perClassPerBag = merged.m_perClassPerBag;
		m_indicators = merged.m_indicators;
	}
	
	/**
	 * Returns the current category associated with the original category
	 * index i
	 */
	public int getIndicator(int originalCategoryIndex) {
		
		// Returns -1 for categories that were empty when the tree was built.
		return m_indicators[originalCategoryIndex];
	}

	/**
	 * Returns the number of values of this attribute (considering the ones
	 * that were collapsed)
	 */
	protected int getIndicatorsLength() {

		return m_indicators.length;
	}

	/**
	 * Returns the number of nominal values, excluding the missing values
	 */
	private int numKnownBags () {
		if (m_hasMissingValues) {
			// Assumes the missing bag is the last row.
			return m_perBag.length - 1;
		} else {
			return m_perBag.length;
		}
	}

	/**
	 * Returns the index of the last known bag
	 */
	private int getIndexLastKnownBag () {
		return numKnownBags () - 1;
	}
	
	/**
	 * Returns the row of the matrix corresponding to the given category
	 */
	private double[] getMatrixRow (int row) {
		return m_perClassPerBag[row];
	}
	
	/**
	 * Returns the index of the missing category, after mergings were done
	 */
	public int getMissingCurrentIndex () {
		// Returns -1 if the missing category was empty in the training data.
		return m_indicators[m_missingOriginalIdx];
	}
	
	/**
	 * Returns the chiSquareProbability, adjusted for multiple comparisons
	 */
	public double getChiSquaredProb () {
		return m_chiSquaredProb;
	}
	
	/**
	 * Sets <code>hasMissingValues</code> to <code>true</code>. Used by the
	 * classifier in case testing data has missing values
	 */
	public void setHasMissingValues () {
		// Only the flag changes. numKnownBags then treats the last row as the missing bag.
		m_hasMissingValues = true;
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
