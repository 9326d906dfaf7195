package word2vec.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 词: a word, a leaf of the Huffman tree, with its own vector.
 */
public class WordNeuron extends Neuron {
    public String name;
    // 词向量, small and random at the start
    public double[] syn0;
    // the inner nodes from the root down to this word, and the code taken at each
    public List<HiddenNeuron> neurons;
    public int[] codeArr;

    public WordNeuron(String name, double freq, int layerSize, Random random) {
        this.name = name;
        this.freq = freq;
        syn0 = new double[layerSize];
        for (int i = 0; i < layerSize; i++)
            syn0[i] = (random.nextDouble() - 0.5) / layerSize;
    }

    /**
     * Reads the path through the Huffman tree once the tree is built.
     */
    public void makePath() {
        neurons = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        for (Neuron n = this; n.parent != null; n = n.parent) {
            neurons.add((HiddenNeuron) n.parent);
            codes.add(n.code);
        }
        Collections.reverse(neurons);
        Collections.reverse(codes);
        codeArr = new int[codes.size()];
        for (int i = 0; i < codeArr.length; i++)
            codeArr[i] = codes.get(i);
    }
}
