/*
 * Navigation settings screen with three radio groups: day/night mode, route planning and voice
 * mode. Each choice is stored as an int in its own private SharedPreferences file. On every start,
 * onStart reads each stored value, checks the matching radio button and then attaches a listener
 * that commits the new value when the selection changes. initView(Bundle) must run before onStart,
 * because it inflates the layout and fills the widget fields that the set* methods use. The back
 * row closes the screen.
 */
package com.jallalor.mtb.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallalor.mtb.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置导航设置
 */
public class SetRoadNavActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These header views are filled by x.view().inject(this) in initView(Bundle) and stay null
	 * until that call.
	 */
	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	@ViewInject(R.id.tvMainTitle)
	private TextView tvMainTitle;  //定义标头
	
	/**
	 * 日夜模式设置
	 */
	private RadioGroup radioGroup_set_roadnav_dayandnight;
	/**
	 * 路线规划
	 */
	private RadioGroup radioGroup_set_roadnav_routeplan_choose;
	/**
	 * 语音模式
	 */
	private RadioGroup radioGroup_set_roadnav_play_mode;
	
	/**
	 * 自动日夜切换
	 */
	private RadioButton radio_day_or_night;
	/**
	 * 白天模式
	 */
	private RadioButton radio_day;
	/**
	 * 夜间模式
	 */
	private RadioButton radio_night;
	
	/**
	 * 推荐路线
	 */
	private RadioButton radio_recommend;
	/**
	 * 最快路线
	 */
	private RadioButton radio_maxspeed;
	/**
	 * 免费优先
	 */
	private RadioButton radio_minmoney;
	
	/**
	 * 新手模式
	 */
	private RadioButton radio_new;
	/**
	 * 老司机模式
	 */
	private RadioButton radio_exper;
	/**
	 * 静音模式
	 */
	private RadioButton radio_silence;
	
	//定义偏好设置对象、编辑对象
	private SharedPreferences day_night_preference;
	/**
	 * Each editor is created in its set* method from the matching preference file and reused by
	 * that group's listener, so every write goes to the same file it was read from.
	 */
	private SharedPreferences.Editor day_night_editor;
	private SharedPreferences routeplan_choose_preference;
	private SharedPreferences.Editor routeplan_choose_editor;
	private SharedPreferences play_mode_preference;
	private SharedPreferences.Editor play_mode_editor;
	
	public void initView(Bundle savedInstanceState) {
		// The layout must be set before injection and the findViewById lookups, since both search
		// the inflated view tree.
		setContentView(R.layout.activity_set_road_nav);
		x.view().inject(this);
		initView();
	}
	
	public void setListener() {
		
	}
	
	public void initData() {
	}
	
	/**
	 * This runs again whenever the screen returns, so stored values are re-read and each group
	 * gets a fresh listener. On the first start no listener exists yet when the saved button is
	 * checked, so restoring writes nothing. On later starts the previous listener writes back the
	 * value just read.
	 */
	protected void onStart() {
		super.onStart();
		setDayAndNight();
		setRoutePlanChoose();
		setPlayMode();
	}
	
	public void initView() {
		// These casts assume the layout ids exist with these widget types; a missing id leaves a
		// field null and the set* methods would then fail.
		radioGroup_set_roadnav_dayandnight=(RadioGroup)findViewById(R.id.radioGroup_set_roadnav_dayandnight);
		radioGroup_set_roadnav_routeplan_choose=(RadioGroup)findViewById(R.id.radioGroup_set_roadnav_routeplan_choose);
		radioGroup_set_roadnav_play_mode=(RadioGroup)findViewById(R.id.radioGroup_set_roadnav_play_mode);
	
		radio_day_or_night=(RadioButton)findViewById(R.id.radio_day_or_night);
		radio_day=(RadioButton)findViewById(R.id.radio_day);
		radio_night=(RadioButton)findViewById(R.id.radio_night);
		radio_recommend=(RadioButton)findViewById(R.id.radio_recommend);
		radio_maxspeed=(RadioButton)findViewById(R.id.radio_maxspeed);
		radio_minmoney=(RadioButton)findViewById(R.id.radio_minmoney);
		radio_new=(RadioButton)findViewById(R.id.radio_new);
		radio_exper=(RadioButton)findViewById(R.id.radio_exper);
		radio_silence=(RadioButton)findViewById(R.id.radio_silence);
		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);
		tvMainTitle.setText(getString(R.string.title_set_roadnav));
	}
	   
   /**
    * 设置语音模式
    */
    public void setPlayMode(){
    	play_mode_preference=getSharedPreferences("pmp", MODE_PRIVATE);
    	play_mode_editor=play_mode_preference.edit();
    	// Default is 0 when "pmpm" is absent. 0 checks the new-driver mode, 1 the experienced
    	// mode, and any other value (2 when saved) falls to silence.
    	int voiceMode=play_mode_preference.getInt("pmpm", 0);
    	if(voiceMode==0){
    		radio_new.setChecked(true);
    	}else if(voiceMode==1){
    		radio_exper.setChecked(true);
    	}else{
    		radio_silence.setChecked(true);
    	}
    	radioGroup_set_roadnav_play_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor=null;
				// Only the three known ids write anything; any other checked id leaves the stored
				// value unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_new:
					editor=play_mode_editor;
					editor.putInt("pmpm", 0);
					editor.commit();
					break;
				case R.id.radio_exper:
					editor=play_mode_editor;
					editor.putInt("pmpm", 1);
					editor.commit();
					break;
				case R.id.radio_silence:
					editor=play_mode_editor;
					editor.putInt("pmpm", 2);
					editor.commit();
					break;
				}
			}
    	});
    }
   
   /**
    * 日夜模式设置
    */
    public void setDayAndNight(){
    	day_night_preference=getSharedPreferences("dan", MODE_PRIVATE);
		day_night_editor=day_night_preference.edit();
		// Stored 1 or a missing key gives auto switching, 2 gives day, and any other value, such
		// as 3 from the night button, gives night.
		int dnMode=day_night_preference.getInt("danm", 1);  //初始状态自动切换
		if(dnMode==1){   //自动切换
			radio_day_or_night.setChecked(true);
		}else if(dnMode==2){   //白天模式
			radio_day.setChecked(true);
		}else{
			radio_night.setChecked(true);    //夜间
		}
		radioGroup_set_roadnav_dayandnight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor = null;
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_day_or_night:
					editor=day_night_editor;
					editor.putInt("danm", 1);
					editor.commit();
					break;
				case R.id.radio_day:
					editor=day_night_editor;
					editor.putInt("danm", 2);
					editor.commit();
					break;
				case R.id.radio_night:
					editor=day_night_editor;
					editor.putInt("danm", 3);
					editor.commit();
					break;
				}
				// Reads back "danm" after the commit, with 3 used only if the key is somehow
				// absent.
				Log.i("=====设置页面的日夜模式====","======"+day_night_preference.getInt("danm", 3));//日夜
			}

		});
    }
    
   /**
    * 路线规划
    */
   public void setRoutePlanChoose(){
	    routeplan_choose_preference=getSharedPreferences("rcp", MODE_PRIVATE);
		routeplan_choose_editor=routeplan_choose_preference.edit();
		// A missing key or 1 gives recommended, 2 gives fastest, and everything else checks the
		// free-priority button.
		int rpMode=routeplan_choose_preference.getInt("rcpm", 1);  //初始状态推荐路线
		if(rpMode==1){   //推荐路线
			radio_recommend.setChecked(true);
		}else if(rpMode==2){   //最快路线
			radio_maxspeed.setChecked(true);
		}else{
			radio_minmoney.setChecked(true);    //免费优先
		}
		radioGroup_set_roadnav_routeplan_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor editor = null;
				switch (group.getCheckedRadioButtonId()) {
				case R.id.radio_recommend:   //推荐
					editor=routeplan_choose_editor;
					editor.putInt("rcpm", 1);
					editor.commit();
					break;
				case R.id.radio_maxspeed:
					editor=routeplan_choose_editor;
					editor.putInt("rcpm", 2);
					editor.commit();
					break;
				case R.id.radio_minmoney:   //免费优先
					editor=routeplan_choose_editor;
					// Free priority is stored as 8, not 3. On the next start, 8 is neither 1 nor
					// 2, so it still restores radio_minmoney. Readers of "rcpm" elsewhere will see
					// 8.
					editor.putInt("rcpm", 8);
					editor.commit();
					break;
				}
			}

		});
   }
   
   @Override
	public void onClick(View v) {
	   // Only the back row is handled; any other view id does nothing.
	   switch (v.getId()) {
	   case R.id.linearBack:
		      finish();
		   break;
	    default:
		break;
	   }
   }
}
