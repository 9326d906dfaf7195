/*
 * Combines values by multiplication; the default 1.0 is the multiplicative identity.
 */
package galravia.measures;

public class Product extends Measure {


    @Override
    public double combine(double val1, double val2, int numElem) {
        return val1 * val2;
    }

    @Override
    public double defaultValue() {
        return 1.0d;
    }

}
