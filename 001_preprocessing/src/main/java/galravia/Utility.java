package galravia;

public class Utility {

    /**
     * Rounds value to the given number of decimal digits: approx(0.30000000000000004, 1) is 0.3.
     */
    public static double approx(double value, int digits) {
        double factor = 1;
        for (int i = 0; i < digits; i++)
            factor *= 10;
        return Math.round(value * factor) / factor;
    }
}
