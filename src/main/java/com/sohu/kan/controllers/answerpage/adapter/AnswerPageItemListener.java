/*
 * Callback for taps on tag rows, given the tapped row's position and its model.
 */
package com.sohu.kan.controllers.answerpage.adapter;

import com.sohu.kan.controllers.answerpage.model.AnswerTagModel;

public interface AnswerPageItemListener {
    void onItemClick(int position, AnswerTagModel answerTagModel);
}
