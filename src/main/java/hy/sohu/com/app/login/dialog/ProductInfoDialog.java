/*
 * Lists product information entries in a bottom login dialog and opens the matching page when one
 * is tapped. initData builds a SettingAdapter for the RecyclerView and installs the tap listener.
 * It then fills featureItems and hands the list to the adapter. Taps dispatch on each item's
 * feature_id: some open a protocol URL in a HalfWebDialog, others call RouterUtils. Taps for which
 * ClickGuard.isFastClick returns true are ignored. The cancel text dismisses the dialog.
 */
package hy.sohu.com.app.login.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.ClickGuard;
import unnamed.FeatureItem;
import unnamed.RouterUtils;
import unnamed.SettingInfo;

public final class ProductInfoDialog extends LoginBaseDialog {

    public RecyclerView recyclerView;
    public TextView tvCancel;

    /**
     * Entries in display order, each carrying the feature id that the tap listener switches on.
     */
    @NotNull
    public ArrayList<FeatureItem> featureItems = new ArrayList<>();
    public SettingAdapter adapter;


    @Override
    public void initViews(@NotNull View view) {
        super.initViews(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_product;
    }

    @Override
    public void initData() {
        super.initData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SettingAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The position argument is unused; only the item's feature_id chooses the action.
        adapter.setMItemListener((pos, item) -> {
            if (!ClickGuard.isFastClick()) {
                // Ids with no case do nothing. Because the list order differs from id order, the
                // fourth row (third-party SDK list) carries id 12 and opens the third-party URL.
                switch (item.feature_id) {
                    case 5:
                        new HalfWebDialog(
                                Objects.requireNonNull(requireContext()),
                                "https://h5.app.example/protocol/privacy"
                        ).show();
                        break;
                    case 6:
                        new HalfWebDialog(
                                Objects.requireNonNull(requireContext()),
                                "https://h5.app.example/protocol/community-rules"
                        ).show();
                        break;
                    case 7:
                        RouterUtils.openPermissionSettings(requireContext());
                        break;
                    case 9:
                        new HalfWebDialog(
                                Objects.requireNonNull(requireContext()),
                                "https://h5.app.example/protocol/user-service"
                        ).show();
                        break;
                    case 10:
                        RouterUtils.openAboutPage(requireContext());
                        break;
                    case 12:
                        new HalfWebDialog(
                                Objects.requireNonNull(requireContext()),
                                "https://h5.app.example/protocol/third"
                        ).show();
                        break;
                }
            }
        });

        tvCancel.setOnClickListener(view -> dismiss());
        // Each featureId here must match a case in the tap switch, or tapping that row does
        // nothing.
        featureItems.add(
                new FeatureItem(
                        new SettingInfo()
                                .title("隐私政策")
                                .showDivider(true)
                                .classityTitle(false, "")
                ).featureId(5)
        );
        featureItems.add(new FeatureItem(new SettingInfo().title("狐友公约").showDivider(true)).featureId(6));
        featureItems.add(new FeatureItem(new SettingInfo().title("系统权限").showDivider(true)).featureId(7));
        featureItems.add(new FeatureItem(new SettingInfo().title("第三方SDK列表").showDivider(true)).featureId(12));
        featureItems.add(new FeatureItem(new SettingInfo().title("用户服务协议").showDivider(true)).featureId(9));
        // The last row is added without a divider, unlike the rows above it.
        featureItems.add(
                new FeatureItem(new SettingInfo().title("关于").showDivider(false)).featureId(
                        10
                ));
        // The adapter receives the list only after all six entries are added.
        adapter.setData(featureItems);
    }
}
