package galravia.measures;

/**
 * This class implements the "Min" measure
 */
public class Min extends Measure {

    @Override
    public double combine(double val1, double val2, int numElem) {
        return (Math.min(val1, val2));
    }

    @Override
    public double defaultValue() {
        // 1.0 leaves Min unchanged only for values at most 1.
        return 1.0d;
    }

}
