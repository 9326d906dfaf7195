/*
 * Tests four preprocessing tools on small files written into the working folder: ExtendDataset,
 * CalculateAUC, SplitThreshold and RemoveChar. Each test first cleans its outputs so that
 * leftovers from an earlier run cannot satisfy an assertion.
 */
package preprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import testsupport.Work;

public class FileToolsTest {

	@Test
	public void extendDatasetAddsANegativeForEveryMissingRegulatorPair() throws Exception {
		Work.clean("file/gold__extended.txt");
		// The expected set pairs a and b with each of a, b and c. Every pair except the gold a-b
		// gets label 0, and no pair involves d or starts at c.
		Work.write("file/source.txt", "a\tb\t0.5", "a\tc\t0.2", "b\tc\t0.7", "c\td\t0");
		Work.write("file/gold.txt", "a\tb\t1");
		new ExtendDataset("file/source.txt", "file/gold.txt");
		// The gold label comes back as 1.0, while the added negatives are written as a plain 0.
		assertEquals(new HashSet<>(Arrays.asList("a\tb\t1.0", "a\ta\t0", "a\tc\t0", "b\ta\t0", "b\tb\t0", "b\tc\t0")),
				new HashSet<>(Work.read("file/gold__extended.txt")));
	}

	@Test
	public void calculateAUCPrintsTheAreaUnderPrecisionRecallPerDataset() throws Exception {
		Work.clean("aucFiles");
		String header = "Dataset;Pruned;Threshold;TP;FP;TN;FN;Precision;Recall;Fscore";
		// The precision and recall columns hold zeros, so the points must be computed from the
		// counts: TP 8, FP 2, FN 2 gives (0.8, 0.8). The pruned SMO row is not among the points.
		Work.write("aucFiles/SMO_x_GENERE.txt", header,
				"Ecoli_0.1_100_a__0.1.txt;false;0.1;8;2;80;2;0;0;0",
				"Ecoli_0.1_100_a__0.5.txt;false;0.5;4;0;82;6;0;0;0",
				"Ecoli_0.1_100_a__0.5.txt;true;0.5;1;0;82;9;0;0;0");
		Work.write("aucFiles/CLUS_x_GALRAVIA.txt", header,
				"Yeast_0_200_b__0.1__false__1__Min__0.2.txt;true;0.1;5;5;80;5;0;0;0",
				"Yeast_0_200_b__0.5__false__1__Min__0.2.txt;true;0.5;2;0;82;8;0;0;0",
				"Yeast_0_200_b__0.5__false__1__Avg__0.2.txt;false;0.5;2;0;82;8;0;0;0");
		// Both expected values equal the trapezoid between their two points: 0.4 × (1.0 + 0.8) / 2
		// = 0.36, and 0.3 × (1.0 + 0.5) / 2 = 0.225.
		String out = Work.out(() -> CalculateAUC.main(new String[0]));

		// points (recall, precision): (0.4, 1.0) and (0.8, 0.8)
		assertEquals(0.36, auc(out, "SMO\tGENERE\tEcoli\t0.1\t100\t"), 1e-9);
		// (0.2, 1.0) and (0.5, 0.5); only the pruned rows of a CLUS file count
		assertEquals(0.225, auc(out, "CLUS\tGALRAVIA_Min\tYeast\t0\t200\t"), 1e-9);
		// The Avg row is unpruned, so under CLUS nothing is printed for it.
		assertFalse(out.contains("CLUS\tGALRAVIA_Avg"));
	}

	/**
	 * Returns the number that follows the prefix on the first matching printed line; the test
	 * fails when no line matches.
	 */
	private static double auc(String out, String prefix) {
		for (String line : out.split("\n"))
			if (line.startsWith(prefix))
				return Double.parseDouble(line.substring(prefix.length()));
		throw new AssertionError("no line " + prefix);
	}

	@Test
	public void splitThresholdWritesOneFilePerThreshold() throws Exception {
		Work.clean("datasets", "outDatasets");
		new File("outDatasets").mkdirs();
		Work.write("datasets/net.txt", "a\tb\t0.25", "b\tc\t0.3", "c\td\t0.95");
		Work.out(() -> SplitThreshold.main(new String[0]));
		// Thresholds 0.0 to 1.0 give eleven files. A link is kept when its weight is at least the
		// threshold, so 0.3 stays in net__0.3 while 0.25 is dropped.
		assertEquals(11, new File("outDatasets").list().length);
		assertEquals(Arrays.asList("a\tb\t0.25", "b\tc\t0.3", "c\td\t0.95"), Work.read("outDatasets/net__0.0.txt"));
		assertEquals(Arrays.asList("b\tc\t0.3", "c\td\t0.95"), Work.read("outDatasets/net__0.3.txt"));
		assertEquals(Arrays.asList(), Work.read("outDatasets/net__1.0.txt"));
	}

	@Test
	public void removeCharMirrorsTheInputTreeUnderTheOutputFolder() throws Exception {
		Work.clean("preprocessing_input", "preprocessing_output");
		// The letters are stripped from the node ids, so N1 becomes 1 and G12 becomes 12, and the
		// weights are untouched.
		Work.write("preprocessing_input/sub/net.txt", "N1\tG12\t1.0", "3\tN4\t0.5");
		RemoveChar.main(new String[0]);
		// The output path repeats the input folder name under preprocessing_output.
		assertEquals(Arrays.asList("1\t12\t1.0", "3\t4\t0.5"),
				Work.read("preprocessing_output/preprocessing_input/sub/net.txt"));
	}
}
