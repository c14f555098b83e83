/*
 * Settings screen that opens two PrivacyActivity rule pages and the feedback screen, and toggles a
 * notice preference held by TTAdManagerHolder. init shows the icon for the stored state and makes
 * the toggle visible only for one build channel. Each toggle click flips the stored state, swaps
 * the icon and shows a short toast.
 */
package com.sydevo.ba.ship.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevo.ba.ship.R;
import com.sydevo.ba.ship.activity.FeedbackActivity;
import com.sydevo.ba.ship.activity.PrivacyActivity;
import com.sydevo.ba.ship.ad.TTAdManagerHolder;
import com.sydevo.ba.ship.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        if(TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        // Compares the channel string resource with a fixed name; for any other channel the toggle
        // is set to GONE and takes no space.
        if("vivo".equals(getString(R.string.channel))){
            qib_user_notice.setVisibility(View.VISIBLE);
        }else {
            qib_user_notice.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.layoutPrivacy, R.id.feedback,R.id.policy,R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.layoutPrivacy: {
                // Both rule entries call PrivacyActivity.showRule and differ only in the second
                // argument, 0 here and 1 for the policy entry.
                PrivacyActivity.showRule(getContext(), 0);
            }
            break;
            case R.id.policy: {
                PrivacyActivity.showRule(getContext(), 1);
            }
            break;
            case R.id.feedback: {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.qib_user_notice:{
                // Reads the current state and saves its opposite, updating the icon in the same
                // branch so it matches the value just saved.
                if(TTAdManagerHolder.getNoticeState()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                }else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
}
