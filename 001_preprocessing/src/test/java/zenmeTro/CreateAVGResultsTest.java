/*
 * Checks that CreateAVGResults reads a raw CSV and writes an avg_ file under csvProcessed, with
 * one averaged row per network group.
 */
package zenmeTro;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import testsupport.Work;

public class CreateAVGResultsTest {

	@Test
	public void eachGroupOfThresholdsIsAveragedUnderItsOwnLabel() throws Exception {
		Work.clean("createAVGResults");
		new File("createAVGResults/csvProcessed").mkdirs();
		List<String> rows = new ArrayList<>();
		rows.add("name,a,b");
		for (int i = 0; i <= 10; i++)
			rows.add("Ecoli_x__" + i / 10.0 + "," + i + ",1");
		for (int i = 0; i <= 10; i++)
			rows.add("Yeast_y__" + i / 10.0 + "," + (15 + i) + ",2");
		Work.write("createAVGResults/csvRawData/res.csv", rows.toArray(new String[0]));

		CreateAVGResults.main(new String[0]);

		assertEquals(Arrays.asList("name,a,b", "Ecoli_x__0.0,5.0,1.0", "Yeast_y__0.0,20.0,2.0"),
				Work.read("createAVGResults/csvProcessed/avg_res.csv"));
	}
}
