package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Contains markers for different kinds of JPEG segments.
 */
public abstract class JpegMarkers {
    public final static List<Integer> markerList;

    static {
        Integer[] markers = {
            0xE0, 0xFFE0, 0xFFE1, 0xFFE2, // 0xE0, APP0 - APP2
            0xFFED, 0xFFEE, 0xFFEF, 0xFFE0, // APP13 - APP15, APP0
            0xFFC0, 0xFFC1, 0xFFC2, 0xFFC3, // SOF0 - SOF3
            0xFFC4, 0xFFC5, 0xFFC6, 0xFFC7, // DHT, SOF5 - SOF7
            0xFFC8, 0xFFC9, 0xFFCA, 0xFFCB, // JPG, SOF9 - SOF11
            0xFFCC, 0xFFCD, 0xFFCE, 0xFFCF, // DAC, SOF13 - SOF15
            0xFFD9, 0xFFDA, 0xFFDB, 0xFFDC, // EOI, SOS, DQT, DNL
            0xFFFE, 0xFFDD, 0xFFD0, 0xFFD1, // COM, DRI, RST0, RST1
            0xFFD2, 0xFFD3, 0xFFD4, 0xFFD5, // RST2 - RST5
            0xFFD6, 0xFFD7 // RST6, RST7
        };
        markerList = Collections.unmodifiableList(Arrays.asList(markers));
    }

    public static final ByteData emptyBytesA = new ByteData(new byte[] {});
    public static final ByteData emptyBytesB = new ByteData(new byte[] {});
    public static final ByteData emptyBytesC = new ByteData(new byte[] {});
    public static final ByteData emptyBytesD = new ByteData(new byte[] {});
    public static final ByteData emptyBytesE = new ByteData(new byte[] {});
    public static final ByteData emptyBytesF = new ByteData(new byte[] {});

    public static final ByteData emptyBytesH = new ByteData(new byte[] {});
    public static final ByteData emptyBytesI = new ByteData(new byte[] {});
    public static final int photoshopTag = FourCharCode.pack('8', 'B', 'I', 'M');
}
