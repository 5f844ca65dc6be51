package hy.sohu.com.livephoto.core.model

/**
 * Vendor detection result enum.
 *
 * Represents the detected OEM vendor for known vendors.
 * UNKNOWN indicates the file is not a live photo.
 */
enum class VendorType {
    /**
     * Reordering these entries changes their ordinal values and their natural ordering.
     */
    GOOGLE,
    HUAWEI,
    VIVO,
    XIAOMI,
    OPPO,
    HONOR,
    /** Unknown vendor */
    UNKNOWN
}
