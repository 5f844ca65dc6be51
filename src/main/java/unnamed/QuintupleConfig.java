/*
 * Holds five keyframe tracks fixed at construction, one of colour keyframes followed by four of
 * float keyframes, and returns each through its own getter.
 */
package unnamed;

public class QuintupleConfig
{
    /**
     * This is the only colour track; second through fifth are all FloatKeyframes and differ only
     * by their position in the constructor.
     */
    public final ColorKeyframes first;

    public final FloatKeyframes second;

    public final FloatKeyframes third;

    public final FloatKeyframes fourth;

    public final FloatKeyframes fifth;

    public QuintupleConfig(ColorKeyframes first, FloatKeyframes second, FloatKeyframes third,
                    FloatKeyframes fourth, FloatKeyframes fifth)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public ColorKeyframes getFirst()
    {
        return first;
    }

    public FloatKeyframes getThird()
    {
        return third;
    }

    public FloatKeyframes getFourth()
    {
        return fourth;
    }

    public FloatKeyframes getSecond()
    {
        return second;
    }

    public FloatKeyframes getFifth()
    {
        return fifth;
    }
}
