/*
 * Value object describing a paged place search: keyword, type, city, page number, page size and
 * whether results stay within the city. equals and hashCode both use all six fields, so two
 * queries with the same values are interchangeable as keys. The mask constructor fills omitted
 * arguments with defaults.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class PoiQuery {

    public String city;
    public boolean cityLimit;

    public String keyword;
    public int pageNum;
    public int pageSize;

    public String type;

    public PoiQuery(String keyword, String type, String city, int pageNum, int pageSize, boolean cityLimit) {
        this.keyword = keyword;
        this.type = type;
        this.city = city;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.cityLimit = cityLimit;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiQuery)) {
            return false;
        }
        PoiQuery poiQuery = (PoiQuery) obj;
        // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal; the ints
        // and the boolean compare by value.
        return Intrinsics.areEqual(this.keyword, poiQuery.keyword) && Intrinsics.areEqual(this.type, poiQuery.type) && Intrinsics.areEqual(this.city, poiQuery.city) && this.pageNum == poiQuery.pageNum && this.pageSize == poiQuery.pageSize && this.cityLimit == poiQuery.cityLimit;
    }

    public final String getCity() {
        return this.city;
    }

    public final boolean getCityLimit() {
        return this.cityLimit;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * pageNum, pageSize and cityLimit feed hashCode, so changing them through these setters while
     * the query sits in a hash-based collection leaves it filed under its old hash.
     */
    public final void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "PoiQuery(keyword=" + this.keyword + ", type=" + this.type + ", city=" + this.city + ", pageNum=" + this.pageNum + ", pageSize=" + this.pageSize + ", cityLimit=" + this.cityLimit + ")";
    }

    // each set bit in defaultsMask replaces the matching argument with its default value
    public PoiQuery(String keyword, String type, String city, int pageNum, int pageSize, boolean cityLimit, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : keyword, (defaultsMask & 2) != 0 ? "" : type, (defaultsMask & 4) != 0 ? "" : city, (defaultsMask & 8) != 0 ? 1 : pageNum, (defaultsMask & 16) != 0 ? 20 : pageSize, (defaultsMask & 32) != 0 ? true : cityLimit);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with the multiply-by-31 scheme, covering the
        // same fields that equals compares.
        return (((((((((this.keyword.hashCode() * 31) + this.type.hashCode()) * 31) + this.city.hashCode()) * 31) + Integer.hashCode(this.pageNum)) * 31) + Integer.hashCode(this.pageSize)) * 31) + Boolean.hashCode(this.cityLimit);
    }
}
