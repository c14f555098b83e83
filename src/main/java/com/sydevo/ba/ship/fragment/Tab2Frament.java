/*
 * Shows a screen of four choice pairs, each an image and a text view, where a tap records a picker
 * type and calls showVideoAd. When the AdFragment override fragmentAdClose runs, a recorded type
 * triggers a storage permission request. On grant, PickerMediaActivity opens with that type. The
 * type field is the only state shared between the click step and the ad-close step, so nothing
 * opens unless a click has set it first.
 */
package com.sydevo.ba.ship.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bounce.fly.video.R;
import com.sydevo.ba.ship.activity.PickerMediaActivity;
import com.sydevo.ba.ship.ad.AdFragment;
import com.sydevo.ba.ship.util.MyPermissionsUtils;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(com.sydevo.ba.ship.R.id.ivtitle)
    ImageView ivtitle;
    @BindView(com.sydevo.ba.ship.R.id.line)
    ImageView line;
    @BindView(com.sydevo.ba.ship.R.id.iv1)
    ImageView iv1;
    @BindView(com.sydevo.ba.ship.R.id.tv1)
    TextView tv1;
    @BindView(com.sydevo.ba.ship.R.id.iv2)
    ImageView iv2;
    @BindView(com.sydevo.ba.ship.R.id.tv2)
    TextView tv2;
    @BindView(com.sydevo.ba.ship.R.id.iv3)
    ImageView iv3;
    @BindView(com.sydevo.ba.ship.R.id.tv3)
    TextView tv3;
    @BindView(com.sydevo.ba.ship.R.id.iv4)
    ImageView iv4;
    @BindView(com.sydevo.ba.ship.R.id.tv4)
    TextView tv4;

    @Override
    protected int getLayoutId() {
        return com.sydevo.ba.ship.R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
    }

    // Picker type chosen by the last click; -1 means none pending
    int type = -1;

    @Override
    protected void fragmentAdClose() {
        // The check is posted to iv's message queue, so it runs on the UI thread after the current
        // callback has returned.
        iv.post(new Runnable() {
            @Override
            public void run() {
                if (type != -1) {
                    // type is reset only inside havePermission, so if the listener never fires,
                    // the last choice stays pending for the next close.
                    MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                        @Override
                        public void havePermission() {
                            PickerMediaActivity.Companion.show(mActivity, type);
                            type = -1;
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            }
        });
    }

    @OnClick({com.sydevo.ba.ship.R.id.iv1, com.sydevo.ba.ship.R.id.tv1, com.sydevo.ba.ship.R.id.iv2, com.sydevo.ba.ship.R.id.tv2,
            com.sydevo.ba.ship.R.id.iv3, com.sydevo.ba.ship.R.id.tv3, com.sydevo.ba.ship.R.id.iv4, com.sydevo.ba.ship.R.id.tv4})
    public void onClick(View view) {
        // Both views of a pair map to one type, and the types do not follow the pair order: pair 1
        // gives 0, pair 2 gives 2, pair 3 gives 3 and pair 4 gives 1. For example, a tap on tv4
        // stores 1 before the ad is requested.
        switch (view.getId()) {
            case com.sydevo.ba.ship.R.id.iv1:
            case com.sydevo.ba.ship.R.id.tv1:
                type = 0;
                showVideoAd();
                break;
            case com.sydevo.ba.ship.R.id.iv2:
            case com.sydevo.ba.ship.R.id.tv2:
                type = 2;
                showVideoAd();
                break;
            case com.sydevo.ba.ship.R.id.iv3:
            case com.sydevo.ba.ship.R.id.tv3:
                type = 3;
                showVideoAd();
                break;
            case com.sydevo.ba.ship.R.id.iv4:
            case com.sydevo.ba.ship.R.id.tv4:
                type = 1;
                showVideoAd();
                break;
        }
    }

}
