/*
 * Counts occurrences per key in a HashMap, adding n to any existing total or starting a new entry
 * at n; get returns the live map itself.
 */
package word2vec.util;

import java.util.HashMap;

public class MapCount<T>//T = phrase
{
    private HashMap<T, Integer> hm = null;

    public MapCount()
    {
        this.hm = new HashMap<T, Integer>();
    }

    public void add(T t, int n)
    {
        Integer integer;
        if ((integer = this.hm.get(t)) != null)
        {
            this.hm.put(t, integer + n);
        } else
        {
            this.hm.put(t, n);
        }
    }

    public void add(T t)
    {
        this.add(t, 1);
    }

    public int size()
    {
        return this.hm.size();
    }

    public HashMap<T, Integer> get()
    {
        return this.hm;
    }
}
