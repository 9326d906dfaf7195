package weka.classifiers.trees.jchaid;

import java.util.Enumeration;

import weka.classifiers.trees.j48.C45ModelSelection;
import weka.classifiers.trees.j48.ClassifierSplitModel;
import weka.classifiers.trees.j48.Distribution;
import weka.classifiers.trees.j48.NoSplit;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.Range;
import weka.core.RevisionUtils;
import weka.core.Utils;

/**
 * Class for distinguishing the attribute chosen for a split; extends
 * the <code>C45ModelSelection</code> class
 */
public class CHAIDModelSelection extends C45ModelSelection {
	
	/** for serialization */
	private static final long serialVersionUID = -4401438489738631349L;

	/** significance level for attribute selection */
	protected double m_sigLevelAtt = 0.05;

	/** significance level for collapsing and split */
	protected double m_sigLevelMergeSplit = 0.05;

	/** should best split be searched for every collapsed category */
	protected boolean m_searchBestSplit = true;

	/** minimum number of objects to consider a split */
	protected int m_minNumObjSplit = 3;
	
	/** Ranges of ordinal attributes */
	protected Range m_ordinalAtts;

	/**
	 * Creates the model selection with the given parameters
	 */
	public CHAIDModelSelection(int minNoObj, Instances allData, boolean useMDLcorrection,
		boolean doNotMakeSplitPointActualValue, double sigLevelAtt, double sigLevelMergeSplit,
		boolean searchBestSplit, int minNumObjSplit, Range ordinalAtts) {
		// Parameters not handled here go to C45ModelSelection.
		super(minNoObj, allData, useMDLcorrection, doNotMakeSplitPointActualValue);
		m_sigLevelAtt = sigLevelAtt;
		m_sigLevelMergeSplit = sigLevelMergeSplit;
		m_searchBestSplit = searchBestSplit;
		m_minNumObjSplit = minNumObjSplit;
		m_ordinalAtts = ordinalAtts;
	}

	/**
	 * Checks if we have at least the minimum number of examples. Then creates
	 * a CHAIDSplit for every attribute and selects the one with the smallest
	 * adjusted chi-squared probability, provided it does not exceed the
	 * significance level.
	 * 
	 * @param data
	 *            the data which is to be split
	 * @return the best split found
	 */
	@Override
	public ClassifierSplitModel selectModel(Instances data) {
		
		CHAIDSplit bestModel = null;
		NoSplit noSplitModel = null;
		int validModels = 0;
		boolean multiVal = true;
		try {

			// Check if enough instances in the data
			Distribution checkDistribution = new Distribution(data);
			noSplitModel = new NoSplit(checkDistribution);
		    // No split when the weighted total is below m_minNumObjSplit, or when every instance
		    // belongs to one class.
		    if (Utils.sm(checkDistribution.total(), m_minNumObjSplit) ||
		        Utils.eq(checkDistribution.total(),
				checkDistribution.perClass(checkDistribution.maxClass()))){
		      return noSplitModel;
		    }

		    // Checks whether every attribute has many distinct values
		    if (m_allData != null) {
		    	Enumeration<Attribute> enu = data.enumerateAttributes();
		    	while (enu.hasMoreElements()) {
					Attribute attribute = enu.nextElement();
					// With 1000 instances in m_allData, any attribute with fewer than 300 values
					// clears multiVal.
					if (Utils.sm(attribute.numValues (),
							     0.3 * m_allData.numInstances ())) {
						multiVal = false;
						break;
					}
		    	}
		    }
		 
		    // Indexed by attribute index; the class attribute's slot stays null.
		    CHAIDSplit[] currentModel = new CHAIDSplit[data.numAttributes()];
		    double sumOfWeights = data.sumOfWeights();

		    // For each attribute
		    int i;
		    for (i = 0; i < data.numAttributes(); i++) {

		    	// Apart from class attribute
		    	if (i != (data).classIndex()) {
		    		// Get models for current attribute
		    		currentModel[i] = new CHAIDSplit(
		    				i, m_minNoObj, sumOfWeights, m_useMDLcorrection,
		    				m_sigLevelAtt, m_sigLevelMergeSplit, m_searchBestSplit,
		    				isOrdinalAtt (i));
		    		currentModel[i].buildClassifier(data);
		    		// Check if significant
		    		if (currentModel[i].checkModel())
		    			if (m_allData != null) {
		    				// When multiVal is false, a nominal attribute with at least 0.3 times
		    				// the instance count in values is not counted. validModels only
		    				// decides whether to return no split; the search below uses checkModel
		    				// alone.
		    				if ((data.attribute(i).isNumeric()) ||
		    						(multiVal) ||
		    						(Utils.sm(data.attribute(i).numValues(),
		    								0.3 * m_allData.numInstances ()))) {
		    					validModels++;
		    				}
		    			} else {
		    				validModels++;
		    			}
		    	} else {
		    		currentModel[i] = null;
		    	}
		    }

		    // Check if any useful split was found
		    if (validModels == 0) {
		    	return noSplitModel;
		    }

		    // Find "best" attribute to split on
		    double minResult = Double.MAX_VALUE;
		    for (i = 0; i < data.numAttributes(); i++) {
		    	// The class index test must come first, because currentModel at that index is
		    	// null.
		    	if ((i != (data).classIndex()) && (currentModel[i].checkModel()))

		    		// Keeps the attribute with the smallest ChiSquared prob.
		    		if (Utils.smOrEq(currentModel[i].chiSquaredProb(), minResult)) {
		    			bestModel = currentModel[i];
		    			minResult = currentModel[i].chiSquaredProb();
		    		}
		    }

		    // Check if the best attribute does not exceed the significance level
		    if (Utils.gr(minResult, m_sigLevelAtt)) {
		        return noSplitModel;
		    }

		    // Choose best attribute
		    return bestModel;
		    
		} catch (Exception e) {
			// After an exception the method returns null, not a NoSplit model.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns whether an attribute is ordinal or not
	 */
	public boolean isOrdinalAtt (int i_att) {
		// i_att is the attribute index as used in selectModel, and m_ordinalAtts must be set.
		return m_ordinalAtts.isInRange (i_att);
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
