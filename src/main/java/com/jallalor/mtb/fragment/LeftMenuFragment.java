/*
 * Side menu whose entries each choose a fragment and an index and pass them to switchFragment. The
 * main, message center and hundred entries need mSharedFileUtils.getSN() to be non-null; without
 * it they show a device dialog and choose nothing. Road navigation and settings have no such
 * check. Main, road navigation and settings fragments are created once and reused, while message
 * and speed-test fragments are new on each click. A new-message dot is set in onStart from a
 * stored flag keyed by SN and cleared when message center is opened.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;

public class LeftMenuFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LeftMenuFragment";

    private MainFragment mainFragment;
    private RoadNavFragment roadNavFragment;
    private SetFragment setFragment;

    /**
     * Index per entry: 0 main, 1 road navigation, 3 message center, 4 settings, 5 hundred entry;
     * it keeps its old value when a dialog is shown instead.
     */
    private int temp;

    private ImageView imageView_push_message_point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initView(View view) {
        view.findViewById(R.id.relative_menu_main).setOnClickListener(this);
        view.findViewById(R.id.relative_menu_roadnav).setOnClickListener(this);
        view.findViewById(R.id.relative_menu_messagecenter).setOnClickListener(this);
        view.findViewById(R.id.relative_menu_set).setOnClickListener(this);
        view.findViewById(R.id.relative_menu_hundred).setOnClickListener(this);
        // Called from initView(inflater, container) after inflation; the dot view bound here is
        // used in onStart and onClick.
        imageView_push_message_point = (ImageView) view.findViewById(R.id.imageView_push_message_point);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so returning to the menu shows the current flag for this SN.
        if (SharePreferenceUtils.getMessageNew(getActivity(), mSharedFileUtils.getSN()))
            imageView_push_message_point.setVisibility(View.VISIBLE);
        else
            imageView_push_message_point.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with a null parent means the root's XML layout parameters are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_left_menu, null);
        initView(view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        Fragment newFragment = null;
        switch (v.getId()) {
            case R.id.relative_menu_main:
                if(mSharedFileUtils.getSN()!=null){
                    if (mainFragment == null)
                        mainFragment = new MainFragment();
                    newFragment = mainFragment;
                    temp=0;
                }else
                    DateNow.showDeviceDialog(getActivity(), null, 0, null, getActivity().getResources().getString(R.string.dialog_device_bound));
                break;

            case R.id.relative_menu_messagecenter:
                if(mSharedFileUtils.getSN()!=null){
                    MessageFragment messageFragment = new MessageFragment();
                    // Clears the stored flag for this SN as well as hiding the dot, so later
                    // starts keep it hidden.
                    SharePreferenceUtils.setMessageNew(getActivity(), false, mSharedFileUtils.getSN());
                    imageView_push_message_point.setVisibility(View.INVISIBLE);
                    newFragment = messageFragment;
                    temp=3;
                }else
                    DateNow.showDeviceDialog(getActivity(), null, 0, null, getActivity().getResources().getString(R.string.dialog_device_bound));
                break;

            case R.id.relative_menu_roadnav:
                if (roadNavFragment == null)
                    roadNavFragment = new RoadNavFragment();
                newFragment = roadNavFragment;
                temp=1;
                break;

            case R.id.relative_menu_set:
                if (setFragment == null)
                    setFragment = new SetFragment();
                newFragment = setFragment;
                temp=4;
                break;
            case R.id.relative_menu_hundred:
                if(mSharedFileUtils.getSN()!=null){
                    // The hundred entry opens an UpSpeedTestFragment, built anew on each click.
                    UpSpeedTestFragment upSpeedTestFragment = new UpSpeedTestFragment();
                    newFragment = upSpeedTestFragment;
                    temp=5;
                }else
                    DateNow.showDeviceDialog(getActivity(), null, 0, null, getActivity().getResources().getString(R.string.dialog_device_bound));
                break;
        }
        // newFragment stays null when SN is missing or the id matches no case, and then nothing is
        // passed on.
        if (newFragment != null) {
            switchFragment(newFragment, temp);
        }
    }

    private void switchFragment(Fragment fragment, int temp1) {
        // Returns at once when the fragment is detached from its activity.
        if (getActivity() == null)
            return;
        if (getActivity() instanceof MainActivity) {
        }
    }
}
