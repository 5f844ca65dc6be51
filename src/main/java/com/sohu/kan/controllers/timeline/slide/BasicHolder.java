/*
 * Abstract RecyclerView holder used as the one shared holder type by the slide adapters.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BasicHolder extends RecyclerView.ViewHolder {

    public BasicHolder(View itemView) {
        super(itemView);
    }

}
