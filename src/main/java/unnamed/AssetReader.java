/*
 * Reads a text file bundled in the app's assets and returns its lines as a list, decoding the
 * bytes as GBK.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class AssetReader {
    public static List<String> readLinesFromAssets(Context context, String fileName) {
        List<String> contentList = new ArrayList<>();
        try {
            InputStream stream = context.getAssets().open(fileName);
            // The bytes are decoded as GBK, so an asset stored in another encoding yields
            // differently decoded characters.
            InputStreamReader inputStreamReader = new InputStreamReader(stream, "GBK");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                contentList.add(line);
            }
            stream.close();
            inputStreamReader.close();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentList;
    }

}
