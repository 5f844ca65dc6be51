package unnamed;

/**
 * Maintains running sum of float values, with protection against overflow
 */
public class RunningSum
{
    public float sum;
    public int count;

    public void add(float val)
    {
        sum += val;
        ++count;
        // When count reaches Integer.MAX_VALUE, sum and count are both halved, keeping the mean
        // about the same. Count 2147483647 becomes 1073741823.
        if (count == Integer.MAX_VALUE)
        {
            sum = sum / 2;
            count = count / 2;
        }
    }

}
