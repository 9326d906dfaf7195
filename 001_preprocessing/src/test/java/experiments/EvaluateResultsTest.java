/*
 * Checks EvaluateResults on tiny fixtures. Before each test, every name in ORIGINALS gets a gold
 * file, a prediction file in its dataset folder and an original network, all with one ranking, so
 * every dataset expects the same scores. One test runs main over all folders; the other calls the
 * per-method steps directly.
 */
package experiments;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testsupport.Work;

public class EvaluateResultsTest {

	private static final String ROOT = "C:/Users/researcher/Desktop/matlabEval/valutazione/";
	/**
	 * The first three underscore fields name the dataset folder and its gold file; the whole name
	 * names the original network file.
	 */
	private static final String[] ORIGINALS = {"Ecoli_0.1_100_0.005_3_11", "Ecoli_0.1_150_0.01_1_30", "Ecoli_0.1_200_0.005_5_6",
			"Ecoli_0.5_100_0.005_3_22", "Ecoli_0.5_150_0.005_5_4", "Ecoli_0.5_200_0.005_5_19", "Ecoli_0_100_0.005_4_7",
			"Ecoli_0_150_0.005_5_9", "Ecoli_0_200_0.005_1_3", "Yeast_0.1_100_0.01_4_26", "Yeast_0.1_150_0.01_5_11",
			"Yeast_0.1_200_0.005_3_19", "Yeast_0.5_100_0.005_5_24", "Yeast_0.5_150_0.005_2_10", "Yeast_0.5_200_0.005_3_24",
			"Yeast_0_100_0.01_4_2", "Yeast_0_150_0.01_1_1", "Yeast_0_200_0.005_5_3"};
	/**
	 * Its parts split on "__", without the extension, are expected as the leading columns of the
	 * weighted rows.
	 */
	private static final String PREDICTION = "net__0.3__false__1__Min__0.01.txt";

	/** ranked y (true), w (false), z (true): AUROC 0.75, AUPR 0.5 + 0.5 * (1/2 + 2/3) / 2 */
	private static final double AUROC = 0.75, AUPR = 0.5 + 0.5 * (0.5 + 2.0 / 3) / 2;
	/** the original network has 3 regulators and 3 nodes: 9 possible links; the weights sum to 1.5 */
	private static final double BY_WEIGHT = 1 - 1.5 / 9, BY_COUNT = 1 - 3.0 / 9;

	private static String gold(String dataset) {
		String[] f = dataset.split("_");
		// Example: Yeast_0_100 gives noise "0.0", so its gold name holds bionoise0.0, expnoise0.0
		// and corrnoise0.0.
		String noise = f[1].equals("0") ? "0.0" : f[1];
		return "INPUT/gold_standard_syntren_withoutChar/" + f[0] + "/nn" + f[2] + "_nbgr0_hop0.3_bionoise" + noise
				+ "_expnoise" + noise + "_corrnoise" + noise + "_clustAdd_goldstd.tsv";
	}

	/** Each dataset's gold file and prediction share the pair x-y<dataset>, so only the right gold file scores it. */
	@Before
	public void folders() throws Exception {
		Work.clean("C:", "file");
		new File(ROOT + "matlab").mkdirs();
		for (String original : ORIGINALS) {
			String dataset = original.split("_")[0] + "_" + original.split("_")[1] + "_" + original.split("_")[2];
			// The gold file marks y<dataset> and z true and w and v false; the prediction scores
			// y<dataset> 0.75, w 0.5, z 0.25 and never v.
			Work.write(ROOT + gold(dataset), "x\ty" + dataset + "\t1", "x\tz\t1", "x\tw\t0", "x\tv\t0");
			Work.write(ROOT + "INPUT/predictions/myteam/" + dataset + "/" + PREDICTION, "x\tw\t0.5", "x\ty" + dataset + "\t0.75",
					"x\tz\t0.25");
			Work.write("file/originalNetworks/" + original + ".txt", "x\ty\t0.5", "y\tz\t0.5", "z\tx\t0.1");
		}
	}

	@Test
	public void mainScoresEveryFolderAgainstItsOwnGoldStandard() throws Exception {
		Work.out(() -> EvaluateResults.main(new String[0]));

		// The dataset with noise field 0 exercises the mapping from 0 to 0.0 in gold.
		for (String dataset : new String[] {"Ecoli_0.1_150", "Yeast_0_100"}) {
			List<String> rows = Work.read("file/" + dataset + "__results.txt");
			// A header plus one row for the single prediction file.
			assertEquals(2, rows.size());
			String[] row = rows.get(1).split("\t");
			// Columns 5 and 6 hold AUROC and AUPR; columns 7 to 10 hold them scaled by BY_WEIGHT,
			// then by BY_COUNT.
			assertEquals("net\t0.3\tfalse\t1.5\t3.0", String.join("\t", java.util.Arrays.copyOf(row, 5)));
			assertEquals(AUROC, Double.parseDouble(row[5]), 1e-9);
			assertEquals(AUPR, Double.parseDouble(row[6]), 1e-9);
			assertEquals(BY_WEIGHT * AUROC, Double.parseDouble(row[7]), 1e-9);
			assertEquals(BY_WEIGHT * AUPR, Double.parseDouble(row[8]), 1e-9);
			assertEquals(BY_COUNT * AUROC, Double.parseDouble(row[9]), 1e-9);
			assertEquals(BY_COUNT * AUPR, Double.parseDouble(row[10]), 1e-9);
		}
		// One results file per entry of ORIGINALS.
		assertEquals(18, new File("file").list((d, n) -> n.endsWith("__results.txt")).length);
	}

	@Test
	public void myMethodRowsAndTheirWeightedScores() throws Exception {
		String folder = ROOT + "INPUT/predictions/myteam/Ecoli_0.5_200/";
		EvaluateResults ev = new EvaluateResults();
		// The unweighted step runs first, then the weighted one on its output, then closeEval; the
		// rows are read from mine__weightedAurocAupr.txt.
		ev.aurocAuprMyMethod("../" + gold("Ecoli_0.5_200"), folder, "file/mine.txt");
		ev.weightedAurocAuprMyMethod("file/mine.txt", "file/originalNetworks/Ecoli_0.5_200_0.005_5_19.txt", folder);
		ev.closeEval();

		List<String> rows = Work.read("file/mine__weightedAurocAupr.txt");
		assertEquals(2, rows.size());
		String[] row = rows.get(1).split("\t");
		assertEquals("net\t0.3\tfalse\t1\tMin\t0.01", String.join("\t", java.util.Arrays.copyOf(row, 6)));
		assertEquals(AUROC, Double.parseDouble(row[6]), 1e-9);
		assertEquals(AUPR, Double.parseDouble(row[7]), 1e-9);
		assertEquals(BY_WEIGHT * AUROC, Double.parseDouble(row[8]), 1e-9);
		assertEquals(BY_WEIGHT * AUPR, Double.parseDouble(row[9]), 1e-9);
		// The last two columns hold 3.0 then 1.5, the reverse order of main's row.
		assertEquals("3.0\t1.5", row[10] + "\t" + row[11]);
	}
}
