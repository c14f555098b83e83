/*
 * Home screen with a horizontal list of saved SpModel records and five buttons. A button click or
 * a list tap stores an action code in type, and for a tap also the index in pos, then calls
 * showVideoAd. fragmentAdClose later reads those fields to decide which screen to open or which
 * video to play. The list is reloaded from the LitePal SpModel table on every resume.
 */
package com.sydevo.ba.ship.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sydevo.ba.ship.R;
import com.sydevo.ba.ship.activity.AddspActivity;
import com.sydevo.ba.ship.activity.LocalAudioActivity;
import com.sydevo.ba.ship.activity.LocalVideoActivity;
import com.sydevo.ba.ship.activity.MinepicActivity;
import com.sydevo.ba.ship.activity.SimplePlayer;
import com.sydevo.ba.ship.activity.WenjActivity;
import com.sydevo.ba.ship.ad.AdFragment;
import com.sydevo.ba.ship.adapter.home_adapter;
import com.sydevo.ba.ship.entity.SpModel;
import com.sydevo.ba.ship.util.MyPermissionsUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import org.litepal.LitePal;

public class HomeFrament extends AdFragment {
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.line1)
    ImageView line1;
    @BindView(R.id.ivtitle)
    ImageView ivtitle;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.qibadd)
    QMUIAlphaImageButton qibadd;
    @BindView(com.bounce.fly.video.R.id.rv)
    RecyclerView rv;

    /**
     * Pending action code read in fragmentAdClose: 0 opens AddspActivity, 1 to 4 open
     * LocalVideoActivity, LocalAudioActivity, MinepicActivity and WenjActivity, and 5 plays the
     * item at pos. The value -1 matches no case, so nothing happens.
     */
    private int type = -1;
    /**
     * Adapter index of the last tapped list item; only action 5 reads it.
     */
    private int pos = -1;
    /**
     * Created with the fragment and kept for its lifetime; init attaches it to the list and
     * onResume replaces its data.
     */
    home_adapter madapter = new home_adapter();

    @Override
    protected void init(){
        // Horizontal, non-reversed layout, so items scroll sideways in adapter order.
        rv.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(madapter);
        madapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the index before the ad so fragmentAdClose can later fetch this item's
                // name and video path.
                pos = position;
                type = 5;
                showVideoAd();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the whole list with every SpModel row each time the fragment resumes, so the
        // list matches the table after the user returns from another screen.
        madapter.setNewInstance(LitePal.findAll(SpModel.class));
    }

    @Override
    protected void fragmentAdClose() {
        // Posts the work to the list view's message queue, so it runs on the UI thread after the
        // current pass finishes.
        rv.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        Intent spintent = new Intent(mActivity, AddspActivity.class);
                        startActivity(spintent);
                        break;
                    case 1:
                        // Cases 1 to 4 ask MyPermissionsUtils for MANAGE_EXTERNAL_STORAGE and open
                        // their screen only from the havePermission callback.
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                Intent intent1 = new Intent(mContext, LocalVideoActivity.class);
                                startActivity(intent1);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 2:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                Intent intent2 = new Intent(mContext, LocalAudioActivity.class);
                                startActivity(intent2);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);

                        break;
                    case 3:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                Intent intent3 = new Intent(mContext, MinepicActivity.class);
                                startActivity(intent3);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 4:
                        MyPermissionsUtils.requestPermissionsTurn(mActivity, new MyPermissionsUtils.HavePermissionListener() {
                            @Override
                            public void havePermission() {
                                Intent intent4 = new Intent(mContext, WenjActivity.class);
                                startActivity(intent4);
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        break;
                    case 5:
                        // Looks up the item at pos for its name and video path and passes both to
                        // SimplePlayer.
                        SimplePlayer.Companion.show(mActivity, madapter.getItem(pos).getName(), madapter.getItem(pos).getVideopath());
                        break;
                }
            }
        });
    }

    @OnClick({R.id.qibadd, R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4})
    public void onClick(View view) {
        // Each button only records its action code and shows the ad; the matching screen opens
        // later from fragmentAdClose.
        switch (view.getId()) {
            case R.id.qibadd:
                type = 0;
                showVideoAd();
                break;
            case R.id.qib1:
                type = 1;
                showVideoAd();
                break;
            case R.id.qib2:
                type = 2;
                showVideoAd();
                break;
            case R.id.qib3:
                type = 3;
                showVideoAd();
                break;
            case R.id.qib4:
                type = 4;
                showVideoAd();
                break;
        }

    }
}
