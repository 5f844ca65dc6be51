/*
 * Builds spannable strings of ClickableSpanEx items from key/value data, with every item wired to
 * the same callback.
 */
package com.sohu.kan.common.view.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.KeyValuePair;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class ClickableSpans {

	/**
	 * Appends each value, using a default string resource when StringUtils reports it empty, and
	 * adds the separator to every item but the last; each span covers its value plus separator.
	 * Example: values "a" and "" with separator ", " give "a, " spanned 0..3, then the default
	 * text spanned from 3. An empty list yields an empty builder.
	 */
	public static SpannableStringBuilder getStr(ArrayList<KeyValuePair> list,String span,CallbackClickableSpan callback){
		SpannableStringBuilder str = new SpannableStringBuilder();
		for(int i=0;i<list.size();i++){
			if(i<list.size()-1){
				String value = list.get(i).value;
                if (StringUtils.isEmpty(value)) {
                    value = ValuesModel.getString(R.string.sohu_news_app_user_sns);
                }
                value = value+span;
				str.append(value);
				str.setSpan(new ClickableSpanEx(list.get(i).key,value).setClickCallback(callback), str.length()-value.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				String value = list.get(i).value;
                if (StringUtils.isEmpty(value)) {
                    value = ValuesModel.getString(R.string.sohu_news_app_user_sns);
                }
				str.append(value);
				str.setSpan(new ClickableSpanEx(list.get(i).key,value).setClickCallback(callback), str.length()-value.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return str;
	}

	/**
	 * One span covers the whole value in the Blk_1 colors; value must not be null.
	 */
	public static SpannableStringBuilder getStr(String key,String value,CallbackClickableSpan callback){
		SpannableStringBuilder str = new SpannableStringBuilder();
		str.append(value);
		str.setSpan(new ClickableSpanEx(key,value).setColor(R.color.Blk_1,R.color.Blk_1_night).setClickCallback(callback), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}
	
}
