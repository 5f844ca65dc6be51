/*
 * Plugs URL links into the generic string-effect logic: it collects URLSpans over the selection
 * range, treats each span's URL as its string value, and builds new URLSpans from strings.
 */
package officialaccounts.editor.view.richedittext.style;

import android.text.Spannable;
import android.text.style.URLSpan;

import officialaccounts.editor.util.SelectionHelper;

public class URLEffect extends AbstractStringEffect<URLSpan> {

	@Override
	protected URLSpan[] getStringSpans(Spannable str, SelectionHelper selectionHelper) {
		return str.getSpans(selectionHelper.getStart(), selectionHelper.getEnd(), URLSpan.class);
	}

	@Override
	protected String getStringForSpan(URLSpan span) {
		return span.getURL();
	}

	@Override
	protected URLSpan buildStringSpan(String string) {
		return new URLSpan(string);
	}

}
