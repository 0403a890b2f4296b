/*
 * Shows the app's version name on a screen that keeps the shared player base, with a toolbar back
 * button.
 */
package com.bridelix.app.ui.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bridelix.app.R;
import com.bridelix.app.databinding.ActivityAboutBinding;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.util.EdgeToEdgeHelper;

public class AboutActivity extends BasePlayerActivity {

    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        EdgeToEdgeHelper.enableMain(this, binding.getRoot());

        // Going through the back dispatcher lets any registered back callbacks run before the
        // activity closes.
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        binding.txtVersion.setText(getString(R.string.app_version_format, getAppVersionName()));
    }

    private String getAppVersionName() {
        // Falls back to "-" both when the package lookup fails and when versionName is null, so
        // the format string always gets a value.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName == null ? "-" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }
}
