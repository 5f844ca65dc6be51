/*
 * Inflates the sign_top layout through the base holder constructor; updateUI is empty, so binding
 * data leaves the view unchanged.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sohu.sohuhy.R;

public final class SignTopHolder extends BaseRecycleViewHolder {

    public SignTopHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater, parent, R.layout.sign_top);
    }

    @Override
    public void updateUI() {

    }
}
