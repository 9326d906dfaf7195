/*
 * Averages values with harmonic weights, so the k-th value weighs 1/k and earlier values count
 * more.
 */
package galravia.measures;

/**
 * This class implements the "WeightedAvg" measure
 */
public class WeightedAvg extends Measure {

    @Override
    public double combine(double val1, double val2, int numElem) {
        double oldWeight = 0;

        // For numElem=2: oldWeight 1, newWeight 1.5, result (val1 + 0.5*val2) / 1.5.
        for (int i = 1; i < numElem; i++)
            oldWeight += 1.0 / i;
        double newWeight = oldWeight + 1.0 / numElem;
        return ((oldWeight * val1 + (1.0 / numElem) * val2) / newWeight);
    }

    @Override
    public double defaultValue() {
        return 0.0d;
    }

}
