/*
 * Activity whose onCreate runs only the base Activity setup and sets no content view, so it shows
 * nothing of its own.
 */
package hy.sohu.com.photoedit.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import hy.sohu.com.photoedit.resourcepicker.view.DragMediaResourcePickerView;

public class MediaResourcePickActivity extends Activity {
    private static final String logTag = "MPV_MediaResourcePickActivity";
    private static final boolean debugEnabled = true;

    private ImageView imageView;
    private DragMediaResourcePickerView resourcePickerView;


    /**
     * Only forwards savedInstanceState so the base class can restore its state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
    }
}
