/*
 * Shows the app's about screen: the installed version name, underlined links, and the phone
 * numbers and website rows. The layout is built by the xUtils injector in initView(LayoutInflater,
 * ViewGroup), which also fills the @ViewInject header fields. onViewCreated then binds the other
 * views by id in initView(View) and writes the version from PackageManager. All taps go to one
 * onClick, which either opens JinbenTengActivity, opens the dialer with the number shown in a row,
 * or finishes the host activity.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.JinbenTengActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_aboutapp)
public class AboutAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Unlike the header views below, these are found by id in initView(View), not injected.
     */
    private LinearLayout linear_about_officalurl,
            linear_about_buydevice;
    private LinearLayout linear_about_servicephone;
    private TextView textView_about_version,
            textView_about_buy, textView_about_service;
    private TextView textView_about_officalwebreal;
    /**
     * The header views are filled by x.view().inject, so they are null until
     * initView(LayoutInflater, ViewGroup) has run.
     */
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;
    private ImageView imageView_set_app_back;

@Override
public void onCreate(Bundle arg0) {
	super.onCreate(arg0);
}

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Binds the rows and labels and sets up the shared header. It runs from onViewCreated, after
     * injection, because it uses the injected linearBack, ivBack and tvMainTitle.
     */
    public void initView(View view) {
        linear_about_officalurl = (LinearLayout) view
                .findViewById(R.id.linear_about_officalurl);

        linear_about_buydevice = (LinearLayout) view
                .findViewById(R.id.linear_about_buydevice);
        linear_about_servicephone = (LinearLayout) view
                .findViewById(R.id.linear_about_servicephone);
        textView_about_version = (TextView) view
                .findViewById(R.id.textView_about_version);
        textView_about_buy = (TextView) view
                .findViewById(R.id.textView_about_buy);
        textView_about_service = (TextView) view
                .findViewById(R.id.textView_about_service);
        textView_about_officalwebreal = (TextView) view
                .findViewById(R.id.textView_about_officalwebreal);


        linear_about_officalurl.setOnClickListener(this);
        linear_about_buydevice.setOnClickListener(this);
        linear_about_servicephone.setOnClickListener(this);
        // setFlags replaces the whole paint flag set with underline alone; it does not add to the
        // existing flags.
        textView_about_buy
                .getPaint()
                .setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_about_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView_about_officalwebreal.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);

        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        tvMainTitle.setText(getString(R.string.about_app));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	/**
	 * The isAdded check keeps getActivity() from being null when the package lookup runs.
	 * NameNotFoundException for the app's own package only logs, and the version label keeps its
	 * layout text.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		 try {
			 if (isAdded()) {
				PackageInfo info = getActivity().getPackageManager()
				     .getPackageInfo(getActivity().getPackageName(), 0);
				 textView_about_version.setText(info.versionName);
			 }
		 } catch (PackageManager.NameNotFoundException e) {
		  e.printStackTrace();
		 }	
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void setListener() {
		
	}
	/**
	 * Each row picks its action by view id. The dial cases build a tel: URI from the label's
	 * current text, so changing a label's text changes the number dialled. ACTION_DIAL only opens
	 * the dialer with the number filled in and does not place the call.
	 */
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_about_officalurl:
                Intent intent = new Intent(getActivity(),
                        JinbenTengActivity.class);
                startActivity(intent);
               break;

            case R.id.linear_about_buydevice:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:"
                        + textView_about_buy.getText().toString()));
                startActivity(intent1);
                break;
            case R.id.linear_about_servicephone:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:"
                        + textView_about_service.getText().toString()));
                startActivity(intent2);
                break;
            // The header back row closes the whole host activity, not just this fragment.
            case R.id.linearBack:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

}
