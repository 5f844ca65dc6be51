/*
 * A text span that, when tapped, posts a LoginCredential event with its type and value to the
 * RxBus default instance, and draws in the paint's link color without an underline. When an extras
 * map is given, a "longclick" key already in the map swallows one tap and empties the map.
 * Otherwise "span" is set to true in that shared map before the event is posted.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Map;

public class LinkSpan3 extends ClickableSpan {

    public String linkType;
    public String linkValue;
    public Map extras = null;

    public LinkSpan3(String type, String value) {
        linkType = type;
        linkValue = value;
    }
    public LinkSpan3(String type, String value, Map extraData) {
        linkType = type;
        linkValue = value;
        extras=extraData;
    }

    @Override
    public void onClick(View view) {
        if(extras==null){
            LoginCredential event = new LoginCredential(linkType, linkValue);
            RxBus.getDefault().post(event);
        }else{
            // A preceding long click consumes this click
            if(extras.containsKey("longclick")){
                extras.clear();
            }else {
                extras.put("span",true);
                LoginCredential event = new LoginCredential(linkType, linkValue);
                RxBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
