/*
 * Lets the user pick a place by typing. Each keystroke asks the Baidu suggestion service for
 * matches, and an empty field shows saved history from the "pmsa" preferences instead. Choosing a
 * suggestion saves it to history and runs a POI search in its city; choosing a history row,
 * pressing Enter or tapping the search button runs the same kind of search. POI results are
 * converted to JBTPoi objects, with distances from a one-shot location fix, and handed to
 * PlaceSearchRouteGuideActivity with request code 1. When that activity returns RESULT_OK, its
 * data is passed back to this activity's caller and this screen closes.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jallalor.garagebid.bean.JBTPoi;
import com.jallalor.garagebid.utils.BDLocationUtils;
import com.jallalor.garagebid.utils.BDMapUtils;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.HistoryPlace;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.share.DateNow;

import java.util.ArrayList;
import java.util.List;

public class PlaceMapSearchActivity extends BaseActivity implements OnClickListener {

	private ListView listView_place_search, listView_suggest_search;
	private EditText editText_place_search;

	/**
	 * City used for Enter and button searches; it holds the literal "中国" fallback until the
	 * asynchronous fix in setLocation replaces it.
	 */
	private String curCity = "中国";
	/**
	 * Parallel lists: list_history holds raw "name==city" entries, and the name and city lists
	 * hold the two halves at the same index, which the history click handler relies on.
	 */
	private List<String> list_history, list_history_name, list_history_city;

	/**
	 * Suggestion client created in initView() and destroyed in onDestroy.
	 */
	private SuggestionSearch serSearchOption;
	/**
	 * Last location fix; it stays null until the setLocation callback runs, and while it is null
	 * POI distances are left unset.
	 */
	private LatLng curLatlng;
	private SharedPreferences place_history_preference;
	private SharedPreferences.Editor editor_history_history;

	/**
	 * History adapter in mode 0, backed by list_history_name.
	 */
	HistoryPlace adapter;

	/**
	 * POI search client created at the end of initView(Bundle) and destroyed in onDestroy;
	 * searchInCity passes it to BDMapUtils.
	 */
	private PoiSearch poiSearch;

    /**
     * Receives the results of searchInCity; only onGetPoiResult acts on them.
     */
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener  = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
			
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
		    // A null result or RESULT_NOT_FOUND shows a toast and stops; error codes other than
		    // the three checked here produce no response.
		    if (result == null
		            || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
		        showToast("未找到结果");
		        return;
		    }
		    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		        ArrayList<JBTPoi> pois = new ArrayList<JBTPoi>();

		        if(result.getAllPoi() != null) {
		            for (PoiInfo poiInfo : result.getAllPoi()) {
		                JBTPoi poi = new JBTPoi();
		                poi.setName(poiInfo.name);
		                poi.setLat(poiInfo.location.latitude);
		                poi.setLng(poiInfo.location.longitude);
		                // DistanceUtil returns metres, so dividing by 1000 gives kilometres: a POI
		                // 2500 m away yields 2.5 before DateNow.bumberDouble is applied.
		                if(curLatlng != null) {
                            poi.setDistance(
                                    DateNow.bumberDouble(DistanceUtil
                                            .getDistance(curLatlng, poiInfo.location) / 1000));
                        }
		                pois.add(poi);

		            }
		        }
                // The list is sent on even when it is empty; request code 1 is what
                // onActivityResult matches to forward the chosen result.
                Intent intent = new Intent(PlaceMapSearchActivity.this, PlaceSearchRouteGuideActivity.class);
                intent.setAction(PlaceSearchRouteGuideActivity.ACTION_GUIDE);
                intent.putParcelableArrayListExtra(PlaceSearchRouteGuideActivity.EXT_ADDRESSDATA, pois);
                startActivityForResult(intent, 1);
                
		    } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

		        // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
		        showToast("未找到结果");
		    }
		}
		
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_place_map_search);

		// initView() must run before the history is loaded, because it creates list_history_name
		// and list_history_city, which the loop below fills.
		initView();
		setLocation();

		place_history_preference = getSharedPreferences("pmsa", Activity.MODE_PRIVATE);
		editor_history_history = place_history_preference.edit();
		if(place_history_preference.getAll() != null) {
			// Each stored entry has the form "name==city"; an entry without "==" throws on index
			// 1, and the catch ends the loop at that entry.
			list_history = DateNow.getHistorylist(place_history_preference);
			try {
				for (int i = 0; i < list_history.size(); i++) {
					list_history_name.add(list_history.get(i).split("==")[0]);
					list_history_city.add(list_history.get(i).split("==")[1]);
				}
			} catch (Exception e) {
			}
			adapter = new HistoryPlace(list_history_name, PlaceMapSearchActivity.this, 0);
			listView_place_search.setAdapter(adapter);
			listView_place_search.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The footer added in initView() sits at position list_history.size(), so a
					// click on it asks to clear history; the dialog appears only when there is
					// something to clear.
					if (position == list_history.size()) {
						if (list_history.size() != 0) {
							PromptDialog.showDialog(PlaceMapSearchActivity.this,
								getResources().getString(R.string.dialog_prompt_clear),
								getResources().getString(R.string.dialog_no),
								getResources().getString(R.string.dialog_yes),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
										case R.id.button_prompt_no:
											PromptDialog.dismissDialog();
											break;
										case R.id.button_prompt_yes:
											PromptDialog.dismissDialog();
											// Removes every key in the pmsa file, then empties the
											// in-memory lists and refreshes the history list.
											editor_history_history.clear().commit();
											list_history_name.clear();
											list_history.clear();
											adapter.notifyDataSetChanged();
											break;
		
										default:
											break;
										}
									}
								});
						}
					} else {
						// Replays a saved entry using its stored display text as the keyword and
						// its saved city; the cursor moves to the end and the history list is
						// hidden before the search.
						String keyword = list_history_name.get(position);
						String city = list_history_city.get(position);
						editText_place_search.setText(keyword);
						editText_place_search.setSelection(keyword != null ? keyword.length() : 0);
						listView_place_search.setVisibility(View.GONE);
						searchInCity(city, keyword);
	
					}
				}
			});
		}

		// Registers the text watcher; it must come after initView() has found
		// editText_place_search.
		suggestSearch();

		// 实例化搜索模块
		poiSearch = PoiSearch.newInstance();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void setLocation() {
		// Asks for a location once; the callback runs later, so searches made before it arrives
		// use the default curCity and produce no distances.
		BDLocationUtils.requestOnceLocation(this,
			new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						curCity = location.getCity();
						curLatlng = new LatLng(location.getLatitude(), location.getLongitude());
					}
				}

				@Override
				public void onConnectHotSpotMessage(String arg0, int arg1) {
				}
			});
	}

	public void initView() {
		listView_place_search = (ListView) findViewById(R.id.listView_place_search);
		listView_suggest_search = (ListView) findViewById(R.id.listView_suggest_search);
		editText_place_search = (EditText) findViewById(R.id.editText_place_search);
		editText_place_search.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN of Enter triggers a search, so a single key press does not
				// search again on its up event; returning false lets the EditText handle the key
				// as usual.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchInCity(curCity, editText_place_search.getText().toString());
				}
				return false;
			}
		});
		findViewById(R.id.imageView_search_place_left).setOnClickListener(this);
		findViewById(R.id.linear_place_search).setOnClickListener(this);

		View view = null;
		if (view == null) {
			// The footer is added as selectable, so its clicks reach the history item listener as
			// the clear-history row; blocking descendant focus keeps its children from taking the
			// click.
			view = LayoutInflater.from(this).inflate(R.layout.fotter_listview_placemap, null);
		}
		listView_place_search.addFooterView(view, null, true);
		((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		list_history_name = new ArrayList<String>();
		list_history_city = new ArrayList<String>();

		serSearchOption = SuggestionSearch.newInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_search_place_left:
			finish();
			break;
		case R.id.linear_place_search:
			// The search button uses the current text and curCity, as the Enter key does.
			searchInCity(curCity, editText_place_search.getText().toString());
			break;
		default:
			break;
		}
	}

	public void searchInCity(String city, String keyword) {
		// Results arrive asynchronously in onGetPoiSearchResultListener.
		BDMapUtils.searchInCity(this, poiSearch, city, keyword, onGetPoiSearchResultListener);
	}

	public void suggestSearch() {
		editText_place_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit hides the history, shows the suggestions and sends a new suggestion
				// request.
				listView_place_search.setVisibility(View.GONE);
				listView_suggest_search.setVisibility(View.VISIBLE);
				searchPlace(editText_place_search.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so clearing the field first sends a
				// request for the empty text and then switches back to the history list.
				if (editText_place_search.getText() != null && editText_place_search.getText().toString().equals("")) {
					listView_place_search.setVisibility(View.VISIBLE);
					listView_suggest_search.setVisibility(View.GONE);
				}
			}
		});
	}

	public void searchPlace(String searchPlace) {
		// Suggestions are always requested with the city fixed to "中国", whatever curCity holds;
		// the result listener is set again on every call, replacing the previous one.
		SuggestionSearchOption option = new SuggestionSearchOption();
		option.keyword(searchPlace);
		option.city("中国");
		serSearchOption.requestSuggestion(option);
		serSearchOption.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				final List<SuggestionInfo> infos = result.getAllSuggestions();
				// An empty or missing suggestion list leaves the previous suggestion adapter in
				// place.
				if (infos == null || infos.size() == 0) {
					return;
				}
				final List<String> list_string_suggest = new ArrayList<String>();
				for (int i = 0; i < infos.size(); i++) {
					// Display text joins city, district and key with no separator: city "A",
					// district "B" and key "C" give "ABC".
					list_string_suggest.add(infos.get(i).city + infos.get(i).district + infos.get(i).key);
				}
				HistoryPlace historyPlace = new HistoryPlace(list_string_suggest, PlaceMapSearchActivity.this, 1);
				listView_suggest_search.setAdapter(historyPlace);
				listView_suggest_search.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The history entry is saved as the display text plus "==" plus a city,
						// falling back to curCity and then to "中国" when the suggestion has no
						// city; the search itself still uses the suggestion's own city and key.
						String string = infos.get(position).city;
						if (string != null && !string.equals("")) {
							saveHistoryString(list_string_suggest.get(position) + "==" + infos.get(position).city);
						} else {
							if (curCity != null && !curCity.equals("")) {
								saveHistoryString(list_string_suggest.get(position) + "==" + curCity);
							} else {
								saveHistoryString(list_string_suggest.get(position) + "==" + "中国");
							}
						}
						searchInCity(infos.get(position).city, infos.get(position).key);
					}
				});
			}
		});
	}

	public void saveHistoryString(String history_search) {
		// The entry serves as both key and value, so saving the same entry again overwrites it
		// instead of adding a duplicate; commit writes synchronously.
		editor_history_history.putString(history_search, history_search);
		editor_history_history.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both search clients are released here.
		if (serSearchOption != null) {
			serSearchOption.destroy();
		}
		if (poiSearch != null)
			poiSearch.destroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 is forwarded; any other return leaves this
        // search screen open.
        if(resultCode==RESULT_OK&&requestCode==1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
	
}
