/*
 * Shows a list of posts narrowed by a category id, sort key, tag array and post id array taken
 * from the launching intent, loading them page by page from the post API. onCreate reads those
 * extras, titles the toolbar from the cached category, builds the layout manager and adapter
 * picked by the list-view setting, then asks for the first page. GetPost posts the request, and
 * its listener appends each answer to listPost, refreshes the adapter and copies the list into
 * PostDatabase on a worker thread. Scrolling to the end asks for the next page while the last one
 * came back full, a swipe starts again from page 0, and a 1000 error status fills the list from
 * the local database instead.
 */
package com.mivanix.wp.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivanix.fab_pro.IconDrawable;
import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpPost_eight;
import com.mivanix.wp.adp.AdpPost_five;
import com.mivanix.wp.adp.AdpPost_four;
import com.mivanix.wp.adp.AdpPost_one;
import com.mivanix.wp.adp.AdpPost_seven;
import com.mivanix.wp.adp.AdpPost_six;
import com.mivanix.wp.adp.AdpPost_three;
import com.mivanix.wp.adp.AdpPost_two;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.LocaleHelper;
import com.mivanix.wp.custome.SpacesItemDecoration;

import app.http.UrlRequestTask;

import data.Category;
import data.Post2;
import data.TermRelation;
import data.PostDatabase;

import prefs.PrefManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActFilter extends AppCompatActivity {

	/**
	 * Intent extra keys read once in onCreate; the tag and post id extras carry JSON array text,
	 * the other two plain strings.
	 */
	public static final String Ext_IdCat = "cat_id";
	public static final String Ext_Sort = "sort";
	public static final String Ext_Tag = "tag";
	public static final String Ext_Ids_Post = "ids_post";
	/**
	 * Static, so the in-flight flag is shared by every instance of this screen; it is set before a
	 * scroll-triggered load and cleared when its answer or failure arrives.
	 */
	private static Boolean Loading=false;
	/**
	 * Page size sent with every request; a page that comes back with exactly this many posts is
	 * what allows the next scroll-triggered load.
	 */
	private static int COUNT_POST=15;

	private AppSettings getSetting;
	private Context context;

	private LinearLayoutManager linearLayoutManager;
	private StaggeredGridLayoutManager layoutManager;
	private GridLayoutManager gridLayoutManager;

	private AdpPost_one adpPost_one;
	private AdpPost_two adpPost_two;
	private AdpPost_three adpPost_three;
	private AdpPost_four adpPost_four;
	private AdpPost_five adpPost_five;
	private AdpPost_six adpPost_six;
	private AdpPost_seven adpPost_seven;
	private AdpPost_eight adpPost_eight;
	
	RelativeLayout emptyList_rl;
	private TextView emptyList_txt;
	private Typeface FontApp;
	private RecyclerView recyclerViewPost;
	/**
	 * Never reassigned: the adapter built in SetupAdaptorType gets this same object, and every
	 * later change is made in place (addAll, clear, removeAll) and followed by SetNotifyPost.
	 */
	private List<Post2> listPost=new ArrayList<>();
	private Snackbar snackBar;
	SwipeRefreshLayout swip;
	/**
	 * Empty unless the intent carries a category; a blank value leaves the request's category
	 * array empty, makes the title lookup fall back and sends the offline lookup into its
	 * parse-error toast.
	 */
	String IdCat="";
	String Sort="";
	JSONArray Tag =new JSONArray();
	JSONArray Ids_Post =new JSONArray();
	/**
	 * List-view style from settings, 1 to 8; it picks the adapter in three switches that must stay
	 * in step, and the numbers do not follow the adapter names (2 uses AdpPost_three, 3
	 * AdpPost_two, 4 AdpPost_six, 5 AdpPost_four, 6 AdpPost_five).
	 */
	private int Select_lay;
	/**
	 * Page index sent with the next request: 0 for the first, raised by one after each successful
	 * answer, reset to 0 by a swipe.
	 */
	private int Page=0;
	
	/**
	 * Post count of the latest successful page; it starts at 0, so no scroll-triggered load can
	 * happen before the first answer arrives.
	 */
	private int sizeChecker =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		LocaleHelper localeHelper = new LocaleHelper(context);
		// From here context is the localized one, and it is what settings, adapters, toasts and
		// the database all receive.
		context = localeHelper.applyLocale();
		getSetting = new AppSettings(context);
		// Colors the status bar with the action bar color and mirrors the layout direction, only
		// on API 21 and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
			getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
		}

		setContentView(R.layout.act_filter);
		FontApp = getSetting.getFontTypeface();
		String txt_title_action;

		Intent intent = getIntent();
		if(intent.hasExtra(Ext_IdCat)) {
			IdCat = intent.getExtras().getString(Ext_IdCat);
		}
		if(intent.hasExtra(Ext_Sort)) {
			Sort = intent.getExtras().getString(Ext_Sort);
		}
		// A tag or post id extra that is not valid JSON array text is logged and the empty array
		// kept, so an empty array is sent in its place.
		if(intent.hasExtra(Ext_Tag)) {
			try {
				String tag= intent.getExtras().getString(Ext_Tag);
				Tag = new JSONArray(tag);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if(intent.hasExtra(Ext_Ids_Post)) {
			try {
				String ids_post= intent.getExtras().getString(Ext_Ids_Post);
				Ids_Post = new JSONArray(ids_post);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Title is the category name; falls back to the "back" label
		try {
			// The lookup throws when IdCat is blank or not a number (termIdLiteral) or when no
			// category row matches (get(0) on an empty list); either way the catch below uses the
			// back label.
			PostDatabase db = new PostDatabase(context);
			db.open();
			txt_title_action = ((Category) db.getCategories("term_id=" + termIdLiteral(IdCat))
					.get(0)).getName();
			db.close();
		}catch (Exception e){
			txt_title_action = getResources().getString(R.string.back);
		}

		// Order matters: findView fills swip and recyclerViewPost, which Listener and
		// SetupAdaptorType use, and the adapter must exist before GetPost's answer calls
		// SetNotifyPost.
		findView(txt_title_action);
		Listener();

		// Integer.parseInt throws if the setting is not numeric; a number outside 1 to 8 leaves
		// the list with no layout manager or adapter.
		Select_lay=Integer.parseInt(getSetting.getListViewType());

		SetupAdaptorType();
		
		GetPost();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_back, menu);
		// The menu icon is a glyph from a bundled icon font drawn in the action bar text color;
		// getItem(0) expects menu_back to hold at least one item.
		Typeface fontFamily = Typeface.createFromAsset(getAssets(), "font/material.ttf");
		IconDrawable fdrawable = new IconDrawable(context);
		fdrawable.setTypeface(fontFamily);
		fdrawable.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
		fdrawable.setTextSize(25.0F);
		fdrawable.setText(getResources().getString(R.string.material_right));

		menu.getItem(0).setIcon(fdrawable);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id_item = item.getItemId();
        // Back is handled here, and the item is still passed on to the superclass afterwards.
        if (id_item == R.id.action_back) {
        	onBackPressed();
		}
	
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each adapter is expected to set the clicked view's tag to its Post2; the post's id is saved
	 * under Idpost, and the post, serialized to JSON, is handed to ActViewPost with its comment
	 * count.
	 */
	View.OnClickListener onClickListener=  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Post2 post = (Post2) v.getTag();
			PrefManager.putInt(context, "Idpost", post.getId());
			Intent resultIntent = new Intent(context, ActViewPost.class);
			resultIntent.putExtra("id", post.getId());
			resultIntent.putExtra("ext_json_post", Post2.toJson(post).toString());
			resultIntent.putExtra("parentList","mainPost");
			resultIntent.putExtra("commentCount",post.getCommentCount());
			startActivity(resultIntent);
		}
	};
	
	private void findView(String title) {
		swip = (SwipeRefreshLayout) findViewById(R.id.swip);
		swip.setColorSchemeColors(getResources().getColor(R.color.fab_material_red_500), getResources().getColor(R.color.fab_material_green_500));
		RelativeLayout rlMainPost = (RelativeLayout) findViewById(R.id.actFilter_drawer_layout);

		rlMainPost.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));
		recyclerViewPost = (RecyclerView) findViewById(R.id.recyclerview_act_filter);
		recyclerViewPost.setHasFixedSize(true);
		// The spacing decoration is added only here, once; SetupAdaptorType, which a swipe calls
		// again, does not add it, so spacing does not pile up.
		recyclerViewPost.addItemDecoration(new SpacesItemDecoration(5, 5, 5, 5));
		emptyList_txt = (TextView) findViewById(R.id.empty_txt);
		emptyList_txt.setTypeface(FontApp);
		emptyList_rl = (RelativeLayout) findViewById(R.id.empty_rl);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_f);
        setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
		toolbar.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
		TextView txt = (TextView) findViewById(R.id.toolbar_title_act_f);
		txt.setText(title);
		txt.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
		txt.setTypeface(FontApp);
		recyclerViewPost.setPadding(0, 0, 0, 5);
	}
	
	/**
	 * Builds a new layout manager and adapter over listPost for the chosen style; called from
	 * onCreate and again on every swipe refresh, which swaps in fresh instances bound to the
	 * emptied list.
	 */
	private void SetupAdaptorType() {
		switch (Select_lay) {
					case 1:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_one = new AdpPost_one(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_one);
						break;
					case 2:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_three = new AdpPost_three(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_three);
						break;
					case 3:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_two = new AdpPost_two(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_two);
						break;
					case 4:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_six = new AdpPost_six(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_six);
						break;
					case 5:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_four = new AdpPost_four(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_four);
						break;
					case 6:
						// Style 6 is a two-column fixed grid and 7 a two-column staggered grid;
						// the scroll listener reads the last visible position from whichever
						// manager is set here.
						gridLayoutManager = new GridLayoutManager(context, 2);
						recyclerViewPost.setLayoutManager(gridLayoutManager);
						adpPost_five = new AdpPost_five(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_five);
						break;
					case 7:
						layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(layoutManager);
						adpPost_seven = new AdpPost_seven(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_seven);
						break;
					case 8:
						linearLayoutManager = new LinearLayoutManager(context);
						linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
						recyclerViewPost.setLayoutManager(linearLayoutManager);
						adpPost_eight = new AdpPost_eight(context, listPost, onClickListener);
						recyclerViewPost.setAdapter(adpPost_eight);
						break;
					default:
						break;
		}
	}
	
	/**
	 * Tells the current style's adapter that listPost changed; the cases must match
	 * SetupAdaptorType, since the other adapter fields are never assigned and stay null.
	 */
	private void SetNotifyPost(int select_lay) {
		switch (select_lay) {
					case 1:
						adpPost_one.notifyDataSetChanged();
						break;
					case 2:
						adpPost_three.notifyDataSetChanged();
						break;
					case 3:
						adpPost_two.notifyDataSetChanged();
						break;
					case 4:
						adpPost_six.notifyDataSetChanged();
						break;
					case 5:
						adpPost_four.notifyDataSetChanged();
						break;
					case 6:
						adpPost_five.notifyDataSetChanged();
						break;
					case 7:
						adpPost_seven.notifyDataSetChanged();
						break;
					case 8:
						adpPost_eight.notifyDataSetChanged();
						break;
					default:
						break;
		}
	}
	
	private void Listener() {
		// A swipe empties the list, goes back to page 0, rebuilds the adapter and requests the
		// first page again; the spinner is turned off at once and the loading snackbar shows
		// progress instead.
		swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listPost.clear();
				Page=0;
				SetupAdaptorType();
				GetPost();
				swip.setRefreshing(false);
			}
		});

		// Loads the next page once the list is scrolled to its end
		recyclerViewPost.setOnScrollListener(new RecyclerView.OnScrollListener() {
			   
			   @Override
			   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			       super.onScrollStateChanged(recyclerView, newState);
			       
					int lastVisiblePosition=0;
					int totalItemCount=0;

					switch (Select_lay) {
					case 1:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_one.getItemCount();
						break;
					case 2:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_three.getItemCount();
						break;
					case 3:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_two.getItemCount();
						break;
					case 4:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_six.getItemCount();
						break;
					case 5:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_four.getItemCount();
						break;
					case 6:
						 lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_five.getItemCount();
						break;
					case 7:
						 // With the two spans set up in SetupAdaptorType this returns one last
						 // position per column, and the larger of the two marks the end of the
						 // list.
						 int[] spanPositions=new int[layoutManager.getSpanCount()];
						 int[] last = layoutManager.findLastVisibleItemPositions(spanPositions);
						  lastVisiblePosition = Math.max(last[0], last[1]);
					      totalItemCount = adpPost_seven.getItemCount();
						break;
					case 8:
						 lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
					     totalItemCount = adpPost_eight.getItemCount();
						break;
					default:
						// With no adapter, totalItemCount stays 0, so the end test below passes on
						// 1 and only diff and Loading decide.
						lastVisiblePosition = 1;
						break;
					}
					
					// Zero only when the latest page was full: 15 posts give diff 0 and another
					// page is asked for, while a short page of 9 gives 6 and stops further loads.
					int diff=COUNT_POST - sizeChecker;
	
					// Example: with 30 items loaded, last visible index 29 gives 29 >= 29, so the
					// next page loads once scrolling stops; Loading keeps a second idle event from
					// sending the same page again before the answer comes.
					if (newState== RecyclerView.SCROLL_STATE_IDLE
							&&  lastVisiblePosition >= totalItemCount-1
							&& diff==0
							&& !Loading ) {
						
						Log.i("Place","Loading<>" + String.valueOf(Loading));
						Loading=true;
						
						GetPost();
					}
			   }
			   
			});
	}
	
	private void getMorePosts() {
		if(Page==0){
			recyclerViewPost.setVisibility(View.GONE);
			emptyList_rl.setVisibility(View.VISIBLE);
		}else{
			snackBar.show();
		}
		Page++;
		Loading=true;
		GetPost();
	}
	private void GetPost() {
		// A new indefinite snackbar is built on each call and stored in the field, replacing the
		// previous reference; its text is forced right-to-left.
		snackBar = Snackbar.make(findViewById(R.id.actFilter_drawer_layout), R.string.loading, Snackbar.LENGTH_INDEFINITE);
		TextView sbText = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
		sbText.setTypeface(FontApp);
		sbText.setTextDirection(View.TEXT_DIRECTION_RTL);
		sbText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		snackBar.show();

		UrlRequestTask task = new UrlRequestTask(context, ApiRequests.postGetUrl(), "POST");
		// The category array holds IdCat only when it is not blank; otherwise it goes out empty.
		JSONArray cats = new JSONArray();
		if (!IdCat.trim().equals("")) {
			cats.put(IdCat);
		}
		// The same Tag, Ids_Post, category and Sort filters are sent on every page; only Page
		// changes between requests.
		task.setParams(ApiRequests.postListParams(Tag, "", Ids_Post, cats, "", Sort, Page, COUNT_POST));
		task.listener = new UrlRequestTask.ResponseListener() {
			@Override
			public void onSuccess(Object tag, String response, int statusCode) {
				// Cleared first, so that any outcome, including a bad status or a parse error,
				// lets scrolling ask again.
				Loading = false;
				try {
					if (statusCode == HttpURLConnection.HTTP_OK) {
						// Posts are appended, the adapter refreshed and Page and sizeChecker
						// updated only when the status is 200 and parsing succeeds; any exception
						// in this block ends in the parse-error toast.
						List<Post2> res_posts = ApiUtils.parsePostList(context, response);
						listPost.addAll(res_posts);
						SetNotifyPost(Select_lay);
						Page++;
						sizeChecker = res_posts.size();
						// Cache the loaded posts for offline mode
						final List<Post2> cached = new ArrayList<>(listPost);
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								PostDatabase db = new PostDatabase(context);
								db.open();
								// Writes the whole accumulated list each time, not only the new
								// page, from a copy taken on the UI thread, which may go on
								// changing the list.
								db.insertPosts(cached);
								db.close();
							}
						});
						t.start();

						snackBar.dismiss();

						// The empty view shows only when nothing has loaded over all pages; an
						// empty page after earlier ones keeps the list visible.
						if (listPost.size() == 0) {
							recyclerViewPost.setVisibility(View.GONE);
							emptyList_rl.setVisibility(View.VISIBLE);
						} else {
							recyclerViewPost.setVisibility(View.VISIBLE);
							emptyList_rl.setVisibility(View.GONE);
						}

					} else {
						Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.error_parsjson)), Toast.LENGTH_SHORT).show();
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onError(Object tag, Exception error, int statusCode) {
				Loading = false;
				try {
					// 1000: no connection, show the cached posts of this category
					if (statusCode == 1000) {
						Toast.makeText(context, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
						// The list is emptied before the cached posts are read, so earlier online
						// pages are not mixed in; termIdLiteral throws on a blank IdCat, and the
						// catch below then shows the parse-error toast.
						listPost.removeAll(listPost);
						PostDatabase db = new PostDatabase(context);
						db.open();
						List<TermRelation> list_rel = db.getRelations("term_taxonomy_id = " + termIdLiteral(IdCat));
						// One query per relation row, so the posts come in relation order and each
						// query's rows are appended in turn.
						for (int i = 0; i < list_rel.size(); i++) {
							listPost.addAll(db.getPosts("post_id = " + list_rel.get(i).getPostId()));
						}
						db.close();
						SetNotifyPost(Select_lay);
						OfflineSnackBar();
					} else {
						Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.error_parsjson)), Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute();
	}

	/**
	 * Normalizes a numeric id before it goes into a database selection string: " 007 " becomes
	 * "7"; blank or non-numeric text throws NumberFormatException, which each caller catches.
	 */
	private static String termIdLiteral(String id) {
		return String.valueOf(Long.parseLong(id.trim()));
	}

	/**
	 * Shows a separate, self-dismissing offline notice; the local snackbar here shadows the field,
	 * which still holds the loading snackbar.
	 */
	private void OfflineSnackBar() {
		Snackbar snackBar = Snackbar.make(findViewById(R.id.actFilter_drawer_layout),
				getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG);
		TextView sbText = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
		sbText.setTypeface(FontApp);
		sbText.setTextDirection(View.TEXT_DIRECTION_RTL);
		sbText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		snackBar.show();
	}
	
}
