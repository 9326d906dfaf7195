/*
 * A Neuron carrying syn1, a zero-filled double array of layerSize entries.
 */
package word2vec.domain;

/**
 * 隐含层
 * 
 */
public class HiddenNeuron extends Neuron {
    // 哈夫曼树中间节点的向量
    public double[] syn1;

    public HiddenNeuron(int layerSize) {
        syn1 = new double[layerSize];
    }
}
