package word2vec.domain;

/**
 * 哈夫曼树的节点: a node of the Huffman tree, ordered by frequency.
 */
public abstract class Neuron implements Comparable<Neuron> {
    // 频率
    public double freq;
    // 父节点, null for the root
    public Neuron parent;
    // 0 or 1: which child of its parent this node is
    public int code;

    @Override
    public int compareTo(Neuron neuron) {
        return Double.compare(freq, neuron.freq);
    }
}
