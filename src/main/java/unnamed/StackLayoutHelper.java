package unnamed;

/**
 * Layout of a group avatar: up to five member avatars drawn as circles around the centre of a
 * square canvas (see BitmapDrawUtil.drawStack). For each count it gives the circles' size, where
 * each circle goes, and the direction in which its edge is notched where the next circle touches it.
 */
public final class StackLayoutHelper {
    private StackLayoutHelper() {
    }

    /** Avatars beyond this many are left out. */
    public static int getMaxCount() {
        return 5;
    }

    /** {circle diameter / canvas side, unused} for 1..5 avatars; {1, 0} otherwise. */
    public static float[] getReferencePosition(int count) {
        switch (count) {
            case 2:
                return new float[]{0.6F, 0F};
            case 3:
            case 4:
                return new float[]{0.5F, 0F};
            case 5:
                return new float[]{0.42F, 0F};
            default:
                return new float[]{1.0F, 0F};
        }
    }

    /** Where the circle centres sit around the canvas centre, in degrees (0 = right, 90 = down). */
    static double[] placementDegrees(int count) {
        switch (count) {
            case 2:
                return new double[]{225, 45};
            case 3:
                return new double[]{-90, 30, 150};
            case 4:
                return new double[]{-135, -45, 45, 135};
            case 5:
                return new double[]{-90, -18, 54, 126, 198};
            default:
                return new double[]{0};
        }
    }

    /**
     * The notch direction of each circle, in degrees: towards the centre of the next circle. A
     * lone avatar gets 360, which means no notch.
     */
    public static float[] getAngles(int count) {
        if (count <= 1) {
            return new float[]{360F};
        }
        double[] place = placementDegrees(count);
        float[] angles = new float[count];
        for (int i = 0; i < count; i++) {
            double a = Math.toRadians(place[i]);
            double b = Math.toRadians(place[(i + 1) % count]);
            double dx = Math.cos(b) - Math.cos(a);
            double dy = Math.sin(b) - Math.sin(a);
            angles[i] = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        return angles;
    }

    /**
     * The top-left corner of circle index on a canvas of side dimension: the circles touch the
     * canvas edge, their centres on a ring around the canvas centre.
     */
    public static float[] getOffset(int count, int index, float dimension, float[] referencePosition) {
        float diameter = dimension * referencePosition[0];
        float centre = dimension / 2F;
        if (count <= 1) {
            return new float[]{centre - diameter / 2F, centre - diameter / 2F};
        }
        float ring = (dimension - diameter) / 2F;
        double a = Math.toRadians(placementDegrees(count)[index]);
        return new float[]{
                (float) (centre + ring * Math.cos(a) - diameter / 2F),
                (float) (centre + ring * Math.sin(a) - diameter / 2F)};
    }
}
