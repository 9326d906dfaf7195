/*
 * Counts word occurrences, builds a Huffman tree from the counts, gives each word its root-to-leaf
 * path of inner nodes and codes, then trains skip-gram with hierarchical softmax for iter passes
 * and returns the vectors. Paths must exist before skipGram runs, since it reads neurons and
 * codeArr. The Random passed in seeds both the initial vectors and the window draws.
 */
package word2vec;

import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.TreeMap;

import word2vec.domain.HiddenNeuron;
import word2vec.domain.Neuron;
import word2vec.domain.WordNeuron;
import word2vec.util.MapCount;

/**
 * Skip-gram with hierarchical softmax: learns a vector for every word of the sentences.
 */
public class Learn {

    private static final double STARTING_ALPHA = 0.025;

    private final int layerSize;
    private final int window;
    private final int iter;
    private final Random random;

    public Learn(int layerSize, int window, int iter, Random random) {
        this.layerSize = layerSize;
        this.window = window;
        this.iter = iter;
        this.random = random;
    }

    /**
     * Returns the vector of every word, in the words' order.
     */
    public Map<String, double[]> learn(List<List<String>> sentences) {
        MapCount<String> counts = new MapCount<>();
        long trainWordsCount = 0;
        for (List<String> sentence : sentences)
            for (String word : sentence) {
                counts.add(word);
                trainWordsCount++;
            }

        // 构建哈夫曼树 on the counts
        Map<String, WordNeuron> words = new TreeMap<>();
        PriorityQueue<Neuron> queue = new PriorityQueue<>();
        // Leaves are created in name order, so the seeded draws in each WordNeuron constructor go
        // to the same words on every run.
        for (Map.Entry<String, Integer> e : new TreeMap<>(counts.get()).entrySet()) {
            WordNeuron w = new WordNeuron(e.getKey(), e.getValue(), layerSize, random);
            words.put(e.getKey(), w);
            queue.add(w);
        }
        // k distinct words make k-1 inner nodes; with one word nothing merges, so its path stays
        // empty and its vector is never trained.
        while (queue.size() > 1) {
            Neuron min1 = queue.poll();
            Neuron min2 = queue.poll();
            HiddenNeuron inner = new HiddenNeuron(layerSize);
            inner.freq = min1.freq + min2.freq;
            min1.parent = inner;
            min1.code = 0;
            min2.parent = inner;
            min2.code = 1;
            queue.add(inner);
        }
        for (WordNeuron w : words.values())
            w.makePath();

        // the learning rate falls linearly as training goes on
        long wordCountActual = 0;
        for (int it = 0; it < iter; it++)
            for (List<String> sentence : sentences) {
                for (int i = 0; i < sentence.size(); i++) {
                    // With iter 1 and 99 words the divisor is 100, so after 50 positions alpha is
                    // 0.0125; it never goes below 2.5e-6.
                    double alpha = Math.max(STARTING_ALPHA * (1 - wordCountActual / (double) (iter * trainWordsCount + 1)),
                            STARTING_ALPHA * 0.0001);
                    skipGram(words, sentence, i, alpha);
                    wordCountActual++;
                }
            }

        Map<String, double[]> vectors = new TreeMap<>();
        for (WordNeuron w : words.values())
            vectors.put(w.name, w.syn0);
        return vectors;
    }

    /**
     * Trains the context words of position index to predict the path of its word.
     */
    private void skipGram(Map<String, WordNeuron> words, List<String> sentence, int index, double alpha) {
        WordNeuron word = words.get(sentence.get(index));
        // With window 10 and b 3, a runs from 3 to 17, so the context spans index-7 to index+7.
        int b = random.nextInt(window);
        for (int a = b; a < window * 2 + 1 - b; a++) {
            int c = index - window + a;
            if (a == window || c < 0 || c >= sentence.size())
                continue;
            double[] l1 = words.get(sentence.get(c)).syn0;
            double[] neu1e = new double[layerSize];
            for (int j = 0; j < word.neurons.size(); j++) {
                HiddenNeuron inner = word.neurons.get(j);
                double f = 0;
                for (int k = 0; k < layerSize; k++)
                    f += l1[k] * inner.syn1[k];
                f = 1 / (1 + Math.exp(-f));
                // The target is 1 for code 0 and 0 for code 1.
                double g = (1 - word.codeArr[j] - f) * alpha;
                // syn1 is read here before the next loop updates it; swapping the two loops would
                // change the gradient.
                for (int k = 0; k < layerSize; k++)
                    neu1e[k] += g * inner.syn1[k];
                for (int k = 0; k < layerSize; k++)
                    inner.syn1[k] += g * l1[k];
            }
            // l1 changes only after the whole path, so every inner node sees the same context
            // vector.
            for (int k = 0; k < layerSize; k++)
                l1[k] += neu1e[k];
        }
    }
}
