/*
 * Builds small ARFF data sets in memory and checks what a trained JCHAIDStar prints and predicts:
 * merged nominal categories, numeric intervals, missing values in training and at classification,
 * and a single leaf when nothing is significant. The static data helpers are also used by
 * CHAIDSplitTest.
 */
package weka.classifiers.trees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Random;

import org.junit.Test;

import weka.classifiers.evaluation.Evaluation;
import weka.core.Instances;

public class JCHAIDStarTest {

	/** color decides the class (red and green are yes), noise does not; one row in ten is flipped */
	public static Instances colors(int n) throws Exception {
		String[] colors = {"red", "green", "blue", "white"};
		StringBuilder arff = new StringBuilder("@relation t\n@attribute noise {x,y}\n"
				+ "@attribute color {red,green,blue,white}\n@attribute class {yes,no}\n@data\n");
		for (int i = 0; i < n; i++) {
			// Since < binds tighter than ^, red and green rows are yes unless i % 80 falls in 0..3
			// or 44..47, which is eight rows in eighty; i = 1 (green) is no, while i = 5 (green)
			// is yes.
			boolean yes = i % 4 < 2 ^ (i % 80 < 4 || i % 80 >= 44 && i % 80 < 48);
			// The noise value changes every four rows, and each run of four holds all four
			// colours, so it says nothing about the class.
			arff.append(i / 4 % 2 == 0 ? "x," : "y,").append(colors[i % 4]).append(yes ? ",yes\n" : ",no\n");
		}
		return data(arff.toString());
	}

	public static Instances data(String arff) throws Exception {
		Instances data = new Instances(new StringReader(arff));
		data.setClassIndex(data.numAttributes() - 1);
		return data;
	}

	@Test
	public void crossValidatedTreeSplitsOnTheDecidingAttribute() throws Exception {
		Instances data = colors(200);
		Evaluation eval = new Evaluation(data);
		eval.crossValidateModel(new JCHAIDStar(), data, 10, new Random(12));
		// Nine labels in ten follow the colour, so 85 leaves room for fold-to-fold noise.
		assertTrue(eval.pctCorrect() > 85);

		JCHAIDStar tree = new JCHAIDStar();
		tree.buildClassifier(data);
		String text = tree.toString();
		assertTrue(text, text.contains("color in {red, green}: yes"));
		assertTrue(text, text.contains("color in {blue, white}: no"));
		assertFalse(text, text.contains("noise"));
	}

	@Test
	public void aNumericAttributeIsCutIntoIntervals() throws Exception {
		StringBuilder arff = new StringBuilder("@relation t\n@attribute v numeric\n@attribute class {yes,no}\n@data\n");
		for (int i = 0; i < 100; i++)
			arff.append(i).append(i >= 60 ? ",yes\n" : ",no\n");
		Instances data = data(arff.toString());
		JCHAIDStar tree = new JCHAIDStar();
		tree.buildClassifier(data);
		// Rows are yes from 60 up, and with the class last, yes is index 0 and no is index 1, so
		// row 75 must predict 0 and row 10 must predict 1.
		assertTrue(tree.toString(), tree.toString().contains("v in {(59, 69], (69, 79], (79, 89], (89, inf)}: yes"));
		assertEquals(0, tree.classifyInstance(data.instance(75)), 0);
		assertEquals(1, tree.classifyInstance(data.instance(10)), 0);
	}

	@Test
	public void missingValuesAtTrainingAndAtClassification() throws Exception {
		// trained without missing values: a missing color is spread over the bags by their weights
		Instances data = colors(200);
		JCHAIDStar tree = new JCHAIDStar();
		tree.buildClassifier(data);
		data.instance(0).setMissing(1);
		double[] spread = tree.distributionForInstance(data.instance(0));
		assertTrue(spread[0] > 0.3 && spread[0] < 0.7);
		assertEquals(1, spread[0] + spread[1], 1e-9);

		// trained with missing values that are all "no": they join the "no" bag
		Instances withMissing = colors(200);
		// Each pass parses a one-row ARFF with the same header, holding a missing colour labelled
		// no.
		for (int i = 0; i < 30; i++)
			withMissing.add(data("@relation t\n@attribute noise {x,y}\n@attribute color {red,green,blue,white}\n"
					+ "@attribute class {yes,no}\n@data\nx,?,no\n").instance(0));
		tree.buildClassifier(withMissing);
		assertTrue(tree.toString(), tree.toString().contains("color in {blue, white, ?}: no"));
		// data.instance(0) still lacks its colour, so it now lands in the no bag.
		assertEquals(1, tree.classifyInstance(data.instance(0)), 0);
	}

	@Test
	public void noSplitWhenNothingIsSignificant() throws Exception {
		StringBuilder arff = new StringBuilder("@relation t\n@attribute a {p,q}\n@attribute class {yes,no}\n@data\n");
		// p and q each get 10 yes and 10 no rows (i = 0 is p yes, 1 is q yes, 2 is p no, 3 is q
		// no), so the chi-squared is 0.
		for (int i = 0; i < 40; i++)
			arff.append(i % 2 == 0 ? "p," : "q,").append(i % 4 < 2 ? "yes\n" : "no\n");
		JCHAIDStar tree = new JCHAIDStar();
		tree.buildClassifier(data(arff.toString()));
		assertTrue(tree.toString(), tree.toString().contains("Number of Leaves  : \t1\n"));
	}
}
