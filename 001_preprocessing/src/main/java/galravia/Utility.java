package galravia;

public class Utility {

    /**
     * Rounds value to the given number of decimal digits: approx(0.30000000000000004, 1) is 0.3.
     */
    public static double approx(double value, int digits) {
        double factor = Math.pow(10, digits);
        return Math.round(value * factor) / factor;
    }
}
