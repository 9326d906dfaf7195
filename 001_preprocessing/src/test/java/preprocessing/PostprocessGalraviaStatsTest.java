/*
 * Checks how PostprocessGalraviaStats turns per-method stats files into boxplot tables, with one
 * row per GALRAVIA dataset and one column per method holding a chosen measure. Separate tables are
 * kept per network size and for pruned rows. The first test reads the Syntren files through main;
 * the second calls the DREAM5 scanners and writeDream5 directly, then addMeasureAsFeature.
 */
package preprocessing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import testsupport.Work;

public class PostprocessGalraviaStatsTest {

	private static final String HEADER = "Dataset;Pruned;Threshold;TP;FP;TN;FN;Precision;Recall;Fscore";
	/**
	 * This is the column order of every table, and a method with no matching row shows 0.0.
	 */
	private static final String TABLE_HEADER = "FileName;WELRETIX;GENERE;GALRAVIA_Avg;GALRAVIA_Min;GALRAVIA_Prod;GALRAVIA_Wavg";

	@Test
	public void mainWritesTheSyntrenTablesWithOneColumnPerMethod() throws Exception {
		Work.clean("boxplot");
		new File("boxplot").mkdirs();
		// The recall values 0.6, 0.8 and 0.4 are distinct so that each table cell reveals which
		// input row it came from.
		Work.write("Stats_Syntren_GALRAVIA.txt", HEADER,
				"Ecoli_0.1_100_x__0.3__false__1__Min__0.01.txt;false;0.3;1;2;3;4;0.5;0.6;0.7",
				"Ecoli_0.1_100_x__0.3__false__1__Avg__0.02.txt;false;0.3;1;2;3;4;0.5;0.8;0.7",
				"Yeast_0.1_200_x__0.3__false__1__Min__0.01.txt;true;0.3;1;2;3;4;0.5;0.4;0.7");
		Work.write("Stats_Syntren_WELRETIX.txt", HEADER,
				"Ecoli_0.1_100_x__0.3__0.1__afterWELRETIX.txt;false;0.3;1;2;3;4;0.5;0.2;0.7");
		Work.write("Stats_Syntren_GENERE.txt", HEADER, "Ecoli_0.1_100_x.txt;false;0.3;1;2;3;4;0.5;0.1;0.7");

		Work.out(() -> PostprocessGalraviaStats.main(new String[0]));

		// The row is named after the Min file, yet the Avg file's recall 0.8 lands in its
		// GALRAVIA_Avg column, next to WELRETIX 0.2 and GENERE 0.1.
		assertEquals(Arrays.asList(TABLE_HEADER, "Ecoli_0.1_100_x__0.3__false__1__Min__0.01.txt;0.2;0.1;0.8;0.6;0.0;0.0"),
				Work.read("boxplot/boxplot_100.txt"));
		// The pruned Yeast row, size 200, goes only to boxplot_200_pruned.
		assertEquals(Arrays.asList(TABLE_HEADER, "Yeast_0.1_200_x__0.3__false__1__Min__0.01.txt;0.0;0.0;0.0;0.4;0.0;0.0"),
				Work.read("boxplot/boxplot_200_pruned.txt"));
		// No pruned size-100 row exists, so that table keeps only its header.
		assertEquals(Arrays.asList(TABLE_HEADER), Work.read("boxplot/boxplot_100_pruned.txt"));
	}

	@Test
	public void dream5TablesAndMeasureAsFeature() throws Exception {
		Work.clean("boxplot", "post_dream.txt");
		new File("boxplot").mkdirs();
		Work.write("dream.txt", HEADER,
				"net1__0.5__false__1__Product__0.1.txt;false;0.5;1;2;3;4;0.25;0.6;0.5",
				"net1__0.5__false__1__WeightedAvg__0.1.txt;true;0.5;1;2;3;4;0.75;0.6;0.5");
		Work.write("dream_welretix.txt", HEADER, "net1__0.5__0.1__afterWELRETIX.txt;false;0.5;1;2;3;4;0.5;0.6;0.5");

		PostprocessGalraviaStats p = new PostprocessGalraviaStats();
		// Each scanner takes a measure name: Precision gives Product 0.25, and Fscore gives
		// WELRETIX 0.5.
		p.scanDream5LOCANDAstats("dream.txt", "Precision");
		p.scanDream5GenereWelretixStats("dream_welretix.txt", "Fscore");
		p.writeDream5();
		assertEquals(Arrays.asList(TABLE_HEADER, "net1__0.5__false__1__Product__0.1.txt;0.5;0.0;0.0;0.0;0.25;0.0"),
				Work.read("boxplot/boxplot_dream5.txt"));
		// The pruned WeightedAvg row fills GALRAVIA_Wavg. WELRETIX stays 0.0 here because its only
		// row is unpruned.
		assertEquals(Arrays.asList(TABLE_HEADER, "net1__0.5__false__1__WeightedAvg__0.1.txt;0.0;0.0;0.0;0.0;0.0;0.75"),
				Work.read("boxplot/boxplot_dream5_pruned.txt"));

		// Appends a Measure column taken from the fifth field of the file name split on double
		// underscores, and writes the result under the input name with a post_ prefix.
		p.addMeasureAsFeature("dream.txt");
		assertEquals(Arrays.asList(HEADER + ";Measure",
				"net1__0.5__false__1__Product__0.1.txt;false;0.5;1;2;3;4;0.25;0.6;0.5;Product",
				"net1__0.5__false__1__WeightedAvg__0.1.txt;true;0.5;1;2;3;4;0.75;0.6;0.5;WeightedAvg"),
				Work.read("post_dream.txt"));
	}
}
