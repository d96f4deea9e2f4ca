/*
 * Shows a scrolling list of recent videos from a configured list of channel ids, requested from
 * the YouTube Data search endpoint one channel at a time, and marks each video with the status
 * stored for it in DBHelper. onCreateView resets paging and starts the first request for the first
 * channel. onProcessFinish parses every response: code 105 builds a fresh list and hands it to
 * setRecyclerPlayListData, and code 106 appends to that list. setRecyclerPlayListData installs the
 * adapter and a scroll listener, and asks for the next channel at once when the first channel gave
 * fewer than 50 videos. Reaching the end of the list calls loadMorePlayList, which fetches the
 * next page of the current channel or the next channel, using the static CHANNEL_POSITION and
 * NEXT_PAGE_TOKEN, the loading flag and playLists as shared state.
 */
package com.galleto.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galleto.R;
import com.galleto.adapters.ChannelAdapter;
import com.galleto.apihandler.ApiHandler;
import com.galleto.apihandler.ApiResponse;
import com.galleto.database.DBHelper;
import com.galleto.model.ChannelModel;
import com.galleto.model.PlayList;
import com.galleto.utils.RecyclerViewScrollListener;
import com.galleto.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends Fragment implements ApiResponse {


    /**
     * Filled by ChannelFragment_ViewBinding during ButterKnife.bind in onCreateView, and set back
     * to null by its unbind.
     */
    @BindView(R.id.channel_recycler_view)
    RecyclerView channelRecyclerView;
    Unbinder unbinder;
    private DBHelper dbHelper;
    private List<PlayList> favoriteVideoList;
    private ChannelAdapter playListAdapter;
    /**
     * Created anew on each 105 response and appended to by 106 responses; the adapter holds this
     * same list, so notifyDataSetChanged alone shows appended videos.
     */
    private ArrayList<PlayList> playLists;
    /**
     * Set when the scroll listener starts a load and cleared when a 106 response is handled or
     * onResume refreshes; while it is set, reaching the end starts no request.
     */
    boolean loading = false;
    private Context context;
    /**
     * Both paging fields are static, so they outlive this fragment instance and are shared by
     * every instance. They are reset whenever a list is loaded from the first channel again: when
     * the view is created, and in onResume when a refresh is requested.
     */
    private static int CHANNEL_POSITION = 0;
    private static String NEXT_PAGE_TOKEN = null;
    /**
     * One entry per id from Utility.getChannelId, in that order; CHANNEL_POSITION indexes into it,
     * so paging walks the channels in this order.
     */
    private ArrayList<ChannelModel> channelList;

    public ChannelFragment() {

    }

    /**
     * The alerts for empty results in onProcessFinish call context.getResources(). A fragment that
     * the system recreates through the no-argument constructor gets its activity in onCreateView.
     */
    public ChannelFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // inflate layout and bind data.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        // Binding must come first, since setRecyclerPlayListData later uses channelRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        if (context == null) {
            context = getActivity();
        }
        // The helper has to exist before setChannelData starts a request, because onProcessFinish
        // looks up each returned video through it.
        dbHelper = new DBHelper(getActivity());
        favoriteVideoList = dbHelper.getAllFavoriteVideoList();
        // The static paging state may still hold values from an earlier instance, so each new view
        // starts again at the first channel with no page token.
        CHANNEL_POSITION = 0;
        NEXT_PAGE_TOKEN = null;
        setChannelData();
        return view;
    }

    private void setChannelData() {
        channelList = new ArrayList<>();
        for (String id : Utility.getChannelId()) {
            ChannelModel channelModel = new ChannelModel();
            channelModel.setChannelId(id);
            channelList.add(channelModel);
        }
        // With no channel ids no request is sent, so playLists stays null and the list stays
        // empty.
        if (channelList.size() > 0) {
            setData();
        }
    }

    private void setData() {
        // Asks for up to 50 videos of the current channel, newest first; code 105 marks the
        // response as a first page for onProcessFinish.
        String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&channelId=" + channelList.get(CHANNEL_POSITION).getChannelId() + "&type=video&key=YOUR_YOUTUBE_API_KEY";
        // The logged URL is cut before the &key= parameter, so the key is not written to the log.
        Log.e("URL", ":::" + url.substring(0, url.lastIndexOf("&key=")));
        HashMap<String, String> params = new HashMap<>();
        ApiHandler.CreateStringHeaderRequestFragment(url, "GET", new HashMap<String, String>(), params, 105, getActivity(), this);
    }

    // show the fetched videos; if this channel returned fewer than 50, request the next channel
    private void setRecyclerPlayListData() {
        // A new adapter is built over the current playLists on each 105 response, so it shows the
        // list just parsed.
        playListAdapter = new ChannelAdapter(getActivity(), playLists);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        channelRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        channelRecyclerView.addItemDecoration(dividerItemDecoration);
        channelRecyclerView.setAdapter(playListAdapter);
        playListAdapter.notifyDataSetChanged();

        //set scroll listener
        channelRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItem = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires once the last item is visible. Setting loading blocks repeat requests
                // until a 106 response clears it.
                if (!loading && (totalItem <= (lastVisibleItem + 1))) {
                    loadMorePlayList();
                    loading = true;
                }
            }
        });
        // Example: with three channels and 30 videos from channel 0, CHANNEL_POSITION becomes 1
        // and channel 1 is requested as a 106, so its videos are appended. With one channel, 1 is
        // not below 1 and nothing is sent. This request leaves loading unchanged.
        if (playLists.size() < 50) {
            CHANNEL_POSITION++;
            if (CHANNEL_POSITION < channelList.size()) {
                String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&channelId=" + channelList.get(CHANNEL_POSITION).getChannelId() + "&type=video&key=YOUR_YOUTUBE_API_KEY";
                Log.e("URL", ":::" + url.substring(0, url.lastIndexOf("&key=")));
                HashMap<String, String> params = new HashMap<String, String>();
                ApiHandler.CreateStringHeaderRequestFragment(url, "GET", new HashMap<String, String>(), params, 106, getActivity(), this);
            }
        }
    }


    /**
     * With a page token, this fetches the next page of the current channel. Without one, it moves
     * on only when the list already holds 50 videos or more.
     */
    private void loadMorePlayList() {
        // The request is sent 500 ms after Utility.ShowProgress is called, and the Runnable reads
        // CHANNEL_POSITION and NEXT_PAGE_TOKEN when it runs, not when it is posted.
        if (NEXT_PAGE_TOKEN != null) {
            Utility.ShowProgress(getActivity());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String channel = channelList.get(CHANNEL_POSITION).getChannelId();
                    String url = "https://www.googleapis.com/youtube/v3/search?pageToken=" + NEXT_PAGE_TOKEN + "&part=snippet&maxResults=50&order=date&channelId=" + channel + "&type=video&key=YOUR_YOUTUBE_API_KEY";
                    Log.e("URL", ":::" + NEXT_PAGE_TOKEN + "::::      " + url.substring(0, url.lastIndexOf("&key=")));
                    HashMap<String, String> params = new HashMap<String, String>();
                    ApiHandler.CreateStringHeaderRequestFragmentNoProgress(url, "GET", new HashMap<String, String>(), params, 106, getActivity(), ChannelFragment.this);
                }
            }, 500);
        } else {
            Log.e("NEXT_PAGE_TOKEN", "NULL");
            // Example: with no token and 50 videos listed, CHANNEL_POSITION moves on and that
            // channel is requested if it exists; with 30 videos, or past the last channel, no
            // request is made.
            if (playLists.size() >= 50) {
                if ((playLists.size() % 50) <= 50) {
                    CHANNEL_POSITION++;
                }
                if (CHANNEL_POSITION < channelList.size()) {
                    String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=date&channelId=" + channelList.get(CHANNEL_POSITION).getChannelId() + "&type=video&key=YOUR_YOUTUBE_API_KEY";
                    Log.e("URL", ":::" + url.substring(0, url.lastIndexOf("&key=")));
                    HashMap<String, String> params = new HashMap<String, String>();
                    ApiHandler.CreateStringHeaderRequestFragmentNoProgress(url, "GET", new HashMap<String, String>(), params, 106, getActivity(), this);
                }
            }
        }
    }


    // api parsing: 105 loads the first page, 106 appends further pages to the list
    @Override
    public void onProcessFinish(int requestCode, boolean success, String response) {
        Log.e("RESPONSE", response);
        // A response that arrives after this fragment has left its activity, as on a rotation
        // while loading, is dropped: the recreated fragment asks again.
        if (!isAdded()) {
            return;
        }
        // Closing happens before the try block, so it runs even when the response fails to parse.
        if (Utility.mDialog.isShowing()) {
            Utility.CloseProgress();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (requestCode == 105) {
                playLists = new ArrayList<>();
                JSONArray items = jsonObject.getJSONArray("items");
                if(items.length()>0){
                    // Example: 50 items with a nextPageToken keep the token; 37 items with a token
                    // clear it, so loadMorePlayList treats this channel as done.
                    if (jsonObject.has("nextPageToken")) {
                        NEXT_PAGE_TOKEN = jsonObject.getString("nextPageToken");
                        if (items.length() != 50) {
                            NEXT_PAGE_TOKEN = null;
                        }
                    } else {
                        NEXT_PAGE_TOKEN = null;
                    }
                    for (int i = 0; i < items.length(); i++) {
                        PlayList playList = new PlayList();
                        // CHANNEL_POSITION is read when the response arrives, so each video is
                        // tagged with the channel current at that moment.
                        playList.setChannelId(channelList.get(CHANNEL_POSITION).getChannelId());
                        playList.setVideoType("channel");
                        // A missing videoId, title or high thumbnail url throws JSONException to
                        // the catch below, which skips the rest of this response, including
                        // setRecyclerPlayListData for a 105.
                        playList.setVideoId(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                        playList.setTitle(items.getJSONObject(i).getJSONObject("snippet").getString("title"));
                        playList.setImage(items.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                        // Status comes from the stored row for this video id, and a video with no
                        // stored row is shown as false; this costs one database query per item.
                        PlayList storedPlayList = dbHelper.getPlayList(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                        if (storedPlayList != null) {
                            if (storedPlayList.isVideoStatus()) {
                                playList.setVideoStatus(true);
                            } else {
                                playList.setVideoStatus(false);
                            }
                        } else {
                            playList.setVideoStatus(false);
                        }
                        playLists.add(playList);
                    }
                }else{
                    Utility.ShowAlert(context,context.getResources().getString(R.string.play_list_not_found));
                }
                // This runs for an empty result too: an empty list is under 50, so the next
                // channel is requested at once.
                setRecyclerPlayListData();
            }
            if (requestCode == 106) {
                JSONArray items = jsonObject.getJSONArray("items");
                if(items.length()>0){
                    if (jsonObject.has("nextPageToken")) {
                        // Unlike the first page, a 106 response keeps its token whatever the item
                        // count.
                        NEXT_PAGE_TOKEN = jsonObject.getString("nextPageToken");
                    } else {
                        NEXT_PAGE_TOKEN = null;
                    }
                    Log.e("NEX_PAGE_TOKEN", ":::" + NEXT_PAGE_TOKEN);
                    for (int i = 0; i < items.length(); i++) {
                        PlayList playList = new PlayList();
                        playList.setChannelId(channelList.get(CHANNEL_POSITION).getChannelId());
                        playList.setVideoType("channel");
                        playList.setVideoId(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                        playList.setTitle(items.getJSONObject(i).getJSONObject("snippet").getString("title"));
                        playList.setImage(items.getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                        PlayList storedPlayList = dbHelper.getPlayList(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                        if (storedPlayList != null) {
                            if (storedPlayList.isVideoStatus()) {
                                playList.setVideoStatus(true);
                            } else {
                                playList.setVideoStatus(false);
                            }
                        } else {
                            playList.setVideoStatus(false);
                        }
                        playLists.add(playList);
                    }
                    playListAdapter.notifyDataSetChanged();
                    // Clearing loading lets the next scroll to the end start another load.
                    loading = false;
                }else{
                    // An empty page also clears loading, so the next scroll to the end calls
                    // loadMorePlayList again.
                    loading = false;
                    Utility.ShowAlert(context,context.getResources().getString(R.string.play_list_not_found));
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed; loading and the paging fields keep the values they
            // had.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Clearing the flag first makes the refresh happen once. Paging restarts from the first
        // channel with no token and no load pending.
        if (Utility.FRAGMENT_REFRESH) {
            Utility.FRAGMENT_REFRESH = false;
            loading = false;
            CHANNEL_POSITION=0;
            NEXT_PAGE_TOKEN = null;
            // Reloads from the first channel; its 105 response replaces playLists and the adapter.
            setChannelData();
        }
    }


}
