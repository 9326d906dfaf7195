package galravia.measures;

/**
 * A measure that folds the weights of a path, link by link, into one score.
 */
public abstract class Measure {

    /**
     * Combines the score val1 of the first numElem-1 links with the weight val2 of the numElem-th.
     */
    public abstract double combine(double val1, double val2, int numElem);

    /**
     * The score of a path with no links yet.
     */
    public abstract double defaultValue();

    public String getName() {
        return getClass().getSimpleName();
    }
}
