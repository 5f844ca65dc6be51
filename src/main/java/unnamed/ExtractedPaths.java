/*
 * An immutable value holding an image path and a video path, with equality, hash and string forms
 * built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ExtractedPaths {

    public final String imagePath;

    public final String videoPath;

    public ExtractedPaths(String str, String str2) {
        this.imagePath = str;
        this.videoPath = str2;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtractedPaths)) {
            return false;
        }
        ExtractedPaths extractedPaths = (ExtractedPaths) obj;
        // Intrinsics.areEqual compares null-safely, so two instances that both have a null
        // videoPath still compare equal.
        return Intrinsics.areEqual(this.imagePath, extractedPaths.imagePath) && Intrinsics.areEqual(this.videoPath, extractedPaths.videoPath);
    }

    @Override
    public int hashCode() {
        // imagePath.hashCode() is called directly, so hashing needs a non-null imagePath. A null
        // videoPath contributes 0.
        int iHashCode = this.imagePath.hashCode() * 31;
        String str = this.videoPath;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ExtractedPaths(imagePath=" + this.imagePath + ", videoPath=" + this.videoPath + ')';
    }
}
