/*
 * A RecyclerView that can highlight one visible child's avatar border and reports each finger-up
 * to a listener. highlightChild is posted to the view's handler, so it runs after work already
 * queued there.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public class HyDragRecycleview extends RecyclerView {
    public Handler handler=new Handler();
    public Runnable childCheckRunnable=new Runnable() {
        @Override
        public void run() {
            // Stops one short of the last child and does nothing with each view it fetches.
            for(int i=0;i<getChildCount()-1;i++){
                View view=getChildAt(i);

            }
        }
    };
    public OnEventUpListener onEventUpListener;
    public interface OnEventUpListener{
        void onEventUp();
    }

    public HyDragRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * childPosition is an index among the currently attached children, not an adapter position.
     * Every child must contain an iv_ugc_preview_img HyAvatarView. The chosen child gets the Ylw_1
     * colour resource id as its border, and all others get the transparent one.
     */
    public void highlightChild(int childPosition){
        handler.post(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<getChildCount();i++){
                    View view=getChildAt(i);
                    HyAvatarView imageView=view.findViewById(R.id.iv_ugc_preview_img);
                    if(childPosition==i){
                        imageView.setBorderColor(R.color.Ylw_1);
                    }else{
                        imageView.setBorderColor(R.color.transparent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A listener must be set with setOnEventUpLis before the first touch, because it is called
        // unconditionally. It runs before RecyclerView handles the up event itself.
        if(e.getAction()== MotionEvent.ACTION_UP){
            onEventUpListener.onEventUp();
        }
        return super.onTouchEvent(e);
    }

    public void setOnEventUpLis(OnEventUpListener lis){
        this.onEventUpListener=lis;
    }
}
