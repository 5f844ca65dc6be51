/*
 * Immutable value holding a search centre as latitude and longitude, a radius and a distance-sort
 * flag, with value-based equality, hashing and a readable toString.
 */
package unnamed;

/**
 * @des:点位数据边界，需要设置经纬度和半径，以及是否距离排序
 */
public final class PoiBound {
  public final double latitude;
  public final double longitude;
  public final int radius;
  /**
   * 是否按照距距离中心点距离排序
   */
  public final boolean distanceSort;

  public PoiBound(double latitude, double longitude, int radius,boolean distanceSort) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.radius = radius;
    this.distanceSort = distanceSort;
  }

  public final boolean isDistanceSort() {
    return distanceSort;
  }

  public final double getLatitude() {
    return latitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  public final int getRadius() {
    return radius;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PoiBound)) return false;
    PoiBound poiBound = (PoiBound) o;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
    // doubleToLongBits in hashCode, so equal bounds always hash alike.
    if (Double.compare(latitude, poiBound.latitude) != 0) return false;
    if (Double.compare(longitude, poiBound.longitude) != 0) return false;
    if (radius != poiBound.radius) return false;
    if (distanceSort != poiBound.distanceSort) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result;
    int temp;
    long temp1;
    temp1 = Double.doubleToLongBits(latitude);
    // Folds the 64-bit pattern into 32 bits by XOR-ing its two halves, then combines the fields
    // with the usual multiplier of 31.
    temp = (int) (temp1 ^ (temp1 >>> 32));
    result = temp;
    temp1 = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (temp1 ^ (temp1 >>> 32));
    result = 31 * result + radius;
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    result = 31 * result + Boolean.hashCode(distanceSort);
    return result;
  }

  @Override
  public String toString() {
    return "PoiBound(latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius + ", distanceSort=" + distanceSort + ')';
  }
}
