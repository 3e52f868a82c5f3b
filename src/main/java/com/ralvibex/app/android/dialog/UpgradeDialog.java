/*
 * Centered upgrade prompt built from an UpgradeDataDTO, an optional flag and a confirm listener
 * supplied by the caller. onCreate renders the comment as HTML and shows the remember checkbox and
 * the cancel button only for optional upgrades, so a required upgrade offers confirm alone.
 * Confirm only runs the caller's listener. showProgressBar and setProgress let the caller swap the
 * prompt for a progress bar and drive it. Cancel dismisses the dialog and, if the box is ticked,
 * saves the offered version.
 */
package com.ralvibex.app.android.dialog;

import static com.ralvibex.app.android.env.CacheKey.Upgrade.REMEMBER_VERSION;
import static com.ralvibex.app.android.env.CacheKey.Upgrade.UPGRADE;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralvibex.app.android.R;
import com.ralvibex.app.android.bean.UpgradeDataDTO;
import com.ralvibex.app.android.utils.SPUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.wellera.pictureprogressbar.PictureProgressBar;

public class UpgradeDialog extends CenterPopupView {
    private boolean isOptional;
    private UpgradeDataDTO upgradeDTO;
    private PictureProgressBar pb;
    private TextView contentTv;
    private AppCompatCheckBox rememberCB;
    private View.OnClickListener confirmClickListener;
    private LinearLayout confirmLl;
    private View line1;

    public UpgradeDialog(Context context, UpgradeDataDTO upgradeDTO, boolean isOptional, View.OnClickListener confirmClickListener) {
        super(context);
        this.upgradeDTO = upgradeDTO;
        this.isOptional = isOptional;
        this.confirmClickListener = confirmClickListener;
    }

    /**
     * Uses views that onCreate looks up, so it must be called after the dialog has been created.
     */
    public void showProgressBar() {
        rememberCB.setVisibility(INVISIBLE);
        contentTv.setVisibility(INVISIBLE);
        confirmLl.setVisibility(INVISIBLE);
        line1.setVisibility(INVISIBLE);
        pb.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        pb.setProgress(progress);
        // Only exactly 100 stops the animation, and any other value, such as 99 or 101, leaves it
        // as it was.
        if (progress == 100) {
            pb.setAnimRun(false);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_upgrade_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Has the same id as rememberCB below, so both names refer to one checkbox.
        CheckBox checkView = findViewById(R.id.cb_remember);
        checkView.setVisibility(isOptional ? VISIBLE : GONE);
        pb = findViewById(R.id.pb);
        pb.setDrawableIds(new int[]{R.drawable.i00, R.drawable.i01, R.drawable.i02, R.drawable.i03, R.drawable.i04, R.drawable.i05, R.drawable.i06});
        contentTv = findViewById(R.id.tv_content);
        line1 = findViewById(R.id.line1);
        // The comment is rendered as HTML. A missing upgradeComment shows as empty text.
        contentTv.setText(Html.fromHtml(upgradeDTO.getUpgradeComment() == null ? "" : upgradeDTO.getUpgradeComment()));
        rememberCB = findViewById(R.id.cb_remember);
        confirmLl = findViewById(R.id.confirm_ll);
        findViewById(R.id.tv_confirm).setOnClickListener(confirmClickListener);

        Button button = findViewById(R.id.tv_cancel);
        button.setVisibility(isOptional ? VISIBLE : GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (checkView.isChecked()) {//记住版本号
                    // Saved under REMEMBER_VERSION in the UPGRADE preference file, and a missing
                    // maxVersionNum is saved as empty text.
                    SPUtil.put(getContext(), UPGRADE, REMEMBER_VERSION, upgradeDTO.getMaxVersionNum());
                }

            }
        });

    }
}
