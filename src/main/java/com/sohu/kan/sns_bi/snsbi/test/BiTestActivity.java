package com.sohu.kan.sns_bi.snsbi.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;

import java.util.HashMap;

/**
 * Test page of BI reporting, opened from the me page's test button: it records a test event and
 * asks for an upload, and shows how many it has sent.
 */
public class BiTestActivity extends Activity {

    private int mSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView count = new TextView(this);
        Button send = new Button(this);
        send.setText("BI test");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("seq", String.valueOf(++mSent));
                SnsBiAgent.addSnsBI(BiTestActivity.this, "bi_test", params);
                SnsBiAgent.uploadBi(BiTestActivity.this);
                count.setText(String.valueOf(mSent));
            }
        });
        root.addView(send);
        root.addView(count);
        setContentView(root);
    }
}
