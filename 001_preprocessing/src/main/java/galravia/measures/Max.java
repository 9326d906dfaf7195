package galravia.measures;

/**
 * This class implements the "Max" measure
 */
public class Max extends Measure {

    @Override
    public double combine(double val1, double val2, int numElem) {
        return (Math.max(val1, val2));
    }

    @Override
    public double defaultValue() {
        // Max(0, x) returns x only for non-negative values.
        return 0.0d;
    }


}
