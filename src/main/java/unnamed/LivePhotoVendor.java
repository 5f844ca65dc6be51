package unnamed;

import android.content.Context;
import android.net.Uri;

import com.adobe.xmp.XMPException;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.LivePhotoParts;
import hy.sohu.com.livephoto.core.model.PlayInfo;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.io.File;
import java.io.IOException;

/**
 * One maker's live-photo format: recognise a file, split it into picture and video, and build one
 * from a picture and a video.
 */
public interface LivePhotoVendor {

    VendorType getVendorType();

    /** Whether this format can be written on this device. */
    boolean isAvailable(Context context);

    /** Whether the local file is a live photo of this format; never null. */
    DetectResult detect(Context context, File file);

    /** Splits the live photo at uri into picture and video inside outDir; null when it cannot. */
    LivePhotoParts decode(Context context, Uri uri, File outDir);

    /** Writes picture and video as one live photo to outFile and returns the file written. */
    File encode(Context context, File image, File video, PlayInfo playInfo, File outFile)
            throws XMPException, IOException;
}
