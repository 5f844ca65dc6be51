/*
 * An AppCompatEditText subclass whose context-menu handling defers entirely to the superclass; it
 * also declares the OperationCallback type taken by setOperationCallback.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class HyOperationEditText extends AppCompatEditText {
    public HyOperationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id){
        return super.onTextContextMenuItem(id);
    }

    public void setOperationCallback(OperationCallback callback){

    }

    public interface OperationCallback{}

}
