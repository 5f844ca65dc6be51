package officialaccounts.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sohu.kan.R;

/**
 * A clickable part of a text (the "example" link of the apply form): shown in the link colour
 * without underline, handing the click to the given listener.
 */
public class ExgClickable extends ClickableSpan {

    private final Context mContext;
    private final View.OnClickListener mListener;

    public ExgClickable(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mContext.getResources().getColor(R.color.Blu_1));
        ds.setUnderlineText(false);
    }
}
