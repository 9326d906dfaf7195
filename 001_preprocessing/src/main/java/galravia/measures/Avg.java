/*
 * Keeps a running mean, where val1 averages numElem-1 earlier values and val2 is the newest.
 */
package galravia.measures;

/**
 * This class implements the "Avg" measure
 */
public class Avg extends Measure {

    @Override
    public double combine(double val1, double val2, int numElem) {
        return (val1 * (numElem - 1) + val2) / (numElem);

    }

    @Override
    public double defaultValue() {
        return 0.0d;
    }


}
