/*
 * Runs the Start embedding on two dense four-node groups joined by one weak link, then checks the
 * vectors file it writes. Each node should be nearer in cosine to its own group, and the file
 * should feed CreateARFFDataset directly. embed builds the graph, runs Start and parses the output
 * into a map from node id to vector.
 */
package welraNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import preprocessing.CreateARFFDataset;
import testsupport.Work;

public class StartTest {

	/** Two groups of four densely linked nodes, 1-4 and 5-8, joined by the link 4-5. */
	private static Map<String, double[]> embed() throws Exception {
		Work.clean("embed");
		List<String> links = new ArrayList<>();
		// g takes the values 0 and 4, so the six pairs of each group become nodes 1..4 and 5..8,
		// each at weight 0.9.
		for (int g = 0; g <= 4; g += 4)
			for (int a = 1; a <= 4; a++)
				for (int b = a + 1; b <= 4; b++)
					links.add((a + g) + "\t" + (b + g) + "\t0.9");
		links.add("4\t5\t0.3");
		Work.write("embed/net.txt", links.toArray(new String[0]));
		Start.main(new String[] {"--input", "embed/net.txt", "--output", "embed/net.emb", "--dimensions", "8",
				"--walk-length", "20", "--num-walks", "10", "--window-size", "3", "--iter", "2"});

		List<String> lines = Work.read("embed/net.emb");
		// The header is the node count then the dimension, and each of the eight lines after it is
		// an id followed by eight numbers.
		assertEquals("8 8", lines.get(0));
		assertEquals(9, lines.size());
		Map<String, double[]> vectors = new HashMap<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] v = line.split(" ");
			assertEquals(9, v.length);
			double[] vector = new double[8];
			for (int i = 0; i < 8; i++)
				vector[i] = Double.parseDouble(v[i + 1]);
			vectors.put(v[0], vector);
		}
		return vectors;
	}

	/**
	 * Plain cosine similarity; a zero vector would give NaN.
	 */
	private static double cosine(double[] a, double[] b) {
		double ab = 0, aa = 0, bb = 0;
		for (int i = 0; i < a.length; i++) {
			ab += a[i] * b[i];
			aa += a[i] * a[i];
			bb += b[i] * b[i];
		}
		return ab / Math.sqrt(aa * bb);
	}

	@Test
	public void eachNodeLiesNearerToItsOwnGroup() throws Exception {
		Map<String, double[]> vectors = embed();
		for (int u = 1; u <= 8; u++) {
			// own is the best cosine to another member of the same group, starting at -1, the
			// lowest a cosine can be; across is the mean over the four nodes of the other group.
			double own = -1, across = 0;
			for (int v = 1; v <= 8; v++) {
				double c = cosine(vectors.get("" + u), vectors.get("" + v));
				// When u equals v, neither branch applies.
				if ((u <= 4) == (v <= 4) && u != v)
					own = Math.max(own, c);
				else if ((u <= 4) != (v <= 4))
					across += c / 4;
			}
			assertTrue("node " + u, own > across);
		}
	}

	@Test
	public void theVectorsFileFeedsTheArffDataset() throws Exception {
		Map<String, double[]> vectors = embed();
		Work.clean("outputARFF");
		// Two positives and one negative give three data rows.
		Work.write("embed/gold.txt", "1\t2\t1", "4\t5\t1", "1\t8\t0");
		CreateARFFDataset.createARFFDataset("embed/gold.txt", "embed/net.emb");

		// The vectors are appended through Double's text form, so the row matches only if the ARFF
		// holds the same digits as the vectors file.
		StringBuilder row = new StringBuilder("4,5,1,1");
		for (double v : vectors.get("4"))
			row.append(",").append(v);
		for (double v : vectors.get("5"))
			row.append(",").append(v);
		List<String> arff = Work.read("outputARFF/net.emb/dataset.ARFF");
		assertTrue(arff.contains(row + ",1"));
		assertEquals(3, arff.size() - arff.indexOf("@DATA") - 1);
	}
}
