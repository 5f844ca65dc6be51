/*
 * Fragment base that inflates a shared R.layout.fragment and keeps its R.id.content LinearLayout
 * and the inflater. It then calls the subclass's initViews, where subclasses add their own layouts
 * through inflateAndAdd and look up views with findChildView. The string and colour getters return
 * fallback values instead of reading resources when the fragment is detached.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public LinearLayout contentLayout;
    public LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View fragment_layout = inflater.inflate(R.layout.fragment, container, false);
        contentLayout = (LinearLayout) fragment_layout.findViewById(R.id.content);
        // Runs after contentLayout and inflater are set, so initViews may call findChildView and
        // inflateAndAdd; calling either before onCreateView fails because both fields are still
        // null.
        initViews();
        return fragment_layout;
    }

    public abstract void initViews();

    public Object findChildView(int id) {
        return contentLayout.findViewById(id);
    }




    public String getStringById(int id) {
        // When detached it logs and returns an empty string instead of reading the resource.
        if (isAdded()) {
            return getString(id);
        } else {
            Logger2.e("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return "";
        }

    }

    public int getColorById(int id) {
        // When detached it logs and returns 0 instead of reading the resource.
        if (isAdded()) {
            return getResources().getColor(id);
        } else {
            Logger2.e("BaseFragment", "the faceRecordFragment is not attached to Activity");
            return 0;
        }

    }



    // 加载布局并添加到内容容器，返回内容容器
    public View inflateAndAdd(int layoutId) {
        // Inflated with no parent, so the layout's root params are dropped and replaced with
        // MATCH_PARENT on both axes below.
        View v = inflater.inflate(layoutId, null);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        contentLayout.addView(v);
        // Returns the container, not the inflated view, so callers reach the new children through
        // findChildView.
        return contentLayout;
    }
}
