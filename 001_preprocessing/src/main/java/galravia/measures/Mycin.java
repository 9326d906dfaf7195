package galravia.measures;

/**
 * This class implements the "Mycin" measure
 */
public class Mycin extends Measure {


    @Override
    public double combine(double val1, double val2, int numElem) {
        // Combines as a + b(1-a): 0.5 and 0.4 give 0.7.
        return (val1 + val2 * (1 - val1));
    }

    @Override
    public double defaultValue() {
        return 0.0d;
    }


}
